/*
 * Holds one product decoded by Gson from JSON, where each @SerializedName gives the JSON key, and
 * lets it move between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order, and CREATOR rebuilds an instance from that
 * stream, so the two lists must stay aligned field for field. The nested CategoryData follows the
 * same pattern for each category entry. ListProductOfSite and ResponseSingle wrap a list or a
 * single product with a success flag. getDiscountPrice and isActive derive values from the raw
 * fields.
 */
package com.welromex.content.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product2 implements Parcelable {

    /**
     * Numeric id written with writeInt, while the other ids in this class stay as strings exactly
     * as received.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("parent_id")
    public String parent_id;

    @SerializedName("category_id")
    public String category_id;

    @SerializedName("brand_id")
    public String brand_id;

    @SerializedName("supplier_id")
    public String supplier_id;

    @SerializedName("colours_id")
    public String colours_id;

    @SerializedName("size_id")
    public String size_id;

    @SerializedName("manufacturer")
    public String manufacturer;

    @SerializedName("acc_pac")
    public String acc_pac;

    @SerializedName("cost")
    public String cost;

    @SerializedName("color_finish")
    public String color_finish;

    @SerializedName("sku")
    public String sku;

    @SerializedName("title")
    public String title;

    @SerializedName("name")
    public String name;

    @SerializedName("summary")
    public String summary;

    @SerializedName("description")
    public String description;

    @SerializedName("tags")
    public String tags;

    @SerializedName("picture")
    public String picture;

    @SerializedName("gallery")
    public String gallery;

    /**
     * Base price as a float and the input to getDiscountPrice; cost and whole_sale_price remain
     * strings and take no part in any calculation here.
     */
    @SerializedName("price")
    public float price;

    @SerializedName("whole_sale_price")
    public String whole_sale_price;

    @SerializedName("quantity_minimum")
    public String quantity_minimum;

    @SerializedName("quantity_maximum")
    public String quantity_maximum;

    @SerializedName("include")
    public String include;

    @SerializedName("slug")
    public String slug;

    /**
     * Flag-like values kept as ints and carried through the parcel with writeInt and readInt in
     * this same order.
     */
    @SerializedName("is_discount")
    public int is_discount;

    @SerializedName("is_promotion")
    public int is_promotion;

    @SerializedName("is_gift")
    public int is_gift;

    @SerializedName("is_sale_mobile")
    public int is_sale_mobile;

    @SerializedName("stores_sale")
    public String stores_sale;

    @SerializedName("rating")
    public String rating;

    @SerializedName("view_num")
    public int view_num;

    @SerializedName("like_num")
    public int like_num;

    @SerializedName("share_num")
    public int share_num;

    @SerializedName("is_featured")
    public int is_featured;

    @SerializedName("status")
    public int status;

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

    @SerializedName("brand_name")
    public String brand_name;

    @SerializedName("brand_logo")
    public String brand_logo;

    @SerializedName("num_rating")
    public int num_rating;

    /**
     * Percentage read by getDiscountPrice, so 15 means 15 percent off and 0 leaves the price
     * unchanged.
     */
    @SerializedName("discount")
    public float discount;

    /**
     * Nested category objects, null when the key is absent; the parcel code writes and reads it as
     * a typed list, so a null list comes back as null.
     */
    @SerializedName("categories_data")
    public List<CategoryData> categories_data;

    @Expose
    public Integer is_active;

    @SerializedName("ordinal")
    public double ordinal;


    /**
     * One entry of categories_data; every field is a string, even id, order and status, so the
     * parcel code uses only writeString and readString.
     */
    public static class CategoryData implements Parcelable {
        @SerializedName("id")
        public String id ;

        @SerializedName("parent_id")
        public String parent_id ;

        @SerializedName("category_id")
        public String category_id ;

        @SerializedName("name")
        public String name ;

        @SerializedName("image_icon")
        public String image_icon ;

        @SerializedName("image_background")
        public String image_background ;

        @SerializedName("image_banner")
        public String image_banner ;

        @SerializedName("logo")
        public String logo ;

        @SerializedName("picture")
        public String picture ;

        @SerializedName("description")
        public String description ;

        @SerializedName("slug")
        public String slug ;

        @SerializedName("link")
        public String link ;

        @SerializedName("order")
        public String order ;

        @SerializedName("is_featured")
        public String is_featured ;

        @SerializedName("status")
        public String status ;

        @SerializedName("type")
        public String type ;

        @SerializedName("deleted_at")
        public String deleted_at ;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This field order is the contract with the Parcel constructor below; adding, removing
            // or moving a field on one side without the other shifts every later read.
            dest.writeString(this.id);
            dest.writeString(this.parent_id);
            dest.writeString(this.category_id);
            dest.writeString(this.name);
            dest.writeString(this.image_icon);
            dest.writeString(this.image_background);
            dest.writeString(this.image_banner);
            dest.writeString(this.logo);
            dest.writeString(this.picture);
            dest.writeString(this.description);
            dest.writeString(this.slug);
            dest.writeString(this.link);
            dest.writeString(this.order);
            dest.writeString(this.is_featured);
            dest.writeString(this.status);
            dest.writeString(this.type);
            dest.writeString(this.deleted_at);
        }

        public CategoryData() {
        }

        /**
         * Reads fields back in exactly the order writeToParcel wrote them.
         */
        protected CategoryData(Parcel in) {
            this.id = in.readString();
            this.parent_id = in.readString();
            this.category_id = in.readString();
            this.name = in.readString();
            this.image_icon = in.readString();
            this.image_background = in.readString();
            this.image_banner = in.readString();
            this.logo = in.readString();
            this.picture = in.readString();
            this.description = in.readString();
            this.slug = in.readString();
            this.link = in.readString();
            this.order = in.readString();
            this.is_featured = in.readString();
            this.status = in.readString();
            this.type = in.readString();
            this.deleted_at = in.readString();
        }

        /**
         * Android locates this field by its exact name to rebuild instances, for example when
         * createTypedArrayList in Product2 reads categories_data.
         */
        public static final Creator<CategoryData> CREATOR = new Creator<CategoryData>() {
            @Override
            public CategoryData createFromParcel(Parcel source) {
                return new CategoryData(source);
            }

            @Override
            public CategoryData[] newArray(int size) {
                return new CategoryData[size];
            }
        };
    }

    /**
     * Subtracts discount as a percentage of price: with price 200 and discount 15, 15 / 100 * 200
     * = 30 and the result is 170. Because discount is a float the division keeps its fraction;
     * discount 0 returns price unchanged and a discount above 100 gives a negative result.
     */
    public float getDiscountPrice(){
        return  price - discount / 100 * price ;
    }

    /**
     * A null is_active is written back as 0, so after the first call the field is no longer null;
     * only exactly 1 counts as active, so a stored 2 returns false.
     */
    public boolean isActive() {
        if (is_active == null) is_active  = 0;
        return is_active == 1;
    }

    /**
     * Stores 1 or 0, the two values isActive distinguishes.
     */
    public void setActive(boolean active) {
        is_active = active ? 1 : 0;
    }

    public Product2() {
    }

    /**
     * Writes every field in declaration order with the writer matching its type; is_active uses
     * writeValue, which records a type tag so a null Integer can be written and read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.parent_id);
        dest.writeString(this.category_id);
        dest.writeString(this.brand_id);
        dest.writeString(this.supplier_id);
        dest.writeString(this.colours_id);
        dest.writeString(this.size_id);
        dest.writeString(this.manufacturer);
        dest.writeString(this.acc_pac);
        dest.writeString(this.cost);
        dest.writeString(this.color_finish);
        dest.writeString(this.sku);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.summary);
        dest.writeString(this.description);
        dest.writeString(this.tags);
        dest.writeString(this.picture);
        dest.writeString(this.gallery);
        dest.writeFloat(this.price);
        dest.writeString(this.whole_sale_price);
        dest.writeString(this.quantity_minimum);
        dest.writeString(this.quantity_maximum);
        dest.writeString(this.include);
        dest.writeString(this.slug);
        dest.writeInt(this.is_discount);
        dest.writeInt(this.is_promotion);
        dest.writeInt(this.is_gift);
        dest.writeInt(this.is_sale_mobile);
        dest.writeString(this.stores_sale);
        dest.writeString(this.rating);
        dest.writeInt(this.view_num);
        dest.writeInt(this.like_num);
        dest.writeInt(this.share_num);
        dest.writeInt(this.is_featured);
        dest.writeInt(this.status);
        dest.writeString(this.created_at);
        dest.writeString(this.created_user);
        dest.writeString(this.updated_at);
        dest.writeString(this.updated_user);
        dest.writeString(this.deleted_at);
        dest.writeString(this.deleted_user);
        dest.writeString(this.brand_name);
        dest.writeString(this.brand_logo);
        dest.writeInt(this.num_rating);
        dest.writeFloat(this.discount);
        // Each CategoryData is written through its own writeToParcel; a null list is recorded as
        // such and restored as null by createTypedArrayList.
        dest.writeTypedList(this.categories_data);
        dest.writeValue(this.is_active);
        dest.writeDouble(this.ordinal);
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; reading a float where
     * an int was written, for example, would misalign every later field.
     */
    protected Product2(Parcel in) {
        this.id = in.readInt();
        this.parent_id = in.readString();
        this.category_id = in.readString();
        this.brand_id = in.readString();
        this.supplier_id = in.readString();
        this.colours_id = in.readString();
        this.size_id = in.readString();
        this.manufacturer = in.readString();
        this.acc_pac = in.readString();
        this.cost = in.readString();
        this.color_finish = in.readString();
        this.sku = in.readString();
        this.title = in.readString();
        this.name = in.readString();
        this.summary = in.readString();
        this.description = in.readString();
        this.tags = in.readString();
        this.picture = in.readString();
        this.gallery = in.readString();
        this.price = in.readFloat();
        this.whole_sale_price = in.readString();
        this.quantity_minimum = in.readString();
        this.quantity_maximum = in.readString();
        this.include = in.readString();
        this.slug = in.readString();
        this.is_discount = in.readInt();
        this.is_promotion = in.readInt();
        this.is_gift = in.readInt();
        this.is_sale_mobile = in.readInt();
        this.stores_sale = in.readString();
        this.rating = in.readString();
        this.view_num = in.readInt();
        this.like_num = in.readInt();
        this.share_num = in.readInt();
        this.is_featured = in.readInt();
        this.status = in.readInt();
        this.created_at = in.readString();
        this.created_user = in.readString();
        this.updated_at = in.readString();
        this.updated_user = in.readString();
        this.deleted_at = in.readString();
        this.deleted_user = in.readString();
        this.brand_name = in.readString();
        this.brand_logo = in.readString();
        this.num_rating = in.readInt();
        this.discount = in.readFloat();
        this.categories_data = in.createTypedArrayList(CategoryData.CREATOR);
        // readValue returns Object, so the cast restores the Integer, and the class loader
        // resolves the tag that writeValue wrote; a null written earlier comes back as null.
        this.is_active = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ordinal = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Product2> CREATOR = new Creator<Product2>() {
        @Override
        public Product2 createFromParcel(Parcel source) {
            return new Product2(source);
        }

        @Override
        public Product2[] newArray(int size) {
            return new Product2[size];
        }
    };

    public static class ListProductOfSite {
        public boolean success;

        public List<Product2> data;

        /**
         * True only when the flag is set and data is present; an empty list still counts as
         * success.
         */
        public boolean isSuccess() {
            return success && data !=null;
        }
    }

    public static class ResponseSingle {
        public boolean success;

        public Product2 data;

        /**
         * Same check for one product: success true with data null returns false.
         */
        public boolean isSuccess() {
            return success && data !=null;
        }
    }
}
