/*
 * Connects NewsFragment's list, loading indicator and title views to its fields by id when the
 * layout is bound, and sets them back to null on unbind.
 */
package com.welromex.content.ui.fragment.menu;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // Each lookup is a required one, so a layout without one of these ids makes binding throw
    // instead of leaving the field null.
    target.mNewFeedsListView = Utils.findRequiredViewAsType(source, R.id.new_feeds_listView, "field 'mNewFeedsListView'", ListView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.load_more_view, "field 'mLoadingView'");
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no references to views after unbinding.
    target.mNewFeedsListView = null;
    target.mLoadingView = null;
    target.mTitleTextView = null;
  }
}
