/*
 * Shows one client's detail screen, using the client held in the application-wide mClient field
 * rather than intent extras. onCreate binds the views, wires the toolbar menu and the collapse
 * listener, then either fills the contact rows and starts two independent server loads
 * (transactions and reservations) or finishes when there is no client. Label clicks call, text,
 * open photos, or confirm and delete the client through the API, with a blocking progress dialog
 * while the delete request runs. Two inner adapters render the fetched lists using cached view
 * holders. Permission results are forwarded to Nammu, which onCreate initializes before any click
 * can ask for the call permission.
 */
package com.welromex.content.ui.mobilepos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientDetailActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Collapse percentage at which mIsImageHidden flips; with a total scroll range of 400 px, an
     * offset of -80 gives 80 * 100 / 400 = 20, which already counts as hidden.
     */
    private static final int PERCENTAGE_TO_SHOW_IMAGE = 20;
    @BindView(R.id.client_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.client_appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.avatar_imageView)
    ImageView mHeaderImageView;
    @BindView(R.id.client_collapsing)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.phone_textView)
    TextView mPhoneTextView;
    @BindView(R.id.email_textView)
    TextView mEmailTextView;
    @BindView(R.id.other_contact_textView)
    TextView mOtherContactTextView;
    @BindView(R.id.photos_imageView)
    ImageView mPhotosImageView;
    @BindView(R.id.message_imageView)
    ImageView mMessageImageView;
    @BindView(R.id.delete_imageView)
    ImageView mDeleteImageView;
    @BindView(R.id.cart_status_textView)
    TextView mTransactionsStatusTextView;
    @BindView(R.id.appointment_status_textView)
    TextView mAppointmentStatusTextView;
    @BindView(R.id.transactions_listView)
    ListView mTransactionsListView;
    @BindView(R.id.appointment_listView)
    ListView mAppointmentListView;
    @BindView(R.id.transaction_progressBar)
    ProgressBar mTransactionProgressBar;
    @BindView(R.id.appointment_progressBar)
    ProgressBar mAppointmentProgressBar;
    @BindView(R.id.email_view)
    ViewGroup mEmailView;
    @BindView(R.id.other_contact_view)
    ViewGroup mOtherContactView;
    @BindView(R.id.message_label)
    TextView mMessageLabel;
    @BindView(R.id.photos_label)
    TextView mPhotosLabel;
    @BindView(R.id.contact_label)
    TextView mContactLabel;
    @BindView(R.id.delete_label)
    TextView mDeleteLabel;

    /**
     * Tracks whether the header has collapsed past PERCENTAGE_TO_SHOW_IMAGE; onOffsetChanged sets
     * it on crossing the threshold and clears it when scrolling back below.
     */
    private boolean mIsImageHidden;
    /**
     * App bar scroll range, read lazily on the first offset callback because the layout has to be
     * measured first; zero means it has not been read yet.
     */
    private int mMaxScrollSize;

    private ACProgressFlower mACProgressFlower;

    /**
     * Request code handed to the tenant's viewPhotos call.
     */
    public static final int REQUEST_AVATAR = 12;

    /**
     * The client being shown; every click handler, onResume and both loads read its id, tel,
     * email, avatar or name, so it must be non-null once onCreate completes.
     */
    User.Tenant mUserTenant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_detail);
        ButterKnife.bind(this);

        mToolbar.inflateMenu(R.menu.menu_client_detail);
        // Retitles the first menu item with the translated "edit" text, so the menu resource must
        // define at least one item.
        mToolbar.getMenu().getItem(0).setTitle(NailSpaApplication.getInstance().getStringTranslated("edit"));
        final ClientDetailActivity activity = this;
        mToolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            switch (id) {
                case R.id.action_edit:
                    // Hands this activity and request code 111 to the tenant object, which starts
                    // its own edit flow.
                    activity.mUserTenant.edit(activity, 111);
                    return true;
                case R.id.action_schedule:
                    startActivity(new Intent(activity, ScheduleAppointmentActivity.class));
                    return true;
            }
            return false;
        });
        mToolbar.setNavigationOnClickListener(view -> activity.onBackPressed());

        mAppBarLayout.addOnOffsetChangedListener(this);

        Utils.applySkinFromServer(this, mToolbar, null);

        if (getIntent() != null) {
            // The client comes from the application singleton; the intent is only checked for null
            // and its extras are never read.
            mUserTenant = NailSpaApplication.getInstance().mClient;
            if (mUserTenant != null) {
                mCollapsingToolbarLayout.setTitle(mUserTenant.fullname);
                showDetailClient();
            } else {
                // Finishing inside onCreate sends the activity straight to teardown, so onResume,
                // which dereferences mUserTenant, is not reached with a null client.
                finish();
            }
        } else {
            finish();
        }

        // Must run before callToClient can use Nammu.askForPermission.
        Nammu.init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding Nammu would never learn the outcome, and the PermissionCallback
        // in callToClient would not fire.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        // Integer percentage of collapse: a range of 400 and an offset of -100 give 100 * 100 /
        // 400 = 25, at or above 20, so the flag becomes true.
        int currentScrollPercentage = (Math.abs(verticalOffset)) * 100
                / mMaxScrollSize;

        // The flag only changes when the percentage crosses the threshold in either direction, so
        // repeated callbacks on the same side leave it untouched.
        if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
            if (!mIsImageHidden) {
                mIsImageHidden = true;
            }
        }

        if (currentScrollPercentage < PERCENTAGE_TO_SHOW_IMAGE) {
            if (mIsImageHidden) {
                mIsImageHidden = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on every resume rather than once, so a changed avatar on the held tenant shows
        // after returning from another screen; an empty or null URL falls back to the grey
        // background drawable.
        if (mUserTenant.avatar != null && !mUserTenant.avatar.isEmpty()) {
            Picasso.get()
                    .load(mUserTenant.avatar)
                    .fit()
                    .centerInside()
                    .into(mHeaderImageView);
        } else {
            // The fallback drawable comes from a different package's R class than the layout
            // resources.
            Picasso.get()
                    .load(com.welromex.pikup.R.drawable.bg_gray_blue)
                    .fit()
                    .centerInside()
                    .into(mHeaderImageView);
        }
    }

    @OnClick(R.id.contact_label)
    public void callToClient() {
        // click call
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            Nammu.askForPermission(this, Manifest.permission.CALL_PHONE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    DeviceUtil.callPhone(ClientDetailActivity.this, mUserTenant.tel);
                }

                @Override
                public void permissionRefused() {
                }
            });
        } else {
            DeviceUtil.callPhone(ClientDetailActivity.this, mUserTenant.tel);
        }
    }

    @OnClick(R.id.photos_label)
    public void viewPhotos() {
        mUserTenant.viewPhotos(this, REQUEST_AVATAR);
    }

    @OnClick(R.id.message_label)
    public void sendMessage() {
        // Opens the SMS composer for the client's main phone with an empty body.
        ConnectUtils.sendSms(this, mUserTenant.tel, "");
    }

    @OnClick(R.id.delete_label)
    public void deleteClient() {
        final ClientDetailActivity activity = this;
        // Confirmation dialog with an empty title and the client's name formatted into the
        // translated message; only the positive answer shows the progress dialog and sends the
        // delete request.
        Utils.showDialogYesNo(this, "", String.format(Locale.getDefault(),
                NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), mUserTenant.fullname), (dialog, which) -> {
            activity.showProgressDialog();
            RetrofitAPI.getInstance(activity).deleteTenantUser(activity.mUserTenant.id).enqueue(new Callback<RetrofitAPI.Response>() {
                @Override
                public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                    // A success flag false in the body is handled the same as an HTTP error; the
                    // body is assumed non-null whenever the response is successful.
                    if (response.isSuccessful() && response.body().success) {
                        Utils.showDialog(activity, NailSpaApplication.getInstance().getStringTranslated("successfully"), String.format(Locale.getDefault(),
                                NailSpaApplication.getInstance().getStringTranslated("deleted_x"), activity.mUserTenant.fullname), (dialog1, which1) -> {
                            // RESULT_OK is set and the screen closed only after the user dismisses
                            // the success dialog, so the caller sees the result once this activity
                            // ends.
                            activity.setResult(RESULT_OK);
                            activity.finish();
                        });
                    } else {
                        activity.deleteError();
                    }
                    // Runs right after the result dialog is shown, on both branches, so the
                    // spinner never stays up behind the outcome.
                    activity.dismissProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                    // Network failure shows the same message as a rejected delete.
                    activity.deleteError();
                    activity.dismissProgressDialog();
                }
            });
        });
    }

    /**
     * Shared error dialog for both failure paths of the delete; the null listener means dismissing
     * it leaves the screen open.
     */
    final void deleteError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_delete"), null);
    }

    /**
     * Fills the contact rows, hiding the email and extra-phone rows when their data is null or
     * empty, then starts both list loads.
     */
    private void showDetailClient() {
        mPhoneTextView.setText(mUserTenant.tel);

        // email
        if (mUserTenant.email != null && !mUserTenant.email.isEmpty()) {
            mEmailView.setVisibility(View.VISIBLE);
            mEmailTextView.setText(mUserTenant.email);

            final ClientDetailActivity activity = this;
            // Opens an email app addressed to the client, passing the client's name along with the
            // address.
            mEmailView.setOnClickListener(view -> ConnectUtils.sendEmailUseApp(activity, activity.mUserTenant.email, activity.mUserTenant.fullname));
        } else {
            mEmailView.setVisibility(View.GONE);
        }

        // other contact
        if (mUserTenant.additional_phones != null && !mUserTenant.additional_phones.isEmpty()) {
            mOtherContactView.setVisibility(View.VISIBLE);
            mOtherContactTextView.setText(mUserTenant.additional_phones);

            final ClientDetailActivity activity = this;
            // The whole additional_phones string becomes the number of a tel URI; ACTION_DIAL only
            // opens the dialer, so unlike callToClient it needs no CALL_PHONE permission.
            mOtherContactView.setOnClickListener(view -> activity.startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.fromParts("tel", activity.mUserTenant.additional_phones, null))));
        } else {
            mOtherContactView.setVisibility(View.GONE);
        }

        // Both requests are enqueued back to back and complete independently, each with its own
        // progress bar and status text, so either list may appear first.
        getReservations();

        getCartDataOfTenantUser();
    }

    private void getCartDataOfTenantUser() {
        mTransactionProgressBar.setVisibility(View.VISIBLE);
        // Queries by application id, the logged-in user's id and the client's id.
        RetrofitAPI.getInstance(this).getCartDataByTenantUser(APIs.getApplicationId(this), NailSpaApplication.getInstance().getUser_2().getId(),
                mUserTenant.id).enqueue(new Callback<CartData>() {
            @Override
            public void onResponse(@NonNull Call<CartData> call, @NonNull Response<CartData> response) {
                // An unsuccessful response, a false success flag, a null list and an empty list
                // all show the same "no transactions" text as a network failure.
                if (response.isSuccessful() && response.body().success &&
                        response.body().data != null && !response.body().data.isEmpty()) {
                    mTransactionsListView.setAdapter(new CartDataAdapter(response.body().data));
                } else {
                    loadCartDataError();
                }
                // Hidden after either branch so the spinner never stays next to the list or the
                // status text.
                mTransactionProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<CartData> call, @NonNull Throwable t) {
                loadCartDataError();
                mTransactionProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadCartDataError() {
        // The status text is revealed here and never hidden again by this class.
        mTransactionsStatusTextView.setVisibility(View.VISIBLE);
        mTransactionsStatusTextView.setText(String.format(Locale.getDefault(),
                NailSpaApplication.getInstance().getStringTranslated("this_client_has_no_x"),
                NailSpaApplication.getInstance().getStringTranslated("transaction")));
    }

    private void getReservations() {
        mAppointmentProgressBar.setVisibility(View.VISIBLE);
        // Same pattern as the transaction load, with the constants 3, 0 and 5 passed through
        // unchanged between the user id and the client id.
        RetrofitAPI.getInstance(this).getListReservationTenant(APIs.getApplicationId(this),
                NailSpaApplication.getInstance().getUser_2().getId(), 3, 0, 5,
                mUserTenant.id).enqueue(new Callback<Reservation.Response>() {
            @Override
            public void onResponse(@NonNull Call<Reservation.Response> call, @NonNull Response<Reservation.Response> response) {
                // Any empty or failed result falls back to the "no appointments" text, same as a
                // network failure.
                if (response.isSuccessful() && response.body().success &&
                        response.body().data != null && !response.body().data.isEmpty()) {
                    mAppointmentListView.setAdapter(new ReservationSimpleAdapter(response.body().data));
                } else {
                    loadReservationError();
                }
                mAppointmentProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<Reservation.Response> call, @NonNull Throwable t) {
                loadReservationError();
                mAppointmentProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadReservationError() {
        // Fills the shared "this client has no x" template with the translated word "appointment".
        mAppointmentStatusTextView.setVisibility(View.VISIBLE);
        mAppointmentStatusTextView.setText(String.format(Locale.getDefault(),
                NailSpaApplication.getInstance().getStringTranslated("this_client_has_no_x"),
                NailSpaApplication.getInstance().getStringTranslated("appointment")));
    }

    /**
     * Builds the non-cancelable dialog once and reuses it; the isFinishing check keeps it from
     * being shown on an activity that is closing, and isShowing prevents a second show.
     */
    public void showProgressDialog() {
        if (!isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(this)
                        .direction(100)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        }
    }

    public void dismissProgressDialog() {
        // Skipped when the activity is finishing or the dialog was never built.
        if (!isFinishing() && mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

    /**
     * Adapter over the fetched carts; item ids are just list positions, so they are not stable
     * across reloads.
     */
    private class CartDataAdapter extends BaseAdapter {

        private List<CartData.Cart> mCarts;

        CartDataAdapter(List<CartData.Cart> carts) {
            mCarts = carts;
        }

        @Override
        public int getCount() {
            return mCarts.size();
        }

        @Override
        public CartData.Cart getItem(int i) {
            return mCarts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                // Inflated without a parent; the holder stored in the tag lets recycled rows skip
                // the findViewById lookups.
                view = getLayoutInflater().inflate(R.layout.list_item_tenant_cart, null);
                holder = new ViewHolder();
                holder.mNameTextView = view.findViewById(R.id.name_textView);
                holder.mAmountTextView = view.findViewById(R.id.amount_textView);
                holder.mPointTextView = view.findViewById(R.id.point_used_textView);
                holder.mStatusTextView = view.findViewById(R.id.status_textView);
                holder.mStatusImageView = view.findViewById(R.id.status_imageView);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            CartData.Cart cart = getItem(i);
            // Cart names are rendered as HTML, so markup in the name is interpreted rather than
            // shown literally.
            holder.mNameTextView.setText(Utils.fromHtml(cart.getName()));
            // Amount text is the translated label, the formatted number and the application's
            // currency unit, for example a label, ": ", the formatted amount, a space and the
            // unit.
            holder.mAmountTextView.setText(NailSpaApplication.getInstance().getStringTranslated("amount")
                    + ": " + Utils.formatNumber(cart.amount) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
            holder.mPointTextView.setText(NailSpaApplication.getInstance().getPointsString()
                    + ": " + Utils.formatNumber(cart.point_used));

            if (cart.status_string != null && !cart.status_string.isEmpty()) {
                // Status codes 6 and 4 get the fail icon and every other code the success icon;
                // for example status 4 with a non-empty status_string shows the fail icon and that
                // text, while an empty status_string hides both views whatever the code.
                if (cart.status != 6 && cart.status != 4) {
                    holder.mStatusImageView.setImageResource(com.welromex.pikup.R.drawable.ic_success);
                } else {
                    holder.mStatusImageView.setImageResource(com.welromex.pikup.R.drawable.ic_fail);
                }
                holder.mStatusTextView.setText(cart.status_string);
                // Visibility is set on both branches because recycled rows may carry the state of
                // a previous cart.
                holder.mStatusImageView.setVisibility(View.VISIBLE);
                holder.mStatusTextView.setVisibility(View.VISIBLE);
            } else {
                holder.mStatusImageView.setVisibility(View.GONE);
                holder.mStatusTextView.setVisibility(View.GONE);
            }

            return view;
        }

        class ViewHolder {
            TextView mNameTextView;
            TextView mAmountTextView;
            TextView mPointTextView;
            TextView mStatusTextView;
            ImageView mStatusImageView;
        }
    }

    /**
     * Adapter over the fetched reservations, showing each one's date and its from-to times on two
     * lines.
     */
    private class ReservationSimpleAdapter extends BaseAdapter {

        private List<Reservation> mReservation;

        ReservationSimpleAdapter(List<Reservation> reservation) {
            mReservation = reservation;
        }

        @Override
        public int getCount() {
            return mReservation.size();
        }

        @Override
        public Reservation getItem(int i) {
            return mReservation.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                // Same holder pattern as the cart rows, with only the date and time views cached.
                view = getLayoutInflater().inflate(R.layout.list_item_tenant_appointment, null);
                holder = new ViewHolder();
                holder.mDateTextView = view.findViewById(R.id.date_textView);
                holder.mTimeTextView = view.findViewById(R.id.time_textView);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Reservation reservation = getItem(i);
            holder.mDateTextView.setText(NailSpaApplication.getInstance().getStringTranslated("date")
                    + ": " + reservation.getReserveDate());
            // Combines translated "from" and "to" labels with the reservation's hour-minute
            // strings into one line.
            holder.mTimeTextView.setText(NailSpaApplication.getInstance().getStringTranslated("from")
                    + ": " + reservation.getFromTimeHM() + " - " +
                    NailSpaApplication.getInstance().getStringTranslated("to") + ": " + reservation.getToTimeHM());
            return view;
        }

        class ViewHolder {
            TextView mDateTextView;
            TextView mTimeTextView;
        }
    }
}
