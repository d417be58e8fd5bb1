/*
 * Builds and caches the Retrofit client for the server calls declared in the RESTful interface,
 * where each call is an annotated method. getInstance hands out one shared client made by
 * getInstanceWithTimeOut. That method reads the saved host name from shared preferences, reduces
 * it to a bare host, and wires Gson, a logging interceptor and a Chuck recording interceptor into
 * OkHttp. The public static url holds the base address of the most recent build. release drops the
 * cached client so the next getInstance rebuilds against the current preference. The nested
 * Response classes and isSuccess give callers a common way to read the success flag the server
 * returns.
 */
package com.welromex.content.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.readystatesoftware.chuck.api.ChuckCollector;
import com.readystatesoftware.chuck.api.ChuckInterceptor;
import com.readystatesoftware.chuck.api.RetentionManager;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.AdUnit;
import com.welromex.content.object.AddressJson;
import com.welromex.content.object.ApplicationObj;
import com.welromex.content.object.AreaEvent;
import com.welromex.content.object.ArticleChains;
import com.welromex.content.object.CategoryVideo;
import com.welromex.content.object.CompanyProfileResponse;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.CouponList;
import com.welromex.content.object.CreateUserExperience;
import com.welromex.content.object.CustomerList;
import com.welromex.content.object.DirectAds;
import com.welromex.content.object.EventList;
import com.welromex.content.object.Experience;
import com.welromex.content.object.GalleryResponse;
import com.welromex.content.object.GeocodeVTM;
import com.welromex.content.object.GpsTrackingData;
import com.welromex.content.object.GroupLeader;
import com.welromex.content.object.Hobby;
import com.welromex.content.object.IntroductionResponse;
import com.welromex.content.object.ItemByUser;
import com.welromex.content.object.Language;
import com.welromex.content.object.ListNotification;
import com.welromex.content.object.ListPolygon;
import com.welromex.content.object.LocationInfoByIp;
import com.welromex.content.object.Lottery;
import com.welromex.content.object.Loyalty;
import com.welromex.content.object.MemberCard;
import com.welromex.content.object.MembersEventList;
import com.welromex.content.object.ObjectEvent;
import com.welromex.content.object.PackageServicesResponse;
import com.welromex.content.object.PartOfEvent;
import com.welromex.content.object.PictureResponse;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.QrCodeInfo;
import com.welromex.content.object.Reason;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.ScanHistory;
import com.welromex.content.object.SearchResult;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.object.ShopCategoryResponse;
import com.welromex.content.object.ShopDetailResponse;
import com.welromex.content.object.ShopDetailResponse2;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.object.Staff;
import com.welromex.content.object.StoreCategory;
import com.welromex.content.object.SuggestedApp;
import com.welromex.content.object.Suppliers;
import com.welromex.content.object.TimeZoneResponse;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.object.Transaction;
import com.welromex.content.object.TranslatedPhraseResponse;
import com.welromex.content.object.User;
import com.welromex.content.object.UserPicture;
import com.welromex.content.object.ValidTimeByStaff;
import com.welromex.content.object.VideoYoutube;
import com.welromex.content.object.WistiaVideoCategory;
import com.welromex.content.pinterest.PinBoards;
import com.welromex.content.products.Product2;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductsCategories;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.content.ui.bigdatatrace.newui.cart.address.Address;
import com.welromex.content.ui.bigdatatrace.newui.cart.address.District;
import com.welromex.content.ui.bigdatatrace.newui.cart.address.Province;
import com.welromex.content.ui.bigdatatrace.newui.cart.address.Ward;
import com.welromex.content.ui.bigdatatrace.object.CategoryProduct;
import com.welromex.content.ui.bigdatatrace.object.Contract;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.content.ui.bigdatatrace.object.Farmer;
import com.welromex.content.ui.bigdatatrace.object.FeeShip;
import com.welromex.content.ui.bigdatatrace.object.FieldResponse;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.content.ui.bigdatatrace.object.Procedure;
import com.welromex.content.ui.bigdatatrace.object.Product;
import com.welromex.content.ui.bigdatatrace.object.ProductLand;
import com.welromex.content.ui.bigdatatrace.updatefarming.ArableStep;
import com.welromex.content.ui.fragment.recyclerviewheader.ShopServices;
import com.welromex.content.ui.mobilepos.cashieroder.Voucher;
import com.welromex.content.ui.pikup.model.AcceptedDriver;
import com.welromex.content.ui.pikup.model.AddressBookmark;
import com.welromex.content.ui.pikup.model.DriverNearest;
import com.welromex.content.ui.pikup.model.Trip;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CartDataResponse;
import com.welromex.content.ui.reservation.AddReservationResponse;
import com.welromex.content.ui.saigontaste.Brand;
import com.welromex.content.ui.saigontaste.BrandWithShop;
import com.welromex.content.ui.saigontaste.contact.BrandHotLine;
import com.welromex.content.ui.saigontaste.newui.bookmark.Bookmark;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel.NearbyPlaceList;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel.PopularSearchingProductList;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel.RecommendationShopList;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel.ShopCityList;
import com.welromex.content.ui.saigontaste.profile.WalletTransaction;
import com.welromex.content.ui.sala.checkin.OrderByUserByDate;
import com.welromex.content.ui.sala.orderfood.object.OrderFoodDailyMenu;
import com.welromex.content.ui.salesspace.Table;
import com.welromex.content.ui.youtubechannel.YoutubeVideo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Holds only static state and helpers plus the nested interface and reply models, so it is never
 * instantiated for its own sake; all access goes through the static methods.
 */
public class RetrofitAPI {

    /**
     * Shared client handed out by getInstance. It is null until the first getInstance call and
     * again after release, and a null here is what makes getInstance build a new one.
     */
    private static RESTful me;
    /**
     * Base address from the most recent getInstanceWithTimeOut call: the scheme plus the host,
     * with a root path. It is overwritten on every build, including builds with a custom timeout
     * that are never cached in me. It stays null until the first build.
     */
    public static HttpUrl url = null;

    /**
     * Forgets the cached client but leaves calls already created from it untouched. After the
     * saved host name changes, calling this and then getInstance is how later requests reach the
     * new host. Without it, getInstance keeps returning the client built against the old host.
     */
    public static void release() {
        me = null;
    }

    /**
     * Returns the cached client, building it on first use with a 30 second connect and read
     * timeout. Only the Context passed on that first call is used for the build; later contexts
     * are ignored until release clears the cache.
     */
    public static RESTful getInstance(Context context) {
        if (me == null) {
            me = getInstanceWithTimeOut(context, 30);
        }
        return me;
    }

    /**
     * Builds a fresh client on every call, with nothing cached here, so each result has its own
     * OkHttpClient, collector and interceptors. The timeout is in seconds and covers connecting
     * and reading; the write timeout keeps the OkHttp default. A timeout of 0 disables both limits
     * in OkHttp. As a side effect the static url is replaced by the base address computed below.
     */
    public static RESTful getInstanceWithTimeOut(Context context, int timeout) {
        // Gson reads and writes the Date fields of the reply models with this pattern: a date, a
        // space, then a 24-hour time to the second. A date string in any other shape makes parsing
        // of that reply fail.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        // The collector stores each exchange that the interceptor below hands it and shows a
        // notification for it. Its retention manager discards records once they are older than one
        // hour.
        ChuckCollector mCollector = new ChuckCollector(context)
                .showNotification(true)
                .retentionManager(new RetentionManager(context, ChuckCollector.Period.ONE_HOUR));

        // Feeds every request and response passing through the client into the collector. The
        // length limit set below only trims what is stored, not the data actually sent or
        // received.
        ChuckInterceptor mInterceptor = new ChuckInterceptor(context, mCollector)
                // max body length recorded
                .maxContentLength(250000L);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC writes only the request line and the response status line with timing and size,
        // never headers or bodies, so large uploads add little to the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Application interceptors run in the order they are added. The logger therefore sees each
        // request before the recorder does, and each response after it. Both see the request as
        // Retrofit built it, before OkHttp adds its own transport headers.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(mInterceptor)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .build();

        // Use the stored host name, keeping only the host part if a full address was saved
        String hostname = Utils.getSharedPreferences(context).getString("host_name", "");
        // An empty preference falls back to the built-in default host. A non-empty one is used as
        // it stands unless it contains a scheme.
        if (!hostname.isEmpty()) {
            // This is a substring test, so a scheme anywhere in the value triggers parsing, not
            // just at the start. A value saved without a scheme skips parsing and goes to
            // HttpUrl.Builder unchanged, including any port or path it carries.
            if (hostname.contains("http://") || hostname.contains("https://")) {
                try {
                    // formatWebAddress prepares the saved text for java.net.URL, and getHost keeps
                    // only the host, dropping path, query and port. A saved port therefore has no
                    // effect, and the base address always uses the default port of the chosen
                    // scheme.
                    hostname = new URL(Utils.formatWebAddress(hostname)).getHost();
                } catch (MalformedURLException e) {
                    // On a parse failure only the stack trace is printed, and hostname keeps the
                    // full saved text, which is then handed to HttpUrl.Builder.host as it is.
                    e.printStackTrace();
                }
            }
        } else {
            // Host used when nothing has been saved under host_name.
            hostname = "appserver.example";
        }
        // The scheme comes from APIs.getSchema(true), not from the saved value, so a saved http or
        // https prefix is discarded along with the path. With no path set, HttpUrl gives the base
        // a single slash as its path. That meets Retrofit's rule that a base URL must end in a
        // slash.
        url = new HttpUrl.Builder().scheme(APIs.getSchema(true)).host(hostname).build();

        // Relative paths in RESTful resolve against this root. Paths with and without a leading
        // slash both land directly under the host, because the base path is only a slash. Absolute
        // URLs, whether in an annotation or passed through @Url, bypass this base and its host
        // entirely.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();

        // Retrofit returns a proxy driven by the interface annotations. Each method's annotations
        // are parsed when that method is first invoked, so an annotation error shows up then and
        // not here.
        return retrofit.create(RESTful.class);
    }

    /**
     * Resolves the host name by the same rules as getInstanceWithTimeOut, but builds nothing and
     * leaves url untouched. It reports the host the next build would use, which can differ from
     * the cached client's host until release is called.
     */
    public static String getDomain(Context context) {
        String hostname = Utils.getSharedPreferences(context).getString("host_name", "");
        // A non-empty value containing a scheme is reduced to its host. A failed parse leaves the
        // full saved text, just as in getInstanceWithTimeOut.
        if (!hostname.isEmpty()) {
            if (hostname.contains("http://") || hostname.contains("https://")) {
                try {
                    hostname = new URL(Utils.formatWebAddress(hostname)).getHost();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            hostname = "appserver.example";
        }
        return hostname;
    }

    /**
     * Reads the server's success flag from a raw JSON reply. It returns true only when the HTTP
     * status is 2xx, the body is a JSON object, and its success member is a JSON boolean set to
     * true; every other shape gives false. For example, a 200 reply of {"success":"true"} gives
     * false because the value is a string. A 500 reply gives false whatever its body holds. It
     * fits the RESTful calls typed as Call<JsonElement>, such as checkDriverStatus and
     * deleteAddressBookmark.
     */
    public static boolean isSuccess(retrofit2.Response<JsonElement> response) {
        if (response.isSuccessful()) {
            // body() is null for non-2xx replies and can be null for an empty 2xx body. A
            // top-level array or primitive is also turned away here, before getAsJsonObject is
            // reached.
            if (response.body() != null && response.body().isJsonObject()) {
                JsonObject jsonObject = response.body().getAsJsonObject();
                // has guards against a missing key and isBoolean against numbers and strings. A
                // reply with success set to 1 therefore also yields false.
                if (jsonObject.has("success") && jsonObject.getAsJsonPrimitive("success").isBoolean()) {
                    return jsonObject.getAsJsonPrimitive("success").getAsBoolean();
                }
            }
        }
        // Reached for any non-2xx status, a missing or non-object body, or a missing or
        // non-boolean flag.
        return false;
    }

    public interface RESTful {

        /**
         * Form-encoded POST. The boxed orther_price lets a caller send no price at all, because a
         * null field is left out of the form. The primitive ids and coordinates are always sent,
         * even when they are 0.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/acceptTrip")
        Call<Trip.Response> acceptTrip(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("trip_id") int trip_id, @Field("driver_id") int driver_id, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("orther_price") Long orther_price);

        @GET("/mobile_module/api/activeUser/{user_id}")
        Call<User.UserActiveResponse> activeUser(@Path("user_id") int user_id);

        /**
         * contract_value is a double turned into text with String.valueOf. Values of ten million
         * or more reach the server in exponent form, for example 1.0E7 for ten million.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/addContract")
        Call<Response> addContract(@Field("user_id") int user_id, @Field("code") String code, @Field("sign_date") String sign_date, @Field("sign_person") String sign_person, @Field("start_date") String start_date, @Field("end_date") String end_date, @Field("contract_value") double contract_value, @Field("status") int status);

        /**
         * userId goes in the URL path and the address fields go in the form body. is_default is
         * sent as whatever text the caller passes, and a null leaves it out.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/addCustomerAddress/{userId}")
        Call<Response> addCustomerAddress(@Path("userId") int userId, @Field("receiver") String receiver, @Field("phone_number") String phone_number, @Field("province") String province, @Field("district") String district, @Field("ward") String ward, @Field("full_address") String full_address, @Field("is_default") String is_default);

        /**
         * The caller builds the whole body, including its content type. The reply is read as
         * ResponseCode, so its code member comes back alongside success and message.
         */
        @POST("/mobile_module/api/addEditProductRegistration")
        Call<ResponseCode> addEditProductRegistration(@Body RequestBody body);

        @POST("/mobile_module/api/addEvent")
        Call<Response> addEvent(@Body RequestBody body);

        /**
         * Like addEditProductRegistration, the reply's code member is read through ResponseCode.
         */
        @POST("/mobile_module/api/addLand")
        Call<ResponseCode> addLand(@Body RequestBody body);

        /**
         * Returns the unparsed body, which the caller must read and close itself.
         */
        @POST("/mobile_module/api/addMemberToEvent")
        Call<ResponseBody> addMemberToEvent(@Body RequestBody body);

        /**
         * Same endpoint as addReservationResponse and sendMessageToShop. This variant hands back
         * the raw body for the caller to parse.
         */
        @POST("/mobile_module/api/addReservation")
        Call<ResponseBody> addReservation(@Body RequestBody body);

        /**
         * Sends exactly the same request as addReservation, but Gson maps the reply to
         * AddReservationResponse.
         */
        @POST("/mobile_module/api/addReservation")
        Call<AddReservationResponse> addReservationResponse(@Body RequestBody body);

        @POST("/mobile_module/api/addScanHistory")
        Call<Response> addScanHistory(@Body RequestBody body);

        /**
         * The path has no leading slash. Because the base path is only a slash, it resolves to the
         * same place a leading-slash path would.
         */
        @POST("mobile_module/api/addUserPictureLibrary")
        Call<UserPicture.ResponsePicture> addUserPictureLibrary(@Body RequestBody body);

        @GET("/mobile_module/api/arableLandByLandId/{user_id}/{land_id}")
        Call<LandRegistered.Response> arableLandByLandId(@Path("user_id") int user_id, @Path("land_id") int land_id);

        /**
         * GET twin of arableStepPost on the same path. All four values go in the query string, and
         * land_id or step is dropped when null; user_id and oridinal are primitives and always
         * sent.
         */
        @GET("/mobile_module/api/arableStep")
        Call<ArableStep.Response> arableStep(@Query("user_id") int user_id, @Query("land_id") String land_id, @Query("step") String step, @Query("oridinal") int oridinal);

        /**
         * POST to the same path as arableStep. user_id, land_id and step travel in the query
         * string while the caller's body is the payload, so the server receives both.
         */
        @POST("/mobile_module/api/arableStep")
        Call<Response> arableStepPost(@Query("user_id") int user_id, @Query("land_id") String land_id, @Query("step") String step, @Body RequestBody body);

        @FormUrlEncoded
        @POST("/mobile_module/api/buyProduct")
        Call<Response> buyProduct(@Field("app_id") String app_id, @Field("product_id") int product_id, @Field("buyer_id") int buyer_id, @Field("name") String name, @Field("tel") String tel, @Field("email") String email, @Field("message") String message);

        /**
         * Sends the same form as buyProduct plus a type field. A null type drops that field, which
         * makes the request identical to buyProduct.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/buyProduct")
        Call<Response> buyProductSpecial(@Field("app_id") String app_id, @Field("product_id") int product_id, @Field("buyer_id") int buyer_id, @Field("name") String name, @Field("tel") String tel, @Field("email") String email, @Field("message") String message, @Field("type") String type);

        /**
         * The trailing slash is part of the path as written, so the request goes to the slashed
         * form of this endpoint.
         */
        @POST("/mobile_module/api/cancelCartData/")
        Call<Response> cancelCartData(@Body RequestBody body);

        @FormUrlEncoded
        @POST("mobile_module/api/cancelReservation")
        Call<Response> cancelReservation(@Field("reservation_id") int reservation_id);

        @FormUrlEncoded
        @POST("/mobile_module/api/changeUserPassword")
        Call<Response> changeUserPassword(@Field("username") String username, @Field("new_password") String new_password);

        @GET("mobile_module/api/checkCustomerSelectedLottery/{app_id}/{user_id}")
        Call<Response> checkCustomerSelectedLottery(@Path("app_id") String app_id, @Path("user_id") int user_id);

        /**
         * Typed as JsonElement so that the Response from executing it can go straight to
         * isSuccess.
         */
        @GET("/mobile_module/api/checkDriverStatus/{user_id}")
        Call<JsonElement> checkDriverStatus(@Path("user_id") int user_id);

        /**
         * The phone number becomes a path segment, so it must not be null. Retrofit
         * percent-encodes characters such as spaces that a segment cannot hold.
         */
        @GET("/mobile_module/api/checkExistUser/{phone_number}")
        Call<Response> checkExistUserByPhoneNumber(@Path("phone_number") String phone_number);

        @FormUrlEncoded
        @POST("/mobile_module/api/checkInDailyMenuOrderByUser")
        Call<OrderByUserByDate> checkInDailyMenuOrderByUser(@Field("app_id") String app_id, @Field("customer_id") String customer_id, @Field("date") String date);

        /**
         * itemJson carries a whole JSON document as one form field. The reply's error and errors
         * strings are read through ResponseError.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/checkInventory")
        Call<ResponseError> checkInventory(@Field("itemJson") String itemJson);

        /**
         * Latitude and longitude are strings here, so the caller decides their formatting. Many
         * other calls in this interface take them as doubles.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/checkItemInfoByQrcode")
        Call<QrCodeInfo.Response> checkItemInfoByQrcode(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("qrcode") String qrcode, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("description") String description);

        /**
         * Reads the reply through ResponseCooperativeId, whose cooperative_id stays 0 when the key
         * is missing.
         */
        @GET("/mobile_module/api/checkLandReg/{user_id}/{land_id}")
        Call<ResponseCooperativeId> checkLandReg(@Path("user_id") int user_id, @Path("land_id") int land_id);

        @GET("/mobile_module/api/checkOrderAccept/{order_id}")
        Call<Response> checkOrderAccept(@Path("order_id") int order_id);

        @GET("/mobile_module/api/checkOrderWaiting/{user_id}/{order_id}/{estimate_time}")
        Call<Response> checkOrderWaiting(@Path("user_id") int user_id, @Path("order_id") int order_id, @Path("estimate_time") int estimate_time);

        @GET("/mobile_module/api/checkProcessArableForLand/{land_id}")
        Call<Response> checkProcessArableForLand(@Path("land_id") int land_id);

        @FormUrlEncoded
        @POST("mobile_module/api/confirmAccount")
        Call<User.Response> confirmAccount(@Field("token") String token, @Field("app_id") String app_id);

        @FormUrlEncoded
        @POST("/mobile_module/api/confirmOrder/{order_id}/{status}")
        Call<Response> confirmOrder(@Field("id") int id, @Field("user_id") int user_id, @Field("status") int status);

        @FormUrlEncoded
        @POST("mobile_module/api/confirmReservation")
        Call<Response> confirmReservation(@Field("id") int id, @Field("status") int status);

        @FormUrlEncoded
        @POST("/mobile_module/api/confirmTrip")
        Call<ResponseBody> confirmTrip(@Field("app_id") String app_id, @Field("accept_trip_id") int accept_trip_id);

        @GET("/mobile_module/api/convertDateTimeZone/{convert_timezone}/{current_timezone}")
        Call<TimeZoneResponse> convertDateTimeZone(@Path("convert_timezone") String convert_timezone, @Path("current_timezone") String current_timezone);

        @POST("/mobile_module/api/createAppRegisToken")
        Call<ResponseBody> createAppRegisToken(@Body RequestBody body);

        @FormUrlEncoded
        @POST("mobile_module/api/createTenantUser")
        Call<User.Tenant.ResponseClient> createTenantUser(@Field("app_id") String app_id, @Field("full_name") String full_name, @Field("email") String email, @Field("tel") String tel, @Field("additional_phones") String additional_phones);

        /**
         * Body variant of createTenantUser with the same reply type. The form variant above sends
         * only its five named fields.
         */
        @POST("mobile_module/api/createTenantUser")
        Call<User.Tenant.ResponseClient> createTenantUser(@Body RequestBody body);

        /**
         * driver_id is boxed, so passing null leaves it out of the form, while the coordinates and
         * price are always sent. expected_price is a long and goes out as plain digits; the double
         * coordinates go through String.valueOf.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/createTrip/pickup")
        Call<Trip.Response> createTrip(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("driver_id") Integer driver_id, @Field("org_latitude") double org_latitude, @Field("org_longitude") double org_longitude, @Field("org_address") String org_address, @Field("dest_latitude") double dest_latitude, @Field("dest_longitude") double dest_longitude, @Field("dest_address") String dest_address, @Field("expected_price") long expected_price);

        @POST("/mobile_module/api/createUserExperience")
        Call<CreateUserExperience> createUserExperience(@Body RequestBody body);

        @POST("/mobile_module/api/delImgArable")
        Call<Response> delImgArable(@Body RequestBody body);

        @POST("/mobile_module/api/delImgLand")
        Call<Response> delImgLand(@Body RequestBody body);

        /**
         * A GET, so the land id travels only in the URL path and no body is sent.
         */
        @GET("/mobile_module/api/delLand/{land_id}")
        Call<Response> delLand(@Path("land_id") int land_id);

        /**
         * Returns raw JSON so the result can be judged with isSuccess.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/deleteAddressBookmark")
        Call<JsonElement> deleteAddressBookmark(@Field("address_bookmark_id") int address_bookmark_id);

        @POST("/mobile_module/api/deleteEvent")
        Call<Response> deleteEvent(@Body RequestBody body);

        @POST("/mobile_module/api/deleteMemberEvent")
        Call<Response> deleteMemberEvent(@Body RequestBody body);

        @POST("/mobile_module/api/deleteMessageAttachment")
        Call<ResponseBody> deleteMessageAttachment(@Body RequestBody body);

        @POST("/mobile_module/api/deletePartOfEvent")
        Call<Response> deletePartOfEvent(@Body RequestBody body);

        @FormUrlEncoded
        @POST("mobile_module/api/deleteTenantUser")
        Call<Response> deleteTenantUser(@Field("tenant_user_id") int tenant_user_id);

        @POST("mobile_module/api/deleteUserPictureLibrary")
        Call<Response> deleteUserPictureLibrary(@Body RequestBody body);

        /**
         * Served under /api rather than /mobile_module/api on the same host. The reply type is the
         * Response nested in the bigdatatrace Field model. It is named in full because the simple
         * name Field is already taken by the imported retrofit2.http.Field.
         */
        @GET("/api/drawingMapById/{land_id}")
        Call<com.welromex.content.ui.bigdatatrace.object.Field.Response> drawingMapById(@Path("land_id") int land_id);

        /**
         * Also under the /api prefix, like drawingMapById.
         */
        @GET("/api/drawingMapList/{app_id}/{user_id}")
        Call<FieldResponse> drawingMapList(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @FormUrlEncoded
        @POST("/mobile_module/api/driverCancelTrip")
        Call<Trip.Response> driverCancelTrip(@Field("app_id") String app_id, @Field("trip_id") int trip_id, @Field("driver_id") int driver_id);

        /**
         * The path repeats its last segment and ends in a slash, and it is sent exactly as written
         * under the /api prefix.
         */
        @POST("/api/editDrawingLocation/editDrawingLocation/")
        Call<Response> editDrawingLocation(@Body RequestBody body);

        /**
         * land_id goes in the path and the caller-built body carries the changes.
         */
        @POST("/mobile_module/api/editLand/{land_id}")
        Call<Response> editLand(@Path("land_id") int land_id, @Body RequestBody body);

        @POST("mobile_module/api/editTenantUser")
        Call<User.Tenant.ResponseClient> editTenantUser(@Body RequestBody body);

        /**
         * One of four methods that post to editUserInfo, each sending only its own fields; the
         * others are editUserInfoAvatar, editUserInfoHobbies and updatePhoneNumber. This one sends
         * birthday, contact email and phone, and a null among them is left out of the form.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/editUserInfo")
        Call<User.EditUserResponse> editUserInfo(@Field("user_id") int user_id, @Field("birthday") String birthday, @Field("contact_email") String contact_email, @Field("phone") String phone);

        /**
         * Body variant of editUserInfo whose reply is read as ResponsePicture. The stored picture
         * address then sits in data.picture.
         */
        @POST("mobile_module/api/editUserInfo")
        Call<ResponsePicture> editUserInfoAvatar(@Body RequestBody body);

        /**
         * hobbyIds is a single text field, so the caller must join a list of ids into one string.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/editUserInfo")
        Call<Response> editUserInfoHobbies(@Field("user_id") int user_id, @Field("hobbyIds") String hobbyIds);

        /**
         * app_id is sent twice: once in the path and once as a form field. The two come from
         * separate arguments and are not checked against each other.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/findCustomer/{app_id}")
        Call<User.UserShort.Response> findCustomer(@Path("app_id") String app_id, @Field("app_id") String app_id1, @Field("type") String type, @Field("query") String query);

        @GET("/mobile_module/api/finishProductReg/{product_reg_id}")
        Call<Response> finishProductReg(@Path("product_reg_id") String product_reg_id);

        @FormUrlEncoded
        @POST("mobile_module/api/forgotPassword")
        Call<Response> forgotPassword(@Field("app_id") String app_id, @Field("email") String email);

        /**
         * Shares the geocode endpoint with geocodeLatLng. This form sends region and address, the
         * other sends latlng, and a null query value is left out.
         */
        @GET("/geocoding/index/geocode")
        Call<GeocodeVTM> geocodeAddress(@Query("region") String region, @Query("address") String address);

        @GET("/geocoding/index/geocode")
        Call<GeocodeVTM> geocodeLatLng(@Query("latlng") String latlng);

        /**
         * The annotation holds an absolute URL, so this request goes to that other host over plain
         * HTTP and ignores the base host.
         */
        @GET("http://ip-api.com/json")
        Call<AddressJson> getAddress();

        @GET("/mobile_module/api/getArticleByID/{article_id}")
        Call<ArticleChains> getArticleByID(@Path("article_id") String article_id);

        /**
         * Reads the getLikedList endpoint and maps its reply to Bookmark.Response.
         */
        @GET("/mobile_module/api/getLikedList/{app_id}/{user_id}")
        Call<Bookmark.Response> getBookmarks(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @FormUrlEncoded
        @POST("mobile_module/api/getBuySellServiceByTime")
        Call<ServicesResponse> getBuySellServiceByTime(@Field("app_id") String app_id, @Field("times") String times, @Field("date") String date, @Field("platform_id") String platform_id);

        /**
         * Adds a customer_id query to getCartDataByUser. A null customer_id drops the query,
         * making the request identical to getCartDataByUser.
         */
        @GET("/mobile_module/api/getCartDataByUser/{app_id}/{user_id}")
        Call<CartData> getCartDataByCustomerId(@Path("app_id") String app_id, @Path("user_id") String user_id, @Query("customer_id") String customer_id);

        @GET("mobile_module/api/getCartDataByOrderID/{order_id}")
        Call<CartData.Cart.Response> getCartDataByOrderID(@Path("order_id") int order_id);

        /**
         * tenant_user_id is a primitive int and is always sent, even when it is 0. user_id is an
         * int here, while the other two variants take it as a String.
         */
        @GET("/mobile_module/api/getCartDataByUser/{app_id}/{user_id}")
        Call<CartData> getCartDataByTenantUser(@Path("app_id") String app_id, @Path("user_id") int user_id, @Query("tenant_user_id") int tenant_user_id);

        /**
         * The plain form of the three methods on getCartDataByUser: it sends no query at all.
         * getCartDataByCustomerId adds customer_id, and getCartDataByTenantUser adds
         * tenant_user_id.
         */
        @GET("/mobile_module/api/getCartDataByUser/{app_id}/{user_id}")
        Call<CartData> getCartDataByUser(@Path("app_id") String app_id, @Path("user_id") String user_id);

        @GET("/mobile_module/api/getCategoriesExternalStore/{app_id}/{external_store}")
        Call<StoreCategory.Response> getCategoriesExternalStore(@Path("app_id") String app_id, @Path("external_store") int external_store);

        /**
         * The verification code comes back in ResponseCode.code. getContractCode and getLandCode
         * use the same reply shape.
         */
        @GET("/mobile_module/api/getCodeVerify")
        Call<ResponseCode> getCodeVerify();

        @GET("/mobile_module/api/getCompanyProfile/{app_id}")
        Call<CompanyProfileResponse> getCompanyProfile(@Path("app_id") String app_id);

        /**
         * Same request as getCompanyProfile with the reply left as a raw body, for callers that
         * parse or store the text themselves.
         */
        @GET("/mobile_module/api/getCompanyProfile/{app_id}")
        Call<ResponseBody> getCompanyProfileString(@Path("app_id") String app_id);

        @GET("mobile_module/api/getContractByUser/{user_id}")
        Call<Contract.Response> getContractByUser(@Path("user_id") int user_id);

        @GET("mobile_module/api/getContractCode")
        Call<ResponseCode> getContractCode();

        @GET("/mobile_module/api/getCooperativeList")
        Call<Cooperative.Response> getCooperativeList();

        @GET("/mobile_module/api/getCouponByCustomer/{app_id}/{user_id}")
        Call<CouponList> getCouponByCustomer(@Path("app_id") String app_id, @Path("user_id") String user_id);

        /**
         * Form POST whose start and length fields page through the results. Both are primitives
         * and always sent.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/getCustomerSelectedLottery/{app_id}/{user_id}")
        Call<Lottery.Response> getCustomerSelectedLottery(@Path("app_id") String app_id, @Path("user_id") String user_id, @Field("start") int start, @Field("length") int length);

        @GET("mobile_module/api/getDetailReservation/{id}")
        Call<Reservation.ResponseDetail> getDetailReservation(@Path("id") int id);

        @GET("/mobile_module/api/getDetailService/{service_id}")
        Call<Service.Response> getDetailService(@Path("service_id") String service_id);

        @GET("/mobile_module/api/getDetailShop/{shop_id}")
        Call<ShopDetailResponse> getDetailShop(@Path("shop_id") int shop_id);

        /**
         * Same request as getDetailShop; only the model Gson fills differs.
         */
        @GET("/mobile_module/api/getDetailShop/{shop_id}")
        Call<ShopDetailResponse2> getDetailShop2(@Path("shop_id") int shop_id);

        @GET("/mobile_module/api/getDetailUserExperience/{exp_id}")
        Call<Experience.ResponseObject> getDetailUserExperience(@Path("exp_id") int exp_id);

        @GET("/mobile_module/api/getEmailWithId/{customer_id}")
        Call<User.Response> getEmailWithId(@Path("customer_id") String customer_id);

        @GET("/mobile_module/api/getEventList/{app_id}/{user_id}")
        Call<EventList> getEventList(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @GET("/mobile_module/api/getListUserExperience/{app_id}")
        Call<Experience.Response> getExperiences(@Path("app_id") String app_id, @Query("start") int start, @Query("length") int length);

        /**
         * Adds user_id as a second path segment to the request of the overload above. start and
         * length go in the query string for paging, and both are always sent.
         */
        @GET("/mobile_module/api/getListUserExperience/{app_id}/{user_id}")
        Call<Experience.Response> getExperiences(@Path("app_id") String app_id, @Path("user_id") int user_id, @Query("start") int start, @Query("length") int length);

        @GET
        Call<ResponseBody> getFacebookNewFeed(@Url String url);

        @GET("/mobile_module/api/getFarmersByCooperative/{cooperative_id}")
        Call<Farmer.Response> getFarmersByCooperative(@Path("cooperative_id") int cooperative_id);

        @POST("/mobile_module/api/getFeeShip/{app_id}")
        Call<FeeShip.Response> getFeeShip(@Path("app_id") String app_id, @Body RequestBody body);

        /**
         * Same request as getFeeShip with the reply left unparsed.
         */
        @POST("/mobile_module/api/getFeeShip/{app_id}")
        Call<ResponseBody> getFeeShipx(@Path("app_id") String app_id, @Body RequestBody body);

        @GET
        Call<ResponseBody> getForecastWeather(@Url String url);

        @GET("/mobile_module/api/getGalleries/{app_id}")
        Call<GalleryResponse> getGalleries(@Path("app_id") String app_id);

        @GET("/mobile_module/api/getGalleryPictures/{app_id}/{gallery_id}")
        Call<PictureResponse> getGalleryPictures(@Path("app_id") String app_id, @Path("gallery_id") int gallery_id);

        @FormUrlEncoded
        @POST("mobile_module/api/getGpsTrackingData")
        Call<GpsTrackingData.Response> getGpsTrackingData(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("from_datetime") String from_datetime, @Field("to_datetime") String to_datetime);

        /**
         * Raw body; the caller parses it.
         */
        @GET("/mobile_module/api/getGraphicalStuff/{app_id}/{user_id}")
        Call<ResponseBody> getGraphicalStuff(@Path("app_id") String app_id, @Path("user_id") String user_id);

        @GET("/mobile_module/api/getIntroductionScreen/{app_id}")
        Call<IntroductionResponse> getIntroductionScreen(@Path("app_id") String app_id);

        @GET("/mobile_module/api/getLandCode")
        Call<ResponseCode> getLandCode();

        @GET("mobile_module/api/getLandListRecommend/{user_id}/{type}")
        Call<Land.Response> getLandListRecommend(@Path("user_id") int user_id, @Path("type") int type);

        @GET("mobile_module/api/getLanguageIdByUserApp/{app_id}/{user_id}")
        Call<Language.ResponseSingle> getLanguageIdByUserApp(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @GET("/mobile_module/api/getListAcceptedTrip/{trip_id}")
        Call<AcceptedDriver.Response> getListAcceptedTrip(@Path("trip_id") int trip_id);

        @GET("/mobile_module/api/getListAddressBookmark/{app_id}/{user_id}")
        Call<AddressBookmark.ResponseArray> getListAddressBookmark(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @GET("/mobile_module/api/getListAddressByUser/{userId}")
        Call<Address.Responses> getListAddressByUser(@Path("userId") int userId);

        @GET("/mobile_module/api/getListArableStepByLandId/{land_id}")
        Call<com.welromex.content.ui.bigdatatrace.object.ArableStep.Response> getListArableStepByLandId(@Path("land_id") int land_id);

        @GET("mobile_module/api/getListArea/{user_id}")
        Call<AreaEvent.Response> getListArea(@Path("user_id") int user_id);

        /**
         * The list is read through ResponseIntList, so every element must be a JSON number.
         */
        @GET("mobile_module/api/getListBargain")
        Call<ResponseIntList> getListBargain();

        @GET("mobile_module/api/getListBrand/{app_id}")
        Call<Brand.Response> getListBrand(@Path("app_id") String app_id);

        /**
         * Same request as getListBrand; Gson maps the reply to BrandWithShop.Response instead.
         */
        @GET("mobile_module/api/getListBrand/{app_id}")
        Call<BrandWithShop.Response> getListBrandWithShop(@Path("app_id") String app_id);

        @GET("/mobile_module/api/getListCategories/{app_id}")
        Call<PackageServicesResponse> getListCategories(@Path("app_id") String app_id);

        /**
         * The literal null segment fills the position between app_id and groupType, so only the
         * last segment varies. The path lacks a leading slash but still resolves under the host
         * root.
         */
        @GET("mobile_module/api/getListCategories/{app_id}/null/{groupType}")
        Call<PackageServicesResponse> getListCategories(@Path("app_id") String app_id, @Path("groupType") int groupType);

        @GET("/mobile_module/api/getListCategoriesProduct")
        Call<CategoryProduct.Response> getListCategoriesProduct();

        @GET("/mobile_module/api/getListCityWithShop/{app_id}")
        Call<ShopCityList> getListCityWithShop(@Path("app_id") String app_id);

        /**
         * shop_id is a String field, so a null leaves it out of the form while the dates and ids
         * are still sent.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/getListDailyMenuByDate")
        Call<OrderFoodDailyMenu.Response> getListDailyMenuByDate(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("start_date") String start_date, @Field("end_date") String end_date, @Field("shop_id") String shop_id);

        @GET("/mobile_module/api/getListDistrictByProvinceId/{provinceId}")
        Call<District.Responses> getListDistrictByProvinceId(@Path("provinceId") String provinceId);

        /**
         * Latitude and longitude are boxed Doubles, so a null coordinate is left out of the form
         * instead of being sent as 0.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/getListDriverNearestPosition")
        Call<DriverNearest.Response> getListDriverNearestPosition(@Field("app_id") String app_id, @Field("latitude") Double latitude, @Field("longitude") Double longitude);

        /**
         * length and start go in the query string for paging and are always sent.
         */
        @GET("/mobile_module/api/getListEWalletByUser/{appId}/{userId}")
        Call<WalletTransaction.Response> getListEWalletByUser(@Path("appId") String appId, @Path("userId") int userId, @Query("length") int length, @Query("start") int start);

        @GET("/mobile_module/api/getListGroup/{app_id}")
        Call<GroupLeader.Response> getListGroup(@Path("app_id") String app_id);

        @GET("mobile_module/api/getListHobbies/{user_id}/{app_id}")
        Call<Hobby.Response> getListHobbies(@Path("user_id") String user_id, @Path("app_id") String app_id);

        @GET("mobile_module/api/getListItemsByUser/{app_id}/{user_id}")
        Call<ItemByUser.Response> getListItemsByUser(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @GET("mobile_module/api/getListLanguages/{app_id}")
        Call<Language.Response> getListLanguages(@Path("app_id") String app_id);

        @GET("mobile_module/api/getListLoyaltyByUser/{app_id}/{id}")
        Call<Loyalty.Response> getListLoyaltyByUser(@Path("app_id") String app_id, @Path("id") String id);

        @GET("mobile_module/api/getListMailPhoneBrand/{app_id}")
        Call<BrandHotLine.Response> getListMailPhoneBrand(@Path("app_id") String app_id);

        @GET("mobile_module/api/getListMembershipCardOfUser/{app_id}/{user_id}")
        Call<MemberCard.Response> getListMembershipCardOfUser(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @GET("mobile_module/api/getListMobileAdv/{app_id}")
        Call<AdUnit.Response> getListMobileAdv(@Path("app_id") String app_id);

        /**
         * q is left out when null, while page is a primitive and always sent.
         */
        @GET("mobile_module/api/getListMobileApplicationMember/{app_id}")
        Call<ApplicationObj.Response> getListMobileApplicationMember(@Path("app_id") String app_id, @Query("q") String q, @Query("page") int page);

        /**
         * Same endpoint as getListMobileAdv with a fixed extra segment after the app id, and a
         * different reply model.
         */
        @GET("mobile_module/api/getListMobileAdv/{app_id}/DirectAds")
        Call<DirectAds.Response> getListMobileDirectAdv(@Path("app_id") String app_id);

        /**
         * Sends the same request as the getListReservation overload that takes start and length.
         * The reply is read as Reservation.Response instead of a raw body.
         */
        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<Reservation.Response> getListNotification(@Path("app_id") String app_id, @Path("user_id") int user_id, @Path("type_ids") String type_ids, @Query("start") int start, @Query("length") int length);

        @GET("/mobile_module/api/getListNotificationHistory/{app_id}")
        Call<ListNotification> getListNotificationHistory(@Path("app_id") String app_id, @Query("start") int start, @Query("length") int length);

        @GET("mobile_module/api/getListObject/{user_id}")
        Call<ObjectEvent.Response> getListObject(@Path("user_id") int user_id);

        /**
         * Form POST to a path with a trailing slash. lat_lng is a single text field, so the caller
         * joins the two coordinates.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/getListOrder/")
        Call<CartData> getListOrder(@Field("user_id") int user_id, @Field("province") String province, @Field("district") String district, @Field("ward") String ward, @Field("lat_lng") String lat_lng);

        @FormUrlEncoded
        @POST("mobile_module/api/getListOrderBillByTime")
        Call<CartData> getListOrderBillByTime(@Field("app_id") String app_id, @Field("shop_id") int shop_id, @Field("from_date") String from_date, @Field("to_date") String to_date);

        /**
         * Same as the overload above without shop_id, so no shop field is sent at all.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/getListOrderBillByTime")
        Call<CartData> getListOrderBillByTime(@Field("app_id") String app_id, @Field("from_date") String from_date, @Field("to_date") String to_date);

        @GET("/mobile_module/api/getListOrderByUser/{user_id}/{app_id}")
        Call<CartData> getListOrderByUser(@Path("user_id") int user_id, @Path("app_id") String app_id);

        @GET("/mobile_module/api/getListPikupProductByDriver/{app_id}/{user_id}")
        Call<Product2.ListProductOfSite> getListPikupProductByDriver(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @GET("/mobile_module/api/getListPinterestBoard/{app_id}")
        Call<PinBoards> getListPinterestBoard(@Path("app_id") String app_id);

        @GET("/mobile_module/api/getListPolygon/{app_id}")
        Call<ListPolygon> getListPolygon(@Path("app_id") String app_id);

        @GET("/mobile_module/api/getListPopularSearchingProduct/{app_id}")
        Call<PopularSearchingProductList> getListPopularSearchingProduct(@Path("app_id") String app_id);

        /**
         * The last path segment is a fixed literal, so this call always asks for that one variant
         * of the product list.
         */
        @GET("mobile_module/api/getListProductOfSite/en-us")
        Call<Product2.ListProductOfSite> getListProduct();

        @GET("/mobile_module/api/getListProductByCategory/{category_id}")
        Call<Product.Response> getListProductByCategory(@Path("category_id") String category_id);

        @GET("/mobile_module/api/getListProductByCategoryID/{app_id}/{category_id}")
        Call<ServicesResponse> getListProductByCategoryID(@Path("app_id") String app_id, @Path("category_id") int category_id);

        /**
         * Adds start and length paging queries to the request of the overload above.
         */
        @GET("/mobile_module/api/getListProductByCategoryID/{app_id}/{category_id}")
        Call<ServicesResponse> getListProductByCategoryID(@Path("app_id") String app_id, @Path("category_id") int category_id, @Query("start") int start, @Query("length") int length);

        /**
         * The second placeholder is named package_id here but fills the same path segment as
         * category_id in the other two overloads. name is added to the query unless it is null.
         */
        @GET("/mobile_module/api/getListProductByCategoryID/{app_id}/{package_id}")
        Call<ServicesResponse> getListProductByCategoryID(@Path("app_id") String app_id, @Path("package_id") int package_id, @Query("start") int start, @Query("length") int length, @Query("name") String name);

        @GET("/mobile_module/api/getListProductOfCategories/{app_id}/{category_id}")
        Call<Product2.ListProductOfSite> getListProductOfCategories(@Path("app_id") String app_id, @Path("category_id") int category_id);

        @GET("/mobile_module/api/getListPromotion/{app_id}")
        Call<PromotionResponse> getListPromotion(@Path("app_id") String app_id);

        @GET("/mobile_module/api/getListPromotionByShop/{app_id}/{store_id}")
        Call<PromotionResponse> getListPromotionByStore(@Path("app_id") String app_id, @Path("store_id") String store_id);

        @GET("/mobile_module/api/getListProvince")
        Call<Province.Responses> getListProvince();

        @GET("mobile_module/api/getListReason")
        Call<Reason.Response> getListReason();

        /**
         * Five overloads share this endpoint, and getListNotification and getListReservationTenant
         * reach it too. They differ only in the query parameters that follow type_ids. This one
         * sends shop_id and returns a typed reply; the other four overloads return raw bodies.
         */
        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<Reservation.Response> getListReservation(@Path("app_id") String app_id, @Path("user_id") int user_id, @Path("type_ids") String type_ids, @Query("shop_id") int shop_id);

        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<ResponseBody> getListReservation(@Path("app_id") String app_id, @Path("user_id") int user_id, @Path("type_ids") String type_ids, @Query("start") int start, @Query("length") int length);

        /**
         * owner is a primitive int and is always added to the start and length paging queries.
         */
        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<ResponseBody> getListReservation(@Path("app_id") String app_id, @Path("user_id") int user_id, @Path("type_ids") String type_ids, @Query("start") int start, @Query("length") int length, @Query("owner") int owner);

        /**
         * from and to are left out when null. Passing null for both makes this request identical
         * to the owner-only overload.
         */
        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<ResponseBody> getListReservation(@Path("app_id") String app_id, @Path("user_id") int user_id, @Path("type_ids") String type_ids, @Query("start") int start, @Query("length") int length, @Query("owner") int owner, @Query("from") String from, @Query("to") String to);

        /**
         * Like the overload above but without owner. Null from and to reduce it to the plain start
         * and length request.
         */
        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<ResponseBody> getListReservation(@Path("app_id") String app_id, @Path("user_id") int user_id, @Path("type_ids") String type_ids, @Query("start") int start, @Query("length") int length, @Query("from") String from, @Query("to") String to);

        /**
         * type_ids is an int here, so it becomes a single number in the path, where the other
         * overloads take any String. tenant_user_id is always sent.
         */
        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<Reservation.Response> getListReservationTenant(@Path("app_id") String app_id, @Path("user_id") int user_id, @Path("type_ids") int type_ids, @Query("start") int start, @Query("length") int length, @Query("tenant_user_id") int tenant_user_id);

        @GET("mobile_module/api/getListSalesPlaces/{app_id}")
        Call<Table.Response> getListSalesPlaces(@Path("app_id") String app_id);

        /**
         * Adds shop_id as a path segment after the app id.
         */
        @GET("mobile_module/api/getListSalesPlaces/{app_id}/{shop_id}")
        Call<Table.Response> getListSalesPlacesShopId(@Path("app_id") String app_id, @Path("shop_id") int shop_id);

        @GET("/mobile_module/api/getListScanHistory/{app_id}/{user_id}")
        Call<ScanHistory.Response> getListScanHistory(@Path("app_id") String app_id, @Path("user_id") int user_id);

        /**
         * Four getListShop overloads, plus searchListShop and getListShopOfBrand, share this
         * endpoint. They differ in extra path segments and in the q query.
         */
        @GET("/mobile_module/api/getListShop/{app_id}/{current_time_zone}")
        Call<ShopResponse> getListShop(@Path("app_id") String app_id, @Path("current_time_zone") String current_time_zone);

        /**
         * The literal null segment fills the third position, so shop_id lands in the fourth
         * segment after app_id.
         */
        @GET("/mobile_module/api/getListShop/{app_id}/{current_time_zone}/null/{shop_id}")
        Call<ShopResponse> getListShop(@Path("app_id") String app_id, @Path("current_time_zone") String current_time_zone, @Path("shop_id") int shop_id);

        /**
         * category_id fills the third segment directly, and q is left out when null.
         */
        @GET("/mobile_module/api/getListShop/{app_id}/{current_time_zone}/{category_id}")
        Call<ShopResponse> getListShop(@Path("app_id") String app_id, @Path("current_time_zone") String current_time_zone, @Path("category_id") int category_id, @Query("q") String q);

        /**
         * With q null this sends the same request as the two-argument overload.
         */
        @GET("/mobile_module/api/getListShop/{app_id}/{current_time_zone}")
        Call<ShopResponse> getListShop(@Path("app_id") String app_id, @Path("current_time_zone") String current_time_zone, @Query("q") String q);

        @GET("/mobile_module/api/getListShopCategories/{app_id}")
        Call<ShopCategoryResponse> getListShopCategories(@Path("app_id") String app_id);

        /**
         * address and coords are optional queries; a null drops that query.
         */
        @GET("mobile_module/api/getListShopNearest/{app_id}")
        Call<ShopResponse> getListShopNearest(@Path("app_id") String app_id, @Query("address") String address, @Query("coords") String coords);

        /**
         * The literal null and 0 fill the time zone and category positions. That leaves brand_id
         * as the fourth segment after app_id.
         */
        @GET("mobile_module/api/getListShop/{app_id}/null/0/{brand_id}")
        Call<ShopResponse> getListShopOfBrand(@Path("app_id") String app_id, @Path("brand_id") int brand_id);

        @GET("/mobile_module/api/getListShopRecommendation/{app_id}/{city_id}")
        Call<RecommendationShopList> getListShopRecommendation(@Path("app_id") String app_id, @Path("city_id") String city_id);

        @GET("mobile_module/api/getListStaff/{app_id}")
        Call<Staff.Response> getListStaff(@Path("app_id") String app_id);

        @GET("mobile_module/api/getListStaff/{app_id}/{shop_id}")
        Call<Staff.Response> getListStaffShopId(@Path("app_id") String app_id, @Path("shop_id") int shop_id);

        @GET("mobile_module/api/getListSuggestedApps/{app_id}")
        Call<SuggestedApp.Response> getListSuggestedApps(@Path("app_id") String app_id);

        @GET("/mobile_module/api/getListSuppliers/{app_id}")
        Call<Suppliers> getListSuppliers(@Path("app_id") String app_id);

        /**
         * Paging values travel as form fields here, not as query parameters, and both are always
         * sent.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/getListTransactionByUser")
        Call<Transaction.Response> getListTransaction(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("from_date") String from_date, @Field("to_date") String to_date, @Field("start") int start, @Field("length") int length);

        @GET("/mobile_module/api/getListTranslatedPhrase/{app_id}")
        Call<TranslatedPhraseResponse> getListTranslatedPhrase(@Path("app_id") String app_id);

        /**
         * Adds language_id as a path segment to the request of the single-argument overload.
         */
        @GET("/mobile_module/api/getListTranslatedPhrase/{app_id}/{language_id}")
        Call<TranslatedPhraseResponse> getListTranslatedPhrase(@Path("app_id") String app_id, @Path("language_id") int language_id);

        @GET("/mobile_module/api/getListTripByDriver/{app_id}/{user_id}")
        Call<Trip.ResponseArray> getListTripByDriver(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @GET("/mobile_module/api/getListTripByUser/{app_id}/{user_id}")
        Call<Trip.ResponseArray> getListTripByUser(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @GET("mobile_module/api/getListUserPictureLibrary/{user_id}")
        Call<UserPicture.Response> getListUserPictureLibrary(@Path("user_id") int user_id);

        @GET("/mobile_module/api/getListWardByDistrictId/{wardId}")
        Call<Ward.Responses> getListWardByDistrictId(@Path("wardId") String wardId);

        /**
         * The trailing 1 is a fixed path segment, so this call always reads the same list.
         */
        @GET("/mobile_module/api/getListWistiaVideo/1")
        Call<WistiaVideoCategory.Response> getListWistiaVideo();

        /**
         * The trailing slash is part of the path as written.
         */
        @GET("/mobile_module/api/getLocationInfoByIp/")
        Call<LocationInfoByIp> getLocationInfoByIp();

        @GET("/mobile_module/api/getMembersByEventIdPartId/{app_id}/{event_id}/{part_id}")
        Call<MembersEventList> getMembersByEventIdPartId(@Path("app_id") String app_id, @Path("event_id") int event_id, @Path("part_id") int part_id);

        @GET("/mobile_module/api/getMstProductList")
        Call<ProductLand.Response> getMstProductList();

        @FormUrlEncoded
        @POST("/mobile_module/api/getNeabyPlacesList/{app_id}")
        Call<NearbyPlaceList> getNeabyPlacesList(@Query("start") int start, @Query("length") int length, @Field("app_id") String app_id, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("city_id") int city_id);

        /**
         * The count is read through ResponseTotal, where a missing total reads as 0.
         */
        @GET("/mobile_module/api/getNumOfItemsByUser/{app_id}/{user_id}")
        Call<ResponseTotal> getNumOfItemsByUser(@Path("app_id") String app_id, @Path("user_id") String user_id);

        @GET("mobile_module/api/getOrderById/{order_id}")
        Call<CartData.Cart.Response> getOrderById(@Path("order_id") int order_id);

        /**
         * The statuses are read through ResponseStringList as plain strings.
         */
        @GET("mobile_module/api/getOrderStatus/")
        Call<ResponseStringList> getOrderStatus();

        @GET("mobile_module/api/getOtherService/{app_id}")
        Call<Service.Response> getOtherService(@Path("app_id") String app_id);

        @GET("/mobile_module/api/getPartOfEventList/{app_id}/{event_id}")
        Call<PartOfEvent.Response> getPartOfEventList(@Path("app_id") String app_id, @Path("event_id") int event_id);

        @GET("mobile_module/api/getProcessArableByProduct/{id}")
        Call<Procedure.Response> getProcessArableByProduct(@Path("id") int id);

        @GET("/mobile_module/api/getProductByCategoryID/{product_id}")
        Call<ProductList> getProductByCategoryID(@Path("product_id") int product_id);

        @GET("mobile_module/api/getResultLottery/{app_id}")
        Call<Lottery.Response> getResultLottery(@Path("app_id") String app_id, @Query("fromdate") String fromdate, @Query("todate") String todate);

        @GET("/mobile_module/api/getServices/{app_id}")
        Call<ServicesResponse> getServices(@Path("app_id") String app_id);

        /**
         * Adds a platform segment, and the reply is left raw, unlike the typed single-argument
         * overload.
         */
        @GET("/mobile_module/api/getServices/{app_id}/{platform}")
        Call<ResponseBody> getServices(@Path("app_id") String app_id, @Path("platform") int platform);

        /**
         * Adds shop_id after platform; the reply is also raw.
         */
        @GET("/mobile_module/api/getServices/{app_id}/{platform}/{shop_id}")
        Call<ResponseBody> getServices(@Path("app_id") String app_id, @Path("platform") int platform, @Path("shop_id") int shop_id);

        @GET("/mobile_module/api/getServicesCategories/{app_id}")
        Call<ProductsCategories> getServicesCategories(@Path("app_id") String app_id);

        /**
         * The fixed segments after app_id fill the remaining positions, so only the app id varies.
         */
        @GET("/mobile_module/api/getServicesOfShop/{app_id}/0/null/0")
        Call<ShopServices.Response> getServicesOfShop(@Path("app_id") String app_id);

        @GET
        Call<ServicesResponse> getServicesWithUrl(@Url String url);

        @POST("mobile_module/api/getShipperList/{app_id}")
        Call<User.UserListResponse> getShipperList(@Path("app_id") String app_id, @Body RequestBody body);

        @GET("/mobile_module/api/getSkin/{app_id}")
        Call<ResponseBody> getSkin(@Path("app_id") String app_id);

        @GET("/mobile_module/api/getStartUpScreen/{app_id}/0")
        Call<ResponseBody> getStartUpScreen(@Path("app_id") String app_id);

        /**
         * Reads the viewTenantUser endpoint for one tenant user, whose id is taken as a String
         * path segment.
         */
        @GET("mobile_module/api/viewTenantUser/{app_id}/{tenant_user_id}")
        Call<User.Response> getTenantUserById(@Path("app_id") String app_id, @Path("tenant_user_id") String tenant_user_id);

        /**
         * Same endpoint without the id segment, read as a list reply.
         */
        @GET("mobile_module/api/viewTenantUser/{app_id}")
        Call<User.Tenant.Response> getTenantUsers(@Path("app_id") String app_id);

        @GET("/mobile_module/api/getTotalLoyaltyByUser/{app_id}/{user_id}")
        Call<ResponseBody> getTotalLoyaltyByUser(@Path("app_id") String app_id, @Path("user_id") String user_id);

        /**
         * Same request as getTotalLoyaltyByUser, with Gson mapping the reply to
         * User.Loyalty.Response instead of leaving it raw.
         */
        @GET("/mobile_module/api/getTotalLoyaltyByUser/{app_id}/{user_id}")
        Call<User.Loyalty.Response> getTotalLoyaltyByUserObject(@Path("app_id") String app_id, @Path("user_id") String user_id);

        @GET("/mobile_module/api/getTripInfoById/{trip_id}")
        Call<Trip.Response> getTripInfoById(@Path("trip_id") int trip_id);

        @GET("/mobile_module/api/getUserInfo/{user_id}")
        Call<User.Response> getUserInfo(@Path("user_id") String user_id);

        @GET("/mobile_module/api/getValidTimeByStaff/{app_id}/{staff_id}/{date}")
        Call<ValidTimeByStaff> getValidTimeByStaff(@Path("app_id") String app_id, @Path("staff_id") int staff_id, @Path("date") String date);

        @GET("mobile_module/api/getVideoByCategoryID/{id}")
        Call<VideoYoutube.Response> getVideoByCategoryID(@Path("id") int id, @Query("start") int start, @Query("length") int length);

        @GET("mobile_module/api/getVideoCategory/{app_id}")
        Call<CategoryVideo.Response> getVideoCategory(@Path("app_id") String app_id);

        /**
         * next_page is a path segment, so it cannot be null; Retrofit refuses to build a request
         * with a null path value.
         */
        @GET("/mobile_module/api/getVideosFromYoutubeChannelID/{app_id}/{next_page}")
        Call<YoutubeVideo.Response> getVideosFromYoutubeChannelID(@Path("app_id") String app_id, @Path("next_page") String next_page);

        @FormUrlEncoded
        @POST("/mobile_module/api/getVoucherInfo")
        Call<Voucher.Response> getVoucherInfo(@Field("app_id") String app_id, @Field("user_id") String user_id, @Field("voucher_code") String voucher_code);

        /**
         * content_name fills the first segment after /mobile_module/api. One method can thus reach
         * any endpoint shaped as a name followed by the app id, and every such reply is read as
         * ContentResponse.
         */
        @GET("/mobile_module/api/{content_name}/{app_id}")
        Call<ContentResponse> getWebContent(@Path("content_name") String content_name, @Path("app_id") String app_id);

        @GET("/mobile_module/api/landList/{user_id}")
        Call<Land.Response> landList(@Path("user_id") int user_id);

        /**
         * Adds a land_code query to landList; a null land_code makes the request identical to the
         * single-argument form.
         */
        @GET("/mobile_module/api/landList/{user_id}")
        Call<Land.Response> landList(@Path("user_id") int user_id, @Query("land_code") String land_code);

        @FormUrlEncoded
        @POST("mobile_module/api/moveOrder")
        Call<Response> moveOrder(@Field("order_id") int order_id, @Field("old_sales_places_id") int old_sales_places_id, @Field("new_sales_places_id") int new_sales_places_id);

        @FormUrlEncoded
        @POST("mobile_module/api/orderDenied")
        Call<Response> orderDenied(@Field("user_id") int user_id, @Field("order_id") int order_id);

        /**
         * First of several methods posting to proceedCashier. Money values are floats turned into
         * text with String.valueOf: 12.5f goes out as 12.5, but amounts of ten million or more use
         * exponent form, such as 1.0E7. A float also holds only about seven significant digits.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/proceedCashier")
        Call<CartData.BillResponse> proceedCashier(@Field("app_id") String app_id, @Field("cashier") int cashier, @Field("current_user_id") String current_user_id, @Field("coupon_ids") String coupon_ids, @Field("original_bill_value") float original_bill_value, @Field("i_want_to_use") float i_want_to_use, @Field("amount_to_pay") float amount_to_pay, @Field("itemJson") String itemJson, @Field("user_id") int user_id, @Field("customer") String customer);

        /**
         * Same fields as the overload above plus cart_id. Retrofit writes form fields in parameter
         * order, so here customer comes before user_id.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/proceedCashier")
        Call<CartData.BillResponse> proceedCashier(@Field("app_id") String app_id, @Field("cashier") int cashier, @Field("current_user_id") String current_user_id, @Field("coupon_ids") String coupon_ids, @Field("original_bill_value") float original_bill_value, @Field("i_want_to_use") float i_want_to_use, @Field("amount_to_pay") float amount_to_pay, @Field("itemJson") String itemJson, @Field("cart_id") int cart_id, @Field("customer") String customer, @Field("user_id") int user_id);

        /**
         * Body variant: the caller builds the whole payload and content type, and the reply keeps
         * the same BillResponse type.
         */
        @POST("mobile_module/api/proceedCashier")
        Call<CartData.BillResponse> proceedCashier(@Body RequestBody body);

        /**
         * Adds is_prepay to the first overload's fields. A null is_prepay drops the field, making
         * the request identical to that overload.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/proceedCashier")
        Call<CartData.BillResponse> proceedCashierPrepaid(@Field("app_id") String app_id, @Field("cashier") int cashier, @Field("current_user_id") String current_user_id, @Field("coupon_ids") String coupon_ids, @Field("original_bill_value") float original_bill_value, @Field("i_want_to_use") float i_want_to_use, @Field("amount_to_pay") float amount_to_pay, @Field("itemJson") String itemJson, @Field("user_id") int user_id, @Field("customer") String customer, @Field("is_prepay") String is_prepay);

        /**
         * Adds reservation_id, a primitive that is always sent, to the first overload's fields.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/proceedCashier")
        Call<CartData.BillResponse> proceedCashierReservationId(@Field("app_id") String app_id, @Field("cashier") int cashier, @Field("current_user_id") String current_user_id, @Field("coupon_ids") String coupon_ids, @Field("original_bill_value") float original_bill_value, @Field("i_want_to_use") float i_want_to_use, @Field("amount_to_pay") float amount_to_pay, @Field("itemJson") String itemJson, @Field("user_id") int user_id, @Field("customer") String customer, @Field("reservation_id") int reservation_id);

        /**
         * Combines cart_id and reservation_id with the remaining cashier fields; both ids are
         * always sent.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/proceedCashier")
        Call<CartData.BillResponse> proceedCashierReservationId(@Field("app_id") String app_id, @Field("cashier") int cashier, @Field("current_user_id") String current_user_id, @Field("coupon_ids") String coupon_ids, @Field("original_bill_value") float original_bill_value, @Field("i_want_to_use") float i_want_to_use, @Field("amount_to_pay") float amount_to_pay, @Field("itemJson") String itemJson, @Field("cart_id") int cart_id, @Field("customer") String customer, @Field("user_id") int user_id, @Field("reservation_id") int reservation_id);

        /**
         * Amounts are Strings here, so the caller chooses their format, and the sales place, its
         * status and merge_cart_id are added. merge_cart_id is left out when null.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/proceedCashier")
        Call<CartData.BillResponse> proceedCashierSales(@Field("app_id") String app_id, @Field("cashier") int cashier, @Field("customer") String customer, @Field("coupon_ids") String coupon_ids, @Field("original_bill_value") String original_bill_value, @Field("i_want_to_use") String i_want_to_use, @Field("amount_to_pay") String amount_to_pay, @Field("cart_id") int cart_id, @Field("sales_places_id") int sales_places_id, @Field("status_sales_places") int status_sales_places, @Field("merge_cart_id") String merge_cart_id, @Field("user_id") int user_id);

        /**
         * total_sell_value is a float formatted by String.valueOf, with the same exponent form
         * above ten million as proceedCashier.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/proceedSellItems")
        Call<CartData.BillResponse> proceedSellItems(@Field("app_id") String app_id, @Field("customer_id") String customer_id, @Field("total_sell_value") float total_sell_value, @Field("itemJson") String itemJson);

        /**
         * Both push calls return the raw body, which the caller must read and close.
         */
        @POST("/mobile_module/api/pushNotificationForAllCustomer")
        Call<ResponseBody> pushNotificationForAllCustomer(@Body RequestBody body);

        @POST("/mobile_module/api/pushNotificationForCustomer")
        Call<ResponseBody> pushNotificationForCustomer(@Body RequestBody body);

        /**
         * Form POST to a path with a trailing slash; both ids are always sent.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/receiveCoupon/")
        Call<Response> receiveCoupon(@Field("coupon_id") int coupon_id, @Field("user_id") int user_id);

        /**
         * The six pair fields are sent as given, and any null pair is left out of the form.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/receiveCustomerSelectedLottery")
        Call<ResponseError> receiveCustomerSelectedLottery(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("pair_1") String pair_1, @Field("pair_2") String pair_2, @Field("pair_3") String pair_3, @Field("pair_4") String pair_4, @Field("pair_5") String pair_5, @Field("pair_6") String pair_6);

        /**
         * Multipart form of receiveGpsTracker. The picture is sent as its own part from the given
         * RequestBody. Retrofit skips null parts, so passing null for picture sends the record
         * without it.
         */
        @Multipart
        @POST("/mobile_module/api/receiveGpsTracker")
        Call<Response> receiveGpsTracker(@Part("user_id") int user_id, @Part("app_id") String app_id, @Part("timestamp") String timestamp, @Part("latitude") Double latitude, @Part("longitude") Double longitude, @Part("course") int course, @Part("province") String province, @Part("district") String district, @Part("ward") String ward, @Part("type") int type, @Part("picture") RequestBody picture, @Part("video_url") String video_url);

        /**
         * Form variant that takes saveType as a path segment after receiveGpsTracker. This one
         * sends a comment, while the next overload sends province, district and ward instead.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/receiveGpsTracker/{saveType}")
        Call<Response> receiveGpsTracker(@Path("saveType") String saveType, @Field("user_rate") String user_rate, @Field("user_id") int user_id, @Field("user_level") int user_level, @Field("user_type") String user_type, @Field("app_id") String app_id, @Field("timestamp") String timestamp, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("course") int course, @Field("comment") String comment);

        /**
         * Same as the overload above, with the administrative area fields in place of comment;
         * null area fields are left out.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/receiveGpsTracker/{saveType}")
        Call<Response> receiveGpsTracker(@Path("saveType") String saveType, @Field("user_rate") String user_rate, @Field("user_id") int user_id, @Field("user_level") int user_level, @Field("user_type") String user_type, @Field("app_id") String app_id, @Field("timestamp") String timestamp, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("course") int course, @Field("province") String province, @Field("district") String district, @Field("ward") String ward);

        @FormUrlEncoded
        @POST("mobile_module/api/regGenerateStamp")
        Call<Response> regGenerateStamp(@Field("product_registration_id") String product_registration_id, @Field("quantity") String quantity, @Field("unit") int unit, @Field("date_registration") String date_registration, @Field("comment") String comment, @Field("buyer") String buyer);

        /**
         * app_id in the path, filters in the caller-built body, and the reply read as
         * LandRegistered.ResponseList.
         */
        @POST("/mobile_module/api/regLandList/{app_id}")
        Call<LandRegistered.ResponseList> regLandList(@Path("app_id") String app_id, @Body RequestBody body);

        @FormUrlEncoded
        @POST("mobile_module/api/regStamp")
        Call<Response> regStamp(@Field("user_id") int user_id, @Field("harvest_id") int harvest_id);

        /**
         * Both removal calls post to removeLiked. This one identifies the item by product_id, and
         * removeBookmarkShop uses shop_id.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/removeLiked")
        Call<Response> removeBookmarkProduct(@Field("app_id") String app_id, @Field("product_id") int product_id, @Field("user_id") int user_id);

        @FormUrlEncoded
        @POST("/mobile_module/api/removeLiked")
        Call<Response> removeBookmarkShop(@Field("app_id") String app_id, @Field("shop_id") int shop_id, @Field("user_id") int user_id);

        /**
         * Returns raw JSON for isSuccess.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/removePikupProductByDriver")
        Call<JsonElement> removePikupProductByDriver(@Field("product_id") int product_id);

        @FormUrlEncoded
        @POST("mobile_module/api/resetPassword")
        Call<Response> resetPassword(@Field("new_password") String new_password, @Field("token") String token);

        /**
         * Posts to the same endpoint as resetPassword, but sends phone and access_token instead of
         * token.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/resetPassword")
        Call<Response> resetPasswordWithPhone(@Field("phone") String phone, @Field("new_password") String new_password, @Field("access_token") String access_token);

        @POST("/mobile_module/api/saveCartData")
        Call<CartDataResponse> saveCartData(@Body RequestBody body);

        /**
         * Same request as saveCartData, with the reply read only as the common Response.
         */
        @POST("/mobile_module/api/saveCartData")
        Call<Response> saveCartDataSaigonTaste(@Body RequestBody body);

        @POST("/mobile_module/api/savePartOfEvent")
        Call<Response> savePartOfEvent(@Body RequestBody body);

        @FormUrlEncoded
        @POST("/mobile_module/api/saveTransactions")
        Call<Response> saveTransactions(@Field("app_id") String app_id, @Field("user_id") String user_id, @Field("voucher_code") String voucher_code, @Field("consumed_by") int consumed_by);

        @FormUrlEncoded
        @POST("/mobile_module/api/searchAllByKeyword")
        Call<ServicesResponse> searchAllByKeyword(@Field("app_id") String app_id, @Field("keyword") String keyword);

        /**
         * Body variant of searchAllByKeyword whose reply is read as SearchResult, unlike the form
         * variant's ServicesResponse.
         */
        @POST("/mobile_module/api/searchAllByKeyword")
        Call<SearchResult> searchAllByKeyword(@Body RequestBody body);

        /**
         * Sends the same request as the getListShop overload that takes app, time zone and q.
         */
        @GET("/mobile_module/api/getListShop/{app_id}/{current_time_zone}")
        Call<ShopResponse> searchListShop(@Path("app_id") String app_id, @Path("current_time_zone") String current_time_zone, @Query("q") String q);

        @GET("/mobile_module/api/searchProductByName")
        Call<Product.Response> searchProductByName(@Query("name") String name);

        @GET("/mobile_module/api/searchUserByApp/{app_id}")
        Call<CustomerList> searchUserByApp(@Path("app_id") String app_id, @Query("q") String q);

        /**
         * A GET to a path with a trailing slash. list_email is one query value, so several
         * addresses must be joined by the caller.
         */
        @GET("mobile_module/api/sendEmailOrder/")
        Call<Response> sendEmailOrder(@Query("order_id") int order_id, @Query("list_email") String list_email);

        @FormUrlEncoded
        @POST("/mobile_module/api/sendMailAndNotificationAfterAddReservation")
        Call<Response> sendMailAndNotificationAfterAddReservation(@Field("app_id") String app_id, @Field("message_id") String message_id, @Field("user_id") String user_id, @Field("type") String type, @Field("shop_id") String shop_id);

        /**
         * Posts to addReservation, just like addReservation and addReservationResponse. What the
         * request carries depends entirely on the body the caller builds.
         */
        @POST("/mobile_module/api/addReservation")
        Call<Response> sendMessageToShop(@Body RequestBody body);

        @POST("/mobile_module/api/signIn")
        Call<User.Response> signIn(@Body RequestBody body);

        /**
         * Form variant of signIn on the same endpoint, sending email and access_token instead of a
         * caller-built body.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/signIn")
        Call<User.Response> signInByAccessToken(@Field("app_id") String app_id, @Field("email") String email, @Field("access_token") String access_token);

        @POST("/mobile_module/api/signOut")
        Call<Response> signOut(@Body RequestBody body);

        @POST("/mobile_module/api/signUp")
        Call<User.Response> signUp(@Body RequestBody body);

        @POST("/mobile_module/api/signupbyfarmer")
        Call<User.Response> signUpByFarmer(@Body RequestBody body);

        @POST("/mobile_module/api/signUpShipper")
        Call<User.Response> signUpShipper(@Body RequestBody body);

        @POST("/mobile_module/api/signUpWithFacebook")
        Call<User.Response> signUpWithFacebook(@Body RequestBody body);

        @POST("/mobile_module/api/signUpWithForm")
        Call<ResponseBody> signUpWithForm(@Body RequestBody body);

        /**
         * Both bookmark calls post to submitLike. This one identifies the item by product_id, and
         * submitBookmarkShop uses shop_id.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/submitLike")
        Call<Response> submitBookmarkProduct(@Field("app_id") String app_id, @Field("product_id") int product_id, @Field("user_id") int user_id);

        @FormUrlEncoded
        @POST("/mobile_module/api/submitLike")
        Call<Response> submitBookmarkShop(@Field("app_id") String app_id, @Field("shop_id") int shop_id, @Field("user_id") int user_id);

        /**
         * The annotation is an absolute URL that already carries fixed query parameters. Retrofit
         * appends q after them, percent-encoding the text, and the base host is not used.
         */
        @GET("https://translate.google.com/translate_tts?ie=UTF-8&tl=vi&client=tw-ob")
        Call<ResponseBody> textToSpeechFromGoogleTranslate(@Query("q") String q);

        @POST("/mobile_module/api/toggleNotification")
        Call<Response> toggleNotification(@Body RequestBody body);

        @GET("/mobile_module/api/traceVerified/{trace_code}/{verify_code}")
        Call<TraceVerified> traceVerified(@Path("trace_code") String trace_code, @Path("verify_code") String verify_code);

        /**
         * Coordinates are primitive doubles and always sent, formatted by String.valueOf.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/updateAddressBookmark")
        Call<AddressBookmark.ResponseSingle> updateAddressBookmark(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("name") String name, @Field("address") String address, @Field("latitude") double latitude, @Field("longitude") double longitude);

        @POST("/mobile_module/api/updateAppRegisToken")
        Call<Response> updateAppRegisToken(@Body RequestBody body);

        @POST("/mobile_module/api/updateCoopForFarmer")
        Call<Response> updateCoopForFarmer(@Body RequestBody body);

        @FormUrlEncoded
        @POST("mobile_module/api/updateCounterAdvertisement")
        Call<Response> updateCounterAdvertisement(@Field("adv_id") int adv_id, @Field("user_id") int user_id, @Field("type") String type);

        /**
         * Each list element becomes its own part under the same bracketed name, so an empty list
         * sends no parts for that name. Retrofit skips a null list entirely.
         */
        @Multipart
        @POST("/mobile_module/api/updateDriverInfo")
        Call<JsonElement> updateDriverInfo(@Part("app_id") String app_id, @Part("user_id") int user_id, @Part("image[]") List<RequestBody> image, @Part("id_card_image[]") List<RequestBody> id_card_image, @Part("driving_license_image[]") List<RequestBody> driving_license_image);

        /**
         * Posts to editUserInfo with only user_id and phone, so no other profile field is
         * included.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/editUserInfo")
        Call<Response> updatePhoneNumber(@Field("user_id") int user_id, @Field("phone") String phone);

        /**
         * Three overloads post here: form fields, multipart with a picture, or a caller-built
         * body. product_id is boxed, and a null leaves it out of the form.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/updatePikupProductByDriver")
        Call<Product2.ResponseSingle> updatePikupProductByDriver(@Field("app_id") String app_id, @Field("product_id") Integer product_id, @Field("user_id") int user_id, @Field("name") String name, @Field("price") int price, @Field("description") String description, @Field("ordinal") double ordinal, @Field("is_active") int is_active);

        /**
         * Multipart twin of the form overload that adds picture. Null parts, such as a null
         * product_id or picture, are skipped.
         */
        @Multipart
        @POST("/mobile_module/api/updatePikupProductByDriver")
        Call<Product2.ResponseSingle> updatePikupProductByDriver(@Part("app_id") String app_id, @Part("product_id") Integer product_id, @Part("user_id") int user_id, @Part("name") String name, @Part("price") int price, @Part("description") String description, @Part("ordinal") double ordinal, @Part("is_active") int is_active, @Part("picture") RequestBody picture);

        @POST("/mobile_module/api/updatePikupProductByDriver")
        Call<Product2.ResponseSingle> updatePikupProductByDriver(@Body RequestBody body);

        /**
         * Form POST to a path with a trailing slash; is_ready is sent as text exactly as passed.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/updateReadyStatus/")
        Call<Response> updateReadyStatus(@Field("user_id") int user_id, @Field("is_ready") String is_ready);

        @GET("/mobile_module/api/updateStatusOrder/{order_id}/{status}")
        Call<Response> updateStatusOrder(@Path("order_id") int order_id, @Path("status") int status);

        /**
         * reason_id and reason_text go in the query string and are left out when null. That makes
         * the request identical to updateStatusOrder.
         */
        @GET("/mobile_module/api/updateStatusOrder/{order_id}/{status}")
        Call<Response> updateStatusOrderByReason(@Path("order_id") int order_id, @Path("status") int status, @Query("reason_id") String reason_id, @Query("reason_text") String reason_text);

        @GET("mobile_module/api/updateStatusShipper/{user_id}/{status}")
        Call<Response> updateStatusShipper(@Path("user_id") int user_id, @Path("status") int status);

        @FormUrlEncoded
        @POST("mobile_module/api/updateUnreadMessages/{app_id}")
        Call<Response> updateUnreadMessages(@Path("app_id") String app_id, @Field("message_ids") String message_ids);

        @POST("mobile_module/api/updateUserCartData")
        Call<Response> updateUserCartData(@Body RequestBody body);

        /**
         * app_id is an int field here, whereas most calls take it as a String. The path ends in a
         * slash.
         */
        @FormUrlEncoded
        @POST("mobile_module/api/updateUserLanguage/")
        Call<Response> updateUserLanguage(@Field("user_id") int user_id, @Field("language_id") int language_id, @Field("app_id") int app_id);

        /**
         * As with updateDriverInfo, each list element is sent as a separate part under its
         * bracketed name.
         */
        @Multipart
        @POST("/mobile_module/api/updateVehicleInfo")
        Call<JsonElement> updateVehicleInfo(@Part("app_id") String app_id, @Part("user_id") int user_id, @Part("vehicle_registration_image[]") List<RequestBody> vehicle_registration_image, @Part("vehicle_image[]") List<RequestBody> vehicle_image, @Part("driver_with_vehicle_image[]") List<RequestBody> driver_with_vehicle_image);

        /**
         * The ids go as one text field, so the caller joins them.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/userCancelDailyMenuOrder")
        Call<Response> userCancelDailyMenuOrder(@Field("order_daily_menu_ids") String order_daily_menu_ids);

        @FormUrlEncoded
        @POST("/mobile_module/api/userCancelTrip")
        Call<Trip.Response> userCancelTrip(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("trip_id") int trip_id);

        /**
         * daily_menu_ids is a single text field joined by the caller; ondate is sent as given.
         */
        @FormUrlEncoded
        @POST("/mobile_module/api/userOrderDailyMenu")
        Call<OrderFoodDailyMenu.UserOrder.Response> userOrderDailyMenu(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("daily_menu_ids") String daily_menu_ids, @Field("ondate") String ondate);

        @FormUrlEncoded
        @POST("mobile_module/api/validateQRcode")
        Call<Coupon.Response> validateQRcode(@Field("app_id") String app_id, @Field("user_id") int user_id, @Field("qrcode") String qrcode);
    }

    /**
     * Common reply shape with the success flag and a message. When a reply lacks those keys, Gson
     * leaves success false and message null, so a missing flag reads as failure.
     */
    public class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("message")
        public String message;
    }

    /**
     * Adds error and errors as plain strings. It serves replies such as those of checkInventory
     * and receiveCustomerSelectedLottery.
     */
    public class ResponseError extends Response {
        @SerializedName("error")
        public String error;
        @SerializedName("errors")
        public String errors;
    }

    /**
     * total stays 0 when absent, so a zero count and a missing count look the same to callers.
     */
    public class ResponseTotal extends Response {
        @SerializedName("total")
        public int total;
    }

    /**
     * Carries a code string. It is used by getCodeVerify, getContractCode, getLandCode, addLand
     * and addEditProductRegistration.
     */
    public class ResponseCode extends Response {
        @SerializedName("code")
        public String code;
    }

    /**
     * cooperative_id stays 0 when the reply omits it; this shape is read by checkLandReg.
     */
    public class ResponseCooperativeId extends Response {
        @SerializedName("cooperative_id")
        public int cooperative_id;
    }


    /**
     * The reply of getListBargain, with data left null when the key is absent.
     */
    public class ResponseIntList extends Response {
        @SerializedName("data")
        public List<Integer> data;
    }
    /**
     * The reply of getOrderStatus, with data left null when the key is absent.
     */
    public class ResponseStringList extends Response {
        @SerializedName("data")
        public List<String> data;
    }
    /**
     * Not a Response subclass: it has the success flag but no message, plus a nested data object.
     * It is read by editUserInfoAvatar.
     */
    public static class ResponsePicture {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public Data data;
    }

    /**
     * data itself is null when the reply has no data object, so check it before reading picture.
     */
    public static class Data {
        @SerializedName("picture")
        public String picture;
    }
}
