/*
 * Shows a caption with a relative timestamp, a Google ad loaded each time the fragment starts, and
 * a slider of direct ads. The direct ads come from the application-wide list when it holds
 * entries. Otherwise they come from a Retrofit call, whose non-empty result is shown and stored
 * back into that list. Tapping a slide reports a click for that ad's id, then opens its link in an
 * external viewer.
 */
package com.welromex.content.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.AdsUtils;
import com.welromex.content.object.DirectAds;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoviePosterFragment extends Fragment implements BaseSliderView.OnSliderClickListener{
	@BindView(R.id.caption_textView)
	TextView mCaptionTextView;
	@BindView(R.id.time_textView)
	RelativeTimeTextView mTimeTextView;
	@BindView(R.id.direct_ads_sliderLayout)
	SliderLayout mDirectAdsSlider;
	@BindView(R.id.ad_mob_view)
	RelativeLayout mAdsView;

	public MoviePosterFragment() {
		// Required empty public constructor
	}

	public static MoviePosterFragment newInstance(){
		return new MoviePosterFragment();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_movie_poster, container, false);
		// Binding must come before loadDirectAds, which uses the slider field at once or in the
		// network callback.
		ButterKnife.bind(this, view);
		loadDirectAds();
		return view;
	}

	public void setInfo(Date date, String caption) {
		// A null or empty caption keeps the current text, and calls made before the views are
		// bound are ignored.
		if (caption != null && !caption.isEmpty() && mCaptionTextView != null) {
			mCaptionTextView.setText(caption);
		}
		if (date != null && mTimeTextView != null) {
			// The view shows the time relative to now, from the epoch milliseconds of date.
			mTimeTextView.setReferenceTime(date.getTime());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
        // Runs on every start, so the ad is requested again each time the fragment is started.
        AdsUtils.loadAdModGoogle(getActivity(), mAdsView);
	}

	/**
	 * Hiển thị quảng cáo trực tiếp
	 */
	private void showDirectAds(List<DirectAds> directAds) {
		// Slides are appended, so each call adds its ads after any already in the slider.
		mDirectAdsSlider.setVisibility(View.VISIBLE);
		for (DirectAds item : directAds) {
			TextSliderView textSliderView = new TextSliderView(getActivity());
			// the slider library asks Picasso.with(context), which this Picasso no longer has
			textSliderView.setPicasso(Picasso.get());
			textSliderView
					.description(item.getDescription())
					.image(item.getPicture())
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(this);

			// The bundle carries the ad's id and link to onSliderClick, which reads them back by
			// the same keys.
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putInt("id", item.getId());
			textSliderView.getBundle().putString("link", item.getLink());

			mDirectAdsSlider.addSlider(textSliderView);
		}

		mDirectAdsSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
		mDirectAdsSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mDirectAdsSlider.setCustomAnimation(new DescriptionAnimation());
		// 6000 ms between automatic slide changes.
		mDirectAdsSlider.setDuration(6000);

	}

	/**
	 * Lấy quảng cáo trực tiếp (bộ nhớ tạm hoặc server). Throw to showDirectAds()
	 */
	private void loadDirectAds() {
		// Only a non-empty cached list is used; null or empty falls through to the server call.
		if (NailSpaApplication.getInstance().getDirectAds() != null && !NailSpaApplication.getInstance().getDirectAds().isEmpty()) {
			showDirectAds(NailSpaApplication.getInstance().getDirectAds());
		} else {
			Call<DirectAds.Response> directAdsCall
					= RetrofitAPI.getInstance(getActivity()).getListMobileDirectAdv(APIs.getApplicationId(getActivity()));
			directAdsCall.enqueue(new Callback<DirectAds.Response>() {
				@Override
				public void onResponse(@NonNull Call<DirectAds.Response> call, @NonNull Response<DirectAds.Response> response) {
					// Retrofit delivers this on the main thread, so the slider is touched
					// directly; an unsuccessful status, a false success flag or an empty list
					// hides the slider.
					if (response.isSuccessful() && response.body().success && response.body().data != null && !response.body().data.isEmpty()) {
						showDirectAds(response.body().data);
						// Caching the list lets later instances show it without a request.
						NailSpaApplication.getInstance().setDirectAds(response.body().data);
					} else {
						mDirectAdsSlider.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(@NonNull Call<DirectAds.Response> call, @NonNull Throwable t) {
					mDirectAdsSlider.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// The link comes from the slide's bundle; the click is reported with user id 0 when
		// getUser_2 returns null.
		String link = slider.getBundle().getString("link");
		// the tap is counted for the advertiser, by the ad's id
		RetrofitAPI.getInstance(getActivity()).updateCounterAdvertisement(slider.getBundle().getInt("id"),
				NailSpaApplication.getInstance().getUser_2() == null ? 0 : NailSpaApplication.getInstance().getUser_2().getId(), "click")
				.enqueue(new Callback<RetrofitAPI.Response>() {
					// The counter call's outcome is ignored either way and does not hold up
					// opening the link.
					@Override
					public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
					}

					@Override
					public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
					}
				});
		// An empty or absent link records the click without opening anything;
		// FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task, and a device with no handler
		// for the URI is ignored.
		if (link != null && !link.isEmpty()) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ignored) {
			}
		}
	}
}
