/*
 * Builds the category tree one level at a time from lists held on the application instance. The
 * top level comes from mProductsCategories.data, and deeper levels are found by matching a group's
 * id in mChildsProductsCategories. Entries without children become Item leaves, and the rest
 * become GroupItems one level deeper. A tree view expands a group by passing it back to
 * getSubItems.
 */
package com.welromex.content.products.data;

import com.welromex.content.products.ProductsCategories;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the product category tree as {@link GroupItem}s which may have {@link Item}s as leaves
 */


public class DataProvider {

    /**
     * Returns all items that are supposed to be at the top level.
     */
    public static List<BaseItem> getInitialItems() {

        // The name "root" is what getSubItems checks to pick the top-level list; this item keeps
        // id 0 and level 0.
        GroupItem rootItem = new GroupItem("root");

        return getSubItems(rootItem);
    }

    /**
     * Returns all sub items for a given {@code groupItem}, or null if there are none.
     */
    public static List<BaseItem> getSubItems(BaseItem baseGroupItem) {

        // Passing an Item here throws, so callers use isExpandable first.
        if (!(baseGroupItem instanceof GroupItem)) {
            throw new IllegalArgumentException(GroupItem.class.getSimpleName() + " required");
        }

        GroupItem groupItem = (GroupItem) baseGroupItem;
        List<BaseItem> subItems = null;

        List<ProductsCategories.Childs> productsCategories = null;
        // The match ignores case, so any group named "root" in any case is treated as the top
        // level, whatever its id.
        if (!groupItem.getName().equalsIgnoreCase(("root"))) {
            // This is a linear search where the first entry with a matching id wins; if none
            // matches, the list stays null and the method returns null.
            for (ProductsCategories.Childs product : NailSpaApplication.getInstance().mChildsProductsCategories) {
                if (product.id == groupItem.id ) {
                    productsCategories = product.childs;
                    break;
                }
            }
        } else {
            productsCategories = NailSpaApplication.getInstance().mProductsCategories.data;
        }

        // A null or empty category list leaves subItems null, so callers must handle null rather
        // than an empty list.
        if (productsCategories != null && !productsCategories.isEmpty()){
            subItems = new ArrayList<>(productsCategories.size());

            // Children get their parent's level plus one, so children of the root (level 0) get
            // level 1; Items carry no level.
            int nextLevel = groupItem.getLevel() + 1;
            for (int i = 0; i < productsCategories.size(); i++) {
                BaseItem newItem = null;
                // Each category's childs list must be non-null; its emptiness alone decides leaf
                // versus group, and name.vi becomes the display name.
                if (productsCategories.get(i).childs.isEmpty()) {
                    Item item = new Item(productsCategories.get(i).name.vi);
                    item.id = productsCategories.get(i).id;
                    newItem = item;
                } else {
                    GroupItem groupItemInner = new GroupItem(productsCategories.get(i).name.vi);
                    groupItemInner.id = productsCategories.get(i).id;
                    groupItemInner.setLevel(nextLevel);
                    newItem = groupItemInner;
                }

                subItems.add(newItem);
            }
        }

        return subItems;
    }

    public static boolean isExpandable(BaseItem baseItem) {
        return baseItem instanceof GroupItem;
    }

}
