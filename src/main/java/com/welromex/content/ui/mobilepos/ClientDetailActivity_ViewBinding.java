/*
 * Wires a client detail screen's views into fields of the activity and routes four tap targets to
 * its methods, then undoes all of it on request. The one-argument constructor takes the window's
 * decor view and passes it to the two-argument one. That constructor looks up each required view
 * by id, casts it and assigns it, so a missing or wrongly typed view fails at bind time with the
 * quoted field or method name in the error. The clickable views are kept in private fields so
 * unbind can detach their listeners. unbind may run only once: it clears the target reference
 * first, so a second call throws.
 */
package com.welromex.content.ui.mobilepos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welromex.nailsandspa.R;

public class ClientDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind nulls it; null marks the binding as already cleared.
   */
  private ClientDetailActivity target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners, since no field of
   * the activity refers to them.
   */
  private View deleteView;

  private View messageView;

  private View phoneView;

  private View photosView;

  @UiThread
  public ClientDetailActivity_ViewBinding(ClientDetailActivity target) {
    // Searches the whole window through the decor view, so the activity's content view must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClientDetailActivity_ViewBinding(final ClientDetailActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view before it is stored in its own field.
    View view;
    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // string names the field in that message.
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.client_collapsing, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.client_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.client_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mHeaderImageView = Utils.findRequiredViewAsType(source, R.id.avatar_imageView, "field 'mHeaderImageView'", ImageView.class);
    target.mPhotosImageView = Utils.findRequiredViewAsType(source, R.id.photos_imageView, "field 'mPhotosImageView'", ImageView.class);
    target.mMessageImageView = Utils.findRequiredViewAsType(source, R.id.message_imageView, "field 'mMessageImageView'", ImageView.class);
    target.mDeleteImageView = Utils.findRequiredViewAsType(source, R.id.delete_imageView, "field 'mDeleteImageView'", ImageView.class);
    target.mPhotosLabel = Utils.findRequiredViewAsType(source, R.id.photos_label, "field 'mPhotosLabel'", TextView.class);
    target.mMessageLabel = Utils.findRequiredViewAsType(source, R.id.message_label, "field 'mMessageLabel'", TextView.class);
    target.mDeleteLabel = Utils.findRequiredViewAsType(source, R.id.delete_label, "field 'mDeleteLabel'", TextView.class);
    target.mContactLabel = Utils.findRequiredViewAsType(source, R.id.contact_label, "field 'mContactLabel'", TextView.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email_view, "field 'mEmailView'", ViewGroup.class);
    target.mOtherContactView = Utils.findRequiredViewAsType(source, R.id.other_contact_view, "field 'mOtherContactView'", ViewGroup.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_textView, "field 'mPhoneTextView'", TextView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.email_textView, "field 'mEmailTextView'", TextView.class);
    target.mOtherContactTextView = Utils.findRequiredViewAsType(source, R.id.other_contact_textView, "field 'mOtherContactTextView'", TextView.class);
    target.mAppointmentListView = Utils.findRequiredViewAsType(source, R.id.appointment_listView, "field 'mAppointmentListView'", ListView.class);
    target.mTransactionsListView = Utils.findRequiredViewAsType(source, R.id.transactions_listView, "field 'mTransactionsListView'", ListView.class);
    target.mAppointmentStatusTextView = Utils.findRequiredViewAsType(source, R.id.appointment_status_textView, "field 'mAppointmentStatusTextView'", TextView.class);
    // The id cart_status_textView feeds the transactions status field, so renaming either side
    // must keep this pairing.
    target.mTransactionsStatusTextView = Utils.findRequiredViewAsType(source, R.id.cart_status_textView, "field 'mTransactionsStatusTextView'", TextView.class);
    target.mAppointmentProgressBar = Utils.findRequiredViewAsType(source, R.id.appointment_progressBar, "field 'mAppointmentProgressBar'", ProgressBar.class);
    target.mTransactionProgressBar = Utils.findRequiredViewAsType(source, R.id.transaction_progressBar, "field 'mTransactionProgressBar'", ProgressBar.class);
    // Here the description names the method instead of a field, for the error raised if phone_view
    // is missing.
    view = Utils.findRequiredView(source, R.id.phone_view, "method 'callToClient'");
    phoneView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap does not start two calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callToClient();
      }
    });
    view = Utils.findRequiredView(source, R.id.photos_view, "method 'viewPhotos'");
    photosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewPhotos();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_view, "method 'sendMessage'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessage();
      }
    });
    // Same pattern for the delete action: a tap calls deleteClient with no argument and no extra
    // step in between.
    view = Utils.findRequiredView(source, R.id.delete_view, "method 'deleteClient'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClient();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be nulled before clearing, so a repeated call hits the check and
    // throws.
    ClientDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view hierarchy once the
    // bindings are cleared.
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mHeaderImageView = null;
    target.mPhotosImageView = null;
    target.mMessageImageView = null;
    target.mDeleteImageView = null;
    target.mPhotosLabel = null;
    target.mMessageLabel = null;
    target.mDeleteLabel = null;
    target.mContactLabel = null;
    target.mEmailView = null;
    target.mOtherContactView = null;
    target.mPhoneTextView = null;
    target.mEmailTextView = null;
    target.mOtherContactTextView = null;
    target.mAppointmentListView = null;
    target.mTransactionsListView = null;
    target.mAppointmentStatusTextView = null;
    target.mTransactionsStatusTextView = null;
    target.mAppointmentProgressBar = null;
    target.mTransactionProgressBar = null;

    // Listeners are removed because the anonymous listeners capture target, and leaving them would
    // keep the activity reachable from these views.
    phoneView.setOnClickListener(null);
    phoneView = null;
    photosView.setOnClickListener(null);
    photosView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
