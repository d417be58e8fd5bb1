package com.welromex.content.products.data;

/**
 * Leaf item without sub items.
 */
public class Item extends BaseItem {


    /**
     * Holds only a display name; id is set by the caller.
     */
    public Item(String name) {
        super(name);
    }

}
