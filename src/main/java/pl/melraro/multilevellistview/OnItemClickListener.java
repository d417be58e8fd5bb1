package pl.melraro.multilevellistview;

import android.view.View;

/**
 * Clicks on the items of a MultiLevelListView.
 */
public interface OnItemClickListener {

    /**
     * A click on an item without sub-items.
     */
    void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);

    /**
     * A click on an item with sub-items, after it was expanded or collapsed.
     */
    void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);
}
