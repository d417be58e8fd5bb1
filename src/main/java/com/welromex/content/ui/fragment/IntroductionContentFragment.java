package com.welromex.content.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.welromex.content.shared.ZoomImageView;
import com.welromex.nailsandspa.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows one introduction page: a background image, two slogans in one text color and a logo, all
 * taken from the arguments bundle that newInstance fills. onCreate copies the bundle into fields,
 * onCreateView loads the images with Picasso, and onDestroyView evicts the background from
 * Picasso's memory cache.
 */
public class IntroductionContentFragment extends Fragment {
	private static final String ARG_URL = "url_image";
	private static final String ARG_SLOGAN1 = "slogan1";
	private static final String ARG_SLOGAN2 = "slogan2";
	private static final String ARG_LOGO = "url_logo";
	private static final String ARG_COLOR = "color";
	private String mUrlImage;
	private String mSlogan1;
	private String mSlogan2;
	private String mUrlLogo;
	private int mSloganColor;

	public IntroductionContentFragment() {
		// Required empty public constructor
	}

	public static IntroductionContentFragment newInstance(String urlImage, String slogan1, String slogan2, String logoUrl, int sloganColor) {
		IntroductionContentFragment fragment = new IntroductionContentFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, urlImage);
		args.putString(ARG_SLOGAN1, slogan1);
		args.putString(ARG_SLOGAN2, slogan2);
		args.putString(ARG_LOGO, logoUrl);
		args.putInt(ARG_COLOR, sloganColor);
		// The values travel in the arguments, so onCreate restores them when the system re-creates
		// the fragment through the empty constructor.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mUrlImage = getArguments().getString(ARG_URL);
			mSlogan1 = getArguments().getString(ARG_SLOGAN1);
			mSlogan2 = getArguments().getString(ARG_SLOGAN2);
			mUrlLogo = getArguments().getString(ARG_LOGO);
			// Without arguments the strings stay null and the color stays 0.
			mSloganColor = getArguments().getInt(ARG_COLOR);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_introduction, container, false);
		ZoomImageView backgroundImage = (ZoomImageView) mView.findViewById(R.id.background_imageView);
		AVLoadingIndicatorView progressBar = (AVLoadingIndicatorView) mView.findViewById(R.id.introduction_progressBar);
		if (backgroundImage != null) {
			backgroundImage.setScale(true);
			// mUrlImage must be non-null here; an empty URL hides the progress bar, while with a
			// URL the bar keeps the visibility the layout gives it.
			if (!mUrlImage.isEmpty()) {
				// NO_CACHE makes Picasso skip its memory cache on lookup, so the background is
				// fetched again rather than served from memory.
				Picasso.get()
						.load(mUrlImage)
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.into(backgroundImage);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
		TextView slogan1 = (TextView) mView.findViewById(R.id.slogan1_textView);
		TextView slogan2 = (TextView) mView.findViewById(R.id.slogan2_textView);
		ImageView logoView = (ImageView) mView.findViewById(R.id.introduction_logo_imageView);
		// mSloganColor is a packed color int applied to both slogans.
		slogan1.setTextColor(mSloganColor);
		slogan2.setTextColor(mSloganColor);
		slogan1.setText(mSlogan1);
		slogan2.setText(mSlogan2);
		// With no logo URL, the launcher icon from the com.welromex.pikup resources is shown.
		if (mUrlLogo.isEmpty()) {
			logoView.setImageDrawable(ContextCompat.getDrawable(getActivity(), com.welromex.pikup.R.mipmap.ic_launcher));
		} else {
			Picasso.get()
					.load(mUrlLogo)
					.into(logoView);
		}
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Evicts the background URL from Picasso's memory cache so a large background does not
		// stay there after the page is gone.
		Picasso.get().invalidate(mUrlImage);
	}
}
