/*
 * Connects QuickOrderStep1Fragment to its inflated layout. The constructor finds each required
 * view by id, stores it in the fragment's fields, and routes clicks on the next button and the
 * statistic view to nextStep and showSelectedItemOnly through debouncing listeners. unbind undoes
 * all of this and may run once per binding.
 */
package com.welromex.content.ui.quickorder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class QuickOrderStep1Fragment_ViewBinding implements Unbinder {
    private QuickOrderStep1Fragment target;

    /**
     * The clicked views are kept so that unbind can detach their listeners.
     */
    private View view2131230852;

    private View view2131230939;

    @UiThread
    public QuickOrderStep1Fragment_ViewBinding(final QuickOrderStep1Fragment target, View source) {
        this.target = target;

        View view;
        // A view that is missing or of the wrong type makes lookup throw, and the quoted text
        // names the field in that error.
        target.mProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recyclerView, "field 'mProductsRecyclerView'", RecyclerView.class);
        target.mTotalLabel = Utils.findRequiredViewAsType(source, R.id.total_label, "field 'mTotalLabel'", TextView.class);
        target.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.total_textView, "field 'mTotalTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextStep'");
        target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
        view2131230852 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextStep();
            }
        });
        target.mCountItemTextView = Utils.findRequiredViewAsType(source, R.id.count_items_textView, "field 'mCountItemTextView'", TextView.class);
        // The statistic view has no field; it is looked up only to attach its click handler.
        view = Utils.findRequiredView(source, R.id.statistic_view, "method 'showSelectedItemOnly'");
        view2131230939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSelectedItemOnly();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickOrderStep1Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before anything else makes a second unbind throw instead of running
        // again.
        this.target = null;

        target.mProductsRecyclerView = null;
        target.mTotalLabel = null;
        target.mTotalTextView = null;
        target.mNextButton = null;
        target.mCountItemTextView = null;

        // Removing the listeners stops the views from holding on to the fragment through them.
        view2131230852.setOnClickListener(null);
        view2131230852 = null;
        view2131230939.setOnClickListener(null);
        view2131230939 = null;
    }
}
