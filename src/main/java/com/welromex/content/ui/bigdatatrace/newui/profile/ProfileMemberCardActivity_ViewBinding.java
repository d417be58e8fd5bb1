/*
 * Binds the profile member card activity's layout into the activity's view fields and attaches
 * click handlers. The constructor looks up each required view by id under a root view, stores it
 * on the target, and wires five views to activity methods through debouncing listeners. unbind()
 * undoes this: it clears the target's fields, detaches the five listeners and drops its own
 * references. The fields must be read only between construction and unbind(), and unbind() may run
 * only once.
 */
package com.welromex.content.ui.bigdatatrace.newui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ProfileMemberCardActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind(); the null check there uses it to detect a
   * second call.
   */
  private ProfileMemberCardActivity target;

  /**
   * The five View fields keep the click targets so unbind() can remove their listeners. Each
   * listener captures target, so a view that still holds its listener keeps the activity
   * reachable.
   */
  private View avatarView;

  private View inviteView;

  private View languageView;

  private View backButtonView;

  private View logoutImageView;

  /**
   * The decor view is the search root here, so setContentView must already have run; otherwise the
   * first required lookup throws.
   */
  @UiThread
  public ProfileMemberCardActivity_ViewBinding(ProfileMemberCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileMemberCardActivity_ViewBinding(final ProfileMemberCardActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, quoting the description string, when the
    // id is absent under source. The AsType form also fails when the view is of another class.
    target.mCustomerIdTextView = Utils.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.email_textView, "field 'mEmailTextView'", TextView.class);
    // The avatar is both a field and a click target, so the view is found once, cast for the
    // field, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.avatar_imageView, "field 'mAvatarImageView' and method 'editAvatar'");
    target.mAvatarImageView = Utils.castView(view, R.id.avatar_imageView, "field 'mAvatarImageView'", ImageView.class);
    avatarView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // it, so a quick double tap calls editAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAvatar();
      }
    });
    target.mUploadStatusTextView = Utils.findRequiredViewAsType(source, R.id.upload_status_textView, "field 'mUploadStatusTextView'", TextView.class);
    target.mCustomerIdLabel = Utils.findRequiredViewAsType(source, R.id.customer_id_label, "field 'mCustomerIdLabel'", TextView.class);
    target.mBirthdayLabel = Utils.findRequiredViewAsType(source, R.id.birthday_label, "field 'mBirthdayLabel'", TextView.class);
    target.mBirthdayTextView = Utils.findRequiredViewAsType(source, R.id.birthday_textView, "field 'mBirthdayTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
    target.mPermissionLabel = Utils.findRequiredViewAsType(source, R.id.permission_label, "field 'mPermissionLabel'", TextView.class);
    target.mPermissionTextView = Utils.findRequiredViewAsType(source, R.id.permission_textView, "field 'mPermissionTextView'", TextView.class);
    target.mHobbiesTextView = Utils.findRequiredViewAsType(source, R.id.hobbies_textView, "field 'mHobbiesTextView'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mHobbiesView = Utils.findRequiredView(source, R.id.hobbies_view, "field 'mHobbiesView'");
    target.mHobbiesRecyclerView = Utils.findRequiredViewAsType(source, R.id.hobbies_recyclerView, "field 'mHobbiesRecyclerView'", RecyclerView.class);
    target.mLanguageView = Utils.findRequiredView(source, R.id.language_info_view, "field 'mLanguageView'");
    target.mLanguageLabel = Utils.findRequiredViewAsType(source, R.id.language_label, "field 'mLanguageLabel'", TextView.class);
    target.mLanguageIcon = Utils.findRequiredViewAsType(source, R.id.language_imageView, "field 'mLanguageIcon'", ImageView.class);
    target.mLanguageTextView = Utils.findRequiredViewAsType(source, R.id.language_textView, "field 'mLanguageTextView'", TextView.class);
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    target.mSelectLanguageLabel = Utils.findRequiredViewAsType(source, R.id.select_language_label, "field 'mSelectLanguageLabel'", TextView.class);
    target.mLanguageRecyclerView = Utils.findRequiredViewAsType(source, R.id.language_recyclerView, "field 'mLanguageRecyclerView'", RecyclerView.class);
    target.mDimView = Utils.findRequiredView(source, R.id.dim_view, "field 'mDimView'");
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.mHeader2View = Utils.findRequiredView(source, R.id.header_view_2, "field 'mHeader2View'");
    // mInviteView is stored uncast as a View, and the same instance is kept for detaching its
    // listener.
    view = Utils.findRequiredView(source, R.id.inviteView, "field 'mInviteView' and method 'inviteFriendsOnFacebook'");
    target.mInviteView = view;
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriendsOnFacebook();
      }
    });
    target.mInviteLable = Utils.findRequiredViewAsType(source, R.id.invite_label, "field 'mInviteLable'", TextView.class);
    // language_view is only a click target and is never stored on the activity; it is a different
    // id from language_info_view, which is bound to mLanguageView above.
    view = Utils.findRequiredView(source, R.id.language_view, "method 'changLanguage'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backAction'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_imageView, "method 'logoutAction'");
    logoutImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before clearing the field, so the rest of the method still reaches the
    // activity.
    ProfileMemberCardActivity target = this.target;
    // A second unbind() fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, activity code that reads any of these fields gets null.
    target.mCustomerIdTextView = null;
    target.mNameTextView = null;
    target.mEmailTextView = null;
    target.mAvatarImageView = null;
    target.mUploadStatusTextView = null;
    target.mCustomerIdLabel = null;
    target.mBirthdayLabel = null;
    target.mBirthdayTextView = null;
    target.mTitleTextView = null;
    target.mPermissionLabel = null;
    target.mPermissionTextView = null;
    target.mHobbiesTextView = null;
    target.mHobbiesView = null;
    target.mHobbiesRecyclerView = null;
    target.mLanguageView = null;
    target.mLanguageLabel = null;
    target.mLanguageIcon = null;
    target.mLanguageTextView = null;
    target.bottomSheet = null;
    target.mSelectLanguageLabel = null;
    target.mLanguageRecyclerView = null;
    target.mDimView = null;
    target.mHeaderView = null;
    target.mHeader2View = null;
    target.mInviteView = null;
    target.mInviteLable = null;

    // Removing each listener breaks the view-to-activity link held by the captured target, and
    // then the binding's own reference is dropped.
    avatarView.setOnClickListener(null);
    avatarView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    logoutImageView.setOnClickListener(null);
    logoutImageView = null;
  }
}
