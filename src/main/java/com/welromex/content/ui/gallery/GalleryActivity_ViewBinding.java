/*
 * Binds GalleryActivity's list view, from the window's decor view or a given root view, and clears
 * it on unbind. It follows the ButterKnife binding pattern.
 */
package com.welromex.content.ui.gallery;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    // Uses the activity window's decor view as the root to search, so the list can sit anywhere in
    // the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target.mGalleryListView = Utils.findRequiredViewAsType(source, R.id.galleries_listView, "field 'mGalleryListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    // Unbinding works once. Later calls throw because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGalleryListView = null;
  }
}
