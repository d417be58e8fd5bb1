/*
 * Binds ProductsListFragment's recycler view and progress bar from its layout to the fragment's
 * fields, and unbind nulls them again. Each binding can be unbound only once.
 */
package com.welromex.content.products;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ProductsListFragment_ViewBinding implements Unbinder {
    private ProductsListFragment target;

    @UiThread
    public ProductsListFragment_ViewBinding(ProductsListFragment target, View source) {
        this.target = target;

        // Both lookups are required, so a layout missing either id fails here, before the fragment
        // can use these fields.
        target.mProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recyclerView, "field 'mProductsRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled. A second unbind
        // finds null and throws.
        ProductsListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProductsRecyclerView = null;
        target.mProgressBar = null;
    }
}
