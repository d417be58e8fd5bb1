/*
 * Binds three buttons of UpdateFieldActivity's layout to its fields and wires each click to an
 * activity method: update to updatePoints, add point to addPoint, restart to restartPoints.
 * Binding happens once, in the constructor. unbind may then be called only once and clears both
 * the activity's fields and the listeners.
 */
package com.welromex.content.ui.bigdatatrace;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class UpdateFieldActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UpdateFieldActivity target;

  /**
   * Kept only so unbind can remove the click listeners from the same views.
   */
  private View updateButtonView;
  private View addPointButtonView;
  private View restartButtonView;

  @UiThread
  public UpdateFieldActivity_ViewBinding(UpdateFieldActivity target) {
    // Uses the window's decor view as the root, so the buttons are looked up across the whole
    // activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateFieldActivity_ViewBinding(final UpdateFieldActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent under source, naming the field and method in the message;
    // castView likewise fails if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.update_button, "field 'mUpdateButton' and method 'updatePoints'");
    target.mUpdateButton = Utils.castView(view, R.id.update_button, "field 'mUpdateButton'", Button.class);
    updateButtonView = view;
    // The debouncing listener suppresses rapid repeated clicks on the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePoints();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_point_button, "field 'mAddButton' and method 'addPoint'");
    target.mAddButton = Utils.castView(view, R.id.add_point_button, "field 'mAddButton'", Button.class);
    addPointButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.restart_button, "field 'mRestart' and method 'restartPoints'");
    target.mRestart = Utils.castView(view, R.id.restart_button, "field 'mRestart'", Button.class);
    restartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restartPoints();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateFieldActivity target = this.target;
    // A second unbind call fails here instead of dereferencing views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateButton = null;
    target.mAddButton = null;
    target.mRestart = null;

    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    addPointButtonView.setOnClickListener(null);
    addPointButtonView = null;
    restartButtonView.setOnClickListener(null);
    restartButtonView = null;
  }
}
