/*
 * Shows a map on which the user sees the orders returned for the current area as markers, the
 * positions of other shippers, and a bottom sheet with the selected order's details and its
 * receive and cancel buttons. Once the map is ready, positions from the platform LocationManager
 * and a GPSTracker helper drive camera moves and shipper queries. A polling chain reverse-geocodes
 * the current position into province, district and ward, fetches orders through RetrofitAPI, and
 * schedules itself again 15 s after each response or failure. An order whose id matches a
 * requested new-order id opens a dialog with a looping sound and a driving distance from the
 * Google Directions service. Lifecycle callbacks pair the map view, the location listeners and a
 * Play services client, and report the shipper online when connected and offline on stop.
 */
package com.welromex.content.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.object.maps.google.DirectionGoogle;
import com.welromex.content.object.maps.google.GeocodeGoogle;
import com.welromex.content.retrofit.GoogleMapsAPI;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the map-ready and Play services connection callbacks itself, so this fragment
 * instance is what getMapAsync and the GoogleApiClient builder receive.
 */
public class OrderMapsFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    private static final String TAG = "OrderMapsFragment";
    public static final String TAG_NEW_ORDER_ID = "new_order_id";
    /**
     * Preference key; when it is true, cancelling the shown order skips the confirmation dialog.
     * It is written only when the user ticks the dialog's checkbox and then confirms.
     */
    private static final String TAG_SHOW_DENIED_CONFIRM = "denied_confirm";
    /**
     * Host callback set in onAttach and cleared in onDetach; onButtonPressed forwards to it only
     * while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Bound by ButterKnife in onCreateView; onViewCreated looks up its BottomSheetBehavior, so the
     * layout must give this view a bottom sheet behavior or that lookup throws.
     */
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    /**
     * Half of this view's height is used by the marker click handler to shift the camera so the
     * tapped marker stays above the expanded sheet.
     */
    @BindView(R.id.bottom_view)
    View mBottomView;
    @BindView(R.id.code_textView)
    TextView mCodeTextView;
    @BindView(R.id.time_textView)
    TextView mTimeTextView;
    @BindView(R.id.phone_textView)
    TextView mPhoneTextView;
    @BindView(R.id.fee_ship_textView)
    TextView mFeeShipTextView;
    @BindView(R.id.type_textView)
    TextView mTypeTextView;
    @BindView(R.id.from_address_textView)
    TextView mFromAddressTextView;
    @BindView(R.id.to_address_textView)
    TextView mToAddressTextView;
    @BindView(R.id.name_textView)
    TextView mReceiverTextView;
    @BindView(R.id.money_textView)
    TextView mMoneyTextView;
    @BindView(R.id.status_textView)
    TextView mStatusTextView;
    /**
     * Shown and hidden by the bottom sheet callback; its click opens login or order history.
     */
    @BindView(R.id.receive_fab)
    FloatingActionButton mFab;
    @BindView(R.id.receive_button)
    Button mReceiveButton;
    @BindView(R.id.cancel_button)
    Button mCancelButton;

    /**
     * Set in onViewCreated from Utils; holds the TAG_SHOW_DENIED_CONFIRM choice.
     */
    private SharedPreferences mPreferences;
    /**
     * Edge flag for the bottom sheet callback: it becomes true when the fab is shown and false
     * when it is hidden on slide, so repeated slide events do not call show or hide again.
     */
    private boolean mIsFabHidden;

    public static OrderMapsFragment newInstance() {
        return new OrderMapsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the annotated fields and the @OnClick methods to this root; those
        // fields are null until this runs.
        View root = inflater.inflate(R.layout.fragment_order_maps, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Set in onViewCreated; showDetailOrder expands the sheet and closeViewCurrentOrder collapses
     * it.
     */
    private BottomSheetBehavior mBottomSheetBehavior;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // After the super call, the fragment is exposed through a field of the host activity,
        // which onDetach clears. The cast requires the host to be Main2Activity and throws
        // ClassCastException otherwise.
        super.onViewCreated(view, savedInstanceState);
        ((Main2Activity) getActivity()).mOrderMapsFragment = this;
        // A peek height of 0 hides the collapsed sheet completely, so it only appears when a
        // marker click expands it.
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        mBottomSheetBehavior.setPeekHeight(0);
        createGoogleApiClientIfNeeded();
        mPreferences = Utils.getSharedPreferences(getActivity());
        // MapView needs its lifecycle forwarded by hand: onCreate must come before getMapAsync,
        // and the map is then delivered to this fragment's onMapReady.
        MapView mRestaurantView = view.findViewById(R.id.map);
        mRestaurantView.requestLayout();
        mRestaurantView.onCreate(savedInstanceState);
        mRestaurantView.onResume();
        mRestaurantView.getMapAsync(this);
        // Nammu has to be initialised before askForPermission is used in onMapReady and
        // callToOrder.
        Nammu.init(getActivity());
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // On collapse the peek height is reset to 0 and the fab is shown once; on expand
                // the fab is hidden.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehavior.setPeekHeight(0);
                    if (!mIsFabHidden) {
                        mIsFabHidden = true;
                        mFab.show();
                    }
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mFab.hide();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                // The slide offset runs from 0 when collapsed to 1 when expanded. Below 0.1 the
                // fab is shown, otherwise hidden. Example: dragging up through 0.05, 0.2 and 0.6
                // hides the fab once at 0.2 and makes no further calls at 0.6.
                if (v < .1) {
                    if (!mIsFabHidden) {
                        mIsFabHidden = true;
                        mFab.show();
                    }
                } else {
                    if (mIsFabHidden) {
                        mIsFabHidden = false;
                        mFab.hide();
                    }
                }
            }
        });
        mFab.setOnClickListener(view1 -> {
            // Without a logged-in user the fab offers login instead. Login opens only when a
            // network is available; otherwise a no-connection dialog appears.
            if (NailSpaApplication.getInstance().getUser_2() == null) {
                Utils.showDialogYesNo(getActivity(),
                        NailSpaApplication.getInstance().getCompanyProfile().getName(),
                        NailSpaApplication.getInstance().getStringTranslated("request_login"),
                        (dialog, which) -> {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                NavigationUtils.moveToLogin(getActivity());
                            } else {
                                Utils.showDialog(getActivity(),
                                        NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                        NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"),
                                        null);
                            }
                        }, null);
                return;
            }
            // With a user, the fab opens order history through the sibling shipper fragment when
            // the host has one registered; if not, the tap does nothing.
            if (((Main2Activity) getActivity()).mOrderShipperFragment != null) {
                ((Main2Activity) getActivity()).mOrderShipperFragment.showOrderHistory();
            }
        });
        // Button labels come from the app's runtime translation table rather than from layout
        // strings.
        mReceiveButton.setText(NailSpaApplication.getInstance().getStringTranslated("receive"));
        mCancelButton.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; attaching to any other context
        // fails at once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases references held from the host; mPreferences is set again only in onViewCreated.
        mListener = null;
        mPreferences = null;
        ((Main2Activity) getActivity()).mOrderMapsFragment = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nammu holds the pending PermissionCallback from askForPermission; forwarding the result
        // here lets it call permissionGranted or permissionRefused.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // COD_REQUEST_GPS is the code showConfirmTurnOnGPS uses for the location settings dialog.
        // Any result other than cancel retries getCurrentLocation; cancel shows a
        // can't-get-location dialog.
        if (requestCode == COD_REQUEST_GPS) {
            if (resultCode != Activity.RESULT_CANCELED) {
                getCurrentLocation();
            } else {
                Utils.showDialog(getActivity(),
                        NailSpaApplication.getInstance().getCompanyProfile().getName(),
                        NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_location"), null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set first, so poll callbacks and shipper queries started from here on may update the UI
        // again.
        isVisible = true;
        if (null != mGoogleApiClient) {
            // A successful connection leads to onConnected, which reports the shipper online.
            mGoogleApiClient.connect();
        }

        // Location updates are registered only with fine or coarse permission; with neither,
        // positions come only from GPSTracker.
        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            Log.e(TAG, "onCreate");
            initializeLocationManager();

            try {
                // Network and GPS are requested in separate try blocks so a missing provider or a
                // SecurityException on one does not stop the other. Index 1 is the network
                // listener and index 0 the GPS listener.
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, mLocationListeners[1]);
            } catch (java.lang.SecurityException ex) {
                Log.i(TAG, "fail to request location update, ignore", ex);
            } catch (IllegalArgumentException ex) {
                Log.d(TAG, "network provider does not exist, " + ex.getMessage());
            }
            try {
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, mLocationListeners[0]);
            } catch (java.lang.SecurityException ex) {
                Log.i(TAG, "fail to request location update, ignore", ex);
            } catch (IllegalArgumentException ex) {
                Log.d(TAG, "gps provider does not exist " + ex.getMessage());
            }

            // Seeds mCurrentLocation from the last GPS fix so getCurrentLocation can center the
            // map at once instead of retrying; a null result leaves any earlier value in place.
            Location mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (mLastLocation != null) {
                mCurrentLocation = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            }
        }
    }

    private LocationManager mLocationManager;

    /**
     * Fetches the LocationManager from the application context only once, so repeated onStart
     * calls reuse the same instance.
     */
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MapView) getView().findViewById(R.id.map)).onResume();
        // Each resume refreshes shipper markers from a fresh GPSTracker position; getShippers
        // returns early when that position is null or the fragment is not visible.
        getShippers(new GPSTracker(getActivity()).getPosition());
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MapView) getView().findViewById(R.id.map)).onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view, paused and resumed with the fragment, is destroyed with its view.
        ((MapView) getView().findViewById(R.id.map)).onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        // Removes both listeners again after onStop already did; each removal has its own try so a
        // failure on one listener does not skip the other.
        if (mLocationManager != null) {
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception ex) {
                    Log.i(TAG, "fail to remove location listners, ignore", ex);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Connects and disconnects pair with onStart. isVisible is cleared here so the callbacks
        // and poll loop stop updating the UI once the screen is stopped; onStart sets it again.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            // Offline is reported only when the client was connected, matching the online report
            // in onConnected.
            updateStatusShipper(User.USER_OFFLINE);
        }
        // The location listeners are removed while stopped; onStart registers them again.
        if (mLocationManager != null) {
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception ex) {
                    Log.i(TAG, "fail to remove location listners, ignore", ex);
                }
            }
        }
        System.gc();
        isVisible = false;
    }

    /**
     * Public entry for a specific new order. The id travels with the poll so the response loop can
     * pick that order out for the new-order dialog, and since it is not -1 the in-flight guard in
     * getListOrderByProvince does not block it.
     */
    public void getListOrder(int newOrderId) {
        getListOrderByProvince(true, newOrderId);
    }

    /**
     * Regular poll with no new order; -1 marks the call as a regular poll for the in-flight guard.
     */
    private void getListOrder(boolean updateMarkerMap) {
        getListOrderByProvince(updateMarkerMap, -1);
    }

    /**
     * Gate for every poll: it needs a live activity, a visible fragment and a ready map, and skips
     * a regular poll while a request is in flight. Returning here also ends the 15 s chain,
     * because only the list request's callbacks schedule the next poll; closeViewCurrentOrder or
     * getListOrder(int) start it again.
     */
    private void getListOrderByProvince(boolean updateMarkerMap, int newOrderId) {
        if (getActivity() == null || getActivity().isFinishing() || !isVisible || mGoogleMap == null || (isGettingOrder && newOrderId == -1)) {
            return;
        }
        // The position comes from a new GPSTracker, not from mCurrentLocation; locationInfo makes
        // no request when it is null.
        GPSTracker mGPSTracker = new GPSTracker(getActivity());
        locationInfo(mGPSTracker.getPosition(), updateMarkerMap, newOrderId);
    }

    /**
     * Posts the next poll 15000 ms later on the calling thread's looper, which for Retrofit
     * callbacks on Android is the main thread. Clearing isGettingOrder first lets the gate admit
     * it. Example: a response at 0 s leads to the next geocode at about 15 s.
     */
    private void loopReceiveOrder() {
        new Handler().postDelayed(() -> {
            isGettingOrder = false;
            getListOrder(true);
        }, 15000);
    }

    /**
     * Fetches orders for the area and redraws the order markers. With no logged-in user it returns
     * before the request, so no further poll is scheduled. The location is sent as lat,lng
     * formatted with Locale.US, so the decimal separator is always a dot, e.g.
     * 10.762622,106.660172 on any device locale.
     */
    private void getListOrder(boolean updateMarkerMap, int newOrderId, String province, String district, String ward, LatLng location) {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            return;
        }

        // For a redraw the old list is emptied at once, so a marker tapped while the request runs
        // finds no order at its index.
        if (updateMarkerMap) {
            if (mOrderList != null) {
                mOrderList.clear();
            }
        }
        // Marks a request in flight; the gate skips regular polls while this is true, and
        // loopReceiveOrder clears it.
        isGettingOrder = true;
        RetrofitAPI.getInstance(getActivity())
                .getListOrder(
                        NailSpaApplication.getInstance().getUser_2().getId(),
                        province,
                        district,
                        ward,
                        String.format(Locale.US, "%f,%f", location.latitude, location.longitude)
                ).enqueue(new Callback<CartData>() {
            @Override
            public void onResponse(@NonNull Call<CartData> call, @NonNull Response<CartData> response) {
                // Only a successful, non-empty result on a still-visible screen rebuilds the list;
                // any other outcome leaves the markers as they are and just reschedules.
                if (response.isSuccessful() && response.body().success) {
                    if (!response.body().data.isEmpty() &&
                            getActivity() != null && !getActivity().isFinishing() && isVisible) {
                        mOrderList = new ArrayList<>();
                        int mMarkerCount = 0;

                        // Fills mCurrentLocation from GPSTracker when no location listener has set
                        // it yet.
                        if (mCurrentLocation == null) {
                            mCurrentLocation = new GPSTracker(getActivity()).getPosition();
                        }

                        // Order markers are replaced only for redraw requests; shipper markers
                        // live in their own list and are untouched here.
                        if (updateMarkerMap) {
                            if (mMarkers != null) {
                                for (Marker marker : mMarkers) {
                                    marker.remove();
                                }
                                mMarkers.clear();
                            }
                        }

                        // Orders without a receive position are skipped. Every other order goes
                        // into mOrderList, and the counter advances for it even when it is the new
                        // order that gets no marker, so each marker's snippet equals its order's
                        // index. Example: A (no position), B, C (new), D gives mOrderList [B, C,
                        // D] and markers for B with snippet 0 and D with snippet 2.
                        CartData.Cart newOrder = null;
                        for (CartData.Cart order : response.body().data) {
                            LatLng latLng = order.getReceiveLatLng();
                            if (latLng == null) {
                                continue;
                            }
                            mOrderList.add(order);
                            if (order.id == newOrderId) {
                                newOrder = order;
                            } else {
                                addOrderOnMap(
                                        latLng,
                                        "",
                                        mMarkerCount,
                                        com.welromex.pikup.R.drawable.ic_order_marker);
                            }
                            mMarkerCount++;
                        }

                        // The new order gets a dialog instead of a marker, shown once the distance
                        // lookup finishes.
                        if (newOrder != null) {
                            calDistanceToNewOrder(newOrder);
                        }
                    }
                }
                // Rescheduled after every response, successful or not, and in onFailure, so
                // polling continues as long as requests complete.
                loopReceiveOrder();
            }

            @Override
            public void onFailure(@NonNull Call<CartData> call, @NonNull Throwable t) {
                loopReceiveOrder();
            }
        });
    }

    /**
     * Looks up the driving distance from the current GPSTracker position to the order's location.
     * If either point is missing, or the Directions call fails or finds no route, the dialog still
     * opens with N/A and 0 metres.
     */
    private void calDistanceToNewOrder(CartData.Cart newOrder) {
        LatLng myLocation = new GPSTracker(getActivity()).getPosition();
        LatLng receiveLocation = newOrder.getLocation();
        if (myLocation == null || receiveLocation == null) {
            showNewOrder(newOrder, "N/A", 0);
            return;
        }
        GoogleMapsAPI
                .getInstance()
                .getDirection(
                        String.format(Locale.US, "%f,%f", myLocation.latitude, myLocation.longitude),
                        String.format(Locale.US, "%f,%f", receiveLocation.latitude, receiveLocation.longitude),
                        "false").enqueue(new Callback<DirectionGoogle>() {
            @Override
            public void onResponse(@NonNull Call<DirectionGoogle> call, @NonNull Response<DirectionGoogle> response) {
                if (response.isSuccessful() &&
                        response.body().status.equalsIgnoreCase("OK") &&
                        response.body().routes != null &&
                        !response.body().routes.isEmpty()
                ) {
                    // Uses the first leg of the first route: its text for display and its value in
                    // metres for the time estimate.
                    showNewOrder(newOrder,
                            response.body().routes.get(0).legs.get(0).distance.text,
                            response.body().routes.get(0).legs.get(0).distance.value);
                } else {
                    showNewOrder(newOrder, "N/A", 0);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DirectionGoogle> call, @NonNull Throwable t) {
                showNewOrder(newOrder, "N/A", 0);
            }
        });
    }

    /**
     * Alerts the user to a new order with a looping sound and an accept or decline dialog whose
     * text combines the order name, the distance text and the estimate from
     * Utils.estimateTimeByMeter.
     */
    private void showNewOrder(CartData.Cart newOrder, String distanceText, int distanceValue) {
        MediaPlayer mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.ding_sound);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
        MaterialDialog mMaterialDialog = new MaterialDialog.Builder(getActivity())
                .title(NailSpaApplication.getApplication().getStringTranslated("new_order"))
                .content(Utils.fromHtml(String.format(Locale.getDefault(),
                        "%s vừa được đặt mới. <br>Khoảng cách: %s (dự kiến %s) <br><br>Bạn có muốn nhận đơn hàng này không?",
                        newOrder.getName(), distanceText, Utils.estimateTimeByMeter(distanceValue)
                )))
                .positiveText(NailSpaApplication.getApplication().getStringTranslated("accept_order"))
                .negativeText(NailSpaApplication.getApplication().getStringTranslated("no_thanks"))
                .btnStackedGravity(GravityEnum.END).onPositive((dialog, which) -> {
                    // Accept sends a minute estimate derived from the same distance. Both buttons
                    // stop and release the player, so the sound ends with the choice.
                    receiveOrder(newOrder, Utils.estimateMinutesByMeter(distanceValue));
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }).onNegative((dialog, which) -> {
                    // Decline passes isNew true, so a successful decline neither collapses the
                    // sheet nor triggers a refresh, since this order was never opened there.
                    deniedOrder(newOrder, true);
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }).stackingBehavior(StackingBehavior.ALWAYS).show();
        // After 15000 ms the sound stops and the dialog closes whether or not the user answered.
        // If a button already released the player, stop throws IllegalStateException, which the
        // catch absorbs.
        new Handler().postDelayed(() -> {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMaterialDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 15000);
    }

    /**
     * Reverse-geocodes a position and hands province, district and ward to the order request. A
     * null position ends the poll chain without a request. On a non-OK status or a network failure
     * the request still goes out with empty area names, so the chain continues.
     */
    private void locationInfo(LatLng location, boolean updateMarkerMap, int newOrderId) {
        if (location == null) {
            return;
        }
        GoogleMapsAPI
                .getInstance()
                .geocodeLatLng(String.format(Locale.US, "%f, %f", location.latitude, location.longitude))
                .enqueue(new Callback<GeocodeGoogle>() {
                    @Override
                    public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                        if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK")) {
                            String province = "", district = "", ward = "";
                            // Only the first result is read. A component may carry several types:
                            // sublocality_level_1 fills ward, administrative_area_level_2 fills
                            // district and administrative_area_level_1 fills province, and a later
                            // component with the same type overwrites an earlier one. Example: a
                            // component with types administrative_area_level_1 and political sets
                            // province to its long_name.
                            for (GeocodeGoogle.AddressComponents components : response.body().results.get(0).address_components) {
                                for (String type : components.types) {
                                    switch (type) {
                                        case "sublocality_level_1":
                                            ward = components.long_name;
                                            break;
                                        case "administrative_area_level_2":
                                            district = components.long_name;
                                            break;
                                        case "administrative_area_level_1":
                                            province = components.long_name;
                                            break;
                                    }
                                }
                            }

                            getListOrder(updateMarkerMap, newOrderId, province, district, ward, location);
                        } else {
                            getListOrder(updateMarkerMap, newOrderId, "", "", "", location);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {
                        getListOrder(updateMarkerMap, newOrderId, "", "", "", location);
                    }
                });
    }

    /**
     * Accept from the bottom sheet acts on mCartData, the order shown by showDetailOrder. The
     * progress dialog opened here is closed in receiveOrder's callbacks. Without a position for
     * either end it sends an estimate of 0 minutes.
     */
    @OnClick(R.id.receive_button)
    public void receiveOrderClick() {
        showProgressDialog();
        LatLng myLocation = new GPSTracker(getActivity()).getPosition();
        if (myLocation == null || mCartData.getLocation() == null) {
            receiveOrder(mCartData, 0);
            return;
        }
        GoogleMapsAPI
                .getInstance()
                .getDirection(
                        String.format(Locale.US, "%f,%f", myLocation.latitude, myLocation.longitude),
                        String.format(Locale.US, "%f,%f", mCartData.receive_map_latitude, mCartData.receive_map_longitude),
                        "false").enqueue(new Callback<DirectionGoogle>() {
            @Override
            public void onResponse(@NonNull Call<DirectionGoogle> call, @NonNull Response<DirectionGoogle> response) {
                if (response.isSuccessful() &&
                        response.body() != null &&
                        response.body().status.equalsIgnoreCase("OK") &&
                        response.body().routes != null &&
                        !response.body().routes.isEmpty()
                ) {
                    // Converts the first leg's metres to minutes with
                    // Utils.estimateMinutesByMeter; an error or an empty route falls back to 0
                    // minutes.
                    int estimateMinutes = Utils.estimateMinutesByMeter(response.body().routes.get(0).legs.get(0).distance.value);
                    receiveOrder(mCartData, estimateMinutes);
                } else {
                    receiveOrder(mCartData, 0);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DirectionGoogle> call, @NonNull Throwable t) {
                receiveOrder(mCartData, 0);
            }
        });
    }

    /**
     * Asks the server to assign the order to the logged-in user with the estimated minutes.
     * Success shows a confirmation whose button closes the sheet and restarts polling, and asks
     * the host's order history fragment to reload. A refusal shows the server's message; an HTTP
     * error or failure shows the fixed error dialog. The progress dialog is dismissed on every
     * path.
     */
    private void receiveOrder(CartData.Cart selectedOrder, int estimateMinutes) {
        RetrofitAPI.getInstance(getActivity())
                .checkOrderWaiting(NailSpaApplication.getInstance().getUser_2().getId(), selectedOrder.id, estimateMinutes)
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        if (response.isSuccessful()) {
                            if (response.body().success) {
                                Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("successfully"), "Bạn đã nhận vận chuyển đơn hàng này thành công.", (dialog, which) -> closeViewCurrentOrder());
                                if (getActivity() instanceof Main2Activity && ((Main2Activity) getActivity()).mOrderHistoryFragment != null) {
                                    ((Main2Activity) getActivity()).mOrderHistoryFragment.getListOrderByUser();
                                }
                            } else {
                                Utils.showDialog(getActivity(), "", response.body().message, null);
                            }
                        } else {
                            receiveOrderError();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        receiveOrderError();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Shared dialog, titled with the translated sorry string, for HTTP errors and network failures
     * while receiving an order.
     */
    void receiveOrderError() {
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), "Không thể nhận vận chuyển đơn hàng lúc này. Vui lòng thử lại!", null);
    }

    /**
     * Fills the bottom sheet for a tapped marker's order and stores it in mCartData, which the
     * receive, cancel and call actions use.
     */
    private void showDetailOrder(CartData.Cart cartData) {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mCartData = cartData;
        mCodeTextView.setText(String.format(Locale.getDefault(), "#%s", String.valueOf(cartData.order_code)));
        // A missing or empty delivery time hides its line instead of showing an empty label.
        if (cartData.delivery_time == null || cartData.delivery_time.isEmpty()) {
            mTimeTextView.setVisibility(View.GONE);
        } else {
            mTimeTextView.setVisibility(View.VISIBLE);
            mTimeTextView.setText(String.format(Locale.getDefault(), "Thời gian giao hàng: %s", cartData.delivery_time));
        }
        mPhoneTextView.setText(cartData.delivery_phone);
        // With bargain 0 the raw fee_ship field is shown; otherwise getFeeShip() followed by the
        // bargain percentage. Example: bargain 10 renders the fee, the currency, the translated
        // bargained label and 10%; the doubled percent sign prints a single literal one.
        if (cartData.bargain == 0) {
            mFeeShipTextView.setText(String.format(Locale.getDefault(), "%s %s %s", NailSpaApplication.getInstance().getStringTranslated("fee_ship"), Utils.formatNumber(cartData.fee_ship), NailSpaApplication.getInstance().mCurrencyUnit));
        } else {
            mFeeShipTextView.setText(String.format(Locale.getDefault(), "%s %s %s (%s %d%%)",
                    NailSpaApplication.getInstance().getStringTranslated("fee_ship"),
                    Utils.formatNumber(cartData.getFeeShip()),
                    NailSpaApplication.getInstance().mCurrencyUnit,
                    NailSpaApplication.getInstance().getStringTranslated("bargained"),
                    cartData.bargain));
        }
        // A positive cash_advance gives the amount a different label; otherwise it is labelled
        // with the translated total.
        if (cartData.cash_advance > 0) {
            mTypeTextView.setText("Tiền Ứng: " + Utils.formatNumber(cartData.amount) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        } else {
            mTypeTextView.setText(NailSpaApplication.getInstance().getStringTranslated("total") + ": " + Utils.formatNumber(cartData.amount) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        }

        mFromAddressTextView.setText(String.format(Locale.getDefault(), "%s: %s", NailSpaApplication.getInstance().getStringTranslated("address_from"), mCartData.receive_address));
        mToAddressTextView.setText(String.format(Locale.getDefault(), "%s: %s", NailSpaApplication.getInstance().getStringTranslated("address_to"), mCartData.delivery_address));
        mReceiverTextView.setText(String.format(Locale.getDefault(), "%s: %s", NailSpaApplication.getInstance().getStringTranslated("receiver_name"), (mCartData.receiver)));
        // order_paid equal to 1 hides the money line; any other value shows the amount to collect
        // as amount plus getFeeShip(). Example: amount 200000 and fee 30000 show 230000.
        if (cartData.order_paid == 1) {
            mStatusTextView.setText(String.format(Locale.getDefault(), "Phương thức thanh toán: %s", "Đã thanh toán"));
            mMoneyTextView.setVisibility(View.GONE);
        } else {
            mStatusTextView.setText(String.format(Locale.getDefault(), "Phương thức thanh toán: %s", "Giao hàng và nhận tiền"));
            mMoneyTextView.setVisibility(View.VISIBLE);
            mMoneyTextView.setText(String.format(Locale.getDefault(), "Số tiền cần thu: %s %s", Utils.formatNumber(cartData.amount + cartData.getFeeShip()), NailSpaApplication.getInstance().mCurrencyUnit));
        }
    }

    /**
     * Order markers carry snippets that index into mOrderList; shipper markers are kept apart in
     * mMarkerShippers and have no snippet, so taps on them open nothing.
     */
    private List<Marker> mMarkers;
    private List<Marker> mMarkerShippers;

    /**
     * Adds an order marker whose snippet stores its index for the click handler. mGoogleMap must
     * be non-null; the poll gate checks this before any request that reaches here.
     */
    private Marker addOrderOnMap(LatLng location, String title, int index, int markerType) {
        if (mMarkers == null) {
            mMarkers = new ArrayList<>();
        }
        Marker restaurantMarker = mGoogleMap.addMarker(
                new MarkerOptions()
                        .title(title)
                        .snippet(index + "")
                        .position(location)
                        .icon(BitmapDescriptorFactory.fromResource(markerType))
        );
        mMarkers.add(restaurantMarker);
        return restaurantMarker;
    }

    /**
     * Adds a shipper marker with the given icon; a null position or map adds nothing.
     * mMarkerShippers must already exist, which getShipperListByProvince ensures before calling.
     */
    private void addShipperOnMap(LatLng location, String title, int index, int markerType) {
        if (location == null || mGoogleMap == null) {
            return;
        }
        Marker restaurantMarker = mGoogleMap.addMarker(
                new MarkerOptions()
                        .position(location)
                        .icon(BitmapDescriptorFactory.fromResource(markerType))
        );
        mMarkerShippers.add(restaurantMarker);
    }

    /**
     * Map taps close the open order. Marker taps read the snippet as an order index; an
     * out-of-range index opens nothing but the camera still moves.
     */
    private void initWidgets() {
        mGoogleMap.setOnMapClickListener(latLng -> closeViewCurrentOrder());

        mGoogleMap.setOnMarkerClickListener(marker -> {
            if (marker.getSnippet() != null && !marker.getSnippet().isEmpty()) {
                // Only addOrderOnMap sets snippets in this fragment, and it always writes an
                // integer, so parseInt receives a number.
                int index = Integer.parseInt(marker.getSnippet());
                if (index > -1 && index < mOrderList.size()) {
                    showDetailOrder(mOrderList.get(index));
                }
                // Moves the camera target below the marker by half the bottom view's height so the
                // marker lands above center, clear of the sheet. Example: a 400 px bottom view and
                // a marker at screen (300, 500) center the camera on (300, 700), leaving the
                // marker 200 px above center; zoom 0 keeps the current zoom and the move animates
                // over 250 ms.
                Point point = mGoogleMap.getProjection().toScreenLocation(marker.getPosition());
                int half = mBottomView.getHeight() / 2;
                point.set(point.x, point.y + half);
                LatLng latLng = mGoogleMap.getProjection().fromScreenLocation(point);
                moveToLocationOnMap(latLng, 0, 250);
            }
            // Returning true consumes the tap, so the map neither opens an info window nor centers
            // on the marker by itself.
            return true;
        });
    }

    /**
     * Cancel from the bottom sheet, for mCartData. If the user earlier chose not to be asked
     * again, the order is declined at once; otherwise a confirmation dialog with that checkbox
     * appears, and the choice is saved only when the user confirms.
     */
    @OnClick(R.id.cancel_button)
    public void orderDeniedClick() {
        if (mPreferences.getBoolean(TAG_SHOW_DENIED_CONFIRM, false)) {
            deniedOrder(mCartData, false);
        } else {
            new MaterialDialog.Builder(getActivity()).title("Không nhận đơn hàng")
                    .content("Đơn hàng sẽ không được hiển thị trên bản đồ nếu bạn không nhận.")
                    .positiveText("Không nhận")
                    .negativeText("Đóng")
                    .onPositive((dialog, which) -> {
                        deniedOrder(mCartData, false);
                        if (dialog.isPromptCheckBoxChecked()) {
                            mPreferences.edit().putBoolean(TAG_SHOW_DENIED_CONFIRM, true).apply();
                        }
                    }).checkBoxPrompt("Không hiển thị lại", false, null).show();
        }
    }

    /**
     * Tells the server the user declines the order. With isNew false, a success also closes the
     * sheet and refreshes; errors are only logged. The progress dialog opened here is dismissed on
     * every path.
     */
    private void deniedOrder(CartData.Cart cart, boolean isNew) {
        showProgressDialog();
        RetrofitAPI.getInstance(getActivity())
                .orderDenied(NailSpaApplication.getInstance().getUser_2().getId(), cart.id)
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        if (response.isSuccessful() && response.body().success) {
                            if (!isNew) {
                                closeViewCurrentOrder();
                            }
                        } else {
                            orderDeniedError();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        orderDeniedError();
                        dismissProgressDialog();
                    }
                });
    }

    private void orderDeniedError() {
        Log.d(TAG, "Denied order error!");
    }

    /**
     * Clears the in-flight flag so the gate admits an immediate redraw poll, collapses the sheet
     * and forgets the selected order. It runs on map taps, after a successful receive and after a
     * successful decline of the shown order.
     */
    public void closeViewCurrentOrder() {
        isGettingOrder = false;
        getListOrder(true);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mCartData = null;
    }

    /**
     * Calls the shown order's delivery phone. Without both CALL_PHONE and READ_CONTACTS it asks
     * for them first and calls once they are granted. Nothing happens when no order is shown, the
     * phone is empty, or permission is refused.
     */
    @OnClick(R.id.call_imageView)
    public void callToOrder() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(getActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    if (mCartData != null && mCartData.delivery_phone != null && !mCartData.delivery_phone.isEmpty()) {
                        DeviceUtil.callPhone(getActivity(), mCartData.delivery_phone);
                    }
                }

                @Override
                public void permissionRefused() {

                }
            });
        } else {
            if (mCartData != null && mCartData.delivery_phone != null && !mCartData.delivery_phone.isEmpty()) {
                DeviceUtil.callPhone(getActivity(), mCartData.delivery_phone);
            }
        }
    }

    /**
     * In-flight flag for the order request: set before enqueueing, cleared by loopReceiveOrder and
     * closeViewCurrentOrder.
     */
    private boolean isGettingOrder = false;
    /**
     * Thresholds passed to requestLocationUpdates: 20 metres and 2000 ms between updates.
     */
    private static final int MIN_DISTANCE_UPDATE = 20;
    private static final int MIN_TIME_UPDATE = 2000;

    /**
     * Index 0 listens to GPS and index 1 to the network provider, matching the indexes onStart
     * uses; onStop and onDestroy remove both.
     */
    LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * Both instances run the same code whichever provider they are registered for.
     */
    private class LocationListener implements android.location.LocationListener {

        public LocationListener(String provider) {

        }

        /**
         * Each fix updates mCurrentLocation, refreshes shipper markers for the new area and
         * recenters the map at ZOOM_NORMAL without animation.
         */
        @Override
        public void onLocationChanged(Location location) {
            mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            showCircle(mCurrentLocation);
            getShippers(mCurrentLocation);
            moveToLocationOnMap(mCurrentLocation, ZOOM_NORMAL, 0);
        }

        /**
         * When a provider is turned off, offers the system location settings dialog.
         */
        @Override
        public void onProviderDisabled(String provider) {
            showConfirmTurnOnGPS();
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Play services client for the settings check and the online status; built in onViewCreated or
     * showConfirmTurnOnGPS, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until onMapReady; the poll gate and moveToLocationOnMap check it before use.
     */
    private GoogleMap mGoogleMap;
    /**
     * Zoom used whenever the camera centers on the user's own position.
     */
    private static final float ZOOM_NORMAL = 15.5f;

    //Circle
    private LatLng mCurrentLocation;
    private int radiusCircle = 5000;
    private Circle mCircle;

    /**
     * Builds the client once with this fragment as both connection and failure listener;
     * showConfirmTurnOnGPS builds an equivalent one only if none exists.
     */
    private void createGoogleApiClientIfNeeded() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Request code for the location settings resolution, matched in onActivityResult.
     */
    private static final int COD_REQUEST_GPS = 11;

    /**
     * Centers the map on the best known position. It tries mCurrentLocation first, then a
     * GPSTracker fix, where a latitude or longitude of exactly 0 counts as no fix, then shows the
     * settings dialog when GPS is off or retries otherwise.
     */
    public void getCurrentLocation() {
        if (mCurrentLocation != null) {
            moveToLocationOnMap(mCurrentLocation, ZOOM_NORMAL, 0);
            showCircle(mCurrentLocation);
        } else {
            GPSTracker mGPS = new GPSTracker(getActivity());
            if (mGPS.canGetLocation() && mGPS.getLatitude() != 0 && mGPS.getLongitude() != 0) {
                this.mCurrentLocation = mGPS.getPosition();
                moveToLocationOnMap(mCurrentLocation, ZOOM_NORMAL, 0);
                showCircle(mCurrentLocation);
            } else {
                if (!mGPS.isGPSEnabled()) {
                    showConfirmTurnOnGPS();
                } else {
                    // GPS is on but has no fix yet, so this retries every 2000 ms until one
                    // arrives or the fragment is detached.
                    new Handler().postDelayed(() -> {
                        if (isAdded()) {
                            getCurrentLocation();
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Checks the device settings against a high-accuracy request with a 30 s interval and 5 s
     * fastest interval. When they fall short but can be fixed, the system dialog is started with
     * COD_REQUEST_GPS. A client is built and connected here if none exists yet.
     */
    private void showConfirmTurnOnGPS() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
        }
        if (mGoogleApiClient != null) {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(result1 -> {
                final Status status = result1.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            status.startResolutionForResult(getActivity(), COD_REQUEST_GPS);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            });
        }
    }

    /**
     * A zoomLevel above 0 builds a full camera position that keeps the current tilt and bearing; 0
     * keeps the current zoom. A duration of 0 jumps, any other value animates over that many
     * milliseconds. Before the map is ready it does nothing.
     */
    private void moveToLocationOnMap(LatLng location, float zoomLevel, int duration) {
        if (mGoogleMap == null) {
            return;
        }
        CameraUpdate cameraUpdate;
        if (zoomLevel > 0) {
            cameraUpdate = CameraUpdateFactory.newCameraPosition
                    (new CameraPosition(location, zoomLevel,
                            mGoogleMap.getCameraPosition().tilt,
                            mGoogleMap.getCameraPosition().bearing));
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLng(location);
        }
        if (duration == 0) {
            mGoogleMap.moveCamera(cameraUpdate);
        } else {
            mGoogleMap.animateCamera(cameraUpdate, duration, null);
        }
    }

    /**
     * Ignores a map delivered while the activity is gone or finishing. setUpMap runs whether
     * permission is granted or refused; only the my-location layer depends on it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mGoogleMap = googleMap;

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    setUpMap();
                }

                @Override
                public void permissionRefused() {
                    setUpMap();
                }
            });
        } else {
            setUpMap();
        }
    }

    /**
     * Wires the click handlers, styles the map through Utils.setGoogleMapColor or falls back to
     * terrain when that returns false, and enables the my-location layer only with fine
     * permission, since it throws SecurityException without it. It then hides the zoom buttons and
     * centers on the user.
     */
    public void setUpMap() {
        initWidgets();
        if (!Utils.setGoogleMapColor(mGoogleMap, getActivity())) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        getCurrentLocation();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // With its location connected the shipper is online: customers looking for a shipper near
        // them see it; onStop takes it offline again.
        updateStatusShipper(User.USER_ONLINE);
    }

    /**
     * Sends the online or offline status for the logged-in user; the result is only logged and
     * nothing is retried. Without a user nothing is sent.
     */
    private void updateStatusShipper(int status) {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            return;
        }
        RetrofitAPI.getInstance(getActivity())
                .updateStatusShipper(NailSpaApplication.getInstance().getUser_2().getId(), status)
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        Log.d(TAG, "updateStatusShipper " + status + ": " + (response.body() != null && response.body().success));
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        Log.d(TAG, "updateStatusShipper " + status + ": onFailure");
                    }
                });
    }

    /**
     * Reconnects at once when Play services suspends the connection.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    /**
     * A failed connection shows the app's Play services error dialog.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Utils.showDialogConnectPlayServicesFailed(getActivity(), null);
    }

    private void showCircle(LatLng location) {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Refreshes shipper markers around a position: it reverse-geocodes it with the same component
     * parsing as locationInfo, then requests shippers for the area. A non-OK status or a failure
     * sends no shipper request.
     */
    private void getShippers(LatLng location) {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing() || !isVisible || location == null) {
            return;
        }
        GoogleMapsAPI
                .getInstance()
                .geocodeLatLng(String.format(Locale.US, "%f, %f", location.latitude, location.longitude))
                .enqueue(new Callback<GeocodeGoogle>() {
                    @Override
                    public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                        if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK")) {
                            String province = "", district = "", ward = "";
                            for (GeocodeGoogle.AddressComponents components : response.body().results.get(0).address_components) {
                                for (String type : components.types) {
                                    switch (type) {
                                        case "sublocality_level_1":
                                            ward = components.long_name;
                                            break;
                                        case "administrative_area_level_2":
                                            district = components.long_name;
                                            break;
                                        case "administrative_area_level_1":
                                            province = components.long_name;
                                            break;
                                    }
                                }
                            }

                            getShipperListByProvince(location, province, district, ward);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Posts a multipart form with user_id, coords as lat,lng in Locale.US when a location is
     * known, and the three area names, which may be empty. A non-empty list on a visible screen
     * replaces the markers on the map.
     */
    private void getShipperListByProvince(LatLng location, String province, String district, String ward) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        if (location != null) {
            builder.addFormDataPart("coords", String.format(Locale.US, "%f,%f", location.latitude, location.longitude));
        }
        builder.addFormDataPart("province", province);
        builder.addFormDataPart("district", district);
        builder.addFormDataPart("ward", ward);
        RetrofitAPI.getInstance(getActivity()).getShipperList(APIs.getApplicationId(getActivity()), builder.build()).enqueue(new Callback<User.UserListResponse>() {
            @Override
            public void onResponse(@NonNull Call<User.UserListResponse> call, @NonNull Response<User.UserListResponse> response) {
                if (response.isSuccessful() && response.body().success &&
                        response.body().users != null &&
                        !response.body().users.isEmpty() &&
                        isVisible &&
                        getActivity() != null && !getActivity().isFinishing()) {
                    // Order markers are removed as well, so after a shipper refresh only shipper
                    // markers show until the next order redraw.
                    if (mMarkers != null) {
                        for (Marker marker : mMarkers) {
                            marker.remove();
                        }
                        mMarkers.clear();
                    }

                    int mMarkerCount = 0;
                    if (mMarkerShippers == null) {
                        mMarkerShippers = new ArrayList<>();
                    } else {
                        for (Marker marker : mMarkerShippers) {
                            marker.remove();
                        }
                    }
                    // Shippers with no position get no marker.
                    for (User shipper : response.body().users) {
                        LatLng latLng = shipper.getLatLng();
                        if (latLng != null) {
                            addShipperOnMap(
                                    latLng,
                                    shipper.getFullName(),
                                    mMarkerCount,
                                    com.welromex.pikup.R.drawable.ic_motor_shipper);
                        }
                        mMarkerCount++;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<User.UserListResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Built on first use and reused; it is not cancelable, so it stays until dismissProgressDialog
     * runs.
     */
    private ACProgressFlower mACProgressFlower = null;

    /**
     * show is skipped when the dialog is already visible, so overlapping calls keep a single
     * dialog.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * List adapter for cart items using the view-holder pattern: a row is inflated once, its views
     * are cached in a Holder kept as the view tag, and the row is rebound for each position.
     */
    public static class ItemsAdapter extends BaseAdapter {
        private List<CartData.Item> mItems;
        private Context mConText;

        public ItemsAdapter(List<CartData.Item> list, Context context) {
            super();
            this.mItems = list;
            this.mConText = context;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public CartData.Item getItem(int position) {
            return mItems.get(position);
        }

        /**
         * Row ids are positions, so an id follows the position, not the item, when the list
         * changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            Holder holder;
            if (view == null) {
                holder = new Holder();
                LayoutInflater vi = (LayoutInflater) mConText.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so layout params on the row's root in XML are not
                // applied.
                view = vi.inflate(R.layout.list_item_products_item, null);

                holder.name_textView = view.findViewById(R.id.name_textView);
                holder.price_textView = view.findViewById(com.welromex.pikup.R.id.price_textView);
                holder.amount_textView = view.findViewById(R.id.amount_textView);
                holder.icon_imageView = view.findViewById(R.id.icon_imageView);
                holder.options_textView = view.findViewById(R.id.options_textView);
                holder.currency_label = view.findViewById(R.id.unit_label);

                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            CartData.Item data = getItem(position);

            holder.name_textView.setText(String.valueOf(data.name));
            holder.price_textView.setText(Utils.formatNumber(data.price));
            holder.currency_label.setText(NailSpaApplication.getInstance().mCurrencyUnit);
            // With a unit text the amount reads like 3 kg; without one it reads like x3.
            if (data.unit_text != null && !data.unit_text.isEmpty()) {
                holder.amount_textView.setText(String.format(Locale.getDefault(), "%s %s", String.valueOf(data.amount), String.valueOf(data.unit_text)));
            } else {
                holder.amount_textView.setText(String.format(Locale.getDefault(), "x%s", String.valueOf(data.amount)));
            }
            // The options line is hidden when the item has no option text.
            if (data.option_orther != null && !data.option_orther.isEmpty()) {
                holder.options_textView.setVisibility(View.VISIBLE);
                holder.options_textView.setText(data.option_orther);
            } else {
                holder.options_textView.setVisibility(View.GONE);
            }

            // Picasso loads the item image, or the launcher icon when none is given, scaled to fit
            // inside the image view.
            if (data.image != null && !data.image.isEmpty()) {
                Picasso.get().load(data.image).fit().centerInside().into(holder.icon_imageView);
            } else {
                Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher).fit().centerInside().into(holder.icon_imageView);
            }
            return view;
        }

        public class Holder {
            TextView name_textView, price_textView, amount_textView, options_textView, currency_label;
            ImageView icon_imageView;
        }
    }

    /**
     * Order shown in the bottom sheet; null when the sheet is closed.
     */
    private CartData.Cart mCartData;

    /**
     * Orders from the last successful poll in response order, minus those without a receive
     * position; marker snippets index into it.
     */
    private List<CartData.Cart> mOrderList;

    /**
     * Starts true, is cleared in onStop and set again in onStart. Network callbacks check it
     * before touching the map.
     */
    private boolean isVisible = true;
}
