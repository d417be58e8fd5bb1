/*
 * A horizontal counter with minus and plus controls around a number label, set up from XML
 * attributes for the starting value, button size and label text size. The two-argument constructor
 * reads those attributes, inflates the layout into itself and then calls intWidgets, which finds
 * the children, sizes them, wires both click handlers and sets the first count. Each click updates
 * mTotalSelected and the label before calling the optional listener. enableMinus keeps the minus
 * control's enabled state and icon tint in step with the count reaching or leaving zero.
 */
package com.welromex.content.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welromex.nailsandspa.R;

public class AddMinusView extends LinearLayout {
  View.OnClickListener onMinus, onAdd;
  Context mContext;
  View mAddView, mMinusView;
  ImageView mMinusImageView, mAddImageView;
  TextView mTotalTextView;
  /**
   * Clicks keep this at zero or above, but setSelected stores any int exactly as given.
   */
  int mTotalSelected;
  /**
   * Picks the first count in intWidgets: 0 with minus disabled when true, otherwise 1 with minus
   * enabled.
   */
  boolean isStartZero;
  int height;
  float textSize;

  public AddMinusView(Context context) {
    super(context);
  }

  public AddMinusView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AddMinusView, 0, 0);
    // Attributes are read by index into R.styleable.AddMinusView; 0 height or text size means
    // "keep the layout's value".
    isStartZero = ta.getBoolean(R.styleable.AddMinusView_amv_isStartZero, false);
    height = ta.getDimensionPixelSize(R.styleable.AddMinusView_amv_height, 0);
    // getDimensionPixelSize rounds to whole pixels; the value is later applied in pixels, not sp.
    textSize = ta.getDimensionPixelSize(R.styleable.AddMinusView_amv_textSize, 0);
    ta.recycle();
    this.setOrientation(LinearLayout.HORIZONTAL);
    this.setGravity(Gravity.CENTER_VERTICAL);

    //layout
    LayoutInflater.from(context).inflate(R.layout.view_add_minus, this);
    // Must follow the inflate, since it looks up the inflated children and uses height and
    // textSize read above.
    intWidgets();
  }

  private void intWidgets() {
    mMinusImageView = (ImageView)findViewById(R.id.minus_imageView);
    mAddImageView = (ImageView)findViewById(R.id.add_imageView);
    mTotalTextView = (TextView)findViewById(R.id.total_textView);

    if(height != 0){
      mMinusImageView.getLayoutParams().height = height;
      // Width and height take the same value, so the buttons stay square.
      mMinusImageView.getLayoutParams().width = height;
      mMinusImageView.requestLayout();

      mAddImageView.getLayoutParams().height = height;
      mAddImageView.getLayoutParams().width = height;
      mAddImageView.requestLayout();
    }

    if(textSize != 0){
      mTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    mMinusView = (View)findViewById(R.id.minus_view);
    mAddView = (View)findViewById(R.id.add_view);
    //setup event
    mMinusView.setOnClickListener(v -> {
      // From 2 a click gives 1 and minus stays enabled; from 1, or 0 or below, the count is forced
      // to 0 and minus is disabled.
      if(mTotalSelected > 1)
      {
        mTotalSelected = mTotalSelected - 1;
      }else {
        mTotalSelected = 0;
        enableMinus(false);
      }
      mTotalTextView.setText(String.valueOf(mTotalSelected));

      // The listener runs after the count and label change, so getTotalSelected inside it returns
      // the new value.
      if(onMinus != null) onMinus.onClick(mMinusView);
    });

    mAddView.setOnClickListener(v -> {
      // Adding from 0 re-enables minus, which the minus handler disabled on reaching 0.
      if(mTotalSelected == 0)
      {
        mTotalSelected = 1;
        enableMinus(true);
      }else mTotalSelected = mTotalSelected + 1;
      mTotalTextView.setText(String.valueOf(mTotalSelected));

      if(onAdd != null) onAdd.onClick(mAddView);
    });

    if (isStartZero) {
      mTotalSelected = 0;
      mTotalTextView.setText("0");
      enableMinus(false);
    } else {
      mTotalSelected = 1;
      mTotalTextView.setText("1");
      enableMinus(true);
    }
  }

  public void setOnMinusListerner(View.OnClickListener l) {
    this.onMinus = l;
  }

  public void setOnAddListerner(View.OnClickListener l) {
    this.onAdd = l;
  }

  public int getTotalSelected() {
    return mTotalSelected;
  }

  public void setSelected(int total) {
    // Only the count and label change here; the minus control keeps whatever enabled state and
    // tint it had.
    mTotalSelected = total;
    mTotalTextView.setText(String.valueOf(total));
  }

  private void enableMinus(boolean enable) {
    // Disabling the view stops its clicks, while the colour filter only changes how the icon
    // looks.
    mMinusView.setEnabled(enable);
    if (enable) {
      mMinusImageView.setColorFilter(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.textDarkPrimary));
    } else {
      mMinusImageView.setColorFilter(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.textLightPrimary));
    }
  }
}
