/*
 * Hosts one gallery child fragment inside the root view, picking its class by a style string such
 * as "Slider" or "FullScreen" and giving it an image list. Callers may first show the loading view
 * with showLoadingProgress, then call showPromotions or loadAndShowPhotos. Both reveal the root
 * view and route into showGalleryWithStyle, which reuses a child only while mShownStyle matches
 * the requested style. An optional header, set by setHeaderText and kept in mHeader, is applied
 * again when the view is rebuilt, and a tap on it asks the stored StartUpFragment to scroll to its
 * bottom.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.ui.gallery.CarouselFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.FlipCurlFragment;
import com.welromex.content.ui.gallery.FullScreenGalleryActivityFragment;
import com.welromex.content.ui.gallery.RotaryFragment;
import com.welromex.content.ui.gallery.SliderFragment;
import com.welromex.content.ui.gallery.SwipeStackFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

public class GalleryShowFragment extends Fragment {
	private OnFragmentInteractionListener mListener;
	@BindView(R.id.root_view)
	View mRootView;
	@BindView(R.id.main_view)
	View mMainView;
	@BindView(cc.solart.turbo.R.id.loading_view)
	View mLoadingView;
	@BindView(R.id.header_textView)
	TextView mHeaderTextView;
	@BindView(R.id.header_view)
	View mHeaderView;
	private String mGalleryStyle;
	private String mGalleryName;
	private ArrayList<ImageModel> mImageModels = new ArrayList<>();
	/**
	 * Starts at -1; loadAndShowPhotos sets it to 0, and it becomes the child fragment's tag.
	 */
	private int mGalleryId = -1;
	private String mHeader;
	private boolean isFullScreen = false;
	/**
	 * Style of the last child fragment committed; it gates reuse of the tagged child in
	 * showGalleryWithStyle and stays null until the first commit succeeds.
	 */
	private String mShownStyle;
	/**
	 * Target for header taps; it stays null until setHeaderText runs, and until then taps do
	 * nothing.
	 */
	private StartUpFragment mStartUpFragment;
	public OnOpenDetails mOnOpenDetails;

	public GalleryShowFragment() {
		// Required empty public constructor
	}

	public static GalleryShowFragment newInstance() {
		return new GalleryShowFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only OnFragmentInteractionListener is checked; the same context is then cast to
		// OnOpenDetails without a check, so it must implement both.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
			mOnOpenDetails = (OnOpenDetails) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gallery_show, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mHeader outlives the view, so a header set earlier is applied again when the view is
		// created anew; setHeaderText only stores it after the views were bound.
		if (mHeader != null) {
			mHeaderView.setVisibility(View.VISIBLE);
			mHeaderTextView.setText(mHeader);
			isFullScreen = true;
			mHeaderView.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor());
		} else {
			mHeaderView.setVisibility(View.GONE);
			isFullScreen = false;
		}
		// With a header, the root is sized through DeviceUtil with isFull false, the same height
		// the CoverFlow style uses.
		if (isFullScreen) {
			setFullScreen(false);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.gc();
		// The list is dropped on detach; showPromotions and loadAndShowPhotos assign a new one
		// before it is shown again.
		mImageModels = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	public void setHeaderText(String header, StartUpFragment startUpFragment) {
		// Before onCreateView has bound the views this returns without storing anything, so such a
		// header is not applied later either.
		if (mHeaderView == null || mHeaderTextView == null) {
			return;
		}
		this.mHeader = header;
		mHeaderView.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(header);
		isFullScreen = true;
		mHeaderView.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor());
		mStartUpFragment = startUpFragment;
	}

	public void setFullScreen(boolean isFull) {
		if (mRootView == null) {
			return;
		}
		// isFull only selects which height DeviceUtil returns for the root view.
		isFullScreen = true;
		mRootView.getLayoutParams().height = DeviceUtil.getFullScreenStartupContent(getActivity(), isFull);
	}

	@OnClick(R.id.header_view)
	public void scrollToThis() {
		if (mStartUpFragment != null) {
			mStartUpFragment.scrollToBottom();
		}
	}

	/**
	 * Both views are null-checked because this may run before onCreateView binds them.
	 */
	public void showLoadingProgress() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.VISIBLE);
		}
		if (mRootView != null) {
			mRootView.setVisibility(View.GONE);
		}
	}

	/**
	 * Inverse of showLoadingProgress: hides the loading view and shows the root that holds the
	 * gallery child.
	 */
	private void showGalleryFragment() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mRootView != null) {
			mRootView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Promotions use id -1, so their child is tagged "-1" and kept apart from photo galleries
	 * tagged "0"; the gallery name is whatever an earlier loadAndShowPhotos left, or null.
	 */
	public void showPromotions(ArrayList<ImageModel> imageModels, String style) {
		mImageModels = imageModels;
		mGalleryStyle = style;
		showGalleryFragment();
		showGalleryWithStyle(mGalleryStyle, -1, mGalleryName, mImageModels);
	}

	public void loadAndShowPhotos(ArrayList<ImageModel> photoModels, int id, String galleryName, String style) {
		showGalleryFragment();
		// Both branches store id 0, so any photo gallery is tagged "0" whatever id is passed; name
		// and style are stored before the list is checked.
		if (id == -1) {
			this.mGalleryId = 0;
			this.mGalleryName = galleryName;
			mGalleryStyle = style;
		} else {
			this.mGalleryId = 0;
			this.mGalleryName = galleryName;
			mGalleryStyle = style;
		}
		if (mGalleryId == -1) {
			return;
		}
		// A null or empty list returns here after the loading view was already hidden, so any
		// previous child stays on screen.
		if (photoModels == null || photoModels.isEmpty()) {
			return;
		}
		mImageModels = photoModels;
		showGalleryWithStyle(mGalleryStyle, mGalleryId, mGalleryName, mImageModels);
	}

	/**
	 * Reuses the child fragment tagged by id, for example "0", when it was put there for the same
	 * style, and only pushes new images into it; otherwise a new one is created per style.
	 */
	private void showGalleryWithStyle(String style, int id, String galleryName, ArrayList<ImageModel> imageModels) {
		if (mRootView == null) {
			return;
		}
		Fragment newFragment;
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// The lookup uses the id alone, the same tag that replace below gives, so a fragment added
		// here is found and reused; one put there for another style is not.
		newFragment = mShownStyle != null && mShownStyle.equals(style) ? getChildFragmentManager().findFragmentByTag("" + id) : null;
		if (newFragment == null) {
			// A style outside these cases leaves newFragment null, so nothing is committed and
			// mShownStyle keeps its value.
			switch (style) {
				case "CoverFlow":
					// CoverFlow and FullScreen resize the root through DeviceUtil, with isFull
					// false and true respectively; other styles keep the current height.
					mRootView.getLayoutParams().height = DeviceUtil.getFullScreenStartupContent(getActivity(), false);
					newFragment = CoverFlowFragment.newInstance();
					((CoverFlowFragment) newFragment).setImageModels(imageModels);
					break;

				case "Carousel":
					newFragment = CarouselFragment.newInstance();
					((CarouselFragment) newFragment).setImageModels(imageModels);
					break;
				case "Slider":
					// Slider and Tile share SliderFragment and differ only by the boolean given to
					// newInstance.
					newFragment = SliderFragment.newInstance(false);
					((SliderFragment) newFragment).setImageModels(imageModels);
					break;
				case "Tile":
					newFragment = SliderFragment.newInstance(true);
					((SliderFragment) newFragment).setImageModels(imageModels);
					break;
				case "Cylinder":
				case "Rotary":
					newFragment = RotaryFragment.newInstance();
					((RotaryFragment) newFragment).setImageModels(imageModels);
					break;
				case "StackView":
					newFragment = SwipeStackFragment.newInstance();
					((SwipeStackFragment) newFragment).setImageModels(imageModels);
					break;
				case "Flip":
					newFragment = FlipCurlFragment.newInstance();
					((FlipCurlFragment) newFragment).setImageModels(imageModels);
					break;
				case "FullScreen":
					newFragment = FullScreenGalleryActivityFragment.newInstance();
					mRootView.getLayoutParams().height = DeviceUtil.getFullScreenStartupContent(getActivity(), true);
					((FullScreenGalleryActivityFragment) newFragment).setImageModels(imageModels);
					break;
			}
		} else {
			// On reuse only the images are replaced; the root height is not recomputed.
			switch (style) {
				case "CoverFlow":
					((CoverFlowFragment) newFragment).setImageModels(imageModels);
					break;

				case "Carousel":
					((CarouselFragment) newFragment).setImageModels(imageModels);
					break;
				case "Slider":
					((SliderFragment) newFragment).setImageModels(imageModels);
					break;
				case "Tile":
					((SliderFragment) newFragment).setImageModels(imageModels);
					break;
				case "Cylinder":
				case "Rotary":
					((RotaryFragment) newFragment).setImageModels(imageModels);
					break;
				case "StackView":
					((SwipeStackFragment) newFragment).setImageModels(imageModels);
					break;
				case "Flip":
					((FlipCurlFragment) newFragment).setImageModels(imageModels);
					break;
				case "FullScreen":
					((FullScreenGalleryActivityFragment) newFragment).setImageModels(imageModels);
					break;
			}
		}

		// A reused child is normally already added and skips the transaction, so only newly
		// created ones are committed; any exception from the transaction is caught and leaves
		// mShownStyle unchanged.
		if (newFragment != null && !newFragment.isAdded()) {
			try {
				// Each fragment put on screen adds a back stack entry; commitAllowingStateLoss lets
				// this run after onSaveInstanceState, and executePendingTransactions applies it at once.
				transaction.replace(R.id.root_view, newFragment, "" + id);
				transaction.addToBackStack("" + id);
				transaction.commitAllowingStateLoss();
				getChildFragmentManager().executePendingTransactions();
				mShownStyle = style;
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Receives the Uri passed to onButtonPressed.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	/**
	 * Receives an image list and the index of the current image; the attached context is cast to
	 * this type in onAttach.
	 */
	public interface OnOpenDetails {
		void onOpenDetails(ArrayList<ImageModel> imageModels, int current);
	}
}
