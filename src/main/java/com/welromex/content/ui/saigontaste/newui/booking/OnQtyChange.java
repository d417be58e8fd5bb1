/*
 * Callback pair for adding or removing a Service, each reported with its position.
 */
package com.welromex.content.ui.saigontaste.newui.booking;

import com.welromex.content.object.Service;

public interface OnQtyChange {
    public void onAddProduct(Service service, int position);
    public void onRemoveProduct(Service service, int position);
}
