/*
 * Builds one Retrofit service for the app's backend and several map and speech endpoints, and
 * keeps the app id and host that later requests reuse. init must run before anything touches
 * service; it derives the API base URL and a root host from one input string. Many Endpoint
 * methods default their app_id to API.appId, read again at each call. The Google helpers at the
 * bottom route each lookup either to the backend's middle-server paths under host or straight to
 * Google. Every Observable the service returns subscribes on the RxJava io scheduler.
 */
package com.welromex.pikup.common

import android.content.Context

import com.welromex.pikup.common.utilities.CommonUtils
import com.welromex.pikup.data.AcceptedDriver
import com.welromex.pikup.data.AddressBookmark
import com.welromex.pikup.data.CurrentTrip
import com.welromex.pikup.data.DriverNearest
import com.welromex.pikup.data.Product
import com.welromex.pikup.data.ProductCategory
import com.welromex.pikup.data.Trip
import com.welromex.pikup.data.UserProfile
import com.welromex.pikup.data.base.AppJsonArray
import com.welromex.pikup.data.base.AppJsonBoolean
import com.welromex.pikup.data.base.AppJsonObject
import com.welromex.pikup.data.base.AppJsonPlace
import com.welromex.pikup.data.base.AppJsonPredictions
import com.welromex.pikup.data.googleapi.Direction
import com.welromex.pikup.data.googleapi.Geocode

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

object API {
    fun init(host: String, appId: String) {
        this.appId = appId

        // Normalize the host to an absolute URL ending in "/"; the API base path is appended when missing
        var fixedHost =
            if (host.startsWith("http")) host else "https://$host"
        // Retrofit rejects a base URL that does not end in "/", so the slash has to be added
        // before the contains check and the Retrofit builder.
        fixedHost =
            if (fixedHost.endsWith("/")) fixedHost else "$fixedHost/"
        // The check matches the API path anywhere in the string, not only at its end, so anything
        // after it stays in baseUrl.
        val baseUrl =
            if (fixedHost.contains("mobile_module/api/"))
                fixedHost
            else
                "${fixedHost}mobile_module/api/"

        // host drops the API path whenever the caller supplied it, so middle-server URLs built
        // from host fall at the site root rather than under that path.
        this@API.host = fixedHost.substringBefore("mobile_module/api/")

        // At BODY level every request and response is logged with headers and full body, multipart
        // uploads included.
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build()

        // CommonUtils.jsonParser is the shared Moshi instance that parses every JSON response type
        // below. Because of createWithScheduler(Schedulers.io()), callers need no subscribeOn, but
        // they still have to switch threads before touching views.
        service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(CommonUtils.jsonParser))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(httpClient)
            .build()
            .create(Endpoint::class.java)
    }

    /**
     * As a lateinit, reading this before init throws UninitializedPropertyAccessException instead
     * of returning null.
     */
    lateinit var service: Endpoint
        private set
    /**
     * Endpoint defaults read this when each call is made, not when the interface is created, so a
     * later init changes what later calls send.
     */
    var appId: String = ""
        private set
    private var host: String = ""
    /**
     * Returns null when DataPref has no stored profile, and callers have to handle that before
     * passing an id to the Int parameters below.
     */
    fun userId(context: Context): Int? = DataPref.getUserProfile(context)?.id

    interface Endpoint {
        @POST("removePikupProductByDriver")
        @FormUrlEncoded
        fun removePikupProductByDriver(
                @Field("product_id") product_id: Int
        ): Observable<AppJsonBoolean>

        /**
         * Path values are placed by name, so the parameter order here need not match the order of
         * the placeholders in the path.
         */
        @GET("getListProductOfCategories/{app_id}/{category_id}")
        fun getListProductOfCategories(
                @Path("category_id") categoryId: Int,
                @Path("app_id") app_id: String = API.appId
        ): Observable<AppJsonArray<Product>>

        @POST("updatePikupProductByDriver")
        @FormUrlEncoded
        fun updatePikupProductByDriver(
                @Field("product_id") product_id: Int?,
                @Field("user_id") user_id: Int,
                @Field("name") name: String,
                @Field("price") price: Int,
                @Field("description") description: String,
                @Field("ordinal") ordinal: Double,
                @Field("is_active") is_active: Int,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonObject<Product>>

        /**
         * The same fields as the form overload sent as multipart, with picture passed as a
         * ready-made RequestBody part.
         */
        @POST("updatePikupProductByDriver")
        @Multipart
        fun updatePikupProductByDriver(
                @Part("product_id") product_id: Int?,
                @Part("user_id") user_id: Int,
                @Part("name") name: String,
                @Part("price") price: Int,
                @Part("description") description: String,
                @Part("ordinal") ordinal: Double,
                @Part("is_active") is_active: Int,
                @Part("picture") picture: RequestBody,
                @Part("app_id") app_id: String = API.appId
        ): Observable<AppJsonObject<Product>>

        /**
         * The caller builds the whole body, content type included, so app_id is sent only if the
         * caller puts it in.
         */
        @POST("updatePikupProductByDriver")
        fun updatePikupProductByDriver(
                @Body body: RequestBody
        ): Observable<AppJsonObject<Product>>

        @GET("getListPikupProductByDriver/{app_id}/{user_id}")
        fun getListPikupProductByDriver(
                @Path("user_id") user_id: Int,
                @Path("app_id") app_id: String = API.appId
        ): Observable<AppJsonArray<Product>>

        @GET("checkDriverStatus/{user_id}")
        fun checkDriverStatus(
                @Path("user_id") user_id: Int
        ): Observable<AppJsonBoolean>

        @POST("updateReadyStatus")
        @FormUrlEncoded
        fun updateReadyStatus(
                @Field("user_id") user_id: Int,
                @Field("is_ready") is_ready: Int
        ): Observable<AppJsonBoolean>

        /**
         * A null driver_id leaves that field out of the form. Unlike most calls here, the response
         * is a Trip.TripWithDriver and not one of the AppJson wrappers.
         */
        @POST("createTrip/pickup")
        @FormUrlEncoded
        fun createTrip(
                @Field("user_id") user_id: Int,
                @Field("driver_id") driver_id: Int?,
                @Field("org_latitude") org_latitude: Double,
                @Field("org_longitude") org_longitude: Double,
                @Field("org_address") org_address: String,
                @Field("dest_latitude") dest_latitude: Double,
                @Field("dest_longitude") dest_longitude: Double,
                @Field("dest_address") dest_address: String,
                @Field("expected_price") expected_price: Long,
                @Field("app_id") app_id: String = API.appId
        ): Observable<Trip.TripWithDriver>

        @POST("getListDriverNearestPosition")
        @FormUrlEncoded
        fun getListDriverNearestPosition(
                @Field("latitude") latitude: Double,
                @Field("longitude") longitude: Double,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonArray<DriverNearest>>

        @GET("getListAcceptedTrip/{trip_id}")
        fun getListAcceptedTrip(
                @Path("trip_id") trip_id: Int
        ): Observable<AppJsonArray<AcceptedDriver>>

        /**
         * The field name orther_price is what goes on the wire. A null value leaves the field out
         * of the form.
         */
        @POST("acceptTrip")
        @FormUrlEncoded
        fun acceptTrip(
                @Field("user_id") user_id: Int,
                @Field("trip_id") trip_id: Int,
                @Field("driver_id") driver_id: Int,
                @Field("latitude") latitude: Double,
                @Field("longitude") longitude: Double,
                @Field("orther_price") orther_price: Long?,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonBoolean>

        @GET("getTripInfoById/{trip_id}")
        fun getTripInfoById(
                @Path("trip_id") trip_id: Int
        ): Observable<AppJsonObject<Trip>>

        @POST("checkCurrentTrip")
        @FormUrlEncoded
        fun checkCurrentTrip(
                @Field("user_id") user_id: Int
        ): Observable<AppJsonObject<CurrentTrip>>

        @POST("userCancelTrip")
        @FormUrlEncoded
        fun userCancelTrip(
                @Field("user_id") user_id: Int,
                @Field("trip_id") trip_id: Int,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonBoolean>

        @GET("getTotalLoyaltyByUser/{app_id}/{user_id}")
        fun getTotalLoyaltyByUserObject(
                @Path("user_id") user_id: Int,
                @Path("app_id") app_id: String = API.appId
        ): Observable<AppJsonObject<UserProfile.Loyalty>>

        @POST("confirmTrip")
        @FormUrlEncoded
        fun confirmTrip(
                @Field("accept_trip_id") accept_trip_id: Int,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonBoolean>

        @POST("driverCancelTrip")
        @FormUrlEncoded
        fun driverCancelTrip(
                @Field("trip_id") trip_id: Int,
                @Field("driver_id") driver_id: Int,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonObject<Trip>>

        @POST("driverCancelBidTrip")
        @FormUrlEncoded
        fun driverCancelBidTrip(
                @Field("trip_id") trip_id: Int,
                @Field("driver_id") driver_id: Int,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonBoolean>

        @POST("updateTripStatusGetIn")
        @FormUrlEncoded
        fun updateTripStatusGetIn(
                @Field("trip_id") trip_id: Int,
                @Field("driver_id") driver_id: Int,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonBoolean>

        @POST("pushNotificationArrival")
        @FormUrlEncoded
        fun pushNotificationArrival(
                @Field("trip_id") trip_id: Int,
                @Field("driver_id") driver_id: Int,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonBoolean>

        @POST("updateTripStatusDone")
        @FormUrlEncoded
        fun updateTripStatusDone(
                @Field("trip_id") trip_id: Int,
                @Field("driver_id") driver_id: Int,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonBoolean>

        /**
         * Each RequestBody in a list becomes its own part under the same bracketed name, so an
         * empty list sends no part for that name.
         */
        @POST("updateDriverInfo")
        @Multipart
        fun updateDriverInfo(
                @Part("user_id") user_id: Int,
                @Part("image[]") image: List<RequestBody>,
                @Part("id_card_image[]") id_card_image: List<RequestBody>,
                @Part("driving_license_image[]") driving_license_image: List<RequestBody>,
                @Part("app_id") app_id: String = API.appId
        ): Observable<AppJsonBoolean>

        /**
         * The same list-to-parts rule as updateDriverInfo applies to all three image lists.
         */
        @POST("updateVehicleInfo")
        @Multipart
        fun updateVehicleInfo(
                @Part("user_id") user_id: Int,
                @Part("vehicle_registration_image[]") vehicle_registration_image: List<RequestBody>,
                @Part("vehicle_image[]") vehicle_image: List<RequestBody>,
                @Part("driver_with_vehicle_image[]") driver_with_vehicle_image: List<RequestBody>,
                @Part("app_id") app_id: String = API.appId
        ): Observable<AppJsonBoolean>

        @GET("getListTripByUser/{app_id}/{user_id}")
        fun getListTripByUser(
                @Path("user_id") user_id: Int,
                @Path("app_id") app_id: String = API.appId
        ): Observable<AppJsonArray<Trip>>

        /**
         * A null from_date or to_date leaves that query parameter out. Because the defaulted
         * app_id comes before them, callers that skip app_id must name those two arguments.
         */
        @GET("getListTripByDriver/{app_id}/{user_id}")
        fun getListTripByDriver(
                @Path("user_id") user_id: Int,
                @Path("app_id") app_id: String = API.appId,
                @Query("from_date") from_date: String?,
                @Query("to_date") to_date: String?
        ): Observable<AppJsonArray<Trip>>

        @GET("getListAddressBookmark/{app_id}/{user_id}")
        fun getListAddressBookmark(
                @Path("user_id") user_id: Int,
                @Path("app_id") app_id: String = API.appId
        ): Observable<AppJsonArray<AddressBookmark>>

        @POST("updateAddressBookmark")
        @FormUrlEncoded
        fun updateAddressBookmark(
                @Field("user_id") user_id: Int,
                @Field("name") name: String,
                @Field("address") address: String,
                @Field("latitude") latitude: Double,
                @Field("longitude") longitude: Double,
                @Field("app_id") app_id: String = API.appId
        ): Observable<AppJsonObject<AddressBookmark>>

        @POST("deleteAddressBookmark")
        @FormUrlEncoded
        fun deleteAddressBookmark(
                @Field("address_bookmark_id") address_bookmark_id: Int
        ): Observable<AppJsonBoolean>

        @GET
        fun googleApiMiddleServerGetDirection(
                @Url url: String = host + GOOGLE_API_MIDDLE_SERVER_PATH + "directions",
                @Query("origin") origin: String,
                @Query("destination") destination: String,
                @Query("sensor") sensor: Boolean,
                @Query("mode") mode: String,
                @Query("key") key: String?
        ): Observable<Direction>

        /**
         * The absolute URL bypasses the backend base entirely. Here key is non-null, so a key is
         * always sent.
         */
        @GET("https://maps.googleapis.com/maps/api/directions/json")
        fun googleApiGetDirection(
                @Query("origin") origin: String,
                @Query("destination") destination: String,
                @Query("sensor") sensor: Boolean,
                @Query("mode") mode: String,
                @Query("key") key: String
        ): Observable<Direction>

        /**
         * Same routing as the middle-server directions call, with a default URL ending in
         * "geocode".
         */
        @GET
        fun googleApiMiddleServerGetGeocode(
                @Url url: String = host + GOOGLE_API_MIDDLE_SERVER_PATH + "geocode",
                @Query("latlng") latLng: String,
                @Query("key") key: String?
        ): Observable<Geocode>

        @GET("https://maps.googleapis.com/maps/api/geocode/json")
        fun googleApiGetGeocode(
                @Query("latlng") latLng: String,
                @Query("key") key: String
        ): Observable<Geocode>

        /**
         * The radius is sent as a Double, so 100000.0 goes out in that form. A null key is left
         * out as in the other middle-server calls.
         */
        @GET
        fun googleApiMiddleServerGetAutocompletePredictions(
                @Url url: String = host + GOOGLE_API_MIDDLE_SERVER_PATH + "autocomplete",
                @Query("input") input: String,
                @Query("location") location: String,
                @Query("radius") radius: Double,
                @Query("components") components: String,
                @Query("key") key: String?
        ): Observable<AppJsonPredictions>

        /**
         * Place details come from host plus the middle-server path plus "place_details", and the
         * result is parsed into AppJsonPlace.
         */
        @GET
        fun googleApiMiddleServerGetPlace(
                @Url url: String = host + GOOGLE_API_MIDDLE_SERVER_PATH + "place_details",
                @Query("place_id") place_id: String,
                @Query("key") key: String?
        ): Observable<AppJsonPlace>

        @GET("getCategoriesExternalStore/{app_id}/{external_store}")
        fun getCategoriesExternalStore(
                @Path("external_store") externalStore: Int,
                @Path("app_id") app_id: String = API.appId
        ): Observable<AppJsonArray<ProductCategory>>

        /**
         * The fixed query parameters in the URL are sent together with q. The result is a raw
         * ResponseBody that bypasses Moshi, and the caller must read and close it.
         */
        @GET("https://translate.google.com/translate_tts?ie=UTF-8&tl=vi&client=tw-ob")
        fun textToSpeechFromGoogleTranslate(
                @Query("q") query: String
        ): Observable<ResponseBody>
    }

    const val GOOGLE_API = "https://maps.googleapis.com"

    /**
     * This is joined onto host, which is the site root, not onto the mobile_module/api base.
     */
    const val GOOGLE_API_MIDDLE_SERVER_PATH = "geocoding/index/"

    /**
     * The middle server is used when apiKey is null or the flag is true. The direct Google call
     * happens only for a non-null key with the flag false, for example key "k" with flag false.
     * Both branches build the same "lat,lng" text from Double.toString.
     */
    fun googleApiGetDirection(
            orgLat: Double,
            orgLng: Double,
            desLat: Double,
            desLng: Double,
            apiKey: String?,
            useGoogleApiFromMiddleServer: Boolean
    ): Observable<Direction> {
        // A null key can only take the middle-server branch, because googleApiGetDirection needs a
        // non-null key. Smart casting lets apiKey pass as String in the else branch.
        return if (apiKey == null || useGoogleApiFromMiddleServer)
            service.googleApiMiddleServerGetDirection(
                    origin = "$orgLat,$orgLng",
                    destination = "$desLat,$desLng",
                    sensor = false,
                    mode = "driving",
                    key = apiKey
            )
        else
            service.googleApiGetDirection(
                    orgLat.toString() + "," + orgLng.toString(),
                    desLat.toString() + "," + desLng.toString(),
                    false,
                    "driving",
                    apiKey
            )
    }

    /**
     * The same routing rule as googleApiGetDirection: null key or flag true means the middle
     * server, otherwise the request goes straight to Google.
     */
    fun googleApiGetGeocode(
            latitude: Double,
            longitude: Double,
            apiKey: String?,
            useGoogleApiFromMiddleServer: Boolean
    ): Observable<Geocode> {
        return if (apiKey == null || useGoogleApiFromMiddleServer)
            service.googleApiMiddleServerGetGeocode(
                    latLng = "$latitude,$longitude",
                    key = apiKey
            )
        else
            service.googleApiGetGeocode(
                    "$latitude,$longitude",
                    apiKey
            )
    }

    /**
     * There is no routing flag, so predictions always come from the middle server. Results are
     * always limited to "country:vn", and the radius defaults to 100000.0 unless the caller passes
     * one.
     */
    fun googleApiGetAutocompletePredictions(
            input: String,
            latitude: Double,
            longitude: Double,
            radius: Double = 100000.0,
            apiKey: String?
    ): Observable<AppJsonPredictions> {
        return service.googleApiMiddleServerGetAutocompletePredictions(
                input = input,
                location = "$latitude,$longitude",
                radius = radius,
                components = "country:vn",
                key = apiKey
        )
    }
}
