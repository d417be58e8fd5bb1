/*
 * Draws a copy of the current section's header row over the top of a RecyclerView after the rows
 * are drawn. On each draw it walks back from the first visible row to the nearest header, binds
 * that row into a private view holder, measures and lays it out to the list's inner width, then
 * draws it shifted up by any overlap with the next header. The header is only drawn, not added as
 * a child, so touches on it reach the rows underneath.
 */
package com.welromex.content.shared;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the section at the top of a vertical list drawn over the list's top edge.
 * Header rows are the rows of a registered view type for which the creator answers true. The
 * next header pushes the pinned one up as it reaches it.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * create answers whether the row at adapterPosition is a header; it is asked on every draw for
     * each row checked, so it should be quick.
     */
    public interface PinnedHeaderCreator {
        boolean create(RecyclerView parent, int adapterPosition);
    }

    /**
     * View type to creator; a view type with no creator never pins.
     */
    private final SparseArray<PinnedHeaderCreator> mCreators = new SparseArray<>();
    /**
     * One holder reused across draws and replaced only when the pinned row's view type changes.
     */
    private RecyclerView.ViewHolder mHeaderHolder;

    public void registerTypePinnedHeader(int itemType, PinnedHeaderCreator pinnedHeaderCreator) {
        mCreators.put(itemType, pinnedHeaderCreator);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0)
            return;
        // Adapter position of the topmost visible child; NO_POSITION (-1) makes the loop below not
        // run, so nothing is drawn.
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = RecyclerView.NO_POSITION;
        // The cap at itemCount - 1 keeps the walk inside the adapter's range; cost grows with the
        // distance back to the previous header.
        for (int p = Math.min(first, adapter.getItemCount() - 1); p >= 0; p--) {
            if (isPinnedHeader(parent, adapter, p)) {
                headerPosition = p;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION)
            return;

        View header = bindHeader(parent, adapter, headerPosition);
        int offset = 0;
        // Only the first header below the pinned one among the visible children can push it, so
        // the loop stops there.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && isPinnedHeader(parent, adapter, position)) {
                // The offset goes negative once that header's top comes within the pinned header's
                // height: a 60 px header with the next one 40 px below the padding gives 40 - 60 =
                // -20, drawing it 20 px higher. When the next header is farther away, min keeps
                // the offset at 0.
                offset = Math.min(0, child.getTop() - parent.getPaddingTop() - header.getHeight());
                break;
            }
        }
        // The header is laid out at 0,0, so the canvas is moved to the list's padded top-left
        // corner plus the offset, and restored so later drawing is unaffected.
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(c);
        c.restore();
    }

    private boolean isPinnedHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        PinnedHeaderCreator creator = mCreators.get(adapter.getItemViewType(position));
        return creator != null && creator.create(parent, position);
    }

    /**
     * The header row is bound again on every draw, so it always shows the current data.
     */
    @SuppressWarnings("unchecked")
    private View bindHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        int type = adapter.getItemViewType(position);
        // Creating a holder is the costly step, so it happens only when the view type differs from
        // the cached one; binding happens every time.
        if (mHeaderHolder == null || mHeaderHolder.getItemViewType() != type)
            mHeaderHolder = adapter.createViewHolder(parent, type);
        adapter.bindViewHolder(mHeaderHolder, position);

        View header = mHeaderHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A fixed layout height is used as given; match_parent, wrap_content, 0 or missing params
        // measure unspecified, that is, at the content's own height.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
