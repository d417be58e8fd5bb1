/*
 * Holds a display name fixed at construction, plus a public category id that callers assign
 * afterwards.
 */
package com.welromex.content.products.data;

public class BaseItem {

    private String mName;
    public int id;

    public BaseItem(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

}
