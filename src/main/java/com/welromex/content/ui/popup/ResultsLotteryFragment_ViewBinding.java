/*
 * Connects the annotated fields of ResultsLotteryFragment to views in the inflated dialog layout,
 * wires the close button to closeDialog, and undoes both in unbind. The class name follows the
 * TargetName_ViewBinding pattern that ButterKnife.bind looks up, so the fragment's
 * ButterKnife.bind(this, view) call lands in this constructor.
 */
package com.welromex.content.ui.popup;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ResultsLotteryFragment_ViewBinding implements Unbinder {
  private ResultsLotteryFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View closeDialogBtn;

  @UiThread
  public ResultsLotteryFragment_ViewBinding(final ResultsLotteryFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has the wrong type.
    // The string names the field in that error.
    target.pair1Label = Utils.findRequiredViewAsType(source, R.id.pair1_label, "field 'pair1Label'", TextView.class);
    target.pair2Label = Utils.findRequiredViewAsType(source, R.id.pair2_label, "field 'pair2Label'", TextView.class);
    target.pair3Label = Utils.findRequiredViewAsType(source, R.id.pair3_label, "field 'pair3Label'", TextView.class);
    target.pair4Label = Utils.findRequiredViewAsType(source, R.id.pair4_label, "field 'pair4Label'", TextView.class);
    target.pair5Label = Utils.findRequiredViewAsType(source, R.id.pair5_label, "field 'pair5Label'", TextView.class);
    target.pair6Label = Utils.findRequiredViewAsType(source, R.id.pair6_label, "field 'pair6Label'", TextView.class);
    target.onDateLabel = Utils.findRequiredViewAsType(source, R.id.on_date_label, "field 'onDateLabel'", TextView.class);
    target.mLoadMoreView = Utils.findRequiredView(source, R.id.load_more_view, "field 'mLoadMoreView'");
    target.mResultsListView = Utils.findRequiredViewAsType(source, R.id.results_listView, "field 'mResultsListView'", ListView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_dialog_btn, "method 'closeDialog'");
    closeDialogBtn = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so closeDialog is not fired again
    // for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then nulled first, so a second unbind call throws instead of clearing
    // fields twice.
    ResultsLotteryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pair1Label = null;
    target.pair2Label = null;
    target.pair3Label = null;
    target.pair4Label = null;
    target.pair5Label = null;
    target.pair6Label = null;
    target.onDateLabel = null;
    target.mLoadMoreView = null;
    target.mResultsListView = null;
    target.mTitleTextView = null;

    // Removing the listener stops the button from holding the fragment through the anonymous
    // listener.
    closeDialogBtn.setOnClickListener(null);
    closeDialogBtn = null;
  }
}
