/*
 * Models a product-list response decoded by Gson: a success flag and a list of Product entries
 * whose text fields are Text objects with one string per language key. Product and Text are
 * Parcelable so a product can be passed between components; Product writes each nested Text with
 * writeParcelable and reads it back with Text's class loader, in the same field order on both
 * sides. ProductDetailFragment reads a Product from the application and shows the vi text of its
 * title and description.
 */
package com.welromex.content.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductList {

    /**
     * Unlike Product2's wrappers, this envelope has no isSuccess check, so callers test success
     * and data for null themselves.
     */
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<Product> data;

    public static class Product implements Parcelable {

        @SerializedName("id")
        public String id;

        @SerializedName("category_id")
        public String category_id;

        @SerializedName("brand_id")
        public String brand_id;

        @SerializedName("supplier_id")
        public String supplier_id;

        @SerializedName("sku")
        public String sku;

        /**
         * Localized fields such as title, summary, description, tags and include are Text objects,
         * so each is expected as a JSON object with language keys rather than a plain string.
         */
        @SerializedName("title")
        public Text title;

        @SerializedName("summary")
        public Text summary;

        @SerializedName("description")
        public Text description;

        @SerializedName("tags")
        public Text tags;

        @SerializedName("picture")
        public String picture;

        @SerializedName("gallery")
        public String gallery;

        /**
         * Float price, formatted with the currency unit by ProductDetailFragment.
         */
        @SerializedName("price")
        public float price;

        @SerializedName("include")
        public Text include;

        @SerializedName("slug")
        public String slug;

        /**
         * Held as a float; ProductDetailFragment treats any non-zero value as discounted.
         */
        @SerializedName("is_discount")
        public float is_discount;

        @SerializedName("is_promotion")
        public String is_promotion;

        @SerializedName("is_gift")
        public String is_gift;

        /**
         * rating is a float, while counters such as view_num, like_num and share_num stay strings.
         */
        @SerializedName("rating")
        public float rating;

        @SerializedName("view_num")
        public String view_num;

        @SerializedName("like_num")
        public String like_num;

        @SerializedName("share_num")
        public String share_num;

        @SerializedName("is_featured")
        public String is_featured;

        @SerializedName("status")
        public String status;

        @SerializedName("created_at")
        public String created_at;

        @SerializedName("created_user")
        public String created_user;

        @SerializedName("updated_at")
        public String updated_at;

        @SerializedName("updated_user")
        public String updated_user;

        @SerializedName("deleted_at")
        public String deleted_at;

        @SerializedName("deleted_user")
        public String deleted_user;


        public Product() {
            // default constructor
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order and types must match the Parcel constructor; Text fields go through
            // writeParcelable, which also records the class name and accepts null.
            dest.writeString(this.id);
            dest.writeString(this.category_id);
            dest.writeString(this.brand_id);
            dest.writeString(this.supplier_id);
            dest.writeString(this.sku);
            dest.writeParcelable(this.title, flags);
            dest.writeParcelable(this.summary, flags);
            dest.writeParcelable(this.description, flags);
            dest.writeParcelable(this.tags, flags);
            dest.writeString(this.picture);
            dest.writeString(this.gallery);
            dest.writeFloat(this.price);
            dest.writeParcelable(this.include, flags);
            dest.writeString(this.slug);
            dest.writeFloat(this.is_discount);
            dest.writeString(this.is_promotion);
            dest.writeString(this.is_gift);
            dest.writeFloat(this.rating);
            dest.writeString(this.view_num);
            dest.writeString(this.like_num);
            dest.writeString(this.share_num);
            dest.writeString(this.is_featured);
            dest.writeString(this.status);
            dest.writeString(this.created_at);
            dest.writeString(this.created_user);
            dest.writeString(this.updated_at);
            dest.writeString(this.updated_user);
            dest.writeString(this.deleted_at);
            dest.writeString(this.deleted_user);
        }

        protected Product(Parcel in) {
            this.id = in.readString();
            this.category_id = in.readString();
            this.brand_id = in.readString();
            this.supplier_id = in.readString();
            this.sku = in.readString();
            // readParcelable needs a class loader that can find Text; a null written by
            // writeParcelable comes back as null.
            this.title = in.readParcelable(Text.class.getClassLoader());
            this.summary = in.readParcelable(Text.class.getClassLoader());
            this.description = in.readParcelable(Text.class.getClassLoader());
            this.tags = in.readParcelable(Text.class.getClassLoader());
            this.picture = in.readString();
            this.gallery = in.readString();
            this.price = in.readFloat();
            this.include = in.readParcelable(Text.class.getClassLoader());
            this.slug = in.readString();
            this.is_discount = in.readFloat();
            this.is_promotion = in.readString();
            this.is_gift = in.readString();
            this.rating = in.readFloat();
            this.view_num = in.readString();
            this.like_num = in.readString();
            this.share_num = in.readString();
            this.is_featured = in.readString();
            this.status = in.readString();
            this.created_at = in.readString();
            this.created_user = in.readString();
            this.updated_at = in.readString();
            this.updated_user = in.readString();
            this.deleted_at = in.readString();
            this.deleted_user = in.readString();
        }

        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel source) {
                return new Product(source);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }

    /**
     * One string per language, mapped from the keys vi-vn, en-us and ja-jp; a key missing from the
     * JSON leaves its field null.
     */
    public static class Text implements Parcelable {
        @SerializedName("vi-vn")
        public String vi;

        @SerializedName("en-us")
        public String en;

        @SerializedName("ja-jp")
        public String jp;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The vi, en, jp order is shared with the Parcel constructor below.
            dest.writeString(this.vi);
            dest.writeString(this.en);
            dest.writeString(this.jp);
        }

        public Text() {
        }

        protected Text(Parcel in) {
            this.vi = in.readString();
            this.en = in.readString();
            this.jp = in.readString();
        }

        /**
         * readParcelable in Product finds this field by name to rebuild each Text.
         */
        public static final Creator<Text> CREATOR = new Creator<Text>() {
            @Override
            public Text createFromParcel(Parcel source) {
                return new Text(source);
            }

            @Override
            public Text[] newArray(int size) {
                return new Text[size];
            }
        };
    }
}
