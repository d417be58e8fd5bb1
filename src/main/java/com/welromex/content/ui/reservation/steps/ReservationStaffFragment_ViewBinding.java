/*
 * Wires a ReservationStaffFragment to its layout. It assigns the two title views and the staff
 * list. It routes clicks on the done and dismiss images to doneStaff and dismissStaff. unbind
 * undoes all of this once.
 */
package com.welromex.content.ui.reservation.steps;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ReservationStaffFragment_ViewBinding implements Unbinder {
    private ReservationStaffFragment target;

    /**
     * Kept so that unbind can remove the click listeners later.
     */
    private View doneImageView;
    private View dismissImageView;

    @UiThread
    public ReservationStaffFragment_ViewBinding(final ReservationStaffFragment target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
        target.mTitle2TextView = Utils.findRequiredViewAsType(source, R.id.title2_textView, "field 'mTitle2TextView'", TextView.class);

        target.mStaffRecyclerView = Utils.findRequiredViewAsType(source, R.id.staff_recyclerView, "field 'mStaffRecyclerView'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.done_imageView, "method 'doneStaff'");
        doneImageView = view;
        // The debouncing listener drops a second click that arrives before its re-enable runs on
        // the main thread, so a double tap calls doneStaff once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doneStaff();
            }
        });

        view = Utils.findRequiredView(source, R.id.dismiss_imageView, "method 'dismissStaff'");
        dismissImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissStaff();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReservationStaffFragment target = this.target;
        // Throws if unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mTitle2TextView = null;

        target.mStaffRecyclerView = null;

        // Clearing the listeners stops the views from keeping a reference to the fragment through
        // the anonymous classes.
        doneImageView.setOnClickListener(null);
        doneImageView = null;
        dismissImageView.setOnClickListener(null);
        dismissImageView = null;
    }
}
