/*
 * Connects SuggestedFragment's list and title views to its fields by id when the layout is bound,
 * and clears them on unbind.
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

public class SuggestedFragment_ViewBinding implements Unbinder {
  private SuggestedFragment target;

  @UiThread
  public SuggestedFragment_ViewBinding(SuggestedFragment target, View source) {
    this.target = target;

    // These are required lookups, so binding fails at once if the inflated layout lacks either id.
    target.mSuggestedListView = Utils.findRequiredViewAsType(source, R.id.suggested_apps_listView, "field 'mSuggestedListView'", ListView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestedFragment target = this.target;
    // target is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are released so the fragment no longer holds the old view hierarchy.
    target.mSuggestedListView = null;
    target.mTitleTextView = null;
  }
}
