/*
 * Attaches SearchProductActivity's view fields to views found under a source view and routes
 * clicks on the clear and back views to its back method. The one-argument constructor uses the
 * window's decor view as that source. unbind reverses everything by nulling the activity's fields
 * and detaching both listeners, and it may run only once.
 */
package com.welromex.content.ui.bigdatatrace.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class SearchProductActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; setting it to null marks the bindings as cleared.
   */
  private SearchProductActivity target;

  /**
   * Kept so unbind can detach the click listener from the clear button.
   */
  private View view7f090169;

  private View view7f090118;

  @UiThread
  public SearchProductActivity_ViewBinding(SearchProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchProductActivity_ViewBinding(final SearchProductActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.result_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.resultTextView = Utils.findRequiredViewAsType(source, R.id.search_result_textView, "field 'resultTextView'", TextView.class);
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'inputEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'clearButton' and method 'back'");
    target.clearButton = Utils.castView(view, R.id.cancel_button, "field 'clearButton'", ImageButton.class);
    view7f090169 = view;
    // DebouncingOnClickListener ignores clicks that follow right after one it has handled, so a
    // quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    target.loadingProgress = Utils.findRequiredViewAsType(source, cc.solart.turbo.R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_imageView, "method 'back'");
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProductActivity target = this.target;
    // A second call throws instead of detaching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.resultTextView = null;
    target.inputEditText = null;
    target.clearButton = null;
    target.loadingProgress = null;

    view7f090169.setOnClickListener(null);
    view7f090169 = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
  }
}
