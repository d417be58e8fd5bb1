/*
 * A status row with an icon, a message, a reload label and a progress bar, used to show loading or
 * result states. The two-argument constructor reads which parts start visible, inflates the layout
 * and sets each child's first visibility. Later calls swap the icon between a drawable and a URL
 * loaded by Picasso, set the texts, and trade the progress bar against the icon. A click handler
 * given to setOnClick is wrapped so that clicks on the whole row reach it.
 */
package com.welromex.content.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.squareup.picasso.Picasso;
import com.welromex.nailsandspa.R;

public class StatusView extends LinearLayout implements  View.OnClickListener{
  private Context mContext;
  private TextView mStatusTextView, mReloadTextView;
  private ImageView mIconImageView;
  private ProgressBar mProgressBar;
  /**
   * By default only the progress bar starts visible; reload and icon start hidden.
   */
  private boolean isShowReload, isShowIcon, isShowProgressBar;
  private OnClickListener mOnClick;


  public StatusView(Context context) {
    super(context);
  }

  public StatusView(final Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;

    // Attributes are read by index into R.styleable.StatusView.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatusView, 0, 0);
    isShowReload = ta.getBoolean(R.styleable.StatusView_sv_isShowReload, false);
    isShowIcon = ta.getBoolean(R.styleable.StatusView_sv_isShowIcon, false);
    isShowProgressBar = ta.getBoolean(R.styleable.StatusView_sv_isShowProgressBar, true);
    ta.recycle();
    this.setOrientation(LinearLayout.HORIZONTAL);
    this.setGravity(Gravity.CENTER_VERTICAL);

    //layout
    LayoutInflater.from(context).inflate(R.layout.view_status, this);
    intWidgets();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public StatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public StatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void intWidgets() {
    mIconImageView = (ImageView) findViewById(R.id.icon_imageView);
    mStatusTextView = (TextView) findViewById(R.id.status_textView);
    mReloadTextView = (TextView) findViewById(R.id.reload_textView);
    mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

    // GONE removes a child from the horizontal row entirely instead of leaving empty space.
    mReloadTextView.setVisibility(isShowReload ? VISIBLE : GONE);
    mProgressBar.setVisibility(isShowProgressBar ? VISIBLE : GONE);
    mIconImageView.setVisibility(isShowIcon ? VISIBLE : GONE);
  }

  public void setOnClick(OnClickListener onClick) {
    mOnClick = onClick;
    // Registering this view as the listener also makes it clickable; a second call just replaces
    // the stored handler.
    setOnClickListener(this);
  }

  public void setIconDrawable(@DrawableRes int drawable) {
    // Only the image changes; an icon hidden at start stays hidden until setIconUrl or
    // setShowProgressBar shows it.
    mIconImageView.setImageResource(drawable);
  }

  public void setIconUrl(String url){
    // A null or empty URL leaves the icon and its visibility unchanged; otherwise the icon is
    // shown first and Picasso fills it in asynchronously.
    if(url == null || url.isEmpty()) return;

    mIconImageView.setVisibility(VISIBLE);
    Picasso.get().load(url).into(mIconImageView);
  }

  public void setStatusText(String message) {
    mStatusTextView.setText(message);
  }

  public void setReloadText(String message) {
    mReloadTextView.setText(message);
  }

  public void setShowProgressBar(int showProgressBar) {
    // the icon is shown only while the progress bar is hidden
    if (showProgressBar == VISIBLE) mIconImageView.setVisibility(GONE);
    else mIconImageView.setVisibility(VISIBLE);
    // The constant is passed through as given, so INVISIBLE keeps the bar's space in the row while
    // the icon is also visible.
    mProgressBar.setVisibility(showProgressBar);
  }

  /**
   * Forwards clicks to the handler given to setOnClick, which registers this view as its own
   * click listener.
   */
  @Override
  public void onClick(View view) {
    if(mOnClick != null) mOnClick.onClick(view);
  }
}
