/*
 * Connects a ReservationServicesFragment to its inflated layout. The constructor looks up the
 * products list and reads the column count from resources. unbind later drops the view reference.
 */
package com.welromex.content.ui.reservation.steps;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ReservationServicesFragment_ViewBinding implements Unbinder {
    private ReservationServicesFragment target;

    @UiThread
    public ReservationServicesFragment_ViewBinding(ReservationServicesFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
        target.mProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_rv, "field 'mProductsRecyclerView'", RecyclerView.class);
        // Comes from an integer resource, so it can differ between resource configurations.
        target.mColumns = source.getContext().getResources().getInteger(R.integer.experiences_columns);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReservationServicesFragment target = this.target;
        // Unbinding can happen only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // mColumns is a plain int with no view behind it, so it is left as is.
        target.mProductsRecyclerView = null;
    }
}
