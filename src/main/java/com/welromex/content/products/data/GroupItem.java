/*
 * Adds a nesting depth to a named item; it starts at 0, and DataProvider sets it to the parent's
 * level plus one.
 */
package com.welromex.content.products.data;

public class GroupItem extends BaseItem {

    private int mLevel = 0;

    public GroupItem(String name) {
        super(name);
    }

    public void setLevel(int level){
        mLevel = level;
    }

    public int getLevel(){
        return mLevel;
    }
}
