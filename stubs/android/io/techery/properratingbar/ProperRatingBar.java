package io.techery.properratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ProperRatingBar: a row of five star ticks, the first "rating" of them lit. When the
 * layout marks it android:clickable, tapping a tick sets the rating to that tick.
 */
public class ProperRatingBar extends LinearLayout {
    /**
     * Always five ticks starting at zero, where the library reads prb_totalTicks,
     * prb_defaultRating and its tick colours from the layout.
     */
    private static final int TOTAL_TICKS = 5;
    private static final int TICK_ON = 0xFFFFC107;
    private static final int TICK_OFF = 0xFFBDBDBD;

    private int rating;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        boolean tappable = isClickable();
        for (int i = 0; i < TOTAL_TICKS; i++) {
            TextView tick = new TextView(context);
            tick.setText("\u2605");
            if (tappable) {
                final int value = i + 1;
                tick.setOnClickListener(v -> setRating(value));
            }
            addView(tick);
        }
        setRating(0);
    }

    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(rating, TOTAL_TICKS));
        for (int i = 0; i < TOTAL_TICKS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < this.rating ? TICK_ON : TICK_OFF);
        }
    }

    public int getRating() {
        return rating;
    }
}
