/*
 * Binds the main screen's drawer, toolbar, navigation header, desktop menu pager and cart views to
 * fields of a MainBaseActivity. Clicks on the search button, avatar and cart view go to
 * showSearchAll, AvatarClick and showCart. The constructor finds each view under the root and
 * throws on the first missing or mistyped one. The three clickable views are kept in private
 * fields so unbind can remove their listeners after clearing the activity's fields; a second
 * unbind call throws.
 */
package com.welromex.content.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.content.shared.ImageLinearLayout;
import com.welromex.nailsandspa.R;

import me.relex.circleindicator.CircleIndicator;

public class MainBaseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to reject a second call.
   */
  private MainBaseActivity target;

  private View view2131361803;

  private View view2131361795;

  private View view2131361829;

  @UiThread
  public MainBaseActivity_ViewBinding(MainBaseActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainBaseActivity_ViewBinding(final MainBaseActivity target, View source) {
    // Each lookup throws IllegalStateException quoting its description when the id is absent or
    // the view has the wrong class, leaving fields set before the failure assigned.
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMenuLeftView = Utils.findRequiredViewAsType(source, R.id.left_menu_view, "field 'mMenuLeftView'", ImageLinearLayout.class);
    target.mMenuLeftHeaderView = Utils.findRequiredViewAsType(source, R.id.header_left_menu_view, "field 'mMenuLeftHeaderView'", ImageLinearLayout.class);
    target.mMenuListView = Utils.findRequiredViewAsType(source, R.id.menu_listView, "field 'mMenuListView'", ListView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.nav_user_name_textView, "field 'mUserNameTextView'", TextView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.nav_email_textView, "field 'mEmailTextView'", TextView.class);
    target.mLoginView = Utils.findRequiredViewAsType(source, R.id.nav_login_view, "field 'mLoginView'", LinearLayout.class);
    target.mUserInfoView = Utils.findRequiredViewAsType(source, R.id.nav_user_info_view, "field 'mUserInfoView'", LinearLayout.class);
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.logo_imageView, "field 'mLogoImageView'", ImageView.class);
    target.mLogoDesktopMenu = Utils.findRequiredViewAsType(source, R.id.id_img_logo, "field 'mLogoDesktopMenu'", ImageView.class);
    target.mAppNameHevTextView = Utils.findRequiredViewAsType(source, R.id.app_name_hev_textView, "field 'mAppNameHevTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.main_title_textView, "field 'mTitleTextView'", TextView.class);
    target.layoutDesktopMenu = Utils.findRequiredView(source, R.id.id_layout_desktop_menu, "field 'layoutDesktopMenu'");
    target.mMenuViewPager = Utils.findRequiredViewAsType(source, R.id.menu_viewpager, "field 'mMenuViewPager'", ViewPager.class);
    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.id_circle_indicator, "field 'mCircleIndicator'", CircleIndicator.class);
    target.mSearchCartView = Utils.findRequiredView(source, R.id.search_cart_view, "field 'mSearchCartView'");
    // The search button id comes from the com.carousel R class, so the layout must use that
    // library's id; handler calls pass no view, so showSearchAll cannot tell who clicked.
    view = Utils.findRequiredView(source, com.carousel.R.id.search_button, "field 'mSearchButton' and method 'showSearchAll'");
    target.mSearchButton = Utils.castView(view, com.carousel.R.id.search_button, "field 'mSearchButton'", ImageButton.class);
    view2131361803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showSearchAll();
      }
    });
    target.mCartBadgeView = Utils.findRequiredView(source, R.id.cart_badge_view, "field 'mCartBadgeView'");
    target.mCartBadgeTextView = Utils.findRequiredViewAsType(source, R.id.cart_badge_textView, "field 'mCartBadgeTextView'", TextView.class);
    // The avatar and cart views are bound only for their click handlers; no activity field is set,
    // and the private field exists only so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.avatar_roundedImageView, "method 'AvatarClick'");
    view2131361795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.AvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_view_2, "method 'showCart'");
    view2131361829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showCart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls the target before clearing anything, so a repeated call throws without touching views;
    // the kept views then lose their listeners, which drops the captured activity reference.
    MainBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mMenuLeftView = null;
    target.mMenuLeftHeaderView = null;
    target.mMenuListView = null;
    target.mUserNameTextView = null;
    target.mEmailTextView = null;
    target.mLoginView = null;
    target.mUserInfoView = null;
    target.mLogoImageView = null;
    target.mLogoDesktopMenu = null;
    target.mAppNameHevTextView = null;
    target.mTitleTextView = null;
    target.layoutDesktopMenu = null;
    target.mMenuViewPager = null;
    target.mCircleIndicator = null;
    target.mSearchCartView = null;
    target.mSearchButton = null;
    target.mCartBadgeView = null;
    target.mCartBadgeTextView = null;

    view2131361803.setOnClickListener(null);
    view2131361803 = null;
    view2131361795.setOnClickListener(null);
    view2131361795 = null;
    view2131361829.setOnClickListener(null);
    view2131361829 = null;
  }
}
