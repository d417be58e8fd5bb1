/*
 * Connects SelectStaffFragment to its inflated layout. The constructor looks up each required
 * view, stores it in the fragment's fields, and wires the done and dismiss views to doneStaff and
 * dismissStaff. unbind reverses this once, clearing the fields and click listeners so the fragment
 * stops referencing the views.
 */
package com.welromex.content.ui.loyalty;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class SelectStaffFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private SelectStaffFragment target;

  /**
   * Kept so unbind can remove the click listener from the done view; view7f0902db does the same
   * for the dismiss view.
   */
  private View view7f0902e5;

  private View view7f0902db;

  @UiThread
  public SelectStaffFragment_ViewBinding(final SelectStaffFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the view is missing or is of another
    // type.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
    target.mStaffRecyclerView = Utils.findRequiredViewAsType(source, R.id.staff_recyclerView, "field 'mStaffRecyclerView'", RecyclerView.class);
    target.mConsulStaffRecyclerView = Utils.findRequiredViewAsType(source, R.id.consultant_recyclerView, "field 'mConsulStaffRecyclerView'", RecyclerView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'mSearchEditText'", EditText.class);
    target.mTechStaffLabel = Utils.findRequiredViewAsType(source, R.id.tech_staff_label, "field 'mTechStaffLabel'", TextView.class);
    target.mConStaffLabel = Utils.findRequiredViewAsType(source, R.id.consultant_staff_label, "field 'mConStaffLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done_imageView, "method 'doneStaff'");
    view7f0902e5 = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so a double tap
    // does not run doneStaff twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doneStaff();
      }
    });
    view = Utils.findRequiredView(source, R.id.dismiss_imageView, "method 'dismissStaff'");
    view7f0902db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dismissStaff();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStaffFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mStaffRecyclerView = null;
    target.mConsulStaffRecyclerView = null;
    target.mSearchEditText = null;
    target.mTechStaffLabel = null;
    target.mConStaffLabel = null;

    view7f0902e5.setOnClickListener(null);
    view7f0902e5 = null;
    view7f0902db.setOnClickListener(null);
    view7f0902db = null;
  }
}
