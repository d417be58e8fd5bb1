// Stand-in for WaveSideBar (cc.solart.wave): a vertical index bar that draws A-Z and # and
// reports the letter under the finger while it is touched.
package cc.solart.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListener mListener;
    private int mChoose = -1;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        mPaint.setTextSize(Math.min(itemHeight, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            // In this stub the chosen letter is only drawn bold, while the library bulges the bar
            // into a wave and shows the letter in a ball beside it.
            mPaint.setFakeBoldText(i == mChoose);
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            return true;
        }
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != mChoose) {
            mChoose = index;
            if (mListener != null) {
                mListener.onLetterChange(LETTERS[index]);
            }
            invalidate();
        }
        return true;
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }
}
