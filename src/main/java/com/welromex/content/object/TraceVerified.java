/*
 * Models a verification response parsed by Gson: a success flag and message, a product type, and a
 * Data bundle. The bundle holds the registration and its price, the cooperative, farmer, harvest,
 * land and polygon records, the product master, the shops and the list of arable steps. Every
 * nested class binds its fields to JSON keys through @SerializedName, and a missing key leaves a
 * field null or zero. The few helpers turn stored strings and numbers into map points, pick
 * display text, format a shop's distance and sort shops nearest first. Call setDistanceString on
 * each shop before sorting, because compareTo reads only the distance that method stores.
 */
package com.welromex.content.object;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TraceVerified {

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("productType")
    public ProductType productType;
    @SerializedName("data")
    public Data data;

    /**
     * Groups the payload, with each key mapping to one nested record or list. Any record the
     * server omits is null, so readers must check each one before use.
     */
    public static class Data {
        @SerializedName("MobileAppShop")
        public List<MobileAppShop> MobileAppShop;
        @SerializedName("stepArable")
        public List<StepArable> stepArable;
        @SerializedName("BtProductRegistration")
        public BtProductRegistration BtProductRegistration;
        /**
         * The JSON key is "BtMstPrice" but the field is btMstPrice in lower camel case, unlike its
         * neighbours, whose field names repeat the key.
         */
        @SerializedName("BtMstPrice")
        public BtMstPrice btMstPrice;
        @SerializedName("BtCooperatives")
        public BtCooperatives BtCooperatives;
        @SerializedName("BtFarmer")
        public BtFarmer BtFarmer;
        @SerializedName("BtFarmerHarvest")
        public BtFarmerHarvest BtFarmerHarvest;
        @SerializedName("BtLand")
        public BtLand BtLand;
        @SerializedName("BtLandPolygonData")
        public BtLandPolygonData BtLandPolygonData;
        @SerializedName("BtMstProducts")
        public BtMstProducts BtMstProducts;
    }

    /**
     * Registration record. Apart from num_trace and step_info, every value, including dates,
     * quantities and status, arrives as a String and is kept unparsed.
     */
    public static class BtProductRegistration {
        @SerializedName("step_info")
        public ArrayList<LandRegistered.Step> step_info;
        @SerializedName("id")
        public String id;
        @SerializedName("num_trace")
        public int num_trace;
        @SerializedName("cooperative_id")
        public String cooperative_id;
        @SerializedName("farmer_id")
        public String farmer_id;
        @SerializedName("land_id")
        public String land_id;
        @SerializedName("code_verify")
        public String code_verify;
        @SerializedName("number_reg")
        public String number_reg;
        @SerializedName("code_trace")
        public String code_trace;
        @SerializedName("product_code")
        public String product_code;
        @SerializedName("product_name")
        public String product_name;
        @SerializedName("planting_date")
        public String planting_date;
        @SerializedName("registration_date")
        public String registration_date;
        @SerializedName("stamp_amount")
        public String stamp_amount;
        @SerializedName("planting_quantity")
        public String planting_quantity;
        @SerializedName("contract_code")
        public String contract_code;
        @SerializedName("planting_unit")
        public String planting_unit;
        @SerializedName("planting_unit_string")
        public String planting_unit_string;
        @SerializedName("mst_product_id")
        public String mst_product_id;
        @SerializedName("status")
        public String status;
        @SerializedName("created_user")
        public String created_user;
        @SerializedName("updated_user")
        public String updated_user;
        @SerializedName("deleted_user")
        public String deleted_user;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;
        @SerializedName("deleted_at")
        public String deleted_at;
        @SerializedName("name")
        public String name;

        /**
         * Builds the label from product_code and product_name rather than the name field. Codes
         * "A1" and "Rice" give "A1 | Rice", and a null part prints as the text null through string
         * concatenation.
         */
        public String getName() {
            return product_code + " | " + product_name;
        }
    }

    /**
     * Prices are floats and discount is an int. Nothing here links them, so each is shown as
     * received.
     */
    public static class BtMstPrice {
        @SerializedName("price_org")
        public float price_org;
        @SerializedName("discount")
        public int discount;
        @SerializedName("price")
        public float price;
    }

    public static class ProductType {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("picture")
        public String picture;
        @SerializedName("type")
        public int type;
        @SerializedName("status")
        public String status;
        @SerializedName("ratio")
        public String ratio;
    }

    /**
     * Shop record that sorts by its computed distance. The working-hour keys run 1st to 7th, with
     * suffixes spelled exactly as the server sends them, such as 3th, and each day has a from, to
     * and type value stored as text.
     */
    public static class MobileAppShop implements Comparable<MobileAppShop> {
        @SerializedName("id")
        public int id;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("name")
        public String name;
        @SerializedName("picture")
        public String picture;
        @SerializedName("email")
        public String email;
        @SerializedName("phone")
        public String phone;
        @SerializedName("address")
        public String address;
        @SerializedName("description")
        public String description;
        @SerializedName("is_category")
        public String is_category;
        @SerializedName("working_hour_from_1st")
        public String working_hour_from_1st;
        @SerializedName("working_hour_from_2nd")
        public String working_hour_from_2nd;
        @SerializedName("working_hour_from_3th")
        public String working_hour_from_3th;
        @SerializedName("working_hour_from_4th")
        public String working_hour_from_4th;
        @SerializedName("working_hour_from_5th")
        public String working_hour_from_5th;
        @SerializedName("working_hour_from_6th")
        public String working_hour_from_6th;
        @SerializedName("working_hour_from_7th")
        public String working_hour_from_7th;
        @SerializedName("working_hour_to_1st")
        public String working_hour_to_1st;
        @SerializedName("working_hour_to_2nd")
        public String working_hour_to_2nd;
        @SerializedName("working_hour_to_3th")
        public String working_hour_to_3th;
        @SerializedName("working_hour_to_4th")
        public String working_hour_to_4th;
        @SerializedName("working_hour_to_5th")
        public String working_hour_to_5th;
        @SerializedName("working_hour_to_6th")
        public String working_hour_to_6th;
        @SerializedName("working_hour_to_7th")
        public String working_hour_to_7th;
        @SerializedName("working_hour_type_1st")
        public String working_hour_type_1st;
        @SerializedName("working_hour_type_2nd")
        public String working_hour_type_2nd;
        @SerializedName("working_hour_type_3th")
        public String working_hour_type_3th;
        @SerializedName("working_hour_type_4th")
        public String working_hour_type_4th;
        @SerializedName("working_hour_type_5th")
        public String working_hour_type_5th;
        @SerializedName("working_hour_type_6th")
        public String working_hour_type_6th;
        @SerializedName("working_hour_type_7th")
        public String working_hour_type_7th;
        /**
         * Coordinates arrive as strings and are parsed only in getLatLng.
         */
        @SerializedName("timezone")
        public String timezone;
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("logo")
        public String logo;
        @SerializedName("status")
        public String status;
        @SerializedName("modified")
        public String modified;
        @SerializedName("created")
        public String created;

        /**
         * Display text for the distance; it stays null until setDistanceString runs.
         */
        public String mDistance = null;

        /**
         * Raw distance used for sorting. It stays -1 until set, so shops without a distance sort
         * ahead of any real distance.
         */
        public float mDistanceFloat = -1f;

        /**
         * Returns null when either coordinate is null or empty. Otherwise both are parsed with
         * Double.parseDouble, which throws NumberFormatException for text that is not a number,
         * including blank spaces.
         */
        public LatLng getLatLng() {
            if (latitude != null && !latitude.isEmpty() && longitude != null && !longitude.isEmpty()) {
                return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            }
            return null;
        }

        /**
         * Stores the raw value, then builds the text with the default locale and a unit suffix
         * taken from getStringTranslated for "m" or "km".
         */
        public void setDistanceString(float distance) {
            mDistanceFloat = distance;
            // Below 1000 the value is truncated to a whole number, so 850.7 gives "850" followed
            // by the "m" text.
            if (distance < 1000) {
                mDistance = String.format(Locale.getDefault(), "%d%s", (int) distance, NailSpaApplication.getInstance().getStringTranslated("m"));
            } else {
                // From 1000 up the value is divided by 1000 and shown with one decimal. For
                // example, 1234 becomes 1.234 and prints as "1.2", or "1,2" in locales with a
                // decimal comma, followed by the "km" text.
                mDistance = String.format(Locale.getDefault(), "%.1f%s", (double) (distance / 1000f), NailSpaApplication.getInstance().getStringTranslated("km"));
            }
        }

        @Override
        public int compareTo(@NonNull MobileAppShop shop) {
            if (mDistanceFloat > shop.mDistanceFloat)
                return 1;
            else if (mDistanceFloat < shop.mDistanceFloat)
                return -1;

            return 0;
        }
    }

    /**
     * A fertilizer or pesticide line attached to a process step; quantity, unit and quarantine
     * period are all text here.
     */
    public static class FertilizerPesticide {
        @SerializedName("id")
        public String id;
        @SerializedName("process_arable_id")
        public String process_arable_id;
        @SerializedName("is_fertilizer")
        public int is_fertilizer;
        @SerializedName("name")
        public String name;
        @SerializedName("fertilizer_id")
        public String fertilizer_id;
        @SerializedName("pesticide_id")
        public String pesticide_id;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("unit_string")
        public String unit_string;
        @SerializedName("unit")
        public String unit;
        @SerializedName("quarantine_period")
        public String quarantine_period;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;
    }

    /**
     * Process record for one arable step, including its media lists and the fertilizer and
     * pesticide lines used in it.
     */
    public static class BtProductProcessArable {
        @SerializedName("id")
        public String id;
        @SerializedName("product_registration_id")
        public String product_registration_id;
        @SerializedName("address_arable")
        public String address_arable;
        @SerializedName("area")
        public String area;
        @SerializedName("coords")
        public String coords;
        @SerializedName("sea_level")
        public String sea_level;
        @SerializedName("execution_date")
        public String execution_date;
        @SerializedName("execution_person")
        public String execution_person;
        @SerializedName("weather")
        public String weather;
        @SerializedName("step")
        public String step;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("status")
        public String status;
        @SerializedName("recording")
        public List<String> recording;
        @SerializedName("recording_content")
        public String recording_content;
        @SerializedName("videos")
        public List<String> videos;
        @SerializedName("image_list")
        public List<String> image_list;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("unit")
        public String unit;
        /**
         * This is an int, unlike the String quarantine_period in FertilizerPesticide, so the two
         * values cannot be copied across without conversion.
         */
        @SerializedName("quarantine_period")
        public int quarantine_period;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;
        @SerializedName("deleted_at")
        public String deleted_at;
        @SerializedName("deleted_user")
        public String deleted_user;
        @SerializedName("created_user")
        public String created_user;
        @SerializedName("updated_user")
        public String updated_user;
        @SerializedName("list_fer_pes")
        public List<FertilizerPesticide> list_fer_pes;

        /**
         * Maps each video URL to an id through Utils.getYoutubeIdFromUrl, keeping the order and
         * adding each result without filtering. videos must be non-null because the for-each loop
         * dereferences it; an empty list gives an empty result.
         */
        public List<String> getYoutubeIds() {
            List<String> youtubes = new ArrayList<>();
            for (String url : videos) {
                youtubes.add(Utils.getYoutubeIdFromUrl(url));
            }
            return youtubes;
        }
    }

    public static class BtMstProductStep {
        @SerializedName("id")
        public String id;
        @SerializedName("mst_product_id")
        public String mst_product_id;
        @SerializedName("mst_pesticide_id")
        public String mst_pesticide_id;
        @SerializedName("mst_fertilizer_id")
        public String mst_fertilizer_id;
        @SerializedName("name")
        public String name;
        @SerializedName("description")
        public String description;
        @SerializedName("step")
        public String step;
        @SerializedName("days")
        public String days;
        @SerializedName("status")
        public String status;
        @SerializedName("updated_user")
        public String updated_user;
        @SerializedName("created_user")
        public String created_user;
        @SerializedName("deleted_user")
        public String deleted_user;
        @SerializedName("deleted_at")
        public String deleted_at;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;

        /**
         * Falls back from description to name to step, checking only for null. An empty
         * description is still returned, and the result is null when all three are null.
         */
        public String getDescription() {
            if (description != null)
                return description;

            // For example, with description null and name "Sow", this returns "Sow" without
            // looking at step.
            if (name != null)
                return name;

            return step;
        }
    }

    /**
     * Pairs the recorded process data with the master step it follows; either side is null if its
     * key is missing.
     */
    public static class StepArable {
        @SerializedName("BtProductProcessArable")
        public BtProductProcessArable BtProductProcessArable;
        @SerializedName("BtMstProductStep")
        public BtMstProductStep BtMstProductStep;
    }

    public static class Coord {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;

        /**
         * Treats a zero latitude or longitude as missing, which is also the value Gson leaves when
         * a key is absent. As a result, a real point on the equator or the prime meridian is
         * dropped too.
         */
        public LatLng getLatLng() {
            if (lat != 0 && lng != 0) {
                return new LatLng(lat, lng);
            }

            return null;
        }
    }

    public static class BtLandPolygonData {
        @SerializedName("id")
        public String id;
        @SerializedName("map_id")
        public String map_id;
        @SerializedName("coords")
        public List<Coord> coords;
        @SerializedName("status")
        public String status;
        @SerializedName("modified")
        public String modified;
        @SerializedName("created")
        public String created;

        /**
         * Converts coords to map points in order, skipping any Coord whose getLatLng returns null.
         * coords must be non-null, and the result may be empty even when coords is not.
         */
        public List<LatLng> getCoodrs() {
            List<LatLng> latLngs = new ArrayList<>();
            for (Coord coord : coords) {
                LatLng latLng = coord.getLatLng();
                if (latLng != null) {
                    latLngs.add(latLng);
                }
            }
            return latLngs;
        }
    }

    /**
     * Organisation record. BtFarmer and BtFarmerHarvest below declare the same fields with the
     * same keys.
     */
    public static class BtCooperatives {
        @SerializedName("id")
        public String id;
        @SerializedName("user_id")
        public String user_id;
        @SerializedName("parent_id")
        public String parent_id;
        @SerializedName("phone")
        public String phone;
        @SerializedName("fax")
        public String fax;
        @SerializedName("email")
        public String email;
        @SerializedName("address")
        public String address;
        @SerializedName("website")
        public String website;
        @SerializedName("description")
        public String description;
        @SerializedName("status")
        public String status;
        @SerializedName("created_user")
        public String created_user;
        @SerializedName("updated_user")
        public String updated_user;
        @SerializedName("deleted_user")
        public String deleted_user;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;
        @SerializedName("deleted_at")
        public String deleted_at;
        @SerializedName("name")
        public String name;
        @SerializedName("logo")
        public String logo;
        @SerializedName("type")
        public String type;
        @SerializedName("code")
        public String code;
        @SerializedName("certificate_gallery")
        public List<String> certificate_gallery;
    }

    public static class BtFarmer {
        @SerializedName("id")
        public String id;
        @SerializedName("user_id")
        public String user_id;
        @SerializedName("parent_id")
        public String parent_id;
        @SerializedName("phone")
        public String phone;
        @SerializedName("fax")
        public String fax;
        @SerializedName("email")
        public String email;
        @SerializedName("address")
        public String address;
        @SerializedName("website")
        public String website;
        @SerializedName("description")
        public String description;
        @SerializedName("status")
        public String status;
        @SerializedName("created_user")
        public String created_user;
        @SerializedName("updated_user")
        public String updated_user;
        @SerializedName("deleted_user")
        public String deleted_user;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;
        @SerializedName("deleted_at")
        public String deleted_at;
        @SerializedName("name")
        public String name;
        @SerializedName("logo")
        public String logo;
        @SerializedName("type")
        public String type;
        @SerializedName("code")
        public String code;
        @SerializedName("certificate_gallery")
        public List<String> certificate_gallery;
    }

    public static class BtFarmerHarvest {
        @SerializedName("id")
        public String id;
        @SerializedName("user_id")
        public String user_id;
        @SerializedName("parent_id")
        public String parent_id;
        @SerializedName("phone")
        public String phone;
        @SerializedName("fax")
        public String fax;
        @SerializedName("email")
        public String email;
        @SerializedName("address")
        public String address;
        @SerializedName("website")
        public String website;
        @SerializedName("description")
        public String description;
        @SerializedName("status")
        public String status;
        @SerializedName("created_user")
        public String created_user;
        @SerializedName("updated_user")
        public String updated_user;
        @SerializedName("deleted_user")
        public String deleted_user;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;
        @SerializedName("deleted_at")
        public String deleted_at;
        @SerializedName("name")
        public String name;
        @SerializedName("logo")
        public String logo;
        @SerializedName("type")
        public String type;
        @SerializedName("code")
        public String code;
        @SerializedName("certificate_gallery")
        public List<String> certificate_gallery;
    }

    /**
     * Land parcel. The four quadrant corners are strings, while coords holds numeric points that
     * Coord.getLatLng can convert.
     */
    public static class BtLand {
        @SerializedName("id")
        public String id;
        @SerializedName("farmer_id")
        public String farmer_id;
        @SerializedName("cooperative_id")
        public String cooperative_id;
        @SerializedName("name")
        public String name;
        @SerializedName("quadrant1_latitude")
        public String quadrant1_latitude;
        @SerializedName("quadrant1_longitude")
        public String quadrant1_longitude;
        @SerializedName("quadrant2_latitude")
        public String quadrant2_latitude;
        @SerializedName("quadrant2_longitude")
        public String quadrant2_longitude;
        @SerializedName("quadrant3_latitude")
        public String quadrant3_latitude;
        @SerializedName("quadrant3_longitude")
        public String quadrant3_longitude;
        @SerializedName("quadrant4_latitude")
        public String quadrant4_latitude;
        @SerializedName("quadrant4_longitude")
        public String quadrant4_longitude;
        @SerializedName("coords")
        public List<Coord> coords;
        @SerializedName("area")
        public String area;
        @SerializedName("address")
        public String address;
        @SerializedName("description")
        public String description;
        @SerializedName("image")
        public String image;
        @SerializedName("gallery")
        public List<String> gallery;
        @SerializedName("code")
        public String code;
        @SerializedName("note")
        public String note;
        @SerializedName("status")
        public String status;
        @SerializedName("created_user")
        public String created_user;
        @SerializedName("updated_user")
        public String updated_user;
        @SerializedName("deleted_user")
        public String deleted_user;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;
        @SerializedName("deleted_at")
        public String deleted_at;
    }

    /**
     * Product master record. app_id_farmer is an int while the other ids are strings, and counts
     * such as total_step are kept as text.
     */
    public static class BtMstProducts {
        @SerializedName("id")
        public String id;
        @SerializedName("app_id_farmer")
        public int app_id_farmer;
        @SerializedName("process_arable_id")
        public String process_arable_id;
        @SerializedName("app_id_vegetable")
        public String app_id_vegetable;
        @SerializedName("name")
        public String name;
        @SerializedName("gallery")
        public List<String> gallery;
        @SerializedName("image")
        public String image;
        @SerializedName("price")
        public String price;
        @SerializedName("estimate_harvest")
        public String estimate_harvest;
        @SerializedName("packing_quantity")
        public String packing_quantity;
        @SerializedName("description")
        public String description;
        @SerializedName("expiration_day")
        public String expiration_day;
        @SerializedName("packing_weight")
        public String packing_weight;
        @SerializedName("packing_unit")
        public String packing_unit;
        @SerializedName("packing_date")
        public String packing_date;
        @SerializedName("exp_date")
        public String exp_date;
        @SerializedName("farming_method")
        public String farming_method;
        @SerializedName("code")
        public String code;
        @SerializedName("status")
        public String status;
        @SerializedName("created_user")
        public String created_user;
        @SerializedName("updated_user")
        public String updated_user;
        @SerializedName("deleted_user")
        public String deleted_user;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;
        @SerializedName("deleted_at")
        public String deleted_at;
        @SerializedName("total_step")
        public String total_step;
    }
}
