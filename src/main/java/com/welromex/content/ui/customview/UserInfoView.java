/*
 * Shows the current user's avatar, customer id, loyalty points balance, an optional item count and
 * a QR code of the customer id in one horizontal row inflated from a layout. Three XML flags
 * decide whether the QR code shows, whether the avatar status text shows, and which of two item
 * rows is used. The XML constructor reads those flags, binds the child views, applies translated
 * labels and fills in data when the application already holds a user. Points and item totals come
 * from that cached user object, or from Retrofit calls whose results are written back into it.
 * Taps on the avatar, points or items go to listeners that the host registers.
 */
package com.welromex.content.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener itself, so every child tap goes through the one switch in onClick,
 * which then picks the host listener.
 */
public class UserInfoView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView mAvatarImageView;
    private TextView mCustomerIdTextView, mMyPointsTextView;
    private TextView mMyItems1Label, mMyItemsDots1Label, mMyItems1TextView;
    private ImageView mQrCodeImageView;
    private TextView mUploadStatusTextView;
    private TextView mPointsLabel, mMyItemsLabel, mMyItemsDotsLabel, mMyItemsTextView;
    private View mLoyaltyView;
    /**
     * Read from XML attributes, each true when the attribute is absent; isFirstPoint selects the
     * my_items_* views over the my_items_1_* views.
     */
    private boolean isShowQRCode, isFirstPoint, isEditAvatar;
    /**
     * White unless set in XML; it is applied to the root view rather than to this layout.
     */
    private int backgroundColor;

    /**
     * Null until the host calls the matching set...Click method.
     */
    private OnClickListener avatarListener, pointsListener, itemsListener;

    /**
     * Reads no attributes and inflates nothing, so every view field stays null and every flag
     * false; methods that touch widgets need the XML constructor.
     */
    public UserInfoView(Context context) {
        super(context);
        mContext = context;
    }

    public UserInfoView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Attribute indices within R.styleable.UserInfoView
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserInfoView, 0, 0);
        isShowQRCode = a.getBoolean(R.styleable.UserInfoView_uiv_isShowQRCode, true);
        isFirstPoint = a.getBoolean(R.styleable.UserInfoView_uiv_isFirstPoint, true);
        isEditAvatar = a.getBoolean(R.styleable.UserInfoView_uiv_isEditAvatar, true);
        backgroundColor = a.getColor(R.styleable.UserInfoView_uiv_backgroundColor, Color.WHITE);
        // The attribute values are copied into fields before the TypedArray goes back to the pool.
        a.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this view as root attaches the layout's children to it, which lets
        // initWidgets find them; initWidgets must run before setLanguage, which writes to the
        // fields it assigns.
        LayoutInflater.from(context).inflate(R.layout.view_user_info, this);
        initWidgets();
        setLanguage();

        // With no user yet, the view keeps the "..." placeholders from initWidgets until
        // loadUserInfo is called.
        if (NailSpaApplication.getInstance().getUser_2() != null)
            loadUserInfo(context);
    }

    /**
     * Changes visibility only on the item row picked by isFirstPoint; the other row keeps the
     * visibility defined in the layout.
     */
    private void setLanguage() {
        // The translated my_s pattern is filled with the app's points word; if my_s were "My %s"
        // and the word "Stars", the label would read "My Stars".
        mPointsLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("my_s"), NailSpaApplication.getInstance().getPointsString()));
        if (NailSpaApplication.getInstance().isHasItems()) {
            if (isFirstPoint) {
                mMyItemsLabel.setVisibility(VISIBLE);
                mMyItemsDotsLabel.setVisibility(VISIBLE);
                mMyItemsTextView.setVisibility(VISIBLE);
                mMyItemsLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("my_s"), NailSpaApplication.getInstance().getItemsString()));
            } else {
                mMyItems1Label.setVisibility(VISIBLE);
                mMyItemsDots1Label.setVisibility(VISIBLE);
                mMyItems1TextView.setVisibility(VISIBLE);
                mMyItems1Label.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("my_s"), NailSpaApplication.getInstance().getItemsString()));
            }
        } else {
            if (isFirstPoint) {
                mMyItemsLabel.setVisibility(GONE);
                mMyItemsDotsLabel.setVisibility(GONE);
                mMyItemsTextView.setVisibility(GONE);
            } else {
                mMyItems1Label.setVisibility(GONE);
                mMyItemsDots1Label.setVisibility(GONE);
                mMyItems1TextView.setVisibility(GONE);
            }
        }
    }

    /**
     * Reads the current user with no null check, so a user must exist. Picasso loads the avatar
     * fitted and centred, with the default avatar drawable on error; the status text reads edit
     * when an avatar URL exists and upload_avatar otherwise.
     */
    public void loadUserInfo(Context context) {
        if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
            Picasso.get().load(NailSpaApplication.getInstance().getUser_2().getAvatarUrl())
                    .fit()
                    .centerInside()
                    .error(com.welromex.pikup.R.drawable.ic_avatar)
                    .into(mAvatarImageView);
            if (isEditAvatar)
                mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
        } else if (isEditAvatar)
            mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("upload_avatar"));

        mLoyaltyView.setVisibility(VISIBLE);
        // An empty customer id falls back to the value saved under customer_id in shared
        // preferences, or to a fixed default when nothing is saved.
        if (!NailSpaApplication.getInstance().getUser_2().getCustomerId().isEmpty()) {
            mCustomerIdTextView.setText(NailSpaApplication.getInstance().getUser_2().getCustomerId());
        } else {
            mCustomerIdTextView.setText(Utils.getSharedPreferences(context).getString("customer_id", "00000000"));
        }
        loadMyPoints(false);
        // The QR code is built from the user object's customer id, not from the preference
        // fallback shown above.
        showQRCode(NailSpaApplication.getInstance().getUser_2().getCustomerId());
        // The item count is only fetched when the application reports item support, the same test
        // setLanguage uses to show a row.
        if (NailSpaApplication.getInstance().isHasItems())
            getMyItems();
    }

    public void setStatusAvatarString(String status) {
        mUploadStatusTextView.setText(status);
    }

    public void setItemsValue(String itemsValue) {
        setItemsValue(itemsValue, false);
    }

    /**
     * Updates only while the first item value view is visible, then writes to the row picked by
     * isFirstPoint; with anim set, a 1000 ms linear YoYo animation is started on that view just
     * before the text changes.
     */
    public void setItemsValue(String itemsValue, boolean anim) {
        if (mMyItemsTextView.getVisibility() == VISIBLE)
            if (isFirstPoint) {
                if (anim) {
                    YoYo.with(Techniques.Linear)
                            .duration(1000)
                            .playOn(mMyItemsTextView);
                }
                mMyItemsTextView.setText(itemsValue);
            } else {
                if (anim) {
                    YoYo.with(Techniques.Linear)
                            .duration(1000)
                            .playOn(mMyItems1TextView);
                }
                mMyItems1TextView.setText(itemsValue);
            }
    }

    /**
     * The float overloads format through Utils.formatNumber, and every overload ends in the
     * Activity variant below.
     */
    public void setPointsValue(float pointsValue) {
        setPointsValue(Utils.formatNumber(pointsValue), false);
    }

    public void setPointsValue(float pointsValue, boolean anim) {
        setPointsValue(Utils.formatNumber(pointsValue), anim);
    }

    public void setPointsValue(String text) {
        setPointsValue(text, false);
    }

    public void setPointsValue(String text, boolean anim) {
        setPointsValue(null, text, anim);
    }

    /**
     * With an Activity, the text update is posted to its UI thread so callers on other threads can
     * use it; without one, the text is set on the calling thread. The animation starts on the
     * calling thread in both cases.
     */
    public void setPointsValue(Activity act, String text, boolean anim) {
        if (anim)
            YoYo.with(Techniques.Linear)
                    .duration(1000)
                    .playOn(mMyPointsTextView);

        if (act != null) {
            act.runOnUiThread(() -> mMyPointsTextView.setText(text));
        } else {
            mMyPointsTextView.setText(text);
        }
    }

    /**
     * Returns early when the QR flag is off, matching the image hidden in initWidgets. Otherwise
     * it encodes the id as a square QR bitmap sized by qr_code_size in pixels; if encoding fails,
     * the stack trace is printed and the image keeps its previous content.
     */
    public void showQRCode(String customerId) {
        if (!isShowQRCode)
            return;

        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(customerId, null,
                "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(),
                getResources().getDimensionPixelSize(R.dimen.qr_code_size),
                getResources().getDimensionPixelSize(R.dimen.qr_code_size));

        try {
            Bitmap qrCodeBitmap = qrCodeEncoder.encodeAsBitmap();
            mQrCodeImageView.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public void showAvatarUri(Uri imagePath) {
        mAvatarImageView.setImageURI(imagePath);
    }

    public void showAvatarUrl(String imagePath, Context context) {
        // A null or empty path leaves the current avatar unchanged.
        if (imagePath != null && !imagePath.isEmpty()) {
            Picasso.get()
                    .load(imagePath)
                    .fit()
                    .centerInside()
                    .error(com.welromex.pikup.R.drawable.ic_avatar)
                    .into(mAvatarImageView);
        }
    }

    public void setAvatarClick(OnClickListener listener) {
        avatarListener = listener;
    }

    public void setPointsClick(OnClickListener listener) {
        pointsListener = listener;
    }

    public void setItemsClick(OnClickListener listener) {
        itemsListener = listener;
    }

    /**
     * Once attached, getRootView returns the top view of the hierarchy, so this colours all of it;
     * during initWidgets, before attachment, it returns this view.
     */
    public void setBackgroundColor() {
        getRootView().setBackgroundColor(backgroundColor);
    }

    /**
     * Must run after inflation. Sets "..." placeholders until data arrives, hides the QR and
     * avatar status views when their flags are off, and routes four clickable views to onClick.
     */
    private void initWidgets() {
        mAvatarImageView = (ImageView) findViewById(R.id.avatar_imageView);
        mUploadStatusTextView = (TextView) findViewById(R.id.upload_status_textView);
        mLoyaltyView = findViewById(R.id.loyalty_view);
        mCustomerIdTextView = (TextView) findViewById(R.id.customer_id_textView);
        mMyPointsTextView = (TextView) findViewById(R.id.my_points_textView);
        mQrCodeImageView = (ImageView) findViewById(R.id.qr_coder_imageView);
        mPointsLabel = (TextView) findViewById(R.id.points_label);
        mMyItemsLabel = (TextView) findViewById(R.id.my_items_label);
        mMyItemsDotsLabel = (TextView) findViewById(R.id.my_items_dots_label);
        mMyItemsTextView = (TextView) findViewById(R.id.my_items_textView);
        mMyItems1Label = (TextView) findViewById(R.id.my_items_1_label);
        mMyItemsDots1Label = (TextView) findViewById(R.id.my_items_dots_1_label);
        mMyItems1TextView = (TextView) findViewById(R.id.my_items_1_textView);
        getRootView().setBackgroundColor(backgroundColor);
        mMyPointsTextView.setText("...");
        mMyItemsTextView.setText("...");
        mMyItems1TextView.setText("...");
        if (!isShowQRCode)
            mQrCodeImageView.setVisibility(GONE);
        if (!isEditAvatar)
            mUploadStatusTextView.setVisibility(GONE);
        mMyItemsTextView.setOnClickListener(this);
        mMyItems1TextView.setOnClickListener(this);
        mMyPointsTextView.setOnClickListener(this);
        mAvatarImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these four view ids are forwarded. A listener that was never set makes the click a
        // no-op.
        switch (v.getId()) {
            case R.id.avatar_imageView:
                if (avatarListener != null)
                    avatarListener.onClick(v);
                break;
            // Both item rows share one listener, so the host gets the same callback whichever row
            // isFirstPoint shows.
            case R.id.my_items_textView:
            case R.id.my_items_1_textView:
                if (itemsListener != null)
                    itemsListener.onClick(v);
                break;
            case R.id.my_points_textView:
                if (pointsListener != null)
                    pointsListener.onClick(v);
                break;
        }
    }

    /**
     * A non-zero cached total is shown at once; zero counts as not loaded, so a user with no items
     * triggers a request each time. A successful reply is shown and cached on the user, and a
     * failed call or unsuccessful body shows N/A.
     */
    private void getMyItems() {
        if (NailSpaApplication.getInstance().getUser_2() == null)
            return;

        // Held as final so the callback writes to the row chosen when the request was made.
        final TextView itemsTextView = isFirstPoint ? mMyItemsTextView : mMyItems1TextView;
        if (NailSpaApplication.getInstance().getUser_2().getTotalItems() != 0) {
            itemsTextView.setText(String.valueOf(NailSpaApplication.getInstance().getUser_2().getTotalItems()));
        } else {
            itemsTextView.setText("...");
            RetrofitAPI.getInstance(mContext).getNumOfItemsByUser(APIs.getApplicationId(mContext), "" + NailSpaApplication.getInstance().getUser_2().getId()).enqueue(new Callback<RetrofitAPI.ResponseTotal>() {
                @Override
                public void onResponse(@NonNull Call<RetrofitAPI.ResponseTotal> call, @NonNull Response<RetrofitAPI.ResponseTotal> response) {
                    if (response.isSuccessful() && response.body().success) {
                        itemsTextView.setText(String.valueOf(response.body().total));
                        NailSpaApplication.getInstance().getUser_2().setTotalItems(response.body().total);
                    } else {
                        itemsTextView.setText("N/A");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RetrofitAPI.ResponseTotal> call, @NonNull Throwable t) {
                    itemsTextView.setText("N/A");
                }
            });
        }
    }

    /**
     * With no Activity, later text updates run on whatever thread calls them.
     */
    public void loadMyPoints(boolean isForceReload) {
        loadMyPoints(null, isForceReload);
    }

    /**
     * A credit of -1 marks an unloaded balance. For example, credit 5 with isForceReload false
     * shows the cached formatted balance and makes no request, while credit -1 or isForceReload
     * true goes to the server when the network is available. Offline, failed or unsuccessful calls
     * show N/A.
     */
    public void loadMyPoints(final Activity act, boolean isForceReload) {
        if (NailSpaApplication.getInstance().getUser_2().getCredit() != -1 && !isForceReload) {
            setPointsValue(NailSpaApplication.getInstance().getUser_2().getBalanceFormated());
        } else {
            if (Utils.isNetworkAvailable(mContext)) {

                // The placeholder shows until the callback replaces it with a balance or N/A.
                setPointsValue(act, "...", false);

                RetrofitAPI.getInstance(act).getTotalLoyaltyByUserObject(APIs.getApplicationId(act), "" + NailSpaApplication.getInstance().getUser_2().getId()).enqueue(new Callback<User.Loyalty.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Loyalty.Response> call, @NonNull Response<User.Loyalty.Response> response) {
                        if (response.isSuccessful() && response.body().success) {
                            // Debit and credit are both stored before getBalanceFormated is read,
                            // so the balance shown uses the new values.
                            NailSpaApplication.getInstance().getUser_2().setDebit(response.body().data.debit);
                            NailSpaApplication.getInstance().getUser_2().setCredit(response.body().data.credit);
                            setPointsValue(act, NailSpaApplication.getInstance().getUser_2().getBalanceFormated(), false);
                        } else {
                            setPointsValue(act, "N/A", false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.Loyalty.Response> call, @NonNull Throwable t) {
                        setPointsValue(act, "N/A", false);
                    }
                });
            } else {
                setPointsValue(act, "N/A", false);
            }
        }
    }
}
