/*
 * Read-only row state, handed to row views and click listeners: depth and whether the row expands.
 */
package pl.melraro.multilevellistview;

/**
 * Where an item sits in a MultiLevelListView and its state.
 */
public interface ItemInfo {

    /**
     * Depth of the item: 0 for the top level, 1 for its children, and so on.
     */
    int getLevel();

    boolean isExpanded();

    boolean isExpandable();
}
