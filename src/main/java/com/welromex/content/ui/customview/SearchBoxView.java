/*
 * A tappable search bar with optional cart and more icons and a cart count badge, set up from XML
 * attributes. The two-argument constructor reads the hint and the two show flags, inflates the
 * layout, hides or shows the icons and attaches click handlers that pass clicks on to listeners
 * set later through the setters. Tapping the search area either calls the custom listener or, with
 * none set, opens the product search screen. The setters change the hint, icon visibility and
 * badge count after construction.
 */
package com.welromex.content.ui.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welromex.content.ui.bigdatatrace.search.SearchProductActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

public class SearchBoxView extends LinearLayout {
  private String mHintSearch;
  private boolean isShowCart;
  private boolean isShowMore;
  private Context mContext;
  private View.OnClickListener mOnClick, mCartClick, mMoreClick;
  private TextView mNoTextView, mSearchTextView;
  private ImageView mCartImageView, mMoreImageView;
  private View mItemView, mCartView;

  public SearchBoxView(Context context) {
    super(context);
  }

  public SearchBoxView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchBoxView, 0, 0);
    mHintSearch = ta.getString(R.styleable.SearchBoxView_sbv_searchHint);
    isShowCart = ta.getBoolean(R.styleable.SearchBoxView_sbv_isShowCart, false);
    isShowMore = ta.getBoolean(R.styleable.SearchBoxView_sbv_isShowMore, false);

    //layout
    LayoutInflater.from(context).inflate(R.layout.view_search_box, this);
    mSearchTextView = (TextView) findViewById(R.id.search_label);
    mCartImageView = (ImageView)findViewById(R.id.cart_imageView);
    mMoreImageView = (ImageView)findViewById(R.id.more_imageView);
    mCartView = (View)findViewById(R.id.cart_view);
    mItemView = (View)findViewById(R.id.items_view);

    mNoTextView = (TextView) findViewById(R.id.total_selected_textView);
    // The cart click handler is attached only when this flag is true; showing the cart later with
    // setCartVisibility adds no handler.
    if(isShowCart) {
      mCartImageView.setVisibility(VISIBLE);

      mCartView.setOnClickListener(v -> {
        if (mCartClick != null) mCartClick.onClick(v);
      });
    }else mCartImageView.setVisibility(GONE);
    if(isShowMore) {
      mMoreImageView.setVisibility(VISIBLE);

      // Unlike the cart, whose clicks come through mCartView, the more button listens on its image
      // view directly.
      mMoreImageView.setOnClickListener(v -> {
        if (mMoreClick != null) mMoreClick.onClick(v);
      });
    }else mMoreImageView.setVisibility(GONE);

    // A missing or empty hint attribute falls back to the app's translated "search" string.
    if (mHintSearch != null && !mHintSearch.isEmpty()) {
      mSearchTextView.setText(mHintSearch);
    } else {
      mSearchTextView.setText(NailSpaApplication.getInstance().getStringTranslated("search"));
    }
    this.findViewById(R.id.search_view).setOnClickListener(v -> {
      // A custom listener replaces the default, which starts SearchProductActivity without a
      // transition animation.
      if (mOnClick != null) mOnClick.onClick(v);
      else mContext.startActivity(new Intent(mContext, SearchProductActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    });
  }

  public void setOnClick(View.OnClickListener listerner) {
    mOnClick = listerner;
  }
  public void setCartOnClick(View.OnClickListener listerner){mCartClick = listerner;}
  public void setMoreOnClick(View.OnClickListener listerner){mMoreClick = listerner;}

  public void setHintSearch(String str) {
    // Null is ignored and the current hint kept; an empty string is accepted and clears the label.
    if (str == null) return;

    mHintSearch = str;
    mSearchTextView.setText(str);
  }

  public void setCartVisibility(int visible){mCartImageView.setVisibility(visible);}
  public void setMoreVisibility(int visible){mMoreImageView.setVisibility(visible);}

  public void setCartNumber(int total) {
    // The badge appears only for positive counts: 3 shows "3", while 0 or a negative value hides
    // it and leaves its old text in place.
    if (total > 0) {
      mItemView.setVisibility(VISIBLE);
      mNoTextView.setText(String.valueOf(total));
    } else {
      mItemView.setVisibility(GONE);
    }
  }
}
