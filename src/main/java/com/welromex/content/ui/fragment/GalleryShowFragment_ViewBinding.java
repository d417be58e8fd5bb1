/*
 * Binds GalleryShowFragment's view fields to views found by id in the inflated layout and routes
 * header clicks to scrollToThis; unbind clears them again.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.solart.turbo.R;

public class GalleryShowFragment_ViewBinding implements Unbinder {
	private GalleryShowFragment target;

	private View headerView;

	@UiThread
	public GalleryShowFragment_ViewBinding(GalleryShowFragment target, View source) {
		this.target = target;

		// The loading view's id comes from the cc.solart.turbo resources, the rest from the app's
		// own; findRequiredView throws when an id is absent, naming the field in its message.
		target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
		target.mRootView = Utils.findRequiredView(source, com.welromex.nailsandspa.R.id.root_view, "field 'mRootView'");
		target.mMainView = Utils.findRequiredView(source, com.welromex.nailsandspa.R.id.main_view, "field 'mMainView'");
		target.mHeaderTextView = Utils.findRequiredViewAsType(source, com.welromex.nailsandspa.R.id.header_textView, "field 'mHeaderTextView'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, com.welromex.nailsandspa.R.id.header_view, "field 'mHeaderView' and method 'scrollToThis'");
		target.mHeaderView = view;
		headerView = view;
		// DebouncingOnClickListener ignores clicks that repeat in quick succession, so rapid taps
		// trigger a single scroll.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.scrollToThis();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		GalleryShowFragment target = this.target;
		// A second unbind throws; removing the header listener stops the view from reaching the
		// fragment.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLoadingView = null;
		target.mRootView = null;
		target.mMainView = null;
		target.mHeaderTextView = null;
		target.mHeaderView = null;

		headerView.setOnClickListener(null);
		headerView = null;
	}
}
