/*
 * Wraps a plain ListView that fills the frame and sends its row taps to onItemClick, which looks
 * up the tapped node through the adapter. A tap on a leaf goes straight to the listener's
 * onItemClicked; a tap on a group first toggles it through the adapter (unless alwaysExtended) and
 * then calls onGroupItemClicked. Attributes are read only from XML in the constructor, so a view
 * built in code keeps the defaults.
 */
package pl.melraro.multilevellistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * List of items in several levels: tapping an item with sub-items expands it (its sub-items
 * show under it, one level deeper) or collapses it again. With nestType "single" only one item
 * per level and parent is expanded at a time; with "multiple" (the default) any number. With
 * alwaysExtended every level is shown expanded and taps do not collapse.
 */
public class MultiLevelListView extends FrameLayout {
    public static final int NEST_TYPE_SINGLE = 0;
    public static final int NEST_TYPE_MULTIPLE = 1;

    private final ListView mListView;
    private boolean mAlwaysExtended;
    private int mNestType = NEST_TYPE_MULTIPLE;
    private MultiLevelListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public MultiLevelListView(Context context) {
        this(context, null);
    }

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiLevelListView);
            mAlwaysExtended = a.getBoolean(R.styleable.MultiLevelListView_alwaysExtended, false);
            // An unset nestType falls back to NEST_TYPE_MULTIPLE, the same as the field's default.
            mNestType = a.getInt(R.styleable.MultiLevelListView_nestType, NEST_TYPE_MULTIPLE);
            a.recycle();
        }
        mListView = new ListView(context);
        addView(mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(view, position));
    }

    public void setAdapter(MultiLevelListAdapter adapter) {
        mAdapter = adapter;
        if (adapter == null) {
            mListView.setAdapter(null);
            return;
        }
        // setView runs first, so with alwaysExtended the roots are already expanded when the
        // ListView first counts its rows.
        adapter.setView(this);
        mListView.setAdapter(adapter.getListAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    boolean isAlwaysExtended() {
        return mAlwaysExtended;
    }

    private void onItemClick(View view, int position) {
        // Taps come only while the ListView has an adapter, which is only after a non-null
        // setAdapter, so mAdapter is set here.
        MultiLevelListAdapter.Node node = mAdapter.getNode(position);
        if (!node.isExpandable()) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClicked(this, view, node.object, node);
            return;
        }
        if (!mAlwaysExtended) {
            if (node.isExpanded()) {
                mAdapter.collapse(node);
            } else {
                // Example: siblings X (expanded) and Y; tapping Y clears X's flag without a
                // refresh, then expand(Y) refreshes once and both changes show together. X's
                // descendants keep their own flags but are hidden.
                if (mNestType == NEST_TYPE_SINGLE) {
                    for (MultiLevelListAdapter.Node sibling : mAdapter.getSiblings(node))
                        sibling.expanded = false;
                }
                mAdapter.expand(node);
            }
        }
        // With alwaysExtended the node does not change, yet the group callback still fires.
        if (mOnItemClickListener != null)
            mOnItemClickListener.onGroupItemClicked(this, view, node.object, node);
    }
}
