/*
 * Connects each @BindView field of ExperienceDetailActivity to the view with the matching id, and
 * clears them again. The one-argument constructor searches the whole window from its decor view,
 * while the two-argument one searches a given root. Each lookup is required: a missing view or one
 * of the wrong class fails with an exception that names the field. unbind nulls every field and
 * forgets the activity, so a second call throws.
 */
package com.welromex.content.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.nailsandspa.R;

public class ExperienceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind reads this to detect a repeated call.
   */
  private ExperienceDetailActivity target;

  @UiThread
  public ExperienceDetailActivity_ViewBinding(ExperienceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExperienceDetailActivity_ViewBinding(ExperienceDetailActivity target, View source) {
    this.target = target;

    target.mExperienceImageView = Utils.findRequiredViewAsType(source, R.id.experience_imageView, "field 'mExperienceImageView'", ImageView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar_imageView, "field 'mAvatarImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeTextView'", RelativeTimeTextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_textView, "field 'mDescriptionTextView'", TextView.class);
    target.mViewsTextView = Utils.findRequiredViewAsType(source, R.id.views_textView, "field 'mViewsTextView'", TextView.class);
    target.mPhotosRecyclerView = Utils.findRequiredViewAsType(source, R.id.photos_recyclerView, "field 'mPhotosRecyclerView'", RecyclerView.class);
    target.mVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.videos_recyclerView, "field 'mVideoRecyclerView'", RecyclerView.class);
    // video_view is only a fragment container, so it is bound as a plain View with no type check.
    target.mVideoView = Utils.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperienceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind hits the check above and throws
    // "Bindings already cleared." instead of running again.
    this.target = null;

    target.mExperienceImageView = null;
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mTimeTextView = null;
    target.mDescriptionTextView = null;
    target.mViewsTextView = null;
    target.mPhotosRecyclerView = null;
    target.mVideoRecyclerView = null;
    target.mVideoView = null;
  }
}
