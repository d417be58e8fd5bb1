package link.fls.swipestack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Stand-in for SwipeStack: shows the adapter's views as a pile of cards, the current one on top.
 * Dragging the top card past a third of the width swipes it out to that side and reports it;
 * a tap reports a click; after the last card the listener hears onStackEmpty.
 */
public class SwipeStack extends ViewGroup {
    /**
     * Fixed at three, where the library reads the number of shown cards from the stack_size
     * attribute.
     */
    private static final int VISIBLE_CARDS = 3;

    private final int touchSlop;
    private Adapter adapter;
    private SwipeStackListener listener;
    private int current;
    private boolean swiping;
    private float downX;
    private float downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        current = 0;
        fill();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    /** Puts every card back, starting again from the adapter's first item. */
    public void resetStack() {
        current = 0;
        fill();
    }

    private void fill() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int last = Math.min(current + VISIBLE_CARDS, adapter.getCount()) - 1;
        for (int position = last; position >= current; position--) {
            addView(adapter.getView(position, null, this));
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void swipe(View card, final boolean toRight) {
        swiping = true;
        final int position = current;
        card.animate().translationX(toRight ? getWidth() : -getWidth()).setDuration(200).withEndAction(() -> {
            swiping = false;
            current++;
            fill();
            if (listener == null) {
                return;
            }
            if (toRight) {
                listener.onViewSwipedToRight(position);
            } else {
                listener.onViewSwipedToLeft(position);
            }
            if (current >= adapter.getCount()) {
                listener.onStackEmpty();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View card = topCard();
        if (card == null || swiping) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The card only slides sideways, where the library also rotates and fades it while
                // it is dragged.
                card.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipe(card, dx > 0);
                } else if (Math.abs(dx) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    card.setTranslationX(0);
                    if (listener != null) {
                        listener.onItemClick(current);
                    }
                } else {
                    card.animate().translationX(0).setDuration(200);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                card.animate().translationX(0).setDuration(200);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            // Every card sits at the same place, where the library spaces and rotates the cards
            // below the top one (stack_spacing, stack_rotation).
            card.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + card.getMeasuredWidth(), getPaddingTop() + card.getMeasuredHeight());
        }
    }

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();

        void onItemClick(int position);
    }
}
