/*
 * Shows the signed-in user's profile card and lets the user edit avatar, birthday, hobbies and app
 * language, invite friends and log out. onCreate binds the views and fills labels and profile
 * fields from the application singleton. It then starts network loads for hobbies and languages,
 * whose callbacks fill the hobby grid and the language bottom sheet. Avatar edits go from picker
 * to crop to multipart upload, with each step reached through onActivityResult. A language change
 * updates the server, writes translated phrases into the shared SnappyDB store and restarts this
 * screen. Logout signs out, clears stored credentials and the cached user, and reports the push
 * token with is_login 0; it then either calls Utils.restartApplication or returns RESULT_OK with
 * EXTRA_LOGOUT set.
 */
package com.welromex.content.ui.bigdatatrace.newui.profile;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.AppLinks;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.HobbiesAdapter;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.Hobby;
import com.welromex.content.object.Language;
import com.welromex.content.object.TranslatedPhrase;
import com.welromex.content.object.TranslatedPhraseResponse;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.GridAutofitLayoutManager;
import com.welromex.content.ui.MemberShipCardActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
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

public class ProfileMemberCardActivity extends AppCompatActivity {
    private static final int REQUEST_OPEN_CAMERA = 7459;
    private static final int REQUEST_PICKER_IMAGE = 7460;

    /**
     * Set to true on the returned intent only when logout finishes without a forced relogon, so
     * the caller can tell a logout from a plain back press, which returns RESULT_CANCELED.
     */
    public static final String EXTRA_LOGOUT = "logout";
    @BindView(R.id.title_textView)
    TextView mTitleTextView;
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.email_textView)
    TextView mEmailTextView;
    @BindView(R.id.avatar_imageView)
    ImageView mAvatarImageView;
    @BindView(R.id.upload_status_textView)
    TextView mUploadStatusTextView;
    @BindView(R.id.customer_id_textView)
    TextView mCustomerIdTextView;
    @BindView(R.id.permission_textView)
    TextView mPermissionTextView;
    @BindView(R.id.permission_label)
    TextView mPermissionLabel;
    @BindView(R.id.customer_id_label)
    TextView mCustomerIdLabel;

    @BindView(R.id.birthday_textView)
    TextView mBirthdayTextView;
    @BindView(R.id.birthday_label)
    TextView mBirthdayLabel;

    @BindView(R.id.invite_label)
    TextView mInviteLable;
    @BindView(R.id.inviteView)
    View mInviteView;

    @BindView(R.id.language_info_view)
    View mLanguageView;
    @BindView(R.id.language_textView)
    TextView mLanguageTextView;
    @BindView(R.id.language_label)
    TextView mLanguageLabel;
    @BindView(R.id.language_imageView)
    ImageView mLanguageIcon;
    @BindView(R.id.header_view)
    View mHeaderView;
    @BindView(R.id.header_view_2)
    View mHeader2View;
    @BindView(R.id.hobbies_view)
    View mHobbiesView;
    @BindView(R.id.hobbies_textView)
    TextView mHobbiesTextView;
    @BindView(R.id.hobbies_recyclerView)
    RecyclerView mHobbiesRecyclerView;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    @BindView(R.id.language_recyclerView)
    RecyclerView mLanguageRecyclerView;

    @BindView(R.id.select_language_label)
    TextView mSelectLanguageLabel;
    @BindView(R.id.dim_view)
    View mDimView;

    /**
     * Built in showHobbies; the item touch listener calls notifyDataSetChanged on it after
     * flipping a hobby.
     */
    private HobbiesAdapter mHobbiesAdapter;
    /**
     * Cropped avatar file waiting to be uploaded. It is set from the crop result and cleared only
     * after a successful upload, so editAvatar can retry a failed upload without reopening the
     * picker.
     */
    private Uri mCurrentUri = null;
    /**
     * Read once at the end of onCreate to show or hide the invite row.
     */
    private boolean showInvite = false;

    private FloatingActionButton mFab;
    /**
     * One progress dialog, created lazily by showProgressDialog and reused by the birthday,
     * language and logout requests.
     */
    private ACProgressFlower mACProgressFlower;
    private SharedPreferences mPreferences;
    /**
     * Startup menu code of the user, captured in onCreate. Logout clears the cached user before
     * logoutSuccess reads this value, so it cannot be read from the user at that point.
     */
    private String userStartupCode;

    /**
     * Filled by the languages request and null until that request succeeds. changLanguage refuses
     * to open the sheet while it is null or empty, and LanguageAdapter reads it directly.
     */
    private List<Language> languages;
    /**
     * Created in getListLanguages, which onCreate calls, so backAction and dispatchTouchEvent can
     * rely on it after onCreate.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Push token read once in onCreate; it may be null, in which case onLogout sends an empty
     * value and updateToken skips its request.
     */
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_membercard);
        // Views must be bound before any of the setText calls below, since every @BindView field
        // is null until this runs.
        ButterKnife.bind(this);

        // The SDK is initialised before AppLinks reads the inbound intent and before the invite
        // dialog can be used.
        FacebookSdk.sdkInitialize(this);
        // Non-null only when this activity was opened through an app link; the target is then
        // shown in a dialog and logged.
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            Utils.showDialog(this, "Facebook", "App Link Target URL:" + targetUrl.toString(), null);
            Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
        }

        mTitleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("profile"));
        Utils.applySkinFromServer(this, null, mTitleTextView);

        // get firebase token
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        token = FirebaseInstanceId.getInstance().getToken();
        // Names the folder for camera photos after the package; onDestroy clears this
        // configuration again.
        EasyImage.configuration(this).setImagesFolderName(getPackageName());

        mPreferences = Utils.getSharedPreferences(this);
        userStartupCode = NailSpaApplication.getInstance().getUser_2() != null ? NailSpaApplication.getInstance().getUser_2().startup_menu : null;

        // header colors from the skin
        mHeaderView.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor());
        mHeader2View.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor());

        mFab = findViewById(R.id.fab);
        // The button opens the membership card screen, but loadProfile hides it once a cached user
        // is found.
        mFab.setOnClickListener((view) -> showQRCode());

        // The first two run against cached data only; loadHobbies also starts a request when no
        // hobbies are cached.
        translatedLanguage();
        loadProfile();
        loadHobbies();

        // This also sets up the bottom sheet behaviour, so it must run here before any back press
        // or touch reaches backAction or dispatchTouchEvent.
        getListLanguages();

        if (showInvite) {
            mInviteView.setVisibility(View.VISIBLE);
        } else {
            mInviteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through backAction so an open language sheet collapses first instead of closing
        // the screen.
        backAction();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to Nammu so the callback given to askForPermission in
        // openChooserWithGallery is invoked.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        EasyImage.clearConfiguration(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is offered to EasyImage first; when it reports a pick, the image goes on to
        // cropImage, and crop results are handled further down.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first file is used even if the picker returned several.
                if (imageFiles != null && !imageFiles.isEmpty()) {
                    cropImage(Uri.fromFile(imageFiles.get(0)));
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A cancelled camera capture can still leave a photo file behind, so it is deleted
                // here to keep abandoned shots from piling up.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(ProfileMemberCardActivity.this);
                    if (photoFile != null) {
                        photoFile.delete();
                    }
                }
            }
        });

        // Crop results arrive here from the CropImage.start call in cropImage.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                // Kept in the field so editAvatar can retry if the upload fails;
                // setAvatarAndPostToServer clears it on success.
                mCurrentUri = resultUri;

                setAvatarAndPostToServer(mCurrentUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error_crop_image"), null);
            } else {
                // Any other result, such as the user backing out of the cropper, reopens the
                // camera directly rather than the gallery chooser.
                EasyImage.openCamera(this, 0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the language sheet is expanded, a press that lands outside its on-screen bounds
        // collapses it and is consumed, so the view underneath does not get the tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Rect outRect = new Rect();
            bottomSheet.getGlobalVisibleRect(outRect);
            // Raw coordinates are compared because getGlobalVisibleRect gives bounds in the same
            // screen-wide frame, not relative to any view.
            if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void showQRCode() {
        startActivity(new Intent(this, MemberShipCardActivity.class));
    }

    /**
     * Sets the static labels from translated phrases. loadProfile may later overwrite
     * mCustomerIdLabel for some application ids, so this must run first, as onCreate does.
     */
    private void translatedLanguage() {

        mCustomerIdLabel.setText(String.format(Locale.getDefault(), "%s", NailSpaApplication.getInstance().getStringTranslated("customer_id")));
        mPermissionLabel.setText(String.format(Locale.getDefault(), "%s", NailSpaApplication.getInstance().getStringTranslated("level")));
        mInviteLable.setText(NailSpaApplication.getInstance().getStringTranslated("invite_friends"));

        mSelectLanguageLabel.setText(NailSpaApplication.getInstance().getStringTranslated("set_your_language"));

        mBirthdayLabel.setText(String.format(Locale.getDefault(), "%s", NailSpaApplication.getInstance().getStringTranslated("birthday")));
    }

    @OnClick(R.id.invite_friend_button)
    public void inviteFriendsOnFacebook() {
        // The company logo URL becomes the preview image of the invite; if AppInviteDialog cannot
        // be shown, the tap does nothing.
        String destination = NailSpaApplication.getInstance().getCompanyProfile().logoUrl;

        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://app.example/registrations")
                    .setPreviewImageUrl(destination)
                    .build();
            AppInviteDialog.show(this, content);
        }
    }

    /**
     * Fills the card from the cached user; with no cached user every field keeps its layout
     * default.
     */
    private void loadProfile() {
        User user = NailSpaApplication.getInstance().getUser_2();
        if (user != null) {
            mCustomerIdTextView.setText(user.getCustomerId());
            mNameTextView.setText(user.getFullName());
            // An empty birthday turns the field into a button that opens the date picker. Once
            // editBirthday succeeds, the listener is removed and the date shown instead.
            if (!TextUtils.isEmpty(user.getBirthday())) {
                mBirthdayTextView.setText(user.getBirthday());
            } else {
                mBirthdayTextView.setText(NailSpaApplication.getInstance().getStringTranslated("update_birthday_button"));
                mBirthdayTextView.setOnClickListener((v) -> showBirthdayDialog());
            }
            // Accounts whose email contains that domain text are shown as a Facebook sign-in
            // instead of the address.
            if (user.getEmail().contains("fb.com")) {
                mEmailTextView.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in_with_facebook"));
            } else {
                mEmailTextView.setText(user.getEmail());
            }
            // With an avatar URL the status label reads as edit, otherwise as upload; Picasso
            // falls back to the default avatar drawable if loading fails.
            if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
                Picasso.get()
                        .load(NailSpaApplication.getInstance().getUser_2().getAvatarUrl())
                        .fit()
                        .centerCrop()
                        .error(com.welromex.pikup.R.drawable.ic_avatar)
                        .into(mAvatarImageView);
                mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
            } else {
                mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("upload_avatar"));
            }
            mFab.hide();

            // Role label precedence is admin first, then the application id, then user type and
            // level. For example, a non-admin with type 0 and level 2 in any other app is labelled
            // staff, while type 0 and level 1 is labelled customer.
            if (user.isAdmin()) {
                mPermissionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("business_manager"));
            } else {
                // Two application ids also relabel the id field; lowercasing before
                // equalsIgnoreCase does not change the outcome.
                if (APIs.getApplicationId(this).toLowerCase().equalsIgnoreCase("bigdatatrace")) {
                    mPermissionTextView.setText("Nông Dân");
                    mCustomerIdLabel.setText(NailSpaApplication.getInstance().getStringTranslated("farmer_id"));
                } else if (APIs.getApplicationId(this).toLowerCase().equalsIgnoreCase("shipper")) {
                    mPermissionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("shipper_"));
                    mCustomerIdLabel.setText(NailSpaApplication.getInstance().getStringTranslated("shipper_id"));
                } else if (user.type == 1 || user.level > 1) {
                    mPermissionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("staff"));
                } else {
                    mPermissionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("customer"));
                }
            }

            // The language row appears only with a non-zero language id and a non-empty name. The
            // icon comes from the user's URL, otherwise the bundled flag for English, otherwise it
            // is hidden.
            if (user.language_id != 0 && user.language_name != null && !user.language_name.isEmpty()) {
                mLanguageView.setVisibility(View.VISIBLE);
                mLanguageLabel.setText(NailSpaApplication.getInstance().getStringTranslated("language"));
                if (user.language_icon != null && !user.language_icon.isEmpty()) {
                    Picasso.get().load(user.language_icon).fit().centerInside().into(mLanguageIcon);
                } else {
                    if (user.language_name.equalsIgnoreCase("English")) {
                        Picasso.get().load(com.welromex.pikup.R.drawable.ic_country_united_kingdom).fit().centerInside().into(mLanguageIcon);
                    } else {
                        mLanguageIcon.setVisibility(View.GONE);
                    }
                }
                mLanguageTextView.setText(user.language_name);
            } else {
                mLanguageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the hobbies cached on the application when there are any. Otherwise the section stays
     * hidden until the request returns a non-empty list, which is cached and shown; failures and
     * empty results leave it hidden.
     */
    private void loadHobbies() {
        if (NailSpaApplication.getInstance().getHobbies() != null && !NailSpaApplication.getInstance().getHobbies().isEmpty()) {
            showHobbies(NailSpaApplication.getInstance().getHobbies());
        } else {
            mHobbiesView.setVisibility(View.GONE);
            // The user id is sent as an empty string when no user is cached.
            RetrofitAPI.getInstance(this)
                    .getListHobbies(NailSpaApplication.getInstance().getUser_2() != null ? String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()) : "", APIs.getApplicationId(this))
                    .enqueue(new Callback<Hobby.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<Hobby.Response> call, @NonNull Response<Hobby.Response> response) {
                            if (response.isSuccessful() && response.body().success) {
                                if (!response.body().data.isEmpty()) {
                                    NailSpaApplication.getInstance().setHobbies(response.body().data);
                                    showHobbies(response.body().data);
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Hobby.Response> call, @NonNull Throwable t) {

                        }
                    });
        }
    }

    private void showHobbies(final List<Hobby> hobbies) {
        if (!hobbies.isEmpty()) {
            mHobbiesView.setVisibility(View.VISIBLE);
            // The required count is the hobby total divided by three, rounded up: 7 hobbies gives
            // 2 + 1 = 3, and 9 gives exactly 3. The translated phrase must hold one integer
            // placeholder for it.
            int number = (hobbies.size() / 3) + (hobbies.size() % 3 == 0 ? 0 : 1);
            mHobbiesTextView.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("please_select_x_hobbies"), number));
            // The grid's column count adapts to the available width, using the hobby item size
            // dimension.
            GridAutofitLayoutManager gridAutofitLayoutManager = new GridAutofitLayoutManager(this, getResources().getDimensionPixelSize(R.dimen.hobbies_item_size));
            mHobbiesRecyclerView.setLayoutManager(gridAutofitLayoutManager);
            mHobbiesRecyclerView.setHasFixedSize(true);
            mHobbiesAdapter = new HobbiesAdapter(this, hobbies, true);
            mHobbiesRecyclerView.setAdapter(mHobbiesAdapter);
            // Each tap flips that hobby's selection, redraws the grid and at once sends the full
            // selection to the server; there is no separate save step.
            mHobbiesRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
                // The tapped Hobby object is flipped in place.
                hobbies.get(position).invertSelected();
                mHobbiesAdapter.notifyDataSetChanged();
                changeHobbiesSelected();
            }));
        } else {
            mHobbiesView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the id list from the hobbies cached on the application, not from the adapter's list.
     */
    private void changeHobbiesSelected() {
        String hobbiesSelected = "";
        if (NailSpaApplication.getInstance().getHobbies() == null) return;
        for (Hobby hobby : NailSpaApplication.getInstance().getHobbies()) {
            if (hobby != null && hobby.isSelected()) {
                // Ids are joined with a trailing comma that is cut below: selected ids 3 and 5
                // give "3,5," and then "3,5". With nothing selected, an empty string is sent.
                hobbiesSelected += hobby.getId() + ",";
            }
        }
        if (!hobbiesSelected.isEmpty()) {
            hobbiesSelected = hobbiesSelected.substring(0, hobbiesSelected.length() - 1);
        }
        // Both callbacks are empty; the screen keeps the local selection whatever the server
        // answers.
        RetrofitAPI.getInstance(this)
                .editUserInfoHobbies(NailSpaApplication.getInstance().getUser_2().getId(), hobbiesSelected)
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {

                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {

                    }
                });
    }

    /**
     * The picker opens on today's date, and setMaxDate with the same calendar blocks future
     * birthdays.
     */
    private void showBirthdayDialog() {

        final Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based, hence m + 1. Picking 7 May 1990 arrives as y=1990,
        // m=4, d=7 and is sent as 1990-05-07.
        DatePickerDialog dateDialog = DatePickerDialog.newInstance((view1, y, m, d) ->
                        editBirthday(String.format(Locale.getDefault(), "%d-%02d-%02d", y, m + 1, d)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        );
        dateDialog.setMaxDate(calendar);
        dateDialog.show(getFragmentManager(), null);
    }

    /**
     * Sends the birthday with the other two arguments passed as null. The progress dialog blocks
     * input until either callback dismisses it.
     */
    private void editBirthday(String birthday) {
        showProgressDialog();
        RetrofitAPI.getInstance(this).editUserInfo(NailSpaApplication.getInstance().getUser_2().getId(),
                birthday, null, null)
                .enqueue(new Callback<User.EditUserResponse>() {
                    @Override
                    public void onResponse(Call<User.EditUserResponse> call, Response<User.EditUserResponse> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful() && response.body().success && response.body().data != null) {
                            User user = response.body().data;
                            User user_ = NailSpaApplication.getInstance().getUser_2();
                            // Only the birthday is copied from the server's user. The rest of the
                            // cached user is kept and stored back with setUser.
                            user_.setmBirthday(user.getBirthday());
                            NailSpaApplication.getInstance().setUser(user_);
                            mBirthdayTextView.setText(user.getBirthday());
                            mBirthdayTextView.setOnClickListener(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<User.EditUserResponse> call, Throwable t) {
                        t.printStackTrace();
                        dismissProgressDialog();
                        Toast.makeText(ProfileMemberCardActivity.this, "failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Crops to a square, asking for 1080 by 1080 pixels, and writes the result over the picked
     * file itself, so the crop result points at that same file.
     */
    private void cropImage(Uri currentUri) {
        CropImage.activity(currentUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setRequestedSize(1080, 1080)
                .setOutputUri(currentUri)
                .start(this);
    }

    @OnClick(R.id.upload_status_textView)
    public void editAvatar() {
        // A cropped image still held in mCurrentUri means an earlier upload did not succeed, so a
        // tap retries it. Otherwise an existing avatar asks for confirmation before the chooser
        // opens, and no avatar opens it at once.
        if (mCurrentUri != null) {
            setAvatarAndPostToServer(mCurrentUri);
        } else if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
            Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("edit_avatar"), NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_change_your_avatar"),
                    (dialog, which) -> openChooserWithGallery(),
                    null);
        } else {
            openChooserWithGallery();
        }
    }

    private void openChooserWithGallery() {
        // The chooser offers the camera as well as the gallery, so both storage-write and camera
        // permissions are required. If either is missing, both are requested through Nammu, and a
        // refusal leaves the screen unchanged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
        } else {
            Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    //Permission granted
                    EasyImage.openChooserWithGallery(ProfileMemberCardActivity.this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
                }

                @Override
                public void permissionRefused() {

                }
            });
        }
    }

    /**
     * Shows the image locally before the upload finishes, then posts it as multipart form data
     * with the parts avatar and user_id.
     */
    private void setAvatarAndPostToServer(Uri currentUri) {
        if (currentUri != null) {
            mAvatarImageView.setImageURI(currentUri);

            mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("uploading_"));

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // The URI is expected to be a file URI: cropImage writes its output to the
            // Uri.fromFile value built in onActivityResult, so getPath yields the file on disk.
            File file = new File(currentUri.getPath());
            // The part is always labelled image/jpeg, whatever format the cropper wrote.
            builder.addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            builder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());

            RetrofitAPI.getInstance(this).editUserInfoAvatar(builder.build()).enqueue(new Callback<RetrofitAPI.ResponsePicture>() {
                @Override
                public void onResponse(@NonNull Call<RetrofitAPI.ResponsePicture> call, @NonNull Response<RetrofitAPI.ResponsePicture> response) {
                    // On success the field is cleared, so the next tap on the status label opens
                    // the chooser instead of re-uploading, and the cached user takes the server's
                    // picture URL.
                    if (response.isSuccessful() && response.body().success) {
                        mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
                        Toast.makeText(ProfileMemberCardActivity.this, NailSpaApplication.getInstance().getStringTranslated("upload_avatar_success"), Toast.LENGTH_SHORT).show();
                        mCurrentUri = null;
                        NailSpaApplication.getInstance().getUser_2().setAvatarUrl(response.body().data.picture);
                    } else {
                        Toast.makeText(ProfileMemberCardActivity.this, NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RetrofitAPI.ResponsePicture> call, @NonNull Throwable t) {
                    Toast.makeText(ProfileMemberCardActivity.this, NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_photo"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; the isShowing check prevents a
     * second show when requests overlap. The user cannot cancel it, so each caller must reach
     * dismissProgressDialog on every path.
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

    /**
     * Does nothing when the dialog has never been created.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
    /**
     * Ignored until the languages request has produced a non-empty list, so the sheet never opens
     * empty.
     */
    @OnClick(R.id.language_view)
    public void changLanguage() {
        if (languages == null || languages.isEmpty()) {
            return;
        }
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    @OnClick(R.id.back_imageView)
    public void backAction() {
        // Back first collapses an expanded language sheet; otherwise the screen finishes with
        // RESULT_CANCELED and its original intent.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    /**
     * Asks for confirmation; only the positive button leads to onLogout.
     */
    @OnClick(R.id.logout_button)
    public void logoutAction() {
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("logout"), NailSpaApplication.getInstance().getStringTranslated("logout_confirm"), (dialog, which) -> onLogout());
    }

    public void onLogout() {
        // With no cached user there is nothing to sign out on the server, so the local logout path
        // runs directly.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            logoutSuccess();
            return;
        }

        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        // If no token was obtained, token is null here. The form part is then sent as an empty
        // value.
        builder.addFormDataPart("regis_token_id", token != null ? token : "");

        RetrofitAPI.getInstance(this).signOut(builder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    // The stored login email, password and Facebook id are blanked, and the stored
                    // user id is set to -1.
                    mPreferences.edit().putString("login_password", "").apply();
                    mPreferences.edit().putString("login_email", "").apply();
                    mPreferences.edit().putString("fb_user_id", "").apply();
                    mPreferences.edit().putInt("lg_user_id", -1).apply();//remove user id

                    // The id is read before setUser(null) below. updateToken is asynchronous, so
                    // the cached user is already cleared when its callbacks run, which is why the
                    // id is passed in as an argument.
                    updateToken(NailSpaApplication.getInstance().getUser_2().getId());

                    NailSpaApplication.getInstance().setUser(null);
                    NailSpaApplication.getInstance().setHobbies(null);
                } else {
                    dismissProgressDialog();
                    Utils.showDialog(ProfileMemberCardActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_logout"), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                dismissProgressDialog();
                Utils.showDialog(ProfileMemberCardActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_logout"), null);
            }
        });
    }

    /**
     * Without a token there is nothing to report, so logout completes at once. Otherwise the token
     * is posted with is_login 0, and logout completes whatever the server answers, success or
     * failure.
     */
    private void updateToken(int id) {
        if (token == null || token.isEmpty()) {
            dismissProgressDialog();
            logoutSuccess();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            builder.addFormDataPart("app_id", APIs.getApplicationId(this));
            builder.addFormDataPart("token", token);
            // Sent as an empty value when no customer_id is stored in preferences.
            builder.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
            builder.addFormDataPart("user_id", String.valueOf(id));

            builder.addFormDataPart("platform", "Android");
            builder.addFormDataPart("is_login", "0");

            RetrofitAPI.getInstance(this).updateAppRegisToken(builder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
                @Override
                public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                    logoutSuccess();
                }

                @Override
                public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                    logoutSuccess();
                }
            });
        }
    }

    /**
     * Only the startup code POS gets special handling: it clears last_config, sets is_sync_app,
     * calls Utils.restartApplication and returns. Any other code, null or empty falls through to
     * logoutCheckForceLogon.
     */
    private void logoutSuccess() {
        NailSpaApplication.getInstance().loadedStuffByUser = false;

        if (userStartupCode==null ||userStartupCode.isEmpty()){
            logoutCheckForceLogon();
        } else {
            switch (userStartupCode){
                case "POS":
                    Utils.getSharedPreferences(this).edit()
                            .putString("last_config", "").putBoolean("is_sync_app", true)
                            .apply();
                    Utils.restartApplication(this);
                    return;
            }
            logoutCheckForceLogon();
        }
    }

    private void logoutCheckForceLogon() {
        // A company that forces logon gets the same preference reset and restart as the POS case.
        // Otherwise the caller receives RESULT_OK with EXTRA_LOGOUT set to true on the original
        // intent.
        if (NailSpaApplication.getInstance().getCompanyProfile().isForceLogon()) {
            Utils.getSharedPreferences(this).edit()
                    .putString("last_config", "").putBoolean("is_sync_app", true)
                    .apply();
            Utils.restartApplication(this);
        } else {
            getIntent().putExtra(EXTRA_LOGOUT, true);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    private void getListLanguages() {
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Peek height 0 keeps the collapsed sheet fully off screen. The callback fades the dim
        // view with the slide offset, from 0 when collapsed up to 1 when expanded, and hides it
        // again once collapsed.
        mBottomSheetBehavior.setPeekHeight(0);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int state) {
                if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    mDimView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                mDimView.setVisibility(View.VISIBLE);
                mDimView.setAlpha(slideOffset);
            }
        });

        // On success the list is stored in the field before the adapter is attached, since
        // LanguageAdapter reads that field for its count and rows. A failed request leaves
        // languages null and the sheet closed.
        RetrofitAPI.getInstance(this).getListLanguages(APIs.getApplicationId(this)).enqueue(new Callback<Language.Response>() {
            @Override
            public void onResponse(@NonNull Call<Language.Response> call, @NonNull Response<Language.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    languages = response.body().data;
                    mLanguageRecyclerView.setLayoutManager(new LinearLayoutManager(ProfileMemberCardActivity.this, RecyclerView.VERTICAL, false));
                    mLanguageRecyclerView.setAdapter(new LanguageAdapter());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Language.Response> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Binds rows from the activity's languages field. A tap on any language other than the user's
     * current one asks for confirmation, then updates it and collapses the sheet; a tap on the
     * current language only collapses it.
     */
    private class LanguageAdapter extends RecyclerView.Adapter<LanguageHolder> {
        @Override
        public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LanguageHolder(getLayoutInflater().inflate(R.layout.list_item_language, parent, false));
        }

        @Override
        public void onBindViewHolder(LanguageHolder holder, int position) {
            Language language = languages.get(position);
            holder.name_textView.setText(language.name);
            // English always uses the bundled flag; other languages use link_flag when it is
            // present.
            if (language.name.equalsIgnoreCase("English")) {
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_country_united_kingdom).fit().centerInside().into(holder.flag_imageView);
            } else if (language.link_flag != null && !language.link_flag.isEmpty()) {
                Picasso.get().load(language.link_flag).fit().centerInside().into(holder.flag_imageView);
            }
            holder.itemView.setOnClickListener((v) -> {
                if (NailSpaApplication.getInstance().getUser_2().language_id != language.id) {
                    Utils.showDialogYesNo(ProfileMemberCardActivity.this, NailSpaApplication.getInstance().getStringTranslated("change_language"),
                            String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("change_language_confirm_x"), language.name),
                            (dialogInterface, i) -> {
                                updateUserLanguage(language);
                                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            });
                } else {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }
    }

    /**
     * Holds the name and flag views, found once for each inflated row.
     */
    private class LanguageHolder extends RecyclerView.ViewHolder {
        public TextView name_textView;
        ImageView flag_imageView;

        LanguageHolder(View itemView) {
            super(itemView);
            this.name_textView = itemView.findViewById(R.id.name_textView);
            this.flag_imageView = itemView.findViewById(R.id.flag_imageView);
        }
    }

    /**
     * Restarts this activity with the same intent and no transition animations, so all labels are
     * read again from the newly stored translations.
     */
    private void refreshActivity() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Fetches the translated phrases for the language and stores each under its nameSpace key in
     * the SnappyDB store shared through the application. The screen restarts only if all writes
     * succeed; a storage error is printed and the old labels stay. The progress dialog from
     * updateUserLanguage is dismissed here on every path.
     */
    private void getListTranslatedPhrase(int languageId) {
        RetrofitAPI.getInstance(this).getListTranslatedPhrase(APIs.getApplicationId(this), languageId).enqueue(new Callback<TranslatedPhraseResponse>() {
            @Override
            public void onResponse(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Response<TranslatedPhraseResponse> response) {
                if (response.isSuccessful() && response.body().success) {
                    try {
                        DB snappyDB;
                        // Opened on first use and kept on the application, so later lookups reuse
                        // the same handle.
                        if (NailSpaApplication.getInstance().snappydb == null) {
                            snappyDB = DBFactory.open(ProfileMemberCardActivity.this);
                            NailSpaApplication.getInstance().snappydb = snappyDB;
                        } else {
                            snappyDB = NailSpaApplication.getInstance().snappydb;
                        }
                        for (TranslatedPhrase phrase : response.body().data) {
                            snappyDB.put(phrase.nameSpace, phrase.getTranslatedPhrase());
                        }
                        refreshActivity();
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * On success the cached user's language id, icon and name, and the current_language_id
     * preference, are updated before the phrases are fetched. The progress dialog stays open until
     * getListTranslatedPhrase finishes. On failure nothing local changes.
     */
    private void updateUserLanguage(Language language) {
        showProgressDialog();
        RetrofitAPI.getInstance(this).updateUserLanguage(NailSpaApplication.getInstance().getUser_2().getId(), language.id, NailSpaApplication.getInstance().getCompanyProfile().getId()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    NailSpaApplication.getInstance().getUser_2().language_id = language.id;
                    NailSpaApplication.getInstance().getUser_2().language_icon = language.link_flag;
                    NailSpaApplication.getInstance().getUser_2().language_name = language.name;
                    mPreferences.edit().putInt("current_language_id", language.id).apply();
                    getListTranslatedPhrase(language.id);
                } else {
                    updateUserLanguageFailed();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                updateUserLanguageFailed();
                dismissProgressDialog();
            }
        });
    }

    private void updateUserLanguageFailed() {
        Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("change_language_failed"), Toast.LENGTH_LONG).show();
    }
}
