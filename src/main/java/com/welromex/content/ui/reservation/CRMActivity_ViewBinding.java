/*
 * Butter Knife style binder that assigns a CRMActivity's view fields from views found by id under
 * a root view and connects two click handlers. The constructor looks up every view with the
 * required-view helpers, which throw when an id is absent or the view has the wrong type.
 * DebouncingOnClickListener drops rapid repeat clicks. unbind reverses everything exactly once,
 * nulling the activity's fields and removing both click listeners.
 */
package com.welromex.content.ui.reservation;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.textfield.TextInputLayout;
import com.welromex.nailsandspa.R;

public class CRMActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also serves as the marker that bindings were cleared.
   */
  private CRMActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * activity's own fields have been nulled.
   */
  private View sendButtonView;
  private View servicesInterestedView;

  @UiThread
  public CRMActivity_ViewBinding(CRMActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window; the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CRMActivity_ViewBinding(final CRMActivity target, View source) {
    this.target = target;

    View view;
    target.mMessageEditText = Utils.findRequiredViewAsType(source, R.id.reservation_message_editText, "field 'mMessageEditText'", EditText.class);
    // A single lookup serves both the field and the click binding, and the description names both
    // so a missing-view error mentions each use.
    view = Utils.findRequiredView(source, R.id.reservation_send_button, "field 'mSendButton' and method 'onClick'");
    target.mSendButton = Utils.castView(view, R.id.reservation_send_button, "field 'mSendButton'", ActionProcessButton.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Forwards the clicked view to the activity's onClick handler.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.services_interested_textView, "field 'mServicesInterestedTextView' and method 'showServicesList'");
    target.mServicesInterestedTextView = Utils.castView(view, R.id.services_interested_textView, "field 'mServicesInterestedTextView'", TextView.class);
    servicesInterestedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showServicesList();
      }
    });
    target.mMessageLabel = Utils.findRequiredViewAsType(source, R.id.your_message_label, "field 'mMessageLabel'", TextInputLayout.class);
    target.mMessageView = Utils.findRequiredView(source, R.id.reservation_message_view, "field 'mMessageView'");
    target.mNewMessageEditText = Utils.findRequiredViewAsType(source, R.id.text_message_editText, "field 'mNewMessageEditText'", EditText.class);
    target.mSendMessageImg = Utils.findRequiredViewAsType(source, R.id.send_message_imageView, "field 'mSendMessageImg'", ImageView.class);
    target.mMessageRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_recyclerView, "field 'mMessageRecyclerView'", RecyclerView.class);
    // This id is taken from the cc.solart.turbo library's R class rather than the app's own R.
    target.mLoadingView = Utils.findRequiredView(source, cc.solart.turbo.R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.loading_textView, "field 'mLoadingTextView'", TextView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.email_textView, "field 'mEmailTextView'", TextView.class);
    target.mPublicConversationLabel = Utils.findRequiredViewAsType(source, R.id.public_conversation_label, "field 'mPublicConversationLabel'", TextView.class);
    target.mPhotosView = Utils.findRequiredViewAsType(source, R.id.photos_recyclerView, "field 'mPhotosView'", RecyclerView.class);
    target.mPhotosLabel = Utils.findRequiredViewAsType(source, R.id.photos_label, "field 'mPhotosLabel'", TextView.class);
    target.tvCompleteShop = Utils.findRequiredViewAsType(source, R.id.tv_complete_shop, "field 'tvCompleteShop'", AutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CRMActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageEditText = null;
    target.mSendButton = null;
    target.mServicesInterestedTextView = null;
    target.mMessageLabel = null;
    target.mMessageView = null;
    target.mNewMessageEditText = null;
    target.mSendMessageImg = null;
    target.mMessageRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingTextView = null;
    target.mEmailTextView = null;
    target.mPublicConversationLabel = null;
    target.mPhotosView = null;
    target.mPhotosLabel = null;
    target.tvCompleteShop = null;

    // Listeners are removed through the saved views, since the matching activity fields are
    // already null at this point.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    servicesInterestedView.setOnClickListener(null);
    servicesInterestedView = null;
  }
}
