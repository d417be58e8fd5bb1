/*
 * Loads the startup data for the SaigonTaste screens by starting six Retrofit calls at once. Four
 * of them fill the lists of one Data object. The shop list and bookmark calls instead write into
 * NailSpaApplication's shared state and do not hold up completion. update hands the Data to the
 * OnRequestCompleted callback once all four lists are non-null, and the completed flag makes it do
 * so at most once. Every failure path stores an empty list so that completion is not blocked. A
 * new instance is built for each call to the static request, so its fields belong to that single
 * load.
 */
package com.welromex.content.ui.saigontaste.newui.common.dataremote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.saigontaste.newui.bookmark.Bookmark;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel.NearbyPlaceList;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel.PopularSearchingProductList;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel.RecommendationShopList;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel.ShopCityList;
import com.welromex.content.ui.saigontaste.newui.common.model.SaigonTasteShop;
import com.welromex.content.ui.saigontaste.newui.common.model.SearchingProduct;
import com.welromex.content.ui.saigontaste.newui.common.model.ShopCity;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaigonTasteBaseData extends AbstractData {
    /**
     * Receives the finished Data.
     */
    private OnRequestCompleted onRequestCompleted;
    /**
     * Filled piece by piece as the callbacks arrive. A null list means that request has not
     * finished yet.
     */
    private Data data;
    /**
     * Counts retries, and only the city list request uses it.
     */
    private int tryCall = 0;
    /**
     * Set once the callback has fired, so later update calls, such as one from the bookmark
     * response, do nothing.
     */
    private boolean completed = false;

    /**
     * The only entry point. Each call gets its own instance, so the data, retry count and
     * completed flag start fresh every time.
     */
    public static void request(Context context, OnRequestCompleted onRequestCompleted){
        new SaigonTasteBaseData(context, onRequestCompleted).request();
    }

    private SaigonTasteBaseData(Context context, OnRequestCompleted onRequestCompleted){
        super(context);
        this.onRequestCompleted = onRequestCompleted;
        data = new Data();
    }

    /**
     * Each call only enqueues its request, so the requests run concurrently and the order written
     * here does not decide which one answers first.
     */
    private void request(){
       getShopList();
        getBookmarks();
        getListShopRecommendation();
        getListPopularSearchingProduct();
        getNeabyPlacesList();
        getListCityWithShop();
    }

    // Reports the data only once all four lists have been loaded.
    private void update(){
        // Suppose the recommendation, nearby and popular lists have arrived while the city list is
        // still retrying: update returns without reporting, and the city callback triggers it
        // later.
        if(data.recommendationShopList != null
            && data.searchingProductList != null
            && data.nearbyPlaceList != null
            && data.shopCityList != null
            && !completed){

            completed = true;
            onRequestCompleted.onCompleted(data);
        }

    }

    private void getBookmarks(){

        int userId;
        if (NailSpaApplication.getInstance().getUser_2() != null){
            userId = NailSpaApplication.getInstance().getUser_2().getId();
        } else {
            userId = Utils.getSharedPreferences(context).getInt("lg_user_id", 0);
        }

        // A user id of 0 or below sends no request, and bookmarks never affect completion either
        // way.
        if(userId > 0){
            RetrofitAPI.getInstance(context)
                    .getBookmarks(
                            APIs.getApplicationId(context),
                            userId
                    )
                    .enqueue(new Callback<Bookmark.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<Bookmark.Response> call,
                                               @NonNull Response<Bookmark.Response> response) {
                            // On success the shared bookmark list is replaced. update is still
                            // called on every outcome, but it sets none of the four lists that
                            // completion waits on.
                            if(response.isSuccessful() && response.body().success){
                                NailSpaApplication.getInstance().mBookmarks.clear();
                                NailSpaApplication.getInstance().mBookmarks.addAll(response.body().data);

                            }
                            update();
                        }

                        @Override
                        public void onFailure(@NonNull Call<Bookmark.Response> call, @NonNull Throwable t) {
                            update();
                        }
                    });
        }
    }


    private void getShopList() {

        RetrofitAPI.getInstance(context).getListShop(APIs.getApplicationId(context), DeviceUtil.getTimeZoneID()).enqueue(new Callback<ShopResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShopResponse> call, @NonNull Response<ShopResponse> response) {
                // A successful response with an empty shop list is treated like a failure: an
                // empty list is stored.
                if (response.isSuccessful() && response.body().success && !response.body().shops.isEmpty()) {

                    NailSpaApplication.getInstance().setShops(response.body().shops);
                } else {
                    NailSpaApplication.getInstance().setShops(new ArrayList<>());
                }

            }

            @Override
            public void onFailure(@NonNull Call<ShopResponse> call, @NonNull Throwable t) {
                // Failures also store an empty list, so the application's shops are always set
                // once this call returns.
                NailSpaApplication.getInstance().setShops(new ArrayList<>());
            }
        });
    }

    private void getListShopRecommendation(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no city saved, the default of -1 leaves cityString empty, and that empty value is
        // what gets sent.
        int city = sharedPreferences.getInt("saigontaste_city", -1);
        String cityString = "";
        if(city > -1){
            cityString = String.valueOf(city);
        }
        RetrofitAPI
                .getInstance(context)
                .getListShopRecommendation(APP_ID, cityString)
                .enqueue(new Callback<RecommendationShopList>() {
                    @Override
                    public void onResponse(Call<RecommendationShopList> call,
                                           Response<RecommendationShopList> response) {
                        // On an unsuccessful response the list is set empty so the request still
                        // completes.
                        if(response.isSuccessful() && response.body() != null && response.body().success){
                            data.recommendationShopList = response.body().data;
                        } else {
                            data.recommendationShopList = new ArrayList<>();
                        }
                        update();
                    }

                    @Override
                    public void onFailure(Call<RecommendationShopList> call, Throwable t) {
                        // Logs the error and stores an empty list so that the whole load can still
                        // complete.
                        t.printStackTrace();
                        data.recommendationShopList = new ArrayList<>();
                        update();
                    }
                });
    }

    private void getNeabyPlacesList(){
        GPSTracker gpsTracker = new GPSTracker(context);
        // Without a location, the nearby list is set empty right away and update is not called
        // here. Completion then comes from the other callbacks.
        if(gpsTracker.canGetLocation()){
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Reads the same preference as the recommendation request, but defaults to 1 instead
            // of -1, so a city number is always sent.
            int city = sharedPreferences.getInt("saigontaste_city", 1);
            RetrofitAPI
                    .getInstance(context)
                    .getNeabyPlacesList(
                            0,
                            50,
                            APP_ID,
                            gpsTracker.getLatitude(),
                            gpsTracker.getLongitude(),
                            city)
                    .enqueue(new Callback<NearbyPlaceList>() {
                        @Override
                        public void onResponse(Call<NearbyPlaceList> call, Response<NearbyPlaceList> response) {
                            if(response.isSuccessful() && response.body() != null && response.body().success){
                                data.nearbyPlaceList = response.body().data;
                            } else {
                                data.nearbyPlaceList = new ArrayList<>();
                            }
                            update();
                        }

                        @Override
                        public void onFailure(Call<NearbyPlaceList> call, Throwable t) {
                            t.printStackTrace();
                            data.nearbyPlaceList = new ArrayList<>();
                            update();
                        }
                    });
        } else {
            data.nearbyPlaceList = new ArrayList<>();
        }

    }

    private void getListPopularSearchingProduct(){
        RetrofitAPI
                .getInstance(context)
                .getListPopularSearchingProduct(APP_ID)
                .enqueue(new Callback<PopularSearchingProductList>() {
                    @Override
                    public void onResponse(Call<PopularSearchingProductList> call,
                                           Response<PopularSearchingProductList> response) {
                        if(response.isSuccessful() && response.body() != null && response.body().success ){
                            if(response.body().success){
                                data.searchingProductList = response.body().data;
                                // The popular search results are also stored on the application
                                // for use outside this load.
                                NailSpaApplication.getInstance().mPopularSearchList = response.body().data;
                                update();
                            }
                        } else {
                            data.searchingProductList = new ArrayList<>();
                            update();
                        }

                    }

                    @Override
                    public void onFailure(Call<PopularSearchingProductList> call, Throwable t) {
                        t.printStackTrace();
                        data.searchingProductList = new ArrayList<>();
                        update();
                    }
                });
    }

    private void getListCityWithShop(){
        RetrofitAPI
                .getInstance(context)
                .getListCityWithShop(APP_ID)
                .enqueue(new Callback<ShopCityList>() {
            @Override
            public void onResponse(Call<ShopCityList> call, Response<ShopCityList> response) {
                // An unsuccessful response stores an empty list before update is called.
                if(response.isSuccessful() && response.body() != null && response.body().success){
                    data.shopCityList = response.body().data;
                } else {
                    data.shopCityList = new ArrayList<>();
                }
                update();
            }

            @Override
            public void onFailure(Call<ShopCityList> call, Throwable t) {
                // Retries the whole call on failure. Trace: failures with tryCall at 0, 1 and 2
                // each trigger another request, raising it to 3. A fourth failure stores an empty
                // list, so there are at most four attempts.
                if(tryCall < 3) {
                    getListCityWithShop();
                    tryCall +=1;
                }else {
                    data.shopCityList = new ArrayList<>();
                    update();
                }

            }
        });
    }

    /**
     * Carries the four lists to the completion callback and can be placed in a Parcel.
     */
    public static class Data implements Parcelable{
        public List<SaigonTasteShop> recommendationShopList = null;
        public List<SaigonTasteShop> nearbyPlaceList  = null;
        public List<SearchingProduct> searchingProductList = null;
        public List<ShopCity> shopCityList = null;

        public Data(){

        }

        /**
         * Reads the lists in the same order writeToParcel writes them. Changing one order without
         * the other would mix up the lists.
         */
        protected Data(Parcel in) {
            recommendationShopList = in.createTypedArrayList(SaigonTasteShop.CREATOR);
            nearbyPlaceList = in.createTypedArrayList(SaigonTasteShop.CREATOR);
            searchingProductList = in.createTypedArrayList(SearchingProduct.CREATOR);
            shopCityList = in.createTypedArrayList(ShopCity.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(recommendationShopList);
            dest.writeTypedList(nearbyPlaceList);
            dest.writeTypedList(searchingProductList);
            dest.writeTypedList(shopCityList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable to rebuild a Data, or an array of them, from a Parcel.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    /**
     * Called at most once per request, always with all four lists non-null, though any of them may
     * be empty.
     */
    public interface OnRequestCompleted{
        void onCompleted(Data data);
    }
}
