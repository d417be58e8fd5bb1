/*
 * Finds MoviePosterFragment's four views by id in the inflated layout, checks their types and
 * assigns them to its fields; unbind sets the fields back to null.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.nailsandspa.R;

public class MoviePosterFragment_ViewBinding implements Unbinder {
	private MoviePosterFragment target;

	@UiThread
	public MoviePosterFragment_ViewBinding(MoviePosterFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when a view is missing or of another class, naming the
		// field in its message.
		target.mCaptionTextView = Utils.findRequiredViewAsType(source, R.id.caption_textView, "field 'mCaptionTextView'", TextView.class);
		target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeTextView'", RelativeTimeTextView.class);
		target.mDirectAdsSlider = Utils.findRequiredViewAsType(source, R.id.direct_ads_sliderLayout, "field 'mDirectAdsSlider'", SliderLayout.class);
		target.mAdsView = Utils.findRequiredViewAsType(source, R.id.ad_mob_view, "field 'mAdsView'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MoviePosterFragment target = this.target;
		// Unbinding twice throws, since the target reference is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCaptionTextView = null;
		target.mTimeTextView = null;
		target.mDirectAdsSlider = null;
		target.mAdsView = null;
	}
}
