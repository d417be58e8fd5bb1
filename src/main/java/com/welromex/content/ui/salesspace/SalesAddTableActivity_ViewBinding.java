/*
 * Connects a SalesAddTableActivity to its layout. The constructor looks up each required view by
 * id and stores it in the activity's fields. It also attaches click listeners to two rows, which
 * call showAllProducts and showSelectedItems. unbind reverses this by nulling the same fields and
 * removing both listeners, so it must run after construction and at most once.
 */
package com.welromex.content.ui.salesspace;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.welromex.nailsandspa.R;

public class SalesAddTableActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; this is how a second unbind call is detected.
     */
    private SalesAddTableActivity target;

    /**
     * Kept only so unbind can remove the click listener set on the all-items row.
     */
    private View view7f0900a3;

    /**
     * Kept only so unbind can remove the click listener set on the selected row.
     */
    private View view7f09078e;

    @UiThread
    public SalesAddTableActivity_ViewBinding(SalesAddTableActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SalesAddTableActivity_ViewBinding(final SalesAddTableActivity target, View source) {
        this.target = target;

        View view;
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
        target.mUnitLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'mUnitLabel'", TextView.class);
        // The found view is both cast into a field and given a click listener. The description
        // text names both, so an error for a missing view says what needed it.
        view = Utils.findRequiredView(source, R.id.all_item_view, "field 'mAllItemView' and method 'showAllProducts'");
        target.mAllItemView = Utils.castView(view, R.id.all_item_view, "field 'mAllItemView'", LinearLayout.class);
        view7f0900a3 = view;
        // The debouncing listener suppresses rapid repeated clicks, so a quick double tap runs
        // showAllProducts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showAllProducts();
            }
        });
        target.mAllItemTextView = Utils.findRequiredViewAsType(source, R.id.all_item_textView, "field 'mAllItemTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.selected_view, "field 'mSelectedView' and method 'showSelectedItems'");
        target.mSelectedView = Utils.castView(view, R.id.selected_view, "field 'mSelectedView'", LinearLayout.class);
        view7f09078e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSelectedItems();
            }
        });
        target.mSelectedTextView = Utils.findRequiredViewAsType(source, R.id.selected_textView, "field 'mSelectedTextView'", TextView.class);
        target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.amount_textView, "field 'mAmountTextView'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.smartTabLayout, "field 'mSmartTabLayout'", SmartTabLayout.class);
        // Kept as a plain View, so no cast is done and any view type is accepted.
        target.mSelectedFrameLayout = Utils.findRequiredView(source, R.id.selected_frameLayout, "field 'mSelectedFrameLayout'");
    }

    @CallSuper
    @Override
    public void unbind() {
        SalesAddTableActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameTextView = null;
        target.mUnitLabel = null;
        target.mAllItemView = null;
        target.mAllItemTextView = null;
        target.mSelectedView = null;
        target.mSelectedTextView = null;
        target.mAmountTextView = null;
        target.mViewPager = null;
        target.mSmartTabLayout = null;
        target.mSelectedFrameLayout = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        view7f0900a3.setOnClickListener(null);
        view7f0900a3 = null;
        view7f09078e.setOnClickListener(null);
        view7f09078e = null;
    }
}
