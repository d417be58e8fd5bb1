/*
 * Connects WebContentFragment's ButterKnife fields and store-button clicks to the views under a
 * given root view, and can undo that. The constructor looks up each view by id, assigns it to the
 * matching fragment field, and attaches listeners to the two store buttons that forward to
 * onClickStore. unbind clears the fields and listeners and can run only once.
 */
package com.welromex.content.ui.fragment.menu;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.michaldrabik.tapbarmenulib.TapBarMenu;
import com.welromex.nailsandspa.R;

public class WebContentFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as already cleared.
   */
  private WebContentFragment target;

  /**
   * The store-button views are kept only so that unbind can remove their click listeners.
   */
  private View view7f0903af;

  private View view7f0900b8;

  @UiThread
  public WebContentFragment_ViewBinding(final WebContentFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing or the view has
    // the wrong type, so a layout without one of these ids fails at bind time.
    target.mContextWebView = Utils.findRequiredViewAsType(source, R.id.content_webView, "field 'mContextWebView'", WebView.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.version_textView, "field 'mVersionTextView'", TextView.class);
    target.mGooglePlayView = Utils.findRequiredView(source, R.id.google_play_view, "field 'mGooglePlayView'");
    target.mAppStoreView = Utils.findRequiredView(source, R.id.app_store_view, "field 'mAppStoreView'");
    target.mQRGooglePlayImageView = Utils.findRequiredViewAsType(source, R.id.qr_google_play_imageView, "field 'mQRGooglePlayImageView'", ImageView.class);
    target.mQRAppStoreImageView = Utils.findRequiredViewAsType(source, R.id.qr_app_store_imageView, "field 'mQRAppStoreImageView'", ImageView.class);
    target.mAboutView = Utils.findRequiredView(source, R.id.about_extent_view, "field 'mAboutView'");
    target.mDownloadsView = Utils.findRequiredView(source, R.id.downloads_view, "field 'mDownloadsView'");
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
    target.mDownloadLabel = Utils.findRequiredViewAsType(source, R.id.download_available_label, "field 'mDownloadLabel'", TextView.class);
    target.mTapBarMenu = Utils.findRequiredViewAsType(source, R.id.tapBarMenu, "field 'mTapBarMenu'", TapBarMenu.class);
    target.mBottomMenuView = Utils.findRequiredViewAsType(source, R.id.bottom_menu_view, "field 'mBottomMenuView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.google_play_button, "method 'onClickStore'");
    view7f0903af = view;
    // DebouncingOnClickListener ignores taps that repeat within a short window, so a quick double
    // tap opens the store only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickStore(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_store_button, "method 'onClickStore'");
    view7f0900b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickStore(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebContentFragment target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContextWebView = null;
    target.mVersionTextView = null;
    target.mGooglePlayView = null;
    target.mAppStoreView = null;
    target.mQRGooglePlayImageView = null;
    target.mQRAppStoreImageView = null;
    target.mAboutView = null;
    target.mDownloadsView = null;
    target.mTitleTextView = null;
    target.mDownloadLabel = null;
    target.mTapBarMenu = null;
    target.mBottomMenuView = null;

    // Removing the listeners releases their reference to the fragment, which they captured through
    // target.
    view7f0903af.setOnClickListener(null);
    view7f0903af = null;
    view7f0900b8.setOnClickListener(null);
    view7f0900b8 = null;
  }
}
