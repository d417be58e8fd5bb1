/*
 * Shows the signed-in user's profile (avatar, name, birthday, phone, email) and lets the user
 * change the avatar, birthday, phone or password. An avatar change passes from a click through a
 * permission check, the EasyImage chooser, a square crop and a multipart upload, and each step
 * hands off to the next through onActivityResult. Birthday and phone changes go through
 * updateUserInfo, which sends one field to the server and, on success, writes it into the cached
 * user from NailSpaApplication and swaps the update button for the value. Phone and password
 * changes first confirm the phone through an AccountKit phone login, and the request code given to
 * that login decides which branch of onActivityResult runs.
 */
package com.welromex.content.ui.saigontaste.newui.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for the back text, the avatar, both update buttons and the
 * change-password button, and onClick dispatches on the view id.
 */
public class SaigonTasteChangeInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the AccountKit login that leads to ChangePasswordActivity. It must differ
     * from the other case labels in onActivityResult, because a duplicate label would not compile
     * and any unmatched code falls through to EasyImage.
     */
    private static final int APP_REQUEST_CODE_CHANGE_PASSWORD = 1;
    /**
     * Request code for the AccountKit login whose confirmed number is saved as the user's phone.
     */
    private static final int APP_REQUEST_CODE_CHANGE_PHONE = 2;

    /**
     * Snapshot read from the application in onCreate and used only to fill the views at start-up;
     * later updates read and write getUser_2() directly.
     */
    private User user;

    private RoundedImageView ivAvatar;
    private TextView tvName;
    private TextView tvBirthday;
    private TextView tvPhone;
    private TextView tvEmail;
    private Button bUpdateBirthday;
    private Button bUpdatePhone;
    private TextView back_textView;
    private View v_change_password;

    /**
     * Holds the cropped image from a successful crop until the server accepts the upload. While it
     * is non-null, tapping the avatar re-sends it instead of opening the chooser, so a failed
     * upload can be retried.
     */
    private Uri mCurrentUri = null;

    /**
     * Built lazily by showProgressDialog on first use and reused for every later request.
     */
    private ACProgressFlower mACProgressFlower;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saigon_taste_change_info);

        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvPhone = findViewById(R.id.tv_phone);
        tvEmail = findViewById(R.id.tv_email);
        bUpdateBirthday = findViewById(R.id.b_update_birthday);
        bUpdatePhone = findViewById(R.id.b_update_phone);
        back_textView = findViewById(R.id.back_textView);
        v_change_password = findViewById(R.id.v_change_password);
        back_textView.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        bUpdateBirthday.setOnClickListener(this);
        bUpdatePhone.setOnClickListener(this);
        findViewById(R.id.b_change_password).setOnClickListener(this);

        // With no cached user, the method returns after wiring the listeners, so the views keep
        // their layout defaults and EasyImage is not configured.
        user = NailSpaApplication.getInstance().getUser_2();
        if (user == null) {
            return;
        }

        // The avatar is loaded only when the stored URL is a valid URL; otherwise the layout's
        // image stays. The same outline drawable serves as placeholder and error image.
        if (URLUtil.isValidUrl(user.getAvatarUrl())) {
            Picasso.get().load(user.getAvatarUrl())
                    .placeholder(com.welromex.pikup.R.drawable.ic_avatar_outline_gray1)
                    .error(com.welromex.pikup.R.drawable.ic_avatar_outline_gray1)
                    .fit()
                    .centerCrop()
                    .into(ivAvatar);
        }

        tvName.setText(user.getFullName());

        // A null or empty birthday shows the update button instead of the text. Both views toggle
        // with INVISIBLE rather than GONE, so the layout keeps its space either way.
        if (user.getBirthday() == null || (user.getBirthday().isEmpty())) {
            tvBirthday.setVisibility(View.INVISIBLE);
            bUpdateBirthday.setVisibility(View.VISIBLE);
        } else {
            bUpdateBirthday.setVisibility(View.INVISIBLE);
            tvBirthday.setVisibility(View.VISIBLE);
            try {
                // Converts the stored form to the displayed form, for example "1990-04-25" becomes
                // "25/04/1990"; if parsing fails, the raw stored string is shown.
                tvBirthday.setText(Utils.formatDateString(user.getBirthday(), "yyyy-MM-dd", "dd/MM/yyyy"));
            } catch (ParseException e) {
                tvBirthday.setText(user.getBirthday());
            }
        }

        String phone = user.getPhone();
        // Same swap as the birthday row: an empty phone shows the update button, otherwise the
        // number is shown.
        if (phone.isEmpty()) {
            tvPhone.setVisibility(View.INVISIBLE);
            bUpdatePhone.setVisibility(View.VISIBLE);
        } else {
            bUpdatePhone.setVisibility(View.INVISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(phone);
        }

        String email = user.getEmail();
        if (email.isEmpty()) {
            tvEmail.setText("");
        } else {
            tvEmail.setText(email);
        }
        // An isFacebook value of 1 hides the whole change-password row, and any other value shows
        // it.
        if (user.isFacebook == 1)
            v_change_password.setVisibility(View.GONE);
        else
            v_change_password.setVisibility(View.VISIBLE);

        // Configuring easyimage
        EasyImage.configuration(this)
                .setImagesFolderName(getPackageName());

    }

    @Override
    protected void onDestroy() {
        // Drops the EasyImage configuration set at the end of onCreate before the activity is torn
        // down.
        EasyImage.clearConfiguration(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code: the two AccountKit codes, the cropper's code, and
        // everything else handed to EasyImage.
        switch (requestCode) {
            case APP_REQUEST_CODE_CHANGE_PASSWORD:
                if (resultCode == RESULT_OK) {
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(Account account) {
                            // Converts the confirmed number to a local form: "+84912345678" has
                            // "+84" removed to give "912345678", and then a leading 0 gives
                            // "0912345678".
                            String phone = String.format("0%s", (account.getPhoneNumber().toString()).replace("+84", ""));
                            Intent intentChangePassword = new Intent(SaigonTasteChangeInfoActivity.this, ChangePasswordActivity.class);
                            // ChangePasswordActivity receives the number under the "phone" extra,
                            // and this screen stays on the back stack.
                            intentChangePassword.putExtra("phone", phone);
                            startActivity(intentChangePassword);
                        }

                        @Override
                        public void onError(AccountKitError error) {
                            Log.e("AccountKitError", error.toString());
                        }
                    });
                }
                break;
            // Reached after cropImage. A successful crop stores the URI in mCurrentUri first, so
            // the upload can be retried by tapping the avatar if it fails.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    mCurrentUri = result.getUri();

                    setAvatarAndPostToServer(mCurrentUri);

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error_crop_image"), null);
                } else {
                    // Any other result, such as backing out of the cropper, opens the camera with
                    // type 0, which starts the pick-and-crop loop again.
                    EasyImage.openCamera(SaigonTasteChangeInfoActivity.this, 0);
                }
                break;
            case APP_REQUEST_CODE_CHANGE_PHONE:
                if (resultCode == RESULT_OK) {
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(Account account) {
                            // Same number conversion as the password branch. Passing null as the
                            // birthday means only the phone is sent and updated.
                            String phone = String.format("0%s", (account.getPhoneNumber().toString()).replace("+84", ""));
                            updateUserInfo(null, phone);
                        }

                        @Override
                        public void onError(final AccountKitError error) {
                            Log.e("AccountKitError", error.toString());
                        }
                    });
                }

                break;
            default:
                // Handle any other result
                EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                    @Override
                    public void onImagesPicked(@NonNull List<File> list, EasyImage.ImageSource imageSource, int i) {
                        if (list == null || list.isEmpty()) return;
                        cropImage(Uri.fromFile(list.get(0)));
                    }

                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource imageSource, int i) {
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource imageSource, int i) {
                        //Cancel handling, you might wanna remove taken photo if it was canceled
                        if (imageSource == EasyImage.ImageSource.CAMERA) {
                            // When a camera capture is cancelled, EasyImage may still have written
                            // a file, and that file is deleted here.
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(SaigonTasteChangeInfoActivity.this);
                            if (photoFile != null)
                                photoFile.delete();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Starts an AccountKit phone login that returns a token. The code argument comes back as
     * requestCode in onActivityResult and selects either the password branch or the phone branch.
     */
    private void confirmPhoneWithFacebookAccountKit(int code) {
        // Facebook accountkit
        final Intent intent = new Intent(SaigonTasteChangeInfoActivity.this, AccountKitActivity.class);
        final AccountKitConfiguration.AccountKitConfigurationBuilder builder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        // Translucent skin over the bg_login drawable, tinted with colorPrimary and a white tint.
        // The final double is passed to SkinManager unchanged.
        SkinManager skinManager = new SkinManager(
                SkinManager.Skin.TRANSLUCENT,
                ContextCompat.getColor(SaigonTasteChangeInfoActivity.this, R.color.colorPrimary),
                R.drawable.bg_login,
                SkinManager.Tint.WHITE,
                55d);
        builder.setUIManager(skinManager);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, builder.build());
        startActivityForResult(intent, code);
    }

    /**
     * Sends the user id, birthday, a null third argument and phone to editUserInfo asynchronously.
     * A non-cancelable progress dialog stays up until the callback runs.
     */
    private void updateUserInfo(final String birthday, final String phone) {
        showProgressDialog();
        RetrofitAPI.getInstance(this).editUserInfo(
                NailSpaApplication.getInstance().getUser_2().getId(),
                birthday,
                null,
                phone
        ).enqueue(new Callback<User.EditUserResponse>() {
            @Override
            public void onResponse(Call<User.EditUserResponse> call, Response<User.EditUserResponse> response) {
                dismissProgressDialog();
                // The dialog is dismissed before this check so it never outlives the request. The
                // return then keeps the views of a destroyed activity from being touched.
                if (isDestroyed()) return;
                // An HTTP error or an empty body only dismisses the dialog; no message is shown
                // and the cached user is left unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    // Either birthday or phone is non-null per call, and only the field that was
                    // sent is shown as set and kept in the cached user. The birthday is displayed
                    // as sent in "yyyy-MM-dd", unlike the "dd/MM/yyyy" shown at start-up.
                    if (response.body().success) {
                        if (birthday != null) {
                            NailSpaApplication.getInstance().getUser_2().setmBirthday(birthday);
                            bUpdateBirthday.setVisibility(View.INVISIBLE);
                            tvBirthday.setVisibility(View.VISIBLE);
                            tvBirthday.setText(birthday);
                        }
                        if (phone != null) {
                            NailSpaApplication.getInstance().getUser_2().setPhone(phone);
                            bUpdatePhone.setVisibility(View.INVISIBLE);
                            tvPhone.setVisibility(View.VISIBLE);
                            tvPhone.setText(phone);
                        }
                        Toast.makeText(SaigonTasteChangeInfoActivity.this, NailSpaApplication.getInstance().getStringTranslated("success"), Toast.LENGTH_SHORT).show();

                    } else {
                        String message = response.body().message;
                        if (TextUtils.isEmpty(message)) {
                            // The server's message is shown when present; a null or empty message
                            // falls back to this fixed text.
                            message = "Cannot update";
                        }
                        Toast.makeText(SaigonTasteChangeInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<User.EditUserResponse> call, Throwable t) {
                // Network failure only logs and dismisses the dialog, with no toast and no change
                // to the views or the cached user.
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shows the image locally at once, then posts a multipart form with the file as "avatar"
     * (image/jpeg) and the user id as text "user_id". A null URI only shows a toast.
     */
    private void setAvatarAndPostToServer(Uri mCurrentUri) {

        if (mCurrentUri != null) {
            ivAvatar.setImageURI(mCurrentUri);

            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            // Reads the file from the URI's path, which matches the file URI that cropImage writes
            // its output to.
            File file = new File(mCurrentUri.getPath());
            multipartBuilder.addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            multipartBuilder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());

            RetrofitAPI.getInstance(this).editUserInfoAvatar(multipartBuilder.build()).enqueue(new Callback<RetrofitAPI.ResponsePicture>() {
                @Override
                public void onResponse(@NonNull Call<RetrofitAPI.ResponsePicture> call, @NonNull Response<RetrofitAPI.ResponsePicture> response) {
                    if (response.isSuccessful() && response.body().success) {
                        Toast.makeText(SaigonTasteChangeInfoActivity.this, NailSpaApplication.getInstance().getStringTranslated("upload_avatar_success"), Toast.LENGTH_SHORT).show();
                        // Clearing the pending URI only on success makes the next avatar tap open
                        // the chooser again. The cached user then takes the picture URL returned
                        // by the server.
                        SaigonTasteChangeInfoActivity.this.mCurrentUri = null;
                        NailSpaApplication.getInstance().getUser_2().setAvatarUrl(response.body().data.picture);
                    } else {
                        // On a rejected upload or, below, a network failure, mCurrentUri is kept,
                        // so the next avatar tap retries the same file.
                        Toast.makeText(SaigonTasteChangeInfoActivity.this, NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RetrofitAPI.ResponsePicture> call, @NonNull Throwable t) {
                    Toast.makeText(SaigonTasteChangeInfoActivity.this, NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_photo"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the EasyImage chooser only when both storage-write and camera permissions are granted.
     * Otherwise it asks for both through Nammu and opens the chooser on grant; a refusal does
     * nothing.
     */
    private void openChooserWithGallery() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openChooserWithGallery(SaigonTasteChangeInfoActivity.this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
        } else {
            Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openChooserWithGallery(SaigonTasteChangeInfoActivity.this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
                }

                @Override
                public void permissionRefused() {
                }
            });
        }
    }

    private void cropImage(Uri uri) {
        // Crops to a 1:1 square with a requested size of 1080x1080 and writes the output back to
        // the input URI, replacing the picked file. The result arrives under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setRequestedSize(1080, 1080)
                .setOutputUri(uri)
                .start(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_textView:
                finish();
                break;
            case R.id.iv_avatar:
                // A crop that has not been uploaded yet is re-sent instead of picking a new image.
                if (mCurrentUri != null) {
                    setAvatarAndPostToServer(mCurrentUri);
                } else {
                    // A user who already has an avatar URL is asked to confirm before the chooser
                    // opens; a user without one goes straight to the chooser.
                    if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
                        Utils.showDialogYesNo(this,
                                NailSpaApplication.getInstance().getStringTranslated("edit_avatar"),
                                NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_change_your_avatar"),
                                (dialogInterface, i) -> openChooserWithGallery(), null);
                    } else {
                        openChooserWithGallery();
                    }

                }
                break;
            case R.id.b_update_birthday:
                // The picker opens on today's date. Its month is zero-based, so year 1990,
                // monthOfYear 3 and day 5 are sent as "1990-04-05", the same form the server
                // stores.
                final Calendar now = Calendar.getInstance();
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> {
                    updateUserInfo(String.format(Locale.getDefault(), "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth), null);
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.setCancelText(R.string.cancel);
                dpd.setTitle(NailSpaApplication.getInstance().getStringTranslated("birthday"));
                dpd.setCancelable(true);
                dpd.show(getFragmentManager(), null);
                break;
            // Confirming the dialog starts the AccountKit login with the password code; the
            // password screen opens only after the phone is verified.
            case R.id.b_change_password:
                // Facebook accountkit
                Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslatedParse("Change Password"), NailSpaApplication.getInstance().getStringTranslated("keep_safe_account"),
                        (dialog, which) -> confirmPhoneWithFacebookAccountKit(APP_REQUEST_CODE_CHANGE_PASSWORD));
                break;
            case R.id.b_update_phone:
                // Phone updates skip the dialog and go straight to AccountKit verification.
                confirmPhoneWithFacebookAccountKit(APP_REQUEST_CODE_CHANGE_PHONE);
                break;
        }
    }

    /**
     * The dialog is non-cancelable, so it cannot be dismissed while a request is pending. The
     * isShowing check avoids a second show when calls overlap.
     */
    private void showProgressDialog() {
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

    private void dismissProgressDialog() {
        // Does nothing if the dialog was never built or is already hidden, so it can be called
        // from any callback.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }

}
