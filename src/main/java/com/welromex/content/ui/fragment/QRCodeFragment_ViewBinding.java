/*
 * Connects the views of a QRCodeFragment layout to the fragment. The constructor looks up each
 * view by id inside the given root, stores it in the fragment's fields, and attaches debounced
 * click listeners that call the fragment's handler methods. It keeps its own references to the
 * five clickable views so that unbind can detach their listeners later. The constructor runs on
 * the UI thread once the layout exists, and unbind may be called only once; after it, the
 * fragment's view fields are null.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class QRCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private QRCodeFragment target;

  /**
   * Views that get click listeners here, kept so unbind can remove those listeners even after the
   * fragment's own fields are cleared.
   */
  private View dimViewRef;
  private View flashToggleButtonRef;
  private View historyButtonRef;
  private View pictureButtonRef;
  /**
   * The help button is bound only for its click and has no fragment field, so this is its only
   * reference here.
   */
  private View helpButtonRef;

  @UiThread
  public QRCodeFragment_ViewBinding(final QRCodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the quoted text names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.dim_view, "field 'mDimView' and method 'dimeViewClick'");
    target.mDimView = view;
    dimViewRef = view;
    // The debouncing listener drops a click that arrives before the main thread has run again
    // after the previous click, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dimeViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_toggle_button, "field 'mFlashToggleButton' and method 'toggleFlash'");
    // castView checks that the found view is a Button and throws if the layout declares another
    // type.
    target.mFlashToggleButton = Utils.castView(view, R.id.flash_toggle_button, "field 'mFlashToggleButton'", Button.class);
    flashToggleButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFlash();
      }
    });
    // Bound without a listener, so no reference is kept for unbind.
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.history_button, "field 'mHistoryButton' and method 'showHistory'");
    target.mHistoryButton = Utils.castView(view, R.id.history_button, "field 'mHistoryButton'", Button.class);
    historyButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.picture_button, "field 'mPictureButton' and method 'selectFromMemory'");
    target.mPictureButton = Utils.castView(view, R.id.picture_button, "field 'mPictureButton'", Button.class);
    pictureButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFromMemory();
      }
    });
    // Like the title label, these two views are bound without listeners and are only cleared on
    // unbind.
    target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mContentFrame'", ViewGroup.class);
    target.mMainView = Utils.findRequiredView(source, R.id.main_view, "field 'mMainView'");
    view = Utils.findRequiredView(source, R.id.help_button, "method 'showHelp'");
    helpButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDimView = null;
    target.mFlashToggleButton = null;
    target.mTitleLabel = null;
    target.mHistoryButton = null;
    target.mPictureButton = null;
    target.mContentFrame = null;
    target.mMainView = null;

    // Removing each listener drops the anonymous listener objects, which hold the fragment, from
    // the views.
    dimViewRef.setOnClickListener(null);
    dimViewRef = null;
    flashToggleButtonRef.setOnClickListener(null);
    flashToggleButtonRef = null;
    historyButtonRef.setOnClickListener(null);
    historyButtonRef = null;
    pictureButtonRef.setOnClickListener(null);
    pictureButtonRef = null;
    helpButtonRef.setOnClickListener(null);
    helpButtonRef = null;
  }
}
