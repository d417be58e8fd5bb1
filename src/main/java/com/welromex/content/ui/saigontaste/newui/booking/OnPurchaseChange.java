/*
 * Declares a single callback that receives the Service whose purchase was updated.
 */
package com.welromex.content.ui.saigontaste.newui.booking;

import com.welromex.content.object.Service;

public interface OnPurchaseChange {
	public void onUpdatePurchase(Service service);
}
