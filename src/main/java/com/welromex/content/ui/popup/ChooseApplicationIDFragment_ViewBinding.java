/*
 * Wires ChooseApplicationIDFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches debounced click listeners that
 * forward taps to fragment methods. The seven clickable views are also kept in private fields so
 * that unbind() can detach their listeners later. The constructor needs the inflated layout as
 * source and runs on the UI thread. unbind() may succeed only once: it nulls the fragment's view
 * fields and removes every listener, so the views no longer reach the fragment.
 */
package com.welromex.content.ui.popup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ChooseApplicationIDFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and that null is how a second unbind() call is detected and rejected.
   */
  private ChooseApplicationIDFragment target;

  /**
   * Each clickable view is held here so unbind() can clear its listener. Only the rescan and
   * connect views also go into fragment fields; the other five are bound for clicks only.
   */
  private View rescanButtonView;
  private View startNewCompanyButtonView;
  private View scanShopQRCodeButtonView;
  private View browseButtonView;
  private View startButtonView;
  private View backButtonView;
  private View cancelButtonView;

  @UiThread
  public ChooseApplicationIDFragment_ViewBinding(ChooseApplicationIDFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted field, when source has no
    // view with the id. A layout missing any of these views therefore fails here instead of
    // leaving a null field for later code to trip on.
    target.mStep1View = Utils.findRequiredView(source, R.id.application_id_step_1_view, "field 'mStep1View'");
    target.mStep2View = Utils.findRequiredView(source, R.id.application_id_step_2_view, "field 'mStep2View'");
    // findRequiredViewAsType also fails when the view found is not an instance of the given class,
    // so a layout whose view type changes breaks at binding time.
    target.mPhoneOrIdEditText = Utils.findRequiredViewAsType(source, R.id.input_editText, "field 'mPhoneOrIdEditText'", EditText.class);
    target.mApplicationIdListView = Utils.findRequiredViewAsType(source, R.id.application_id_listView, "field 'mApplicationIdListView'", ListView.class);
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextView.class);
    target.mTitle2Label = Utils.findRequiredViewAsType(source, R.id.title_2_label, "field 'mTitle2Label'", TextView.class);
    target.mDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextView.class);
    target.mDescription2Label = Utils.findRequiredViewAsType(source, R.id.description2_label, "field 'mDescription2Label'", TextView.class);
    target.mBrowseLabel = Utils.findRequiredViewAsType(source, R.id.browse_label, "field 'mBrowseLabel'", TextView.class);
    target.mStartLabel = Utils.findRequiredViewAsType(source, R.id.start_textView, "field 'mStartLabel'", TextView.class);
    target.mBackLabel = Utils.findRequiredViewAsType(source, R.id.back_label, "field 'mBackLabel'", TextView.class);
    target.mCancelLabel = Utils.findRequiredViewAsType(source, R.id.cancel_label, "field 'mCancelLabel'", TextView.class);
    target.mScanLabel = Utils.findRequiredViewAsType(source, R.id.scan_label, "field 'mScanLabel'", TextView.class);
    target.mFindView = Utils.findRequiredView(source, R.id.find_view, "field 'mFindView'");
    target.mAppView = Utils.findRequiredView(source, R.id.app_view, "field 'mAppView'");
    target.mShopImageView = Utils.findRequiredViewAsType(source, R.id.shop_imageView, "field 'mShopImageView'", ImageView.class);
    target.mAppNameTextView = Utils.findRequiredViewAsType(source, R.id.app_name_textView, "field 'mAppNameTextView'", TextView.class);
    // The same view serves as the fragment's mRescanButton, after castView checks it is a Button,
    // and as the click source. The description names both uses so that an error points at either
    // one.
    view = Utils.findRequiredView(source, R.id.rescan_button, "field 'mRescanButton' and method 'cancelCurrentCompany'");
    target.mRescanButton = Utils.castView(view, R.id.rescan_button, "field 'mRescanButton'", Button.class);
    rescanButtonView = view;
    // The listener captures the constructor's target parameter, not the field. Nulling this.target
    // in unbind() would therefore not stop it, which is why unbind() also clears every listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelCurrentCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_button, "field 'mStartButton' and method 'startNewCompany'");
    target.mStartButton = Utils.castView(view, R.id.connect_button, "field 'mStartButton'", Button.class);
    startNewCompanyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startNewCompany();
      }
    });
    // This id comes from the cc.solart.turbo library's R class, not the app's own R.
    target.mLoadingView = Utils.findRequiredView(source, cc.solart.turbo.R.id.loading_view, "field 'mLoadingView'");
    target.mWaitLabel = Utils.findRequiredViewAsType(source, R.id.wait_label, "field 'mWaitLabel'", TextView.class);
    target.mLoadMoreView = Utils.findRequiredViewAsType(source, R.id.load_more_view, "field 'mLoadMoreView'", AVLoadingIndicatorView.class);
    // scan_button has no fragment field; only its click is wired, to scanShopQRCode().
    view = Utils.findRequiredView(source, R.id.scan_button, "method 'scanShopQRCode'");
    scanShopQRCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanShopQRCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.browse_button, "method 'onClick'");
    browseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // browse, start, back and cancel all call the same onClick and pass the tapped view. The
        // fragment must tell these four buttons apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_button, "method 'onClick'");
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseApplicationIDFragment target = this.target;
    // Reading the field into a local first lets the fields be cleared through it after this.target
    // is nulled. A second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStep1View = null;
    target.mStep2View = null;
    target.mPhoneOrIdEditText = null;
    target.mApplicationIdListView = null;
    target.mTitleLabel = null;
    target.mTitle2Label = null;
    target.mDescriptionLabel = null;
    target.mDescription2Label = null;
    target.mBrowseLabel = null;
    target.mStartLabel = null;
    target.mBackLabel = null;
    target.mCancelLabel = null;
    target.mScanLabel = null;
    target.mFindView = null;
    target.mAppView = null;
    target.mShopImageView = null;
    target.mAppNameTextView = null;
    target.mRescanButton = null;
    target.mStartButton = null;
    target.mLoadingView = null;
    target.mWaitLabel = null;
    target.mLoadMoreView = null;

    // Each listener still holds the fragment, so it is removed before the held view reference is
    // dropped. Otherwise the views could keep the fragment reachable.
    rescanButtonView.setOnClickListener(null);
    rescanButtonView = null;
    startNewCompanyButtonView.setOnClickListener(null);
    startNewCompanyButtonView = null;
    scanShopQRCodeButtonView.setOnClickListener(null);
    scanShopQRCodeButtonView = null;
    browseButtonView.setOnClickListener(null);
    browseButtonView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
