/*
 * Keeps a tree of Nodes built from the subclass's objects and flattens the visible part into
 * mShown, the list the inner BaseAdapter serves to the ListView. Every change (new data, expand,
 * collapse) ends in refresh, which rebuilds mShown from the roots and notifies the list. Children
 * are rebuilt from getSubObjects on each expand, so earlier child nodes and their expanded flags
 * are dropped. MultiLevelListView calls setView before it takes getListAdapter, and maps taps back
 * to nodes by position through getNode.
 */
package pl.melraro.multilevellistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a MultiLevelListView with a tree of objects: the top-level objects through
 * setDataItems, the children of an object through getSubObjects, and a row view for each
 * object shown. Sub-objects are asked for each time their parent is expanded.
 */
public abstract class MultiLevelListAdapter {

    /**
     * An object in the tree, with its place and state.
     */
    static class Node implements ItemInfo {
        final Object object;
        final Node parent;
        final int level;
        final boolean expandable;
        boolean expanded;
        /**
         * Holds only what the last expand built; collapse keeps the list, and addShown skips it
         * while expanded is false.
         */
        List<Node> children = new ArrayList<>();

        Node(Object object, Node parent, int level, boolean expandable) {
            this.object = object;
            this.parent = parent;
            this.level = level;
            this.expandable = expandable;
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public boolean isExpandable() {
            return expandable;
        }
    }

    private final List<Node> mRoots = new ArrayList<>();
    /** The rows shown: every top-level node and the children of the expanded ones, in order. */
    private final List<Node> mShown = new ArrayList<>();
    private MultiLevelListView mView;

    private final BaseAdapter mListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mShown.size();
        }

        @Override
        public Object getItem(int position) {
            return mShown.get(position).object;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so after an expand or collapse the same id can name a different
            // object.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Node node = mShown.get(position);
            // The node itself goes out as the ItemInfo, so the subclass can indent by level or
            // draw the expand state.
            return getViewForObject(node.object, convertView, node);
        }
    };

    protected abstract List<?> getSubObjects(Object object);

    protected abstract boolean isExpandable(Object object);

    protected abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    /**
     * Replaces the top-level objects; everything starts collapsed (or, in a list that is always
     * extended, fully expanded).
     */
    public void setDataItems(List<?> dataItems) {
        mRoots.clear();
        if (dataItems != null) {
            for (Object object : dataItems)
                mRoots.add(new Node(object, null, 0, isExpandable(object)));
        }
        // Data set before a view is attached are expanded later by setView; data set after it are
        // expanded here. Each expand calls refresh, so refresh runs once per expandable node and
        // once more at the end.
        if (mView != null && mView.isAlwaysExtended()) {
            for (Node node : mRoots)
                expandAll(node);
        }
        refresh();
    }

    void setView(MultiLevelListView view) {
        mView = view;
        // No refresh of its own: only the expand calls rebuild mShown, so with no expandable root
        // the shown rows stay as last built.
        if (mView != null && mView.isAlwaysExtended()) {
            for (Node node : mRoots)
                expandAll(node);
        }
    }

    BaseAdapter getListAdapter() {
        return mListAdapter;
    }

    Node getNode(int position) {
        return mShown.get(position);
    }

    void expand(Node node) {
        // A fresh list each time, so the sub-objects are asked for again and grandchildren start
        // collapsed.
        node.children = new ArrayList<>();
        List<?> subObjects = getSubObjects(node.object);
        if (subObjects != null) {
            for (Object object : subObjects)
                node.children.add(new Node(object, node, node.level + 1, isExpandable(object)));
        }
        node.expanded = true;
        refresh();
    }

    void collapse(Node node) {
        node.expanded = false;
        refresh();
    }

    /**
     * The nodes at the same level under the same parent, the node itself included.
     */
    List<Node> getSiblings(Node node) {
        // Roots have a null parent, so their siblings are mRoots. The live list is returned, and
        // MultiLevelListView clears expanded flags on it directly.
        return node.parent == null ? mRoots : node.parent.children;
    }

    private void expandAll(Node node) {
        // Recurses down the whole tree; a node that is not expandable is neither expanded nor
        // descended into.
        if (node.expandable) {
            expand(node);
            for (Node child : node.children)
                expandAll(child);
        }
    }

    private void refresh() {
        // Example: roots A (expanded, children a1 and a2) and B give mShown = A, a1, a2, B.
        mShown.clear();
        addShown(mRoots);
        mListAdapter.notifyDataSetChanged();
    }

    private void addShown(List<Node> nodes) {
        for (Node node : nodes) {
            mShown.add(node);
            // A collapsed node hides its children and every node below them, whatever their own
            // flags say.
            if (node.expanded)
                addShown(node.children);
        }
    }
}
