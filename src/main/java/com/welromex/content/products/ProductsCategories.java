/*
 * Maps the category tree reply; Childs refers to itself, so the tree has any depth.
 */
package com.welromex.content.products;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The product category tree; data holds the top-level categories, each with its sub-categories
 * in childs (empty for a leaf).
 */
public class ProductsCategories {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<Childs> data;

    public static class Childs {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public ProductList.Text name;
        /**
         * An empty list marks a leaf, but it is null if the key is absent, so recursive walks
         * check for both.
         */
        @SerializedName("childs")
        public List<Childs> childs;
    }
}
