/*
 * Shows the signed-in customer's profile: avatar, name, loyalty points with a level progress bar,
 * a horizontal list of coupons, and shortcuts to loyalty terms, point history, wallet, orders, QR
 * code and logout. onCreate binds the views and then reads the cached user from the application
 * singleton to render the name, avatar and points, while coupons and point totals arrive through
 * asynchronous Retrofit calls that update the same views. Avatar changes pass through EasyImage
 * for capture, then CropImage for a square crop, then a multipart upload. Logout is a chain: a
 * sign-out request, then a push-token update, then either an app restart or finishing with a
 * logout flag, depending on the user's startup menu and the company's force-logon setting.
 */
package com.welromex.content.ui.saigontaste.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.AppLinks;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.FacebookSdk;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.CouponList;
import com.welromex.content.object.DiscountLevel;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.WebViewActivity;
import com.welromex.content.ui.loyalty.DetailPointsActivity;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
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

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener,
	MyCouponAdapter.OnItemClickListener
{

	/**
	 * Result-intent extra, set to true when this screen finishes after a logout that did not
	 * restart the app.
	 */
	public static final  String EXTRA_LOGOUT            = "logout";

	private static final int    REQUEST_OPEN_CAMERA     = 0x1d23;
	private static final int    REQUEST_PICKER_IMAGE    = 0x1d24;

	/**
	 * Holds the cropped avatar file until its upload succeeds, so a later avatar tap can retry the
	 * upload instead of opening the picker again.
	 */
	private Uri    mCurrentUri = null;
	/**
	 * The signed-in user's startup_menu value, or empty for a guest; logoutSuccess switches on it.
	 */
	private String userStartupCode = "";


	private ACProgressFlower  mACProgressFlower;
	private SharedPreferences mPreferences;

	private ImageView iv, ivQrCode;
	private TextView tvName, tvPoint, tvLoyalty, tvHistoryPoints, tvOrder, tvLogOut, tvCoupon;
	private View bLoyalty, bHistoryPoints, bOrder, bLogOut, bWallet, bCoupon;
	private RecyclerView rv;
	private MyCouponAdapter adapter;
	/**
	 * This list is shared with the adapter, so coupons appended here appear once
	 * notifyDataSetChanged is called.
	 */
	private List<Coupon> couponList = new ArrayList<>();
	private FlexboxLayout layoutLevel, layoutLevelDot;
	private ProgressBar pbLoading, pbLevel;
	/**
	 * Push registration token read once in onCreate; it may be null, and logout sends it so the
	 * server can detach it.
	 */
	String token;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile2);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		Utils.applySkinFromServer(this, toolbar, null);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("profile"));
		}


		// Subscribes to the "news" topic and reads the current token before any logout can need
		// it.
		FirebaseMessaging.getInstance().subscribeToTopic("news");
		token = FirebaseInstanceId.getInstance().getToken();
		iv = findViewById(R.id.iv);
		ivQrCode = findViewById(R.id.iv_qr_code);
		pbLoading = findViewById(R.id.pb_loading);
		pbLevel = findViewById(R.id.pb_level);
		tvName = findViewById(R.id.tv_name);
		tvPoint = findViewById(R.id.tv_point);
		tvLoyalty = findViewById(R.id.tv_loyalty);
		tvHistoryPoints = findViewById(R.id.tv_history_points);
		tvOrder = findViewById(R.id.tv_order);
		tvCoupon = findViewById(R.id.tv_coupon);
		tvLogOut = findViewById(R.id.tv_log_out);
		bLoyalty = findViewById(R.id.b_loyalty);
		bHistoryPoints = findViewById(R.id.b_history_points);
		bOrder = findViewById(R.id.b_order);
		bCoupon = findViewById(R.id.b_coupon);
		bLogOut = findViewById(R.id.b_log_out);
		rv = findViewById(R.id.rv);
		layoutLevel = findViewById(R.id.layout_level);
		layoutLevelDot = findViewById(R.id.layout_level_dot);
		bWallet = findViewById(R.id.b_wallet_detail);


		// If the activity was opened through an App Link, the target URL is shown in a dialog and
		// logged.
		FacebookSdk.sdkInitialize(this);
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
		if (targetUrl != null) {
			Utils.showDialog(this, "Facebook","App Link Target URL:" + targetUrl.toString(), null);
			Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
		}
		// The folder name set here is cleared again in onDestroy.
		EasyImage.configuration(this).setImagesFolderName(getPackageName());
		mPreferences = Utils.getSharedPreferences(this);

		if (NailSpaApplication.getInstance().getUser_2() != null &&
				NailSpaApplication.getInstance().getUser_2().startup_menu != null)
			userStartupCode = NailSpaApplication.getInstance().getUser_2().startup_menu;

		tvName.setTextColor(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor());

		// The adapter must be attached before loadCouponFromServer runs, because the callback only
		// appends to couponList and notifies the adapter.
		adapter = new MyCouponAdapter(couponList);
		adapter.setOnItemClickListener(this);
		rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		rv.setAdapter(adapter);

		// Views must be bound before these calls, since they write straight into the text views
		// and layouts.
		translatedLanguage();
		loadProfile();

		loadCouponFromServer();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards results to Nammu so the PermissionCallback passed in openChooserWithGallery
		// gets called.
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

		// EasyImage sees every result first and only acts on its own picker requests; the first
		// picked file goes to the cropper. A photo from a cancelled camera capture is deleted so
		// no empty file stays behind.
		EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

			@Override
			public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
				if (imageFiles != null && !imageFiles.isEmpty())
					cropImage(Uri.fromFile(imageFiles.get(0)));
			}

			@Override
			public void onImagePickerError(Exception error, EasyImage.ImageSource source, int type) {
			}

			@Override
			public void onCanceled(EasyImage.ImageSource source, int type) {
				if (source == EasyImage.ImageSource.CAMERA) {
					File photoFile = EasyImage.lastlyTakenButCanceledPhoto(ProfileActivity.this);
					if (photoFile != null)
						photoFile.delete();
				}
			}
		});

		// A successful crop stores the URI and uploads it, and a crop error shows a dialog. Any
		// other result code, such as the user backing out of the cropper, reopens the camera.
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
		{
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK)
			{
				mCurrentUri = result.getUri();
				setAvatarAndPostToServer(mCurrentUri);
			}
			else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
			{
				Utils.showDialog(this,
						NailSpaApplication.getInstance().getStringTranslated("sorry"),
						NailSpaApplication.getInstance().getStringTranslated("error_crop_image"), null);
			}
			else
			{
				EasyImage.openCamera(ProfileActivity.this, 0);
			}

		}
	}

	private void translatedLanguage() {
		tvLoyalty.setText(NailSpaApplication.getInstance().getStringTranslated("about_loyalty"));
		tvHistoryPoints.setText(NailSpaApplication.getInstance().getStringTranslated("history_points"));
		tvOrder.setText(NailSpaApplication.getInstance().getStringTranslated("history_order"));
		tvCoupon.setText(NailSpaApplication.getInstance().getStringTranslated("coupon"));
		tvLogOut.setText(NailSpaApplication.getInstance().getStringTranslated("logout"));
	}

	/**
	 * Returns early for a guest, so the click listeners below are never attached and the avatar
	 * and buttons stay inert. Level views are cleared before loadMyPoints re-adds them, which
	 * keeps the dots from doubling up.
	 */
	private void loadProfile()
	{
		User user = NailSpaApplication.getInstance().getUser_2();
		if (user == null) return;

		String url = NailSpaApplication.getInstance().getUser_2().getAvatarUrl();
		// Only a well-formed URL is handed to Picasso, and otherwise the layout's default image
		// stays in place.
		if (URLUtil.isValidUrl(url))
		{
			Picasso.get()
					.load(url)
					.placeholder(com.welromex.pikup.R.drawable.ic_avatar)
					.error(com.welromex.pikup.R.drawable.ic_avatar)
					.into(iv);
		}

		tvName.setTextColor(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor());
		tvName.setText(user.getFullName());
		layoutLevel.removeAllViews();
		layoutLevelDot.removeAllViews();
		loadMyPoints(false);

		iv.setOnClickListener(this);
		ivQrCode.setOnClickListener(this);
		ivQrCode.setOnClickListener(this);
		bLoyalty.setOnClickListener(this);
		bHistoryPoints.setOnClickListener(this);
		bWallet.setOnClickListener(this);
		bOrder.setOnClickListener(this);
		bLogOut.setOnClickListener(this);
	}

	/**
	 * Opens a date picker on today with today as the latest allowed date, so no future birthday
	 * can be chosen. The month from the picker is zero-based and gets one added, so month index 0
	 * is sent as "01".
	 */
	private void showBirthdayDialog()
	{
		Calendar now = Calendar.getInstance();
		DatePickerDialog dpd = DatePickerDialog.newInstance(
				(view, year, monthOfYear, dayOfMonth) -> editBirthday(String.format(
						Locale.getDefault(),
						"%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth)),
				now.get(Calendar.YEAR), // Initial year selection
				now.get(Calendar.MONTH), // Initial month selection
				now.get(Calendar.DAY_OF_MONTH) // Initial day selection
		);
		dpd.setMaxDate(now);
		dpd.show(getFragmentManager(), null);
	}

	/**
	 * Sends the new birthday with the other two editable fields as null. On success only the
	 * birthday is copied onto the cached user, which is then stored back with setUser, so the
	 * other local fields stay as they were.
	 */
	private void editBirthday(String birthday)
	{
		showProgressDialog();

		RetrofitAPI.getInstance(this)
				.editUserInfo(
						NailSpaApplication.getInstance().getUser_2().getId(),
						birthday,
						null, null)
				.enqueue(new Callback<User.EditUserResponse>() {
					@Override
					public void onResponse(Call<User.EditUserResponse> call, Response<User.EditUserResponse> response)
					{
						dismissProgressDialog();
						if (response.body().success && response.body().data != null)
						{
							User newUser = response.body().data;
							User oldUser = NailSpaApplication.getInstance().getUser_2();
							oldUser.setmBirthday(newUser.getBirthday());
							NailSpaApplication.getInstance().setUser(oldUser);
						}
					}

					@Override
					public void onFailure(Call<User.EditUserResponse> call, Throwable t)
					{
						t.printStackTrace();
						dismissProgressDialog();
						Toast.makeText(ProfileActivity.this, "failed", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Crops to a 1:1 ratio at a requested 1080 by 1080 and writes the result over the source file.
	 * The result arrives in onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	private void cropImage(Uri imageUri)
	{
		CropImage.activity(imageUri)
				.setGuidelines(CropImageView.Guidelines.ON)
				.setAspectRatio(1, 1)
				.setRequestedSize(1080, 1080)
				.setOutputUri(imageUri)
				.start(this);
	}

	/**
	 * Storage and camera permission are both required. If either is missing, Nammu asks for both
	 * and opens the chooser only when they are granted, and a refusal does nothing.
	 */
	private void openChooserWithGallery()
	{
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{
			EasyImage.openChooserWithGallery(ProfileActivity.this,
					NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"),
					0);
		}
		else
		{
			Nammu.askForPermission(this, new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA},
					new PermissionCallback() {
						@Override
						public void permissionGranted() {
							EasyImage.openChooserWithGallery(ProfileActivity.this,
									NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"),
									0);
						}

						@Override
						public void permissionRefused() {
						}
					});
		}
	}

	@SuppressLint("CheckResult")
	private void setAvatarAndPostToServer(Uri imgUri)
	{
		// The local image is shown at once, before the upload finishes. The request carries the
		// file as a JPEG "avatar" part along with the user id.
		if (imgUri != null)
		{
			iv.setImageURI(imgUri);
			MultipartBody.Builder builder = new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			File file = new File(imgUri.getPath());
			builder.addFormDataPart("avatar", file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
			builder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
			RetrofitAPI.getInstance(this)
					.editUserInfoAvatar(builder.build())
					.enqueue(new Callback<RetrofitAPI.ResponsePicture>()
					{
						@Override
						public void onResponse(@NonNull Call<RetrofitAPI.ResponsePicture> call,
                                               @NonNull Response<RetrofitAPI.ResponsePicture> response)
						{
							if (response.isSuccessful() && response.body().success)
							{
								Toast.makeText(ProfileActivity.this,
										NailSpaApplication.getInstance().getStringTranslated("upload_avatar_success"),
										Toast.LENGTH_SHORT).show();
								// Clearing the URI means the next avatar tap opens the chooser
								// instead of uploading again. The cached user takes the server's
								// picture URL so the new avatar loads on the next visit.
								mCurrentUri = null;

								NailSpaApplication.getInstance().getUser_2().setAvatarUrl(
										response.body().data.picture);
							}
							else
							{
								Toast.makeText(ProfileActivity.this,
										NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(@NonNull Call<RetrofitAPI.ResponsePicture> call,
                                              @NonNull Throwable t)
						{
							Toast.makeText(ProfileActivity.this,
									NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"),
									Toast.LENGTH_SHORT).show();
						}
					});
		}
		else
		{
			Toast.makeText(ProfileActivity.this,
					NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_photo"),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The dialog is built once and reused, and it cannot be cancelled by the user. It is shown
	 * only when not already showing, so calling this twice does not stack dialogs.
	 */
	private void showProgressDialog() {
		if (mACProgressFlower == null) {
			mACProgressFlower = new ACProgressFlower.Builder(this)
					.direction(ACProgressConstant.DIRECT_CLOCKWISE)
					.themeColor(Color.WHITE)
					.text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
					.textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
					.fadeColor(Color.DKGRAY).build();
			mACProgressFlower.setCancelable(false);
		}

		if (!mACProgressFlower.isShowing())
			mACProgressFlower.show();
	}

	private void dismissProgressDialog()
	{
		if (mACProgressFlower != null)
			mACProgressFlower.dismiss();
	}

	public void onLogout()
	{
		// Signs the user out on the server. On success it clears the stored login values and the
		// cached user and hobbies, then hands off to updateToken. Server or network failure shows
		// a "can_not_logout" dialog and the user stays signed in.
		if (NailSpaApplication.getInstance().getUser_2() == null)
		{
			// guest user, nothing to sign out on the server
			logoutSuccess();
			return;
		}

		showProgressDialog();

		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		builder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
		builder.addFormDataPart("app_id", APIs.getApplicationId(this));
		// sent so the token is removed on sign out
		builder.addFormDataPart("regis_token_id", token != null ? token : "");
		RetrofitAPI.getInstance(this)
				.signOut(builder.build())
				.enqueue(new Callback<RetrofitAPI.Response>()
				{
					@SuppressLint("ApplySharedPref")
					@Override
					public void onResponse(@NonNull Call<RetrofitAPI.Response> call,
                                           @NonNull Response<RetrofitAPI.Response> response)
					{
						if (response.isSuccessful() && response.body().success)
						{
							mPreferences.edit().putString("login_password", "").apply();
							mPreferences.edit().putString("login_email", "").apply();
							mPreferences.edit().putString("fb_user_id", "").apply();
							mPreferences.edit().putInt("lg_user_id", -1).apply();

							// The id is read as the argument before setUser(null) on the next
							// lines, which is why this call must come before the cached user is
							// cleared.
							updateToken(NailSpaApplication.getInstance().getUser_2().getId());

							NailSpaApplication.getInstance().setUser(null);
							NailSpaApplication.getInstance().setHobbies(null);
						}
						else
						{
							dismissProgressDialog();
							Utils.showDialog(ProfileActivity.this,
									NailSpaApplication.getInstance().getStringTranslated("sorry"),
									NailSpaApplication.getInstance().getStringTranslated("can_not_logout"),
									null);
						}
					}

					@Override
					public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t)
					{
						dismissProgressDialog();
						Utils.showDialog(ProfileActivity.this,
								NailSpaApplication.getInstance().getStringTranslated("sorry"),
								NailSpaApplication.getInstance().getStringTranslated("can_not_logout"),
								null);
					}
				});
	}

	/**
	 * With no token this ends the logout at once. Otherwise it reports the token with is_login
	 * "0", and logoutSuccess runs whether that request succeeds or fails, so a token error never
	 * blocks logout.
	 */
	private void updateToken(int id) {
		if (token == null || token.isEmpty()) {
			dismissProgressDialog();
			logoutSuccess();
		}
		else {
			MultipartBody.Builder builder = new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			builder.addFormDataPart("app_id", APIs.getApplicationId(this));
			builder.addFormDataPart("token", token);
			builder.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
			builder.addFormDataPart("user_id", String.valueOf(id));
			builder.addFormDataPart("platform", "Android");
			builder.addFormDataPart("is_login", "0");
			RetrofitAPI.getInstance(this)
					.updateAppRegisToken(builder.build())
					.enqueue(new Callback<RetrofitAPI.Response>() {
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
	 * A "POS" startup code resets the saved config, flags an app sync and restarts the app. An
	 * empty or any other code falls through to the force-logon check.
	 */
	private void logoutSuccess()
	{
		if (userStartupCode == null || userStartupCode.isEmpty())
			logoutCheckForceLogon();
		else
		{
			switch (userStartupCode)
			{
				case "POS":
					Utils.getSharedPreferences(this).edit()
							.putString("last_config", "")
							.putBoolean("is_sync_app", true)
							.apply();
					Utils.restartApplication(this);
					break;

				default:
					logoutCheckForceLogon();
					break;
			}
		}
	}

	/**
	 * Companies with force logon restart the app in the same way as POS. Otherwise this activity
	 * finishes with RESULT_OK and EXTRA_LOGOUT set on its own launch intent, which is returned as
	 * the result.
	 */
	private void logoutCheckForceLogon()
	{
		if (NailSpaApplication.getInstance().getCompanyProfile().isForceLogon())
		{
			Utils.getSharedPreferences(this).edit()
					.putString("last_config", "")
					.putBoolean("is_sync_app", true)
					.apply();
			Utils.restartApplication(this);
		}
		else
		{
			getIntent().putExtra(EXTRA_LOGOUT, true);
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
	}

	/**
	 * Guests get no request. A successful non-empty response appends the coupons, an empty or
	 * unsuccessful one relabels the section as "no_coupon", and a network failure hides the coupon
	 * block entirely.
	 */
	private void loadCouponFromServer()
	{
		if (NailSpaApplication.getInstance().getUser_2() == null)
			return;
		RetrofitAPI.getInstance(this)
				.getCouponByCustomer(APIs.getApplicationId(this), NailSpaApplication.getInstance().getUser_2().getId() + "")
				.enqueue(new Callback<CouponList>()
				{
					@Override
					public void onResponse(@NonNull Call<CouponList> call, @NonNull Response<CouponList> response)
					{
						pbLoading.setVisibility(View.GONE);
						if (response.body() != null && response.body().success && response.body().coupons != null && !response.body().coupons.isEmpty())
						{
							couponList.addAll(response.body().coupons);
							adapter.notifyDataSetChanged();
						}
						else
						{
							tvCoupon.setText(NailSpaApplication.getInstance().getStringTranslated("no_coupon"));
						}
					}

					@Override
					public void onFailure(@NonNull Call<CouponList> call, @NonNull Throwable t)
					{
						t.printStackTrace();
						bCoupon.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * A credit of -1 marks point totals that have not been loaded yet. In that case, or when
	 * forced, the totals are fetched, stored on the cached user, and this method calls itself with
	 * false to render. The render path stops if the activity is already destroyed, since the
	 * callback can arrive after it closes.
	 */
	@SuppressLint({"DefaultLocale", "SetTextI18n"})
	public void loadMyPoints(boolean shouldLoadFromServer) {
		if (NailSpaApplication.getInstance().getUser_2().getCredit() == -1 || shouldLoadFromServer) {
			RetrofitAPI.getInstance(this)
					.getTotalLoyaltyByUserObject(APIs.getApplicationId(this), NailSpaApplication.getInstance().getUser_2().getId() + "")
					.enqueue(new Callback<User.Loyalty.Response>()
					{
						@Override
						public void onResponse(@NonNull Call<User.Loyalty.Response> call, @NonNull Response<User.Loyalty.Response> response)
						{
							if (response.isSuccessful() && response.body().success)
							{
								User user = NailSpaApplication.getInstance().getUser_2();
								if (user == null)
									return;

								user.setDebit(response.body().data.debit);
								user.setCredit(response.body().data.credit);

								loadMyPoints(false);
							}
						}

						@Override
						public void onFailure(@NonNull Call<User.Loyalty.Response> call, @NonNull Throwable t)
						{
							t.printStackTrace();
						}
					});
		} else {
			if (isDestroyed())
				return;
			User user = NailSpaApplication.getInstance().getUser_2();
			DecimalFormat decimalFormat = new DecimalFormat("#,###");

			float points = user.getBalance();

			Pair<String, Integer> level = getDiscountLevel(points, user.level_discount_name);
			showLevelProgressBar((int) points);
			// The number is formatted with grouping and commas are turned into dots, so 12345
			// becomes "12.345" under a locale that groups with commas. The first span bolds the
			// number, up to the " point" label, and the second bolds the level name at the end.
			String rawString = decimalFormat.format(user.getBalance()).replace(",", ".")
					+ " " + NailSpaApplication.getInstance().getStringTranslated("point") + " | "
					+ level.first;
			SpannableString strPoints = new SpannableString(rawString);
			strPoints.setSpan(new StyleSpan(Typeface.BOLD), 0, rawString.indexOf(" " + NailSpaApplication.getInstance().getStringTranslated("point")),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strPoints.setSpan(new StyleSpan(Typeface.BOLD), strPoints.length() - level.first.length(), strPoints.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tvPoint.setText(strPoints);
			pbLevel.setProgress(level.second);
		}
	}

	/**
	 * Adds one label and one dot for each level with fixed_discount 0, in list order. A dot is
	 * drawn as selected when the balance reaches that level's point value. Callers clear both
	 * layouts first, as loadProfile does.
	 */
	private void showLevelProgressBar(int balance) {
		float layoutDotSize = getResources().getDimension(R.dimen.level_dot_size);
		if (NailSpaApplication.getInstance().getCompanyProfile().list_discount == null)
			return;
		for (DiscountLevel level : NailSpaApplication.getInstance().getCompanyProfile().list_discount) {
			if (level.fixed_discount == 0) {
				TextView tv = new TextView(this);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setText(level.customer_type);
				tv.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				layoutLevel.addView(tv);

				View v = new View(this);
				v.setBackgroundResource(balance >= level.getPoint() ? R.drawable.bg_dot_selected : R.drawable.bg_dot);
				v.setLayoutParams(new FlexboxLayout.LayoutParams((int) layoutDotSize, (int) layoutDotSize));

				layoutLevelDot.addView(v);
			}
		}
		pbLevel.getProgressDrawable().setColorFilter(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor(),
				PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Returns the level name to show and the progress bar percentage. If the user's
	 * level_discount_name matches an entry with fixed_discount 1 found during the first loop, that
	 * entry is returned at 100. Otherwise only fixed_discount 0 entries count, in list order.
	 */
	private Pair<String, Integer> getDiscountLevel(double balance, String levelName) {
		List<DiscountLevel> list = NailSpaApplication.getInstance().getCompanyProfile().list_discount;
		if (list == null || list.isEmpty())
			return new Pair<>("", 0);

		int i_should_in = 0, level_last = 0;
		List<DiscountLevel> discountLevels = new ArrayList<>();
		for (DiscountLevel discount : list) {
			if (discount.fixed_discount == 0)
				discountLevels.add(discount);
			if (levelName != null && levelName.equalsIgnoreCase(discount.customer_type) && discount.fixed_discount == 1) {
				return new Pair<>(discount.customer_type, 100);
			}
		}
		// level_last counts the levels whose next level is also reached, and reaching the last
		// level returns it at 100. With levels at 0, 100 and 300 and a balance of 150, only index
		// 0 has its next level reached, so level_last is 1.
		for (i_should_in = 0; i_should_in < discountLevels.size(); i_should_in++) {
			if (balance >= discountLevels.get(i_should_in).getPoint()) {
				if (i_should_in + 1 == discountLevels.size())
					return new Pair<>(discountLevels.get(i_should_in).customer_type, 100);
				if (balance >= discountLevels.get(i_should_in + 1).getPoint())
					level_last++;
			}
		}
		if (level_last < 0)	// level not reached
			return new Pair<>("", 0);
		else if (discountLevels.size() == 1)
			return new Pair<>(discountLevels.get(0).customer_type, 100);
		else if (discountLevels.size() == 2)	{
			double percent = (balance - discountLevels.get(0).getPoint()) * 100.0 / (discountLevels.get(1).getPoint() - discountLevels.get(0).getPoint());
			if (percent >= 100)
				return new Pair<>(discountLevels.get(1).customer_type, 100);
			return new Pair<>(discountLevels.get(0).customer_type, (int) percent);
		}
		else {
			// Each gap between levels takes an equal share of the bar, then the share is filled in
			// proportion to the points within the current gap. Tracing levels 0, 100 and 300 with
			// balance 150: the share is 100 / 2 = 50 and the base is 50 * 1 = 50. The gap is 300 -
			// 100 = 200, and 50 of its points are covered, so the result is 50 + 0.5 * 25 = 62.5.
			// That is returned as 62 with the name of level 1. Only this branch clamps the result
			// to 0 through 100.
			double percent = balance - discountLevels.get(level_last).getPoint();
			double percent_should = 100.0 / (discountLevels.size() - 1);
			double percent_total = percent_should * level_last;
			double point_dis = discountLevels.get(level_last + 1).getPoint() - discountLevels.get(level_last).getPoint();
			percent = percent_total + (percent_should / 100) * (percent / point_dis * 100);
			if (percent < 0)
				percent = 0;
			else if (percent > 100)
				percent = 100;
			Log.d("PERCENT_LEVEL", "" + percent);
			return new Pair<>(discountLevels.get(level_last).customer_type, (int) percent);
		}
	}

	@Override
	public void onItemClick(Coupon coupon) {
		// Each tapped coupon opens in its own CouponDialog.
		new CouponDialog(this, coupon).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv:
				// A pending cropped URI means the last upload did not succeed, so tapping retries
				// that upload. A user who already has an avatar is asked to confirm before the
				// chooser opens.
				if (mCurrentUri != null)
				{
					setAvatarAndPostToServer(mCurrentUri);
				}
				else if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty())
				{
					Utils.showDialogYesNo(this,
							NailSpaApplication.getInstance().getStringTranslated("edit_avatar"),
							NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_change_your_avatar"),
							(dialog, which) -> openChooserWithGallery(),
							null);
				}
				else
				{
					openChooserWithGallery();
				}
				break;
			case R.id.iv_qr_code:
				startActivity(new Intent(this, CustomerQRCodeActivity.class));
				break;
			case R.id.b_loyalty:
				Intent q = new Intent(this, WebViewActivity.class);
				q.putExtra("title", tvLoyalty.getText().toString());
				String term_condition = "";
				User user = NailSpaApplication.getInstance().getUser_2();
				int term_condition_id;
				// The language comes from the user, or for a guest from the saved
				// "current_language_id", which defaults to 1. Language 2 uses term_phrase_1 and
				// language 3 uses term_phrase_2. The general term is used for any other language,
				// or when the chosen phrase is empty or exactly "1".
				if (user != null)
				{
					term_condition_id =  user.language_id;
				}
				else
				{
					SharedPreferences preferences = Utils.getSharedPreferences(this);
					term_condition_id = preferences.getInt("current_language_id", 1);
				}
				if (term_condition_id == 2) {
					term_condition = NailSpaApplication.getInstance().getCompanyProfile().term_phrase_1;
				} else if (term_condition_id == 3) {
					term_condition = NailSpaApplication.getInstance().getCompanyProfile().term_phrase_2;
				}
				if (TextUtils.isEmpty(term_condition) || term_condition.equals("1") ) {
					term_condition = NailSpaApplication.getInstance().getCompanyProfile().term;
				}
				q.putExtra("body",term_condition);
				startActivity(q);
				break;
			case R.id.b_history_points:
				startActivity(new Intent(this, DetailPointsActivity.class));
				break;
			case R.id.b_wallet_detail:
				startActivity(new Intent(this, EWalletDetailActivity.class));
				break;
			case R.id.b_order:
				Intent intent = new Intent( this,QuickOrderActivity.class);
				intent.putExtra("title",NailSpaApplication.getInstance().getStringTranslated("my_order"));
				startActivity(intent);
				break;
			case R.id.b_log_out:
				// Logout runs only after the user confirms the yes/no dialog.
				Utils.showDialogYesNo(this,
						NailSpaApplication.getInstance().getStringTranslated("logout"),
						NailSpaApplication.getInstance().getStringTranslated("logout_confirm"),
						(dialog, which) -> onLogout());
				break;
		}
	}
}
