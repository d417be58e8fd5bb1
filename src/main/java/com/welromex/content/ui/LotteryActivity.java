/*
 * Runs a lottery screen where the signed-in user picks six numbers, after first passing an
 * ads-and-hobbies gate. On creation it asks the server whether the user already has a pick. If so
 * it opens the number picker; otherwise it shows the gate, which has direct-ad slides or a native
 * ad, a hobby grid and a countdown. In the picker, a numeric pad fills whichever slot button has
 * focus, and a move button steps through the slots. All six slots are submitted in one Retrofit
 * call, and a successful submit clears the slots and sends the user back to the gate. The
 * countdowns, the focused slot and the progress dialog are held in fields that several of these
 * methods share.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.AdsUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.HobbiesAdapter;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.AdUnit;
import com.welromex.content.object.DirectAds;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Hobby;
import com.welromex.content.object.Lottery;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.GridAutofitLayoutManager;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.content.ui.gallery.CarouselFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.FlipCurlFragment;
import com.welromex.content.ui.gallery.RotaryFragment;
import com.welromex.content.ui.gallery.SliderFragment;
import com.welromex.content.ui.gallery.SwipeStackFragment;
import com.welromex.content.ui.popup.ResultsLotteryFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the gallery fragments' listener interfaces so the promotion gallery can be hosted
 * here, and the slider click listener so taps on direct-ad slides reach onSliderClick.
 */
public class LotteryActivity extends AppCompatActivity implements GalleryShowFragment.OnFragmentInteractionListener,
		GalleryShowFragment.OnOpenDetails, BaseSliderView.OnSliderClickListener,
		CoverFlowFragment.OnFragmentInteractionListener,
		CarouselFragment.OnFragmentInteractionListener,
		SliderFragment.OnFragmentInteractionListener,
		RotaryFragment.OnFragmentInteractionListener,
		SwipeStackFragment.OnFragmentInteractionListener,
		FlipCurlFragment.OnFragmentInteractionListener{

	/**
	 * Fragment tags let a later open find and reuse the dialog or gallery fragment already added
	 * under the same tag, instead of stacking a second copy.
	 */
	private static final String TAG_RESULTS_LOTTERY = "results";
	private static final String TAG_SELECTED_LOTTERY = "selected";
	private static final String TAG_FRAGMENT_PROMOTION = "promotion";
	/**
	 * Shown in the action bar, and also substituted into the translated
	 * "did_not_find_lottery_results" message when loading results fails.
	 */
	private String mTitle = "";
	@BindView(R.id.pair1_button)
	Button mPair1Button;
	@BindView(R.id.pair2_button)
	Button mPair2Button;
	@BindView(R.id.pair3_button)
	Button mPair3Button;
	@BindView(R.id.pair4_button)
	Button mPair4Button;
	@BindView(R.id.pair5_button)
	Button mPair5Button;
	@BindView(R.id.pair6_button)
	Button mPair6Button;
	/**
	 * Alternative sixth slot: after showPickNumber(false), exactly one of mPair6Button and
	 * mPair6RedButton is visible, chosen by the company's lottery style.
	 */
	@BindView(R.id.pair6_red_button)
	Button mPair6RedButton;
	@BindView(R.id.news_button)
	Button mNewsButton;
	@BindView(R.id.lottery_view)
	View mLotteryView;
	@BindView(R.id.pick_lottery_view)
	View mPickLotteryView;
	@BindView(R.id.ads_hobbies_view)
	View mAdsHobbiesView;
	@BindView(R.id.ad_mob_view)
	RelativeLayout mAdsView;
	@BindView(R.id.ads_native_view)
	RelativeLayout mAdsNativeView;
	/**
	 * Confirm button of the hobby gate; showAdsHobbies disables it, and only the 31-second
	 * countdown's onFinish enables it again.
	 */
	@BindView(R.id.count_down_button)
	Button mCountDownButton;
	@BindView(R.id.direct_ads_sliderLayout)
	SliderLayout mDirectAdsSlider;
	/**
	 * Confirm button of the rating gate, disabled until the 61-second countdown finishes.
	 */
	@BindView(R.id.count_down2_button)
	Button mCountDown2Button;
	@BindView(R.id.direct_ads2_sliderLayout)
	SliderLayout mDirectAds2Slider;
	@BindView(R.id.hobbies_recyclerView)
	RecyclerView mHobbiesRecyclerView;
	@BindView(R.id.hobbies_textView)
	TextView mHobbiesTextView;
	@BindView(R.id.counter_rating_view)
	View mCounterRatingView;
	@BindView(R.id.results_button)
	Button mResultsButton;
	@BindView(R.id.your_choices_button)
	Button mYourChoicesButton;
	/**
	 * This id comes from a library's R class rather than the app's, so the layout must include
	 * that library's loading view.
	 */
	@BindView(cc.solart.turbo.R.id.loading_view)
	View mLoadingView;
	/**
	 * Slot that receives pad digits; it stays null until the first focus, and numPadClick focuses
	 * slot one when it is still null.
	 */
	private Button mFocusPairButton;
	/**
	 * Index of the focused slot: 0 means none yet, 1 to 5 are the first five slots, 6 is the
	 * style-1 sixth slot and 7 is the red sixth slot; moveClick reads it to pick the next slot.
	 */
	private int mCurrentPair = 0;
	private Toast mToast;
	private List<Hobby> mLocalHobbies;
	/**
	 * Holds whichever countdown was started last; showPickNumber cancels it, and starting a new
	 * countdown overwrites the reference.
	 */
	private CountDownTimer mCountDownTimer;
	private HobbiesAdapter mHobbiesAdapter;
	private NativeExpressAdView mNativeExpressAdView = null;
	/**
	 * True while a countdown runs; the hobby grid ignores taps while it is set.
	 */
	private boolean isCountDownning = false;
	/**
	 * Together with the null check on mNativeExpressAdView, this limits the native ad to one
	 * creation per activity instance.
	 */
	private boolean isAdsAdded = false;
	private ACProgressFlower mACProgressFlower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		// Binding must follow setContentView, because ButterKnife looks the annotated ids up in
		// the inflated layout.
		ButterKnife.bind(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Utils.applySkinFromServer(this, toolbar, null);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// The "title" extra must be present: an empty one falls back to the translated
			// "lottery", and a company lottery name is appended, so "Lottery" with the name
			// "Weekly" becomes "Lottery - Weekly".
			if (getIntent() != null) {
				mTitle = getIntent().getStringExtra("title");
				if (mTitle.isEmpty()) {
					mTitle = NailSpaApplication.getInstance().getStringTranslated("lottery");
				}
				if (!NailSpaApplication.getInstance().getCompanyProfile().getLotteryName().isEmpty()){
					mTitle += " - " + NailSpaApplication.getInstance().getCompanyProfile().getLotteryName();
				}
				getSupportActionBar().setTitle(mTitle);
			}
		}
		// Button labels are translated before the server check, so they are ready whichever view
		// the check reveals.
		translateLanguage();
		checkCanUseLottery();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		// The native ad view is created lazily, so each lifecycle hook forwards resume, pause or
		// destroy to it only once it exists.
		if (mNativeExpressAdView != null)
			mNativeExpressAdView.resume();
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mNativeExpressAdView != null)
			mNativeExpressAdView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mNativeExpressAdView != null)
			mNativeExpressAdView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
		// Pops every back-stack entry, including the promotion gallery transactions, then
		// finishes, so one press of Back leaves the screen instead of stepping through the gallery
		// first.
		getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		finish();
	}

	@Override
	public void onOpenDetails(ArrayList<ImageModel> list, int position) {
	}

	private void translateLanguage() {
		mYourChoicesButton.setText(NailSpaApplication.getInstance().getStringTranslated("your_choices"));
		mResultsButton.setText(NailSpaApplication.getInstance().getStringTranslated("results"));
	}

	/**
	 * Hides both content views behind the loading view while the check runs. A success flag opens
	 * the picker, and any other reply opens the gate. A network failure only hides the loader,
	 * which leaves neither view visible.
	 */
	private void checkCanUseLottery() {
		mLoadingView.setVisibility(View.VISIBLE);
		if (mLotteryView.getVisibility() == View.VISIBLE) {
			mLotteryView.setVisibility(View.GONE);
		}
		if (mAdsHobbiesView.getVisibility() == View.VISIBLE) {
			mAdsHobbiesView.setVisibility(View.GONE);
		}
		RetrofitAPI.getInstance(this)
				.checkCustomerSelectedLottery(APIs.getApplicationId(this), NailSpaApplication.getInstance().getUser_2().getId())
				.enqueue(new Callback<RetrofitAPI.Response>() {
					@Override
					public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
						if (response.isSuccessful() && response.body().success){
							showPickNumber(false);
						}else{
							showAdsHobbies();
						}
						mLoadingView.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
						mLoadingView.setVisibility(View.GONE);
					}
				});
	}

	@OnClick({R.id.count_down_button, R.id.count_down2_button})
	public void countDownClick(View view) {
		if (view.getId() == R.id.count_down_button) {
			String ids = "";
			for (Hobby hobby : mLocalHobbies) {
				if (hobby.isSelected()) {
					ids += hobby.getId() + ",";
				}
			}
			if (!ids.isEmpty()) {
				editUserInfoHobbies(ids.substring(0, ids.length() - 1));
				showPickNumber(false);
			} else {
				Utils.showDialog(LotteryActivity.this
						, NailSpaApplication.getInstance().getCompanyProfile().getName()
						, NailSpaApplication.getInstance().getStringTranslated("please_select_at_least_hobby"), null);
			}
		} else if (view.getId() == R.id.count_down2_button) {
			showPickNumber(false);
		}
	}

	/**
	 * The server reply is ignored in both callbacks, so a failed save is invisible to the user.
	 */
	private void editUserInfoHobbies(String hobbies) {
		RetrofitAPI.getInstance(this)
				.editUserInfoHobbies(NailSpaApplication.getInstance().getUser_2().getId(), hobbies)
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
	 * With true and a rating below 10, this shows the rating gate: direct ads when mobile ads are
	 * off and the company enables them, otherwise a 61-second countdown. Any other call shows the
	 * picker. In both cases it then loads the AdMob banner if enabled and shows cached promotions.
	 */
	private void showPickNumber(boolean isCoutDownRating) {
		// Cancelling first stops a running gate countdown from later firing onFinish and changing
		// buttons or hobby selection behind the picker.
		if (mCountDownTimer != null)
			mCountDownTimer.cancel();
		if (isCoutDownRating && NailSpaApplication.getInstance().getUser_2().getRating() < 10) {
			mLotteryView.setVisibility(View.VISIBLE);
			mAdsHobbiesView.setVisibility(View.GONE);
			if (!NailSpaApplication.getInstance().isShowMobileAds() && NailSpaApplication.getInstance().getCompanyProfile().isHasDirectAdsInLottery()) {
				loadDirectAds(mDirectAds2Slider);
				mDirectAds2Slider.setVisibility(View.VISIBLE);
				mCounterRatingView.setVisibility(View.GONE);
			} else {
				mCounterRatingView.setVisibility(View.VISIBLE);
				mDirectAds2Slider.setVisibility(View.GONE);
				startCountDownRating();
			}
			mPickLotteryView.setVisibility(View.GONE);
		} else {
			mLotteryView.setVisibility(View.VISIBLE);
			mPickLotteryView.setVisibility(View.VISIBLE);
			mAdsHobbiesView.setVisibility(View.GONE);
			mDirectAds2Slider.setVisibility(View.GONE);
			mCounterRatingView.setVisibility(View.GONE);
			// Style 1 uses the plain sixth slot; every other style value uses the red one.
			switch (NailSpaApplication.getInstance().getCompanyProfile().getLotteryStyle()) {
				case 1:
					mPair6Button.setVisibility(View.VISIBLE);
					mPair6RedButton.setVisibility(View.GONE);
					break;
				default:
					mPair6Button.setVisibility(View.GONE);
					mPair6RedButton.setVisibility(View.VISIBLE);
					break;
			}
			showNewsButton();
		}
		if (NailSpaApplication.getInstance().getCompanyProfile().isHasAdModInLottery()) {
			AdsUtils.loadAdModGoogle(this, mAdsView, false);
		}
		// Promotions are read from the response cached on the application; when nothing is cached,
		// no gallery is added.
		if (NailSpaApplication.getInstance().mPromotionResponse != null) {
			showPromotions();
		}
	}

	/**
	 * Takes the name of the first GraphicalStuff whose code matches "NEWS" ignoring case as the
	 * button label, and hides the button when there is none; moveToNews later uses that label as a
	 * translation key.
	 */
	private void showNewsButton() {
		String newsName = "";
		for (GraphicalStuff graphicalStuff : NailSpaApplication.getInstance().getGraphicalStuffs()) {
			if (graphicalStuff.getCode().equalsIgnoreCase("NEWS")) {
				newsName = graphicalStuff.getName();
				break;
			}
		}
		if (newsName.isEmpty()) {
			mNewsButton.setVisibility(View.GONE);
		} else {
			mNewsButton.setVisibility(View.VISIBLE);
			mNewsButton.setText(newsName);
		}
	}

	@OnClick(R.id.submit_button)
	public void submitLottery() {
		// Slots are checked in order, and the first empty one is focused before returning, so the
		// user lands on the gap rather than on an error.
		if (mPair1Button.getText().toString().isEmpty()) {
			focusPair(mPair1Button);
			return;
		}
		if (mPair2Button.getText().toString().isEmpty()) {
			focusPair(mPair2Button);
			return;
		}
		if (mPair3Button.getText().toString().isEmpty()) {
			focusPair(mPair3Button);
			return;
		}
		if (mPair4Button.getText().toString().isEmpty()) {
			focusPair(mPair4Button);
			return;
		}
		if (mPair5Button.getText().toString().isEmpty()) {
			focusPair(mPair5Button);
			return;
		}
		// the sixth slot is the one the lottery style shows
		Button pair6Button = NailSpaApplication.getInstance().getCompanyProfile().getLotteryStyle() == 1 ? mPair6Button : mPair6RedButton;
		if (pair6Button.getText().toString().isEmpty()) {
			focusPair(pair6Button);
			return;
		}
		// Texts are sent as shown; focusPair pads a single digit only when focus leaves the slot,
		// so a "7" typed into the last slot and submitted straight away goes out as "7".
		String[] pairs = new String[6];
		pairs[0] = mPair1Button.getText().toString();
		pairs[1] = mPair2Button.getText().toString();
		pairs[2] = mPair3Button.getText().toString();
		pairs[3] = mPair4Button.getText().toString();
		pairs[4] = mPair5Button.getText().toString();
		pairs[5] = pair6Button.getText().toString();
		// The same progress dialog is dismissed in both callbacks, so each path of the request
		// closes it.
		showProgressDialog();
		RetrofitAPI.getInstance(LotteryActivity.this)
				.receiveCustomerSelectedLottery(APIs.getApplicationId(this), NailSpaApplication.getInstance().getUser_2().getId(), pairs[0], pairs[1], pairs[2], pairs[3], pairs[4], pairs[5])
				.enqueue(new Callback<RetrofitAPI.ResponseError>() {
					@Override
					public void onResponse(@NonNull Call<RetrofitAPI.ResponseError> call, @NonNull Response<RetrofitAPI.ResponseError> response) {
						if (response.isSuccessful()) {
							// Both sixth slots are cleared whatever the style, and dismissing the
							// confirmation sends the user back through the gate via
							// showAdsHobbies.
							if (response.body().success) {
								mPair1Button.setText("");
								mPair2Button.setText("");
								mPair3Button.setText("");
								mPair4Button.setText("");
								mPair5Button.setText("");
								mPair6Button.setText("");
								mPair6RedButton.setText("");
								Utils.showDialog(LotteryActivity.this
										, NailSpaApplication.getInstance().getCompanyProfile().getName()
										, NailSpaApplication.getInstance().getStringTranslated("successfully_submitted")
										, (dialog, which) -> {
											LotteryActivity.this.showAdsHobbies();
										});
							} else {
								// A server error string is used as a translation key, and
								// "please_try_again" covers a missing error and any unsuccessful
								// HTTP status.
								if (response.body().error != null) {
									showError(NailSpaApplication.getInstance().getStringTranslated(response.body().error));
								} else {
									showError(NailSpaApplication.getInstance().getStringTranslated("please_try_again"));
								}
							}
						} else {
							showError(NailSpaApplication.getInstance().getStringTranslated("please_try_again"));
						}
						dismissProgressDialog();
					}

					@Override
					public void onFailure(@NonNull Call<RetrofitAPI.ResponseError> call, @NonNull Throwable t) {
						dismissProgressDialog();
						showError(NailSpaApplication.getInstance().getStringTranslated("please_try_again"));
					}
				});
	}

	/**
	 * The dialog title is the translated "sorry", and the message is passed once more through
	 * getStringTranslatedParse.
	 */
	final void showError(String messageError) {
		Utils.showDialog(LotteryActivity.this
				, NailSpaApplication.getInstance().getStringTranslated("sorry")
				, NailSpaApplication.getInstance().getStringTranslatedParse(messageError), null);
	}

	@OnClick({R.id.news_button, R.id.results_button, R.id.your_choices_button})
	public void showOptions(View view) {
		switch (view.getId()) {
			case R.id.news_button:
				moveToNews();
				break;
			case R.id.results_button:
				loadResultsLottery();
				break;
			case R.id.your_choices_button:
				showSelectedDialog();
				break;
		}
	}

	@OnClick({R.id.pair1_button, R.id.pair2_button, R.id.pair3_button, R.id.pair4_button, R.id.pair5_button, R.id.pair6_button, R.id.pair6_red_button})
	public void focusPair(View view) {
		if (mFocusPairButton != null) {
			mFocusPairButton.setSelected(false);
			if (mFocusPairButton.getText().toString().length() == 1) {
				mFocusPairButton.setText(String.format(Locale.getDefault(), "0%s", mFocusPairButton.getText().toString()));
			}
		}
		mFocusPairButton = (Button) view;
		mFocusPairButton.setSelected(true);
		switch (view.getId()) {
			case R.id.pair1_button:
				mCurrentPair = 1;
				break;
			case R.id.pair2_button:
				mCurrentPair = 2;
				break;
			case R.id.pair3_button:
				mCurrentPair = 3;
				break;
			case R.id.pair4_button:
				mCurrentPair = 4;
				break;
			case R.id.pair5_button:
				mCurrentPair = 5;
				break;
			case R.id.pair6_button:
				mCurrentPair = 6;
				break;
			case R.id.pair6_red_button:
				mCurrentPair = 7;
				break;
		}
	}

	@OnClick({R.id.num1_button, R.id.num2_button, R.id.num3_button, R.id.num4_button, R.id.num5_button, R.id.num6_button, R.id.num7_button, R.id.num8_button, R.id.num9_button, R.id.num0_button})
	public void numPadClick(View view) {
		if (mFocusPairButton == null) {
			// After this call mFocusPairButton is non-null, which the rest of the method relies
			// on.
			focusPair(mPair1Button);
		}
		TextView numPadTextView = (TextView) view;
		// The digit is read from the pad button's own label, so every pad label must parse as an
		// integer.
		int num = Integer.parseInt(numPadTextView.getText().toString());
		if (mFocusPairButton.getText().toString().isEmpty()) {
			mFocusPairButton.setText(String.valueOf(num));
		} else {
			if (mFocusPairButton.getText().toString().length() <= 1) {
				// Parsing drops a leading zero, so "0" then "5" becomes 5 and is written back as
				// "5".
				num = Integer.parseInt(mFocusPairButton.getText().toString() + num);
				if (num <= 45) {
					if (existsNumber("" + num)) {
						showToast(NailSpaApplication.getInstance().getStringTranslated("this_existing_number"));
					} else {
						mFocusPairButton.setText(String.valueOf(num));
					}
				} else {
					num = Integer.parseInt(numPadTextView.getText().toString());
					if (existsNumber("" + num)) {
						showToast(NailSpaApplication.getInstance().getStringTranslated("this_existing_number"));
					} else {
						mFocusPairButton.setText(String.valueOf(num));
					}
				}
			} else {
				if (existsNumber("" + num)) {
					showToast(NailSpaApplication.getInstance().getStringTranslated("this_existing_number"));
				} else {
					mFocusPairButton.setText(String.valueOf(num));
				}
			}
		}
	}

	@OnClick({R.id.clear_button, R.id.move_button})
	public void moveClick(View view) {
		switch (view.getId()) {
			case R.id.clear_button:
				if (mFocusPairButton == null) return;
				if (mFocusPairButton.getText().length() == 1) {
					mFocusPairButton.setText("");
				} else if (mFocusPairButton.getText().length() == 2) {
					mFocusPairButton.setText(mFocusPairButton.getText().toString().substring(0, 1));
				}
				break;
			case R.id.move_button:
			case R.id.next_button:
				switch (mCurrentPair) {
					case 0:
						focusPair(mPair1Button);
						break;
					case 1:
						focusPair(mPair2Button);
						break;
					case 2:
						focusPair(mPair3Button);
						break;
					case 3:
						focusPair(mPair4Button);
						break;
					case 4:
						focusPair(mPair5Button);
						break;
					case 5:
						if (NailSpaApplication.getInstance().getCompanyProfile().getLotteryStyle() == 1) {
							focusPair(mPair6Button);
						} else {
							focusPair(mPair6RedButton);
						}
						break;
					case 6:
					case 7:
						focusPair(mPair1Button);
						break;
				}
				break;
		}
	}

	private void moveToNews() {
		Intent intent = new Intent(this, NewActivity.class);
		// The news label is passed through the translator again to build the next screen's title.
		intent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated(mNewsButton.getText().toString()));
		startActivity(intent);
	}

	/**
	 * Requests results from 30 days ago through today. Calendar.MONTH counts from zero, hence the
	 * plus one, so January is sent as 1. Fields are not zero-padded, and Locale.US keeps the
	 * digits ASCII whatever the device language.
	 */
	private void loadResultsLottery() {
		showProgressDialog();
		final Calendar calendar = Calendar.getInstance();
		String toDate = String.format(Locale.US, "%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
		calendar.add(Calendar.DATE, -30);// go back 30 days
		String fromDate = String.format(Locale.US, "%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
		RetrofitAPI.getInstance(LotteryActivity.this)
				.getResultLottery(APIs.getApplicationId(this), fromDate, toDate)
				.enqueue(new Callback<Lottery.Response>() {
					@Override
					public void onResponse(@NonNull Call<Lottery.Response> call, @NonNull Response<Lottery.Response> response) {
						if (response.isSuccessful() && response.body().success) {
							// The results list is only read from the body after the success flag
							// is checked; any other reply shows the translated "not found" message
							// with mTitle filled in.
							showResultsDialog(response.body().data);
						} else {
							Utils.showDialog(LotteryActivity.this
									, NailSpaApplication.getInstance().getStringTranslated("sorry")
									, String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("did_not_find_lottery_results"), mTitle), null);
						}
						dismissProgressDialog();
					}

					@Override
					public void onFailure(@NonNull Call<Lottery.Response> call, @NonNull Throwable t) {
						dismissProgressDialog();
						Utils.showDialog(LotteryActivity.this
								, NailSpaApplication.getInstance().getStringTranslated("sorry")
								, String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("did_not_find_lottery_results"), mTitle), null);
					}
				});
	}

	/**
	 * Uses the framework fragment manager rather than the support one, and reuses a tagged
	 * instance when present, so reopening replaces its list and shows it again.
	 */
	private void showResultsDialog(List<Lottery> list) {
		ResultsLotteryFragment fragment = (ResultsLotteryFragment) getFragmentManager().findFragmentByTag(TAG_RESULTS_LOTTERY);
		if (fragment == null) {
			fragment = ResultsLotteryFragment.newInstance(false);
		}
		fragment.setLotteryList(list);
		fragment.setTitle(NailSpaApplication.getInstance().getStringTranslated("results"));
		fragment.show(getFragmentManager(), TAG_RESULTS_LOTTERY);
	}

	/**
	 * The selected-choices dialog is created with the flag true and is given a title but no list
	 * here.
	 */
	private void showSelectedDialog() {
		ResultsLotteryFragment fragment = (ResultsLotteryFragment) getFragmentManager().findFragmentByTag(TAG_SELECTED_LOTTERY);
		if (fragment == null) {
			fragment = ResultsLotteryFragment.newInstance(true);
		}
		fragment.setTitle(NailSpaApplication.getInstance().getStringTranslated("your_choices"));
		fragment.show(getFragmentManager(), TAG_SELECTED_LOTTERY);
	}

	// Duplicate numbers are currently allowed.
	private boolean existsNumber(String num) {
		return false;
	}

	/**
	 * Adds the gallery first, then runs pending transactions so the fragment is findable by tag at
	 * once. Without that step, the asynchronous commit would leave the lookups empty and nothing
	 * would be shown. Only TYPE_LARGE promotions become images, with the name used as both title
	 * and caption, and they are passed along with the response's showing style.
	 */
	private void showPromotions() {
		showGalleryFragment();
		// A reply that comes after the screen is destroyed has no fragment host left to run it.
		if (!isDestroyed())
			getSupportFragmentManager().executePendingTransactions();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PROMOTION);
		if (fragment != null) {
			((GalleryShowFragment) fragment).showLoadingProgress();
		}
		ArrayList<ImageModel> images = new ArrayList<>();
		for (PromotionResponse.Promotion promotion : NailSpaApplication.getInstance().mPromotionResponse.promotions) {
			if (promotion.type == PromotionResponse.Promotion.TYPE_LARGE) {
				ImageModel imageModel = new ImageModel();
				imageModel.setName(promotion.name);
				imageModel.setUrl(promotion.picture);
				imageModel.setCaption(promotion.name);
				images.add(imageModel);
			}
		}
		fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PROMOTION);
		if (fragment != null) {
			((GalleryShowFragment) fragment).showPromotions(images, NailSpaApplication.getInstance().mPromotionResponse.showing_style);
		}
	}

	/**
	 * Reuses a tagged gallery fragment when one exists, and puts it on the back stack, which
	 * onBackPressed clears. commitAllowingStateLoss lets this run from a network callback after
	 * the activity state has been saved without throwing.
	 */
	public void showGalleryFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right, com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PROMOTION);
		if (fragment == null) {
			fragment = GalleryShowFragment.newInstance();
		}
		transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_PROMOTION);
		transaction.addToBackStack(TAG_FRAGMENT_PROMOTION);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * A rating below 10 routes to the rating gate. Otherwise the hobby gate is shown with its
	 * button disabled, and either a native ad (when mobile ads and AdMob are enabled) or the
	 * direct-ad slider, loaded only when the company enables direct ads. Hobbies load in both
	 * branches.
	 */
	final void showAdsHobbies() {
		if (NailSpaApplication.getInstance().getUser_2().getRating() < 10) {
			showPickNumber(true);
		} else {
			mLotteryView.setVisibility(View.GONE);
			mAdsHobbiesView.setVisibility(View.VISIBLE);
			mCountDownButton.setEnabled(false);
			if (NailSpaApplication.getInstance().isShowMobileAds()) {
				mDirectAdsSlider.setVisibility(View.GONE);
				if (NailSpaApplication.getInstance().getCompanyProfile().isHasAdModInLottery()) {
					showAdsNative();
				}
			} else {
				mDirectAdsSlider.setVisibility(View.VISIBLE);
				if (NailSpaApplication.getInstance().getCompanyProfile().isHasDirectAdsInLottery()) {
					loadDirectAds(mDirectAdsSlider);
				}
			}
		}
		loadHobbies();
	}

	/**
	 * The 61000 ms total with 1000 ms ticks makes the first tick show about 60s. Integer division
	 * drops the remainder, so 20999 ms shows "20s" in green, while anything from 21 seconds up is
	 * crimson.
	 */
	private void startCountDownRating() {
		isCountDownning = true;
		mCountDown2Button.setEnabled(false);
		mCountDownTimer = new CountDownTimer(61000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				int second = (int) (millisUntilFinished / 1000);
				mCountDown2Button.setText(String.format(Locale.getDefault(), "%ds", second));
				if (second > 20) {
					mCountDown2Button.setTextColor(ContextCompat.getColor(LotteryActivity.this, com.welromex.pikup.R.color.Crimson));
				} else {
					mCountDown2Button.setTextColor(ContextCompat.getColor(LotteryActivity.this, com.welromex.pikup.R.color.Green));
				}
			}

			@Override
			public void onFinish() {
				isCountDownning = false;
				mCountDown2Button.setText(NailSpaApplication.getInstance().getStringTranslated("ok"));
				mCountDown2Button.setEnabled(true);
			}
		};
		mCountDownTimer.start();
	}

	/**
	 * Same scheme over 31 seconds for the hobby gate; the caller has already disabled the button.
	 * onFinish also turns on selection in the adapter, so hobbies become pickable only after the
	 * wait.
	 */
	private void startCountDown() {
		isCountDownning = true;
		mCountDownTimer = new CountDownTimer(31000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				int second = (int) (millisUntilFinished / 1000);
				mCountDownButton.setText(String.format(Locale.getDefault(), "%ds", second));
				if (second > 20) {
					mCountDownButton.setTextColor(ContextCompat.getColor(LotteryActivity.this, com.welromex.pikup.R.color.Crimson));
				} else {
					mCountDownButton.setTextColor(ContextCompat.getColor(LotteryActivity.this, com.welromex.pikup.R.color.Green));
				}
			}

			@Override
			public void onFinish() {
				isCountDownning = false;
				mCountDownButton.setText(NailSpaApplication.getInstance().getStringTranslated("ok"));
				mCountDownButton.setEnabled(true);
				if (mHobbiesAdapter != null) {
					mHobbiesAdapter.setSelect(true);
					mHobbiesAdapter.notifyDataSetChanged();
				}
			}
		};
		mCountDownTimer.start();
	}

	/**
	 * Uses the first ad unit whose format equals "Native" ignoring case, sized full width with
	 * that unit's native height. Opening the ad counts as passing the gate and switches to the
	 * picker.
	 */
	private void showAdsNative() {
		if (!isAdsAdded && mNativeExpressAdView == null) {
			List<AdUnit> adUnitList = NailSpaApplication.getInstance().getAdUnits();
			if (adUnitList != null) {
				for (AdUnit adUnit : adUnitList) {
					if (adUnit.getFormat().equalsIgnoreCase("Native")) {
						mNativeExpressAdView = new NativeExpressAdView(this);
						mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, adUnit.getHeightNative(this)));
						mNativeExpressAdView.setAdUnitId(adUnit.getAdvId());
						mNativeExpressAdView.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								super.onAdClosed();
							}

							@Override
							public void onAdFailedToLoad(int i) {
								super.onAdFailedToLoad(i);
							}

							@Override
							public void onAdLeftApplication() {
								super.onAdLeftApplication();
							}

							@Override
							public void onAdOpened() {
								showPickNumber(false);
								super.onAdOpened();
							}

							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
							}
						});
						AdRequest adRequest = new AdRequest.Builder()
								.addTestDevice("4D2AC07817040A8E8CCDD48D3106BE29")
								.addTestDevice("DAE21C14AC28C4ED82ABAD846FAF4A7D")
								.addTestDevice("937D9708A32D53A9CEA69EFD462B5433")
								.build();
						// The view is attached to its container before loading, and the flag is
						// set right after, so a later call skips creation even while the ad is
						// still loading.
						mAdsNativeView.addView(mNativeExpressAdView);
						mNativeExpressAdView.loadAd(adRequest);
						isAdsAdded = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * Cached application hobbies are used when non-empty; otherwise they are fetched with the user
	 * id, or an empty string when no user is set. The fetched list is not stored back. An empty or
	 * failed reply leaves the grid unfilled and starts no countdown.
	 */
	private void loadHobbies() {
		if (NailSpaApplication.getInstance().getHobbies() == null || NailSpaApplication.getInstance().getHobbies().isEmpty()) {
			showProgressDialog();
			RetrofitAPI.getInstance(this)
					.getListHobbies(NailSpaApplication.getInstance().getUser_2() != null ? String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()) : "", APIs.getApplicationId(this))
					.enqueue(new Callback<Hobby.Response>() {
						@Override
						public void onResponse(@NonNull Call<Hobby.Response> call, @NonNull Response<Hobby.Response> response) {
							if (response.isSuccessful() && response.body().success) {
								if (!response.body().data.isEmpty()) {
									showHobbies(response.body().data);
								}
							}
							dismissProgressDialog();
						}

						@Override
						public void onFailure(@NonNull Call<Hobby.Response> call, @NonNull Throwable t) {
							dismissProgressDialog();
						}
					});
		} else {
			showHobbies(NailSpaApplication.getInstance().getHobbies());
		}
	}

	private void showHobbies(List<Hobby> hobbies) {
		// The countdown starts here, so the gate's confirm button becomes usable only once a hobby
		// list has been shown.
		startCountDown();
		if (mLocalHobbies == null) {
			mLocalHobbies = new ArrayList<>();
		} else {
			mLocalHobbies.clear();
		}
		// Each hobby is cloned and cleared, so selection flags live on these copies and not on the
		// application's list; a hobby whose clone fails is skipped.
		for (Hobby hobby : hobbies) {
			try {
				Hobby newHobby = (Hobby) hobby.clone();
				newHobby.setSelected(false);
				mLocalHobbies.add(newHobby);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		if (!mLocalHobbies.isEmpty()) {
			mHobbiesTextView.setText(NailSpaApplication.getInstance().getStringTranslated("hobbies_title_lottery"));
			GridAutofitLayoutManager layoutManager =
					new GridAutofitLayoutManager(this, getResources().getDimensionPixelSize(R.dimen.hobbies_item_size));
			mHobbiesRecyclerView.setLayoutManager(layoutManager);
			mHobbiesRecyclerView.setHasFixedSize(true);
			mHobbiesAdapter = new HobbiesAdapter(this, mLocalHobbies, false);
			mHobbiesRecyclerView.setAdapter(mHobbiesAdapter);
			mHobbiesRecyclerView.addOnItemTouchListener(
					new RecyclerItemClickListener(this, (view, position) -> {
						// Each tap toggles one hobby, and taps made while a countdown runs are
						// dropped.
						if (!isCountDownning) {
							mLocalHobbies.get(position).invertSelected();
							mHobbiesAdapter.notifyDataSetChanged();
						}
					})
			);
		}
	}

	/**
	 * Each ad becomes a slide whose bundle carries its id and link for onSliderClick. The
	 * "next_ads" preference rotates the starting slide across visits: with three ads, stored
	 * values 0, 1 and 2 start there and save the next index. Stored 3 sets no position and resets
	 * to 0.
	 */
	private void showDirectAds(List<DirectAds> directAds, SliderLayout sliderLayout) {
		sliderLayout.setVisibility(View.VISIBLE);
		for (DirectAds ads : directAds) {
			TextSliderView textSliderView = new TextSliderView(this);
			// the slider library asks Picasso.with(context), which this Picasso no longer has
			textSliderView.setPicasso(Picasso.get());
			textSliderView
					.description(ads.getDescription())
					.image(ads.getPicture())
					.setScaleType(BaseSliderView.ScaleType.CenterInside)
					.setOnSliderClickListener(this);
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putInt("id", ads.getId());
			textSliderView.getBundle().putString("link", ads.getLink());
			sliderLayout.addSlider(textSliderView);
		}
		sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
		sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		sliderLayout.setCustomAnimation(new DescriptionAnimation());
		sliderLayout.setDuration(6000);
		SharedPreferences preferences = Utils.getSharedPreferences(this);
		int indexItemNeedShow = preferences.getInt("next_ads", 0);
		if (indexItemNeedShow < directAds.size()) {
			sliderLayout.setCurrentPosition(indexItemNeedShow);
			indexItemNeedShow++;
			preferences.edit()
					.putInt("next_ads", indexItemNeedShow)
					.apply();
		} else {
			preferences.edit()
					.putInt("next_ads", 0)
					.apply();
		}
	}

	/**
	 * Cached direct ads are used when present; otherwise a fetch shows the slides and then caches
	 * them on the application, so later screens skip the request. A failed fetch shows nothing.
	 */
	private void loadDirectAds(SliderLayout sliderLayout) {
		if (NailSpaApplication.getInstance().getDirectAds() == null || NailSpaApplication.getInstance().getDirectAds().isEmpty()) {
			RetrofitAPI.getInstance(this)
					.getListMobileDirectAdv(APIs.getApplicationId(this))
					.enqueue(new Callback<DirectAds.Response>() {
						@Override
						public void onResponse(@NonNull Call<DirectAds.Response> call, @NonNull Response<DirectAds.Response> response) {
							if (response.isSuccessful() && response.body().success) {
								if (response.body().data != null && !response.body().data.isEmpty()) {
									showDirectAds(response.body().data, sliderLayout);
									NailSpaApplication.getInstance().setDirectAds(response.body().data);
								}
							}
						}

						@Override
						public void onFailure(@NonNull Call<DirectAds.Response> call, @NonNull Throwable t) {

						}
					});
		} else {
			showDirectAds(NailSpaApplication.getInstance().getDirectAds(), sliderLayout);
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		String link = slider.getBundle().getString("link");
		if (link != null && !link.isEmpty()) {
			showPickNumber(false);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	/**
	 * Cancelling the previous toast keeps rapid pad presses from queueing a row of identical
	 * messages.
	 */
	private void showToast(String mes) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(this, mes, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * The dialog is built once and cannot be cancelled by the user. It is shown only when not
	 * already showing, so overlapping requests share one dialog, and the first dismiss hides it
	 * for all of them.
	 */
	public void showProgressDialog() {
		if (mACProgressFlower == null) {
			mACProgressFlower = new ACProgressFlower.Builder(this)
					.direction(ACProgressConstant.DIRECT_CLOCKWISE)
					.themeColor(Color.WHITE)
					.text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
					.textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
					.fadeColor(Color.DKGRAY).build();
			mACProgressFlower.setCancelable(false);
		}
		if (!mACProgressFlower.isShowing()) mACProgressFlower.show();
	}

	public void dismissProgressDialog() {
		if (mACProgressFlower != null) {
			mACProgressFlower.dismiss();
		}
	}
}
