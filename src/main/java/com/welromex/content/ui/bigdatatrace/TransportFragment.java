package com.welromex.content.ui.bigdatatrace;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.constant.AvoidType;
import com.akexorcist.googledirection.constant.TransportMode;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.snappydb.DB;
import com.snappydb.SnappydbException;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.object.maps.google.GeocodeGoogle;
import com.welromex.content.retrofit.GoogleMapsAPI;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.bigdatatrace.object.FeeShip;
import com.welromex.content.ui.customview.InstantAutoComplete;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.content.ui.map.MapWrapperLayout;
import com.welromex.content.ui.map.OnInfoWindowElemTouchListener;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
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
 * Receives map, camera and Play-services connection callbacks itself. The host activity must
 * implement OnFragmentInteractionListener, because onAttach throws otherwise, and
 * onActivityCreated casts the host to Main2Activity.
 */
public class TransportFragment extends Fragment implements
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraIdleListener {
    /**
     * Length in milliseconds of the camera animation run when a shipper marker is tapped.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * EDITING_NONE, EDITING_CURRENT_ADDRESS and EDITING_TARGET_ADDRESS are the values of
     * mChangingEditText. They tell the camera listeners whether a map pan should rewrite no field,
     * the pickup field or the destination field.
     */
    private static final int EDITING_NONE = 0;
    private static final int EDITING_CURRENT_ADDRESS = 1;
    private static final int EDITING_TARGET_ADDRESS = 2;
    private static final String TAG = "NavigatorFragment";
    /**
     * Request code for the location-settings dialog. onActivityResult retries getCurrentLocation
     * for this code whatever the result code is.
     */
    public static final int COD_REQUEST_GPS = 123;
    /**
     * ZOOM_NORMAL frames the user's surroundings. ZOOM_DETAIL is used when a shipper marker is
     * tapped and its info window opens.
     */
    private static final float ZOOM_NORMAL = 13.5f;
    private static final float ZOOM_DETAIL = 15.5f;
    /**
     * Minimum interval in milliseconds and minimum distance in metres passed to
     * requestLocationUpdates. A fix is delivered only after at least 2000 ms and at least 20 m of
     * movement.
     */
    private static final int MIN_TIME_UPDATE = 2000;
    private static final int MIN_DISTANCE_UPDATE = 20;
    private OnFragmentInteractionListener mListener;
    private MapView mapView;
    private GoogleMap mGoogleMap;
    private Marker mCurrentMarker, mTargetMarker;
    /**
     * A null value means the point is unknown. setCurrentAddress and setTargetAddress null their
     * field before geocoding, so no route is drawn from a stale point while the lookup is pending.
     */
    private LatLng mCurrentLocation, mTargetLocation;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Once true, incoming GPS fixes no longer overwrite mCurrentLocation, and onStart ignores the
     * last known fix. It is set by a map gesture or by focusing either address field, and nothing
     * in this class sets it back to false.
     */
    private boolean isCustomLocation = false;
    /**
     * Shipper list from the last non-empty server reply. Each shipper marker's snippet holds that
     * shipper's index in this list.
     */
    private List<User> mUsers = null;
    /**
     * Holds only shipper markers. The current and target markers are kept separately, so clearing
     * this list leaves them on the map.
     */
    private List<Marker> mMarkers;
    /**
     * Set by the info-window adapter each time a shipper's window is built. The call button dials
     * whichever shipper was rendered last.
     */
    private User mShipper = null;
    /**
     * Last fee the server returned successfully. A failed request leaves the earlier value in
     * place, and that value is what the book button sends.
     */
    private float mFeeShip = 0;
    private Polyline mPolyline;
    /**
     * Holds one of the EDITING_ constants. It is raised 300 ms after a field gains focus and
     * dropped to EDITING_NONE when the field loses focus.
     */
    private int mChangingEditText = EDITING_NONE;
    /**
     * Address history, newest first, persisted in SnappyDB under "places_history".
     */
    private ArrayList<String> mHistorySearch;
    private LocationManager mLocationManager;
    /**
     * Cleared in onStop. getShippers refuses to run while it is false, which ends the 15 s polling
     * loop, and onResume sets it again and restarts polling.
     */
    private boolean isVisible = true;
    /**
     * True from the moment a shipper-list request is sent until 15 s after its reply. getShippers
     * bails out while it is set, so repeated location updates cannot start parallel polling loops.
     */
    private boolean isGettingShipper = false;
    private int radiusCircle = 5000;

    /**
     * Views bound by ButterKnife.bind in onCreateView. They are null until then. The book-now view
     * holds the fee text and the book and cancel buttons.
     */
    @BindView(R.id.book_now_view)
    ViewGroup mBookNowView;
    @BindView(R.id.cancel_button)
    Button mCancelButton;
    @BindView(R.id.book_now_button)
    Button mBookNowButton;
    @BindView(R.id.fee_ship_textView)
    TextView mFeeShipTextView;
    @BindView(R.id.fee_ship_label)
    TextView mFeeShipLabel;
    @BindView(R.id.target_address)
    InstantAutoComplete mTargetAddressEditText;
    @BindView(R.id.current_address)
    InstantAutoComplete mCurrentAddressEditText;
    @BindView(R.id.current_progressBar)
    ProgressBar mCurrentProgressBar;
    @BindView(R.id.target_progressBar)
    ProgressBar mTargetProgressBar;
    /**
     * Pin shown at the map centre while the user drags to choose a point. onCameraIdle hides it
     * again.
     */
    @BindView(R.id.center_imageView)
    ImageView mCenterImageView;
    @BindView(R.id.target_imageView)
    ImageView mTargetImageView;

    /**
     * Widgets of the shared shipper info window, created once in initWidgets and refilled for each
     * marker.
     */
    private TextView mNumberTextView, mTitleTextView, mAddressTextView;
    private Button mCallButton;
    private ImageView mAvatarImageView;
    private ViewGroup mInfoWindow;
    private Circle mCircle;

    /**
     * Index 0 listens to GPS and index 1 to the network provider. onStart registers each under its
     * own provider, and stopGPSTracking removes both.
     */
    LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * Takes no arguments; all state is set up in the lifecycle callbacks.
     */
    public static TransportFragment newInstance() {
        return new TransportFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transport, container, false);
        // Binding must follow inflation, because every @BindView field is looked up inside this
        // view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The client is created here so that onStart, which runs later, has something to connect.
        createGoogleApiClientIfNeeded();

        // A grey tint marks the destination as empty. setTargetAddress and a successful reverse
        // geocode of the target remove it.
        mTargetImageView.setColorFilter(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.separatorColor));

        mapView = rootView.findViewById(R.id.map);
        mapView.requestLayout();
        // A MapView needs the fragment's lifecycle forwarded by hand. getMapAsync leads to
        // onMapReady, which handles the location permission and then calls setUpMap.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);

        // Nammu must be initialised before askForPermission is used in onMapReady and
        // callPhoneToShop.
        Nammu.init(getActivity());

        // A null result or a SnappydbException both end in an empty history list. If the database
        // instance itself is null, the field is left as it was.
        try {
            DB snappydb = NailSpaApplication.getInstance().snappydb;
            if (snappydb != null) {
                mHistorySearch = snappydb.getObject("places_history", ArrayList.class);
                if (mHistorySearch == null) {
                    mHistorySearch = new ArrayList<>();
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
            mHistorySearch = new ArrayList<>();
        }

        // On the keyboard's Done action, the trimmed text is recorded and geocoded. Returning
        // false leaves the editor's default handling in place.
        mCurrentAddressEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String address = mCurrentAddressEditText.getText().toString().trim();
                addToHistoryList(address);
                setCurrentAddress(address);
            }
            return false;
        });

        // The suggestion adapter is biased toward the GPSTracker position read once here, at view
        // creation.
        mCurrentAddressEditText.setAdapter(new RegisterActivity.GooglePlacesAutocompleteAdapter(getActivity(),
                android.R.layout.simple_list_item_1,
                getResources().getString(R.string.google_api), true,
                new GPSTracker(getActivity()).getPosition(), R.layout.list_item_place_auto_complete));
        mCurrentAddressEditText.setOnItemClickListener((parent, arg1, pos, id) -> {
            String address = mCurrentAddressEditText.getAdapter().getItem(pos).toString();
            addToHistoryList(address);
            setCurrentAddress(address);
        });

        // On focus, the map pans to the pickup point over 250 ms while the mode is EDITING_NONE,
        // so the idle event ending that pan writes nothing. The mode becomes
        // EDITING_CURRENT_ADDRESS only after 300 ms, so only the user's later drags rewrite the
        // field.
        mCurrentAddressEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (mCurrentAddressEditText.getText().toString().isEmpty()) {
                    mCurrentAddressEditText.showDropDown();
                }
                mChangingEditText = EDITING_NONE;
                moveToLocationOnMap(mCurrentLocation, 0, 250);
                new Handler().postDelayed(() -> mChangingEditText = EDITING_CURRENT_ADDRESS, 300);
                // Focusing the field takes the pickup point away from GPS: later fixes are ignored
                // and stop tracking.
                isCustomLocation = true;
            } else {
                mChangingEditText = EDITING_NONE;
            }
        });

        mTargetAddressEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String address = mTargetAddressEditText.getText().toString().trim();
                addToHistoryList(address);
                setTargetAddress(address);
            }
            return false;
        });
        mTargetAddressEditText.setAdapter(new RegisterActivity.GooglePlacesAutocompleteAdapter(getActivity(),
                android.R.layout.simple_list_item_1,
                getResources().getString(R.string.google_api), true,
                new GPSTracker(getActivity()).getPosition(), R.layout.list_item_place_auto_complete));
        mTargetAddressEditText.setOnItemClickListener((arg0, arg1, pos, id) -> {
            String address = mTargetAddressEditText.getAdapter().getItem(pos).toString();
            addToHistoryList(address);
            setTargetAddress(address);
        });

        // Same focus pattern as the pickup field. The 250 ms pan finishes before the 300 ms delay
        // switches the mode to EDITING_TARGET_ADDRESS.
        mTargetAddressEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (mTargetAddressEditText.getText().toString().isEmpty()) {
                    mTargetAddressEditText.showDropDown();
                }
                mChangingEditText = EDITING_NONE;
                moveToLocationOnMap(mTargetLocation, 0, 250);
                new Handler().postDelayed(() -> mChangingEditText = EDITING_TARGET_ADDRESS, 300);
                isCustomLocation = true;
            } else {
                mChangingEditText = EDITING_NONE;
            }
        });

        // Labels are set from the translation table after every view is bound.
        setTranslateLanguage();
    }

    /**
     * A duplicate address is skipped, and a new one goes to index 0. The whole list is rewritten
     * to the database on each addition; a write failure is only printed, and the in-memory list
     * keeps the entry.
     */
    private void addToHistoryList(String address) {
        if (!mHistorySearch.contains(address)) {
            mHistorySearch.add(0, address);
            try {
                NailSpaApplication.getInstance().snappydb.put("places_history", mHistorySearch);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((Main2Activity) getActivity()).mTransportFragment = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Every resume clears the destination: its text and the fee panel if shown, its marker and
        // LatLng, and the route.
        cancelTarget();
        // Restarts shipper polling that onStop halted, but only if a pickup point and a logged-in
        // user exist.
        if (!isVisible && mCurrentLocation != null && NailSpaApplication.getInstance().getUser_2() != null) {
            isVisible = true;
            getShippers(mCurrentLocation);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the callback
        // interface.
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
        mListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to Nammu so the PermissionCallback passed to askForPermission is
        // invoked.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COD_REQUEST_GPS) {
            getCurrentLocation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects the client created in onViewCreated; onStop disconnects it.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

        // Without fine or coarse location permission, no listener is registered and the last known
        // fix is not read.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Log.e(TAG, "onCreate");
        initializeLocationManager();

        try {
            // The network provider is registered first, then GPS. Each attempt has its own try, so
            // a missing or refused provider does not stop the other from registering.
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE,
                    mLocationListeners[1]);
        } catch (SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "network provider does not exist, " + ex.getMessage());
        }
        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE,
                    mLocationListeners[0]);
        } catch (SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        }

        // The last GPS fix, if there is one, fills the current address right away, before any live
        // update arrives, unless the user has chosen a location by hand.
        Location lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnownLocation != null && !isCustomLocation) {
            mCurrentLocation = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            getAddressFromLatLng(mCurrentLocation, mCurrentAddressEditText);
        }
    }

    /**
     * Removes both listeners. A failure removing one is logged and does not prevent removing the
     * other, and a null manager means nothing was ever registered.
     */
    private void stopGPSTracking() {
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
    public void onDestroyView() {
        // The map view, paused and resumed with the fragment, is destroyed with its view.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners again in case onStop did not run.
        stopGPSTracking();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (mGoogleApiClient != null) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The client always exists here because onViewCreated creates it, so no null check
        // precedes isConnected.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        // The location listeners are removed while stopped; onStart registers them again.
        stopGPSTracking();
        // Stops the polling loop: the next scheduled getShippers sees false and returns.
        isVisible = false;
    }

    /**
     * Button texts and hints come from NailSpaApplication's translation lookup by key, not from
     * Android string resources.
     */
    private void setTranslateLanguage() {
        mBookNowButton.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
        mCancelButton.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        mTargetAddressEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("target_input_label"));
        mCurrentAddressEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("current_address_input_label"));
        mFeeShipLabel.setText(NailSpaApplication.getInstance().getStringTranslated("fee_ship"));
    }

    /**
     * Swaps both texts and both LatLngs, then redraws the route, markers and fee for the new
     * direction. For example, pickup A and destination B become pickup B and destination A, with
     * the route drawn from B to A; the route is skipped if either point is null.
     */
    @OnClick(R.id.reverse_imageButton)
    public void reverseClick() {
        String text = mCurrentAddressEditText.getText().toString();
        mCurrentAddressEditText.setText(mTargetAddressEditText.getText().toString());
        mTargetAddressEditText.setText(text);
        LatLng location = mTargetLocation;
        mTargetLocation = mCurrentLocation;
        mCurrentLocation = location;

        removePolygons();
        directionToLocation(mCurrentLocation, mTargetLocation);
        addCurrentMarker(mCurrentAddressEditText.getText().toString(), mCurrentLocation);
        addTargetMarker(mTargetLocation);

        getFeeShip(mCurrentAddressEditText.getText().toString().trim(), mTargetAddressEditText.getText().toString().trim());
    }

    /**
     * With no logged-in user, a yes/no dialog offers login, which needs the network. Otherwise the
     * trimmed addresses, the fee and a transport flag go as extras to CreateQuickOrderActivity.
     */
    @OnClick(R.id.book_now_button)
    public void bookTransport() {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            Utils.showDialogYesNo(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("request_login"),
                    (dialog, which) -> {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            NavigationUtils.moveToLogin(getActivity());
                        } else {
                            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                    NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
                        }
                    }, null);
        } else {
            Intent intent = new Intent(getActivity(), CreateQuickOrderActivity.class);
            intent.putExtra("from_address", mCurrentAddressEditText.getText().toString().trim());
            intent.putExtra("to_address", mTargetAddressEditText.getText().toString().trim());
            intent.putExtra("fee_ship", mFeeShip);
            intent.putExtra("transport", true);
            startActivity(intent);
        }
    }

    /**
     * Resets the destination: the text and fee panel only when the panel is showing, but the
     * marker, target LatLng and route in every case.
     */
    @OnClick(R.id.cancel_button)
    public void cancelTarget() {
        if (mBookNowView.getVisibility() == View.VISIBLE) {
            mTargetAddressEditText.setText("");
            mBookNowView.setVisibility(View.GONE);
            mCancelButton.setVisibility(View.GONE);
            // Restores the grey tint that marks the destination as empty.
            mTargetImageView.setColorFilter(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.separatorColor));
        }
        removeTargetMarker();
        removePolygons();
    }

    /**
     * Requesting focus fires the pickup field's focus listener, which pans the map and arms
     * drag-to-pick mode.
     */
    @OnClick(R.id.current_relativeLayout)
    public void moveToCurrentLocation() {
        mCurrentAddressEditText.requestFocus();
        Utils.showKeyboard(mCurrentAddressEditText, getActivity());
    }

    /**
     * Requesting focus fires the destination field's focus listener with the same pan and mode
     * change.
     */
    @OnClick(R.id.target_relativeLayout)
    public void targetViewClick() {
        mTargetAddressEditText.requestFocus();
        Utils.showKeyboard(mTargetAddressEditText, getActivity());
    }

    /**
     * The pickup LatLng is cleared before geocoding, so nothing routes from the old point in the
     * meantime. An empty address removes the pickup marker and hides the fee panel.
     */
    private void setCurrentAddress(String address) {
        mCurrentLocation = null;
        removePolygons();

        Utils.hideKeyboard(getActivity());
        mCurrentAddressEditText.clearFocus();

        if (address.isEmpty()) {
            removeCurrentMarker();
            mBookNowView.setVisibility(View.GONE);
            return;
        }

        // The fee is requested from the address text, in parallel with geocoding, whenever a
        // destination text exists.
        if (!mTargetAddressEditText.getText().toString().trim().isEmpty()) {
            getFeeShip(address, mTargetAddressEditText.getText().toString().trim());
        }

        GoogleMapsAPI.getInstance().geocodeAddress(address).enqueue(new Callback<GeocodeGoogle>() {
            @Override
            public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK")) {
                    if (response.body().results != null && !response.body().results.isEmpty()) {
                        // Only the first geocode result is used. The route and pickup marker are
                        // drawn only when a destination point is also known; without one, just
                        // mCurrentLocation is stored.
                        mCurrentLocation = response.body().results.get(0).geometry.location.getLatLng();
                        if (mCurrentLocation == null || mTargetLocation == null) {
                            return;
                        }
                        directionToLocation(mCurrentLocation, mTargetLocation);
                        addCurrentMarker(address, mCurrentLocation);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Clears the destination point, marker and route before geocoding the new text. An empty
     * address restores the grey tint and hides the fee panel.
     */
    private void setTargetAddress(String address) {
        mTargetLocation = null;
        removePolygons();
        removeTargetMarker();

        Utils.hideKeyboard(getActivity());
        mTargetAddressEditText.clearFocus();

        mTargetImageView.setColorFilter(null);
        if (address.isEmpty()) {
            mTargetImageView.setColorFilter(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.separatorColor));
            mBookNowView.setVisibility(View.GONE);
            return;
        }

        // getFeeShip returns at once if the pickup text is still empty.
        getFeeShip(mCurrentAddressEditText.getText().toString().trim(), address);

        GoogleMapsAPI.getInstance().geocodeAddress(address).enqueue(new Callback<GeocodeGoogle>() {
            @Override
            public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK")) {
                    if (response.body().results != null && !response.body().results.isEmpty()) {
                        // The first result becomes the destination. Its marker is always added,
                        // while directionToLocation draws a route only if the pickup point is
                        // known.
                        mTargetLocation = response.body().results.get(0).geometry.location.getLatLng();
                        if (mTargetLocation == null) {
                            return;
                        }
                        directionToLocation(mCurrentLocation, mTargetLocation);
                        addTargetMarker(address, mTargetLocation);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Needs both addresses non-empty. It shows the panel with a "getting fee..." text and hides
     * both buttons until the reply, and both buttons come back on success, server error or network
     * failure alike.
     */
    private void getFeeShip(String currentAddress, String address) {
        if (currentAddress.isEmpty() || address.isEmpty()) {
            return;
        }

        mBookNowView.setVisibility(View.VISIBLE);
        mBookNowButton.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.GONE);
        mFeeShipTextView.setText(String.format(Locale.getDefault(), "%s %s...",
                NailSpaApplication.getInstance().getStringTranslated(("getting")),
                NailSpaApplication.getInstance().getStringTranslated("fee_ship").toLowerCase()));
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The destination goes in user_address and the pickup in receive_address, with an empty
        // JSON object for items.
        builder.addFormDataPart("user_address", address);
        builder.addFormDataPart("items", "{}");
        builder.addFormDataPart("receive_address", currentAddress);

        RetrofitAPI.getInstance(getActivity()).getFeeShip(APIs.getApplicationId(getActivity()), builder.build()).enqueue(new Callback<FeeShip.Response>() {
            @Override
            public void onResponse(@NonNull Call<FeeShip.Response> call, @NonNull Response<FeeShip.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    // Only a successful reply updates mFeeShip. The text shows the number
                    // formatted by Utils followed by the currency unit.
                    mFeeShip = response.body().feeShip.totalFeeShip;
                    mFeeShipTextView.setText(String.format(Locale.getDefault(), "%s %s"
                            , Utils.formatNumber(mFeeShip)
                            , NailSpaApplication.getInstance().mCurrencyUnit));
                } else {
                    // A non-success reply shows "N/A" and leaves the previous mFeeShip in place.
                    mFeeShipTextView.setText("N/A");
                    Crashlytics.log(Log.WARN, "getFeeShip", "Error");
                }

                mBookNowButton.setVisibility(View.VISIBLE);
                mCancelButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(@NonNull Call<FeeShip.Response> call, @NonNull Throwable t) {
                mFeeShipTextView.setText("N/A");
                mBookNowButton.setVisibility(View.VISIBLE);
                mCancelButton.setVisibility(View.VISIBLE);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Needs a logged-in user, a live activity, visibility and no request in flight. The
     * coordinates are reverse-geocoded, and the province, district and ward components are passed
     * on to the shipper query.
     */
    private void getShippers(final LatLng coords) {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing() || !isVisible || isGettingShipper) {
            return;
        }

        // Locale.US forces a dot as decimal separator, so a point formats as "10.500000,
        // 106.700000" even on a device that uses commas.
        GoogleMapsAPI.getInstance().geocodeLatLng(String.format(Locale.US, "%f, %f", coords.latitude, coords.longitude))
                .enqueue(new Callback<GeocodeGoogle>() {
                    @Override
                    public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                        if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK")) {
                            // A component missing from the result stays as an empty string in the
                            // request. When several components share a type, the last one in the
                            // list wins.
                            String province = "", district = "", ward = "";
                            for (GeocodeGoogle.AddressComponents component : response.body().results.get(0).address_components) {
                                for (String componentType : component.types) {
                                    switch (componentType) {
                                        case "administrative_area_level_1":
                                            province = component.long_name;
                                            break;

                                        case "administrative_area_level_2":
                                            district = component.long_name;
                                            break;

                                        case "sublocality_level_1":
                                            ward = component.long_name;
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }
                            getShipperListByProvince(coords, province, district, ward);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Sets isGettingShipper, which stays set until loopGetShippers clears it 15 s after the reply.
     * Coordinates are sent without a space, as "lat,lng".
     */
    private void getShipperListByProvince(LatLng coords, String province, String district, String ward) {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            return;
        }
        isGettingShipper = true;
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        if (coords != null) {
            builder.addFormDataPart("coords", String.format(Locale.US, "%f,%f", coords.latitude, coords.longitude));
        }

        builder.addFormDataPart("province", province);
        builder.addFormDataPart("district", district);
        builder.addFormDataPart("ward", ward);

        RetrofitAPI.getInstance(getActivity()).getShipperList(APIs.getApplicationId(getActivity()), builder.build())
                .enqueue(new Callback<User.UserListResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<User.UserListResponse> call, @NonNull Response<User.UserListResponse> response) {
                        if (response.isSuccessful() && response.body().success) {
                            if (response.body().users != null && !response.body().users.isEmpty()) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    // Old shipper markers are replaced only when the reply holds a
                                    // non-empty list; an empty or failed reply leaves the previous
                                    // markers and mUsers untouched.
                                    if (mMarkers != null) {
                                        for (Marker marker : mMarkers) {
                                            marker.remove();
                                        }
                                        mMarkers.clear();
                                    }

                                    mUsers = response.body().users;
                                    // position counts every user, including those without a
                                    // location, so each marker's snippet index matches the user's
                                    // index in mUsers.
                                    int position = 0;
                                    for (User user : mUsers) {
                                        LatLng latLng = user.getLatLng();
                                        if (latLng != null) {
                                            addMarkerOnMap(latLng, user.getFullName(), position, com.welromex.pikup.R.drawable.ic_motor_shipper);
                                        }
                                        position++;
                                    }
                                }
                            }
                        }
                        // The next poll is scheduled whether or not this one succeeded.
                        loopGetShippers();
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.UserListResponse> call, @NonNull Throwable t) {
                        loopGetShippers();
                    }
                });
    }

    /**
     * After 15000 ms, clears the in-flight flag and polls again with whatever mCurrentLocation
     * holds then. The loop ends when getShippers returns early, for example after onStop.
     */
    private void loopGetShippers() {
        new Handler().postDelayed(() -> {
            isGettingShipper = false;
            getShippers(mCurrentLocation);
        }, 15000);
    }

    /**
     * This overload does not remove an earlier marker; its caller, setTargetAddress, has already
     * removed it through removeTargetMarker.
     */
    private void addTargetMarker(String title, LatLng latLng) {
        mTargetMarker = mGoogleMap.addMarker(new MarkerOptions()
                .title(title)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(com.welromex.pikup.R.drawable.ic_target_marker)));
    }

    /**
     * The list index is stored in the marker's snippet as text, and getInfoContents parses it back
     * to find the shipper.
     */
    private void addMarkerOnMap(LatLng latLng, String title, int pos, int resource) {
        if (latLng == null || mGoogleMap == null) {
            return;
        }

        if (mMarkers == null) {
            mMarkers = new ArrayList<>();
        }

        Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                .title(title)
                .snippet("" + pos)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(resource)));
        mMarkers.add(marker);
    }

    /**
     * Built once and reused; it is registered for both connection callbacks and the
     * location-services API.
     */
    private void createGoogleApiClientIfNeeded() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }
    }

    /**
     * Called without checkGPS, so GPS being off leads to 2 s retries rather than a settings
     * prompt.
     */
    public void getCurrentLocation() {
        getCurrentLocation(false);
    }

    /**
     * With no location yet and no usable GPS fix, this retries every 2 s until a fix arrives or
     * the fragment is detached. A fix of exactly 0,0 counts as no fix. With checkGPS set and GPS
     * off, it asks to turn GPS on instead of retrying.
     */
    public void getCurrentLocation(boolean checkGPS) {
        // With a known point, this centres at ZOOM_NORMAL, starts shipper polling and refreshes
        // the pickup address and marker.
        if (mCurrentLocation != null) {
            moveToLocationOnMap(mCurrentLocation, ZOOM_NORMAL, 0);
            showCircle(mCurrentLocation);
            getShippers(mCurrentLocation);
            changeCurrentMarker();
        } else {
            GPSTracker gps = new GPSTracker(getActivity());
            // check if GPS enabled
            if (gps.canGetLocation() && gps.getLatitude() != 0 && gps.getLongitude() != 0) {
                mCurrentLocation = gps.getPosition();
                moveToLocationOnMap(gps.getPosition(), ZOOM_NORMAL, 0);
                showCircle(mCurrentLocation);
                getShippers(mCurrentLocation);
                changeCurrentMarker();
            } else if (checkGPS && !gps.isGPSEnabled()) {
                showConfirmTurnOnGPS();
            } else {
                // checkGPS is captured, so each retry keeps the same choice about prompting.
                new Handler().postDelayed(() -> {
                    if (isAdded()) {
                        getCurrentLocation(checkGPS);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Creates and connects a client if none exists, then checks the settings for a high-accuracy
     * request with a 30 s interval and 5 s fastest interval. setAlwaysShow keeps the dialog from
     * offering a "never" option, and RESOLUTION_REQUIRED starts the system dialog with
     * COD_REQUEST_GPS.
     */
    private void showConfirmTurnOnGPS() {
        // Turn on GPS
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
        }
        if (mGoogleApiClient != null) {
            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(30 * 1000);
            mLocationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(result1 -> {
                final Status status = result1.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied.
                        // But could be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(getActivity(), COD_REQUEST_GPS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied.
                        // However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            });
        }
    }

    /**
     * One info-window view is inflated and reused for every shipper marker. Info windows are drawn
     * as static images, so the call button gets an OnInfoWindowElemTouchListener, and
     * MapWrapperLayout, given a 59 dp offset, routes touches to it.
     */
    @SuppressLint("InflateParams")
    private void initWidgets() {
        mInfoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_info_window_transport, null);
        mCallButton = mInfoWindow.findViewById(R.id.call_button);
        mNumberTextView = mInfoWindow.findViewById(R.id.number_textView);
        final OnInfoWindowElemTouchListener callButtonTouchListener = new OnInfoWindowElemTouchListener(mCallButton) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                callPhoneToShop();
            }
        };
        mCallButton.setOnTouchListener(callButtonTouchListener);

        mTitleTextView = mInfoWindow.findViewById(R.id.title_textView);
        mAvatarImageView = mInfoWindow.findViewById(R.id.imageView);
        mAddressTextView = mInfoWindow.findViewById(R.id.address_textView);

        MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) getActivity().findViewById(R.id.map_relative_layout);
        if (mapWrapperLayout != null) {
            mapWrapperLayout.init(mGoogleMap, (int) DeviceUtil.convertDpToPixel(59, getActivity()));
        }

        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here keeps the default window frame; getInfoContents supplies
                // only the inner content.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The pickup and target markers have no snippet, so they get the default
                // title-only window.
                if (marker.getSnippet() == null) {
                    return null;
                }

                // The snippet is the index into mUsers. If a newer reply has made the index
                // invalid, the exception is caught and the default window is used.
                int position = Integer.parseInt(marker.getSnippet());
                try {
                    mShipper = mUsers.get(position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }

                mTitleTextView.setText(mShipper.getFullName());
                if (mShipper.getAvatarUrl() != null && !mShipper.getAvatarUrl().isEmpty() && Utils.isValidWebAddress(mShipper.getAvatarUrl())) {
                    // Picasso loads asynchronously. MarkerCallback re-shows the window once the
                    // image arrives, because the window shown first is a snapshot taken before the
                    // load.
                    Picasso.get().load(mShipper.getAvatarUrl())
                            .error(com.welromex.pikup.R.drawable.ic_avatar_gray_no_border)
                            .into(mAvatarImageView, new MarkerCallback(marker));
                } else {
                    Picasso.get().load(com.welromex.pikup.R.drawable.ic_avatar_gray_no_border)
                            .error(com.welromex.pikup.R.drawable.ic_avatar_gray_no_border)
                            .into(mAvatarImageView, new MarkerCallback(marker));
                }
                mNumberTextView.setText(String.valueOf(mShipper.number_plate));
                mAddressTextView.setText(String.valueOf(mShipper.address));

                // We must call this to set the current marker and infoWindow references
                // to the MapWrapperLayout
                if (mapWrapperLayout != null) {
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindow);
                }
                return mInfoWindow;
            }
        });

        // On a tap, shows the window, zooms to ZOOM_DETAIL, then centres on a point 100 dp above
        // the marker. The marker ends up 100 dp below the centre, leaving room for the window
        // above it. Returning true stops the map's default centring.
        mGoogleMap.setOnMarkerClickListener(marker -> {
            if (mGoogleMap == null) {
                return false;
            }

            marker.showInfoWindow();
            mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_DETAIL));

            int pullToRefreshHeight = (int) DeviceUtil.convertDpToPixel(100, getActivity());
            Point markerPoint = mGoogleMap.getProjection().toScreenLocation(marker.getPosition());
            markerPoint.set(markerPoint.x, markerPoint.y - pullToRefreshHeight);
            LatLng markerLatLng = mGoogleMap.getProjection().fromScreenLocation(markerPoint);
            moveToLocationOnMap(markerLatLng, ZOOM_DETAIL, ANIMATION_DURATION);

            return true;
        });

        // Both camera listeners are registered here, after the map exists, so map drags can set
        // either address.
        mGoogleMap.setOnCameraMoveStartedListener(this);
        mGoogleMap.setOnCameraIdleListener(this);
    }

    /**
     * Needs both points; otherwise it returns without clearing the current route. The old polyline
     * is removed before the request, and the new one is added only if the reply is OK.
     */
    public void directionToLocation(final LatLng fromLocation, final LatLng toLocation) {
        if (fromLocation == null || toLocation == null) {
            return;
        }

        removePolygons();
        // The route is a driving one that avoids ferries and highways. Only the first leg of the
        // first route is drawn.
        GoogleDirection.withServerKey(getResources().getString(R.string.google_api))
                .from(fromLocation)
                .to(toLocation)
                .avoid(AvoidType.FERRIES)
                .avoid(AvoidType.HIGHWAYS)
                .transportMode(TransportMode.DRIVING)
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction.isOK()) {
                            // Only the first leg of the first route is drawn, as a polyline with
                            // the configured stroke width and colour.
                            Route route = direction.getRouteList().get(0);
                            Leg leg = route.getLegList().get(0);
                            ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();

                            int stroke_width = getResources().getInteger(R.integer.stroke_width_polygon);
                            int color = ContextCompat.getColor(getActivity(), R.color.level_1);
                            PolylineOptions polylineOptions = DirectionConverter.createPolyline(getActivity(), directionPositionList,
                                    stroke_width, color);
                            mPolyline = mGoogleMap.addPolyline(polylineOptions);

                            // The camera is fitted to the two endpoints, not to every point on the
                            // route.
                            List<LatLng> markerArr = new ArrayList<>();
                            markerArr.add(toLocation);
                            markerArr.add(fromLocation);
                            fixZoom(markerArr);
                        } else {
                            Log.d(TAG, rawBody);
                        }
                    }

                    @Override
                    public void onDirectionFailure(Throwable t) {
                        Log.d(TAG, t.toString());
                    }
                });
    }

    /**
     * Removes the drawn route from the map but keeps the reference in mPolyline.
     */
    private void removePolygons() {
        if (mPolyline != null) {
            mPolyline.remove();
        }
    }

    /**
     * The screen width is used as both width and height of the fitted area, with a 50 dp padding.
     * Passing an explicit size lets newLatLngBounds work even before the map has been laid out.
     */
    private void fixZoom(List<LatLng> newAvailableBoundArr) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng mMarker : newAvailableBoundArr) {
            builder.include(mMarker);
        }
        int width = DeviceUtil.getScreenWidth();
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, width, (int) DeviceUtil.convertDpToPixel(50, getActivity())));
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Only user gestures change state here. A drag while a field is armed shows a "locating"
        // text, removes that point's marker and the route, and shows the centre pin.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            Log.d(TAG, "Google Map -> The user gestured on the map..");
            // Any gesture, armed or not, stops GPS fixes from moving the pickup point.
            isCustomLocation = true;

            if (mChangingEditText == EDITING_CURRENT_ADDRESS) {
                mCurrentProgressBar.setVisibility(View.VISIBLE);
                mTargetProgressBar.setVisibility(View.GONE);
                mCurrentAddressEditText.setText(NailSpaApplication.getInstance().getStringTranslated("locating_the_from_address"));
                removeCurrentMarker();
                removePolygons();

                mCenterImageView.setImageResource(com.welromex.pikup.R.drawable.ic_current_location);
                mCenterImageView.setVisibility(View.VISIBLE);
            } else if (mChangingEditText == EDITING_TARGET_ADDRESS) {
                mCurrentProgressBar.setVisibility(View.GONE);
                mTargetProgressBar.setVisibility(View.VISIBLE);
                mTargetAddressEditText.setText(NailSpaApplication.getInstance().getStringTranslated("locating_the_to_address"));
                removeTargetMarker();
                removePolygons();

                mCenterImageView.setImageResource(com.welromex.pikup.R.drawable.ic_target_marker);
                mCenterImageView.setVisibility(View.VISIBLE);
            }
        } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
            Log.d(TAG, "Google Map -> The user tapped something on the map.");
        } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            Log.d(TAG, "Google Map -> The app moved the camera.");
        }
    }

    /**
     * The camera centre becomes the point of whichever field is armed, and its address is filled
     * by reverse geocoding. clearFocus then fires the focus listener, which resets the mode to
     * EDITING_NONE, so only one idle event per focus rewrites a field.
     */
    @Override
    public void onCameraIdle() {
        Log.d(TAG, "Google Map -> The camera has stopped moving.");
        LatLng position = mGoogleMap.getCameraPosition().target;

        if (mChangingEditText == EDITING_CURRENT_ADDRESS) {
            removePolygons();
            mCurrentLocation = position;
            getAddressFromLatLng(position, mCurrentAddressEditText);
            // The pickup marker gets the translated "send_from" title, and the route is redrawn
            // only when a destination exists.
            addCurrentMarker(NailSpaApplication.getInstance().getStringTranslated("send_from"), position);
            if (mTargetLocation != null) {
                directionToLocation(position, mTargetLocation);
            }
            mCurrentAddressEditText.clearFocus();
            Utils.hideKeyboard(getActivity());
        } else if (mChangingEditText == EDITING_TARGET_ADDRESS) {
            removePolygons();
            mTargetLocation = position;
            // The route is drawn only when a pickup point exists, and the target marker is added
            // with no title.
            if (mCurrentLocation != null) {
                directionToLocation(mCurrentLocation, position);
            }

            getAddressFromLatLng(position, mTargetAddressEditText);
            addTargetMarker(position);
            mTargetAddressEditText.clearFocus();
            Utils.hideKeyboard(getActivity());
        }

        // The centre pin is hidden after every idle event, armed or not.
        mCenterImageView.setVisibility(View.GONE);
    }

    /**
     * Does nothing without a shipper or phone number. Without CALL_PHONE permission it asks
     * through Nammu and calls only if the permission is granted.
     */
    private void callPhoneToShop() {
        if (mShipper == null || mShipper.getPhone() == null || mShipper.getPhone().isEmpty()) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(getActivity(), Manifest.permission.CALL_PHONE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    callToShipper(false);
                }

                @Override
                public void permissionRefused() {
                }
            });
        } else {
            callToShipper(false);
        }
    }

    /**
     * The flag picks between dialling directly and a DeviceUtil call that also passes email and
     * name, with nulls replaced by empty strings.
     */
    private void callToShipper(boolean enableReadAndWriteContact) {
        if (enableReadAndWriteContact) {
            DeviceUtil.callAndInsertPhone(getActivity(),
                    mShipper.getPhone(),
                    mShipper.getEmail() == null ? "" : mShipper.getEmail(),
                    mShipper.getFullName() == null ? "" : mShipper.getFullName(),
                    "",
                    true);
        } else {
            DeviceUtil.callPhone(getActivity(), mShipper.getPhone());
        }
    }

    /**
     * A zoom of 0 keeps the current zoom and a duration of 0 jumps instead of animating. For
     * example, (point, 0, 250) pans over 250 ms at the current zoom, while (point, ZOOM_NORMAL, 0)
     * jumps to 13.5; tilt and bearing are kept in both cases.
     */
    private void moveToLocationOnMap(LatLng location, float zoomLevel, int duration) {
        if (mGoogleMap == null || location == null) {
            return;
        }

        CameraPosition cameraPosition = new CameraPosition(location, zoomLevel, mGoogleMap.getCameraPosition().tilt,
                mGoogleMap.getCameraPosition().bearing);

        if (zoomLevel == 0) {
            if (duration == 0) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
            } else {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(location), duration, null);
            }
        } else {
            if (duration == 0) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), duration, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Returns without keeping the map if the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mGoogleMap = googleMap;
        // setUpMap runs whether fine location is granted or refused; only the my-location layer
        // depends on the permission.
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

    public void setUpMap() {
        // initWidgets must come first, since it installs the info window, marker click handler and
        // camera listeners on mGoogleMap.
        initWidgets();
        // Falls back to terrain when Utils cannot apply its map colouring.
        if (!Utils.setGoogleMapColor(mGoogleMap, getActivity())) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }

        // Location polling starts even without location permission; only the steps below it are
        // skipped.
        getCurrentLocation();

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        // Looks up the map's own my-location button and moves it to the bottom right with 30 px
        // margins. Any exception is printed, leaving the button where the map placed it.
        try {
            // Get the button view
            View locationButton = ((View) mapView.findViewById(Integer.parseInt("1"))
                    .getParent()).findViewById(Integer.parseInt("2"));
            // and next place it, on bottom right
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // position on right bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 30, 30);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        if (mLocationManager == null) {
            // The application context is used so the manager does not hold the activity.
            mLocationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Utils.showDialogConnectPlayServicesFailed(getActivity(), null);
    }

    /**
     * Fills the pickup field by reverse geocoding, replaces the pickup marker, and pans there over
     * 250 ms at the current zoom.
     */
    private void changeCurrentMarker() {
        if (mCurrentLocation == null) {
            return;
        }
        getAddressFromLatLng(mCurrentLocation, mCurrentAddressEditText);
        addCurrentMarker(NailSpaApplication.getInstance().getStringTranslated("send_from"), mCurrentLocation);
        moveToLocationOnMap(mCurrentLocation, 0, 250);
    }

    /**
     * Removes any earlier pickup marker first; a null position leaves no pickup marker at all.
     */
    private void addCurrentMarker(String title, LatLng latLng) {
        if (mCurrentMarker != null) {
            mCurrentMarker.remove();
        }

        if (latLng == null) {
            return;
        }

        mCurrentMarker = mGoogleMap.addMarker(new MarkerOptions()
                .title(title)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(com.welromex.pikup.R.drawable.ic_current_location)));
    }

    /**
     * Clears the reference so later code sees no pickup marker.
     */
    private void removeCurrentMarker() {
        if (mCurrentMarker != null) {
            mCurrentMarker.remove();
        }

        mCurrentMarker = null;
    }

    private void addTargetMarker(LatLng latLng) {
        if (mTargetMarker != null) {
            mTargetMarker.remove();
        }

        if (latLng == null) {
            return;
        }

        mTargetMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(com.welromex.pikup.R.drawable.ic_target_marker)));
    }


    /**
     * Also clears mTargetLocation, so no route can be drawn to the old destination until a new one
     * is set.
     */
    private void removeTargetMarker() {
        if (mTargetMarker != null) {
            mTargetMarker.remove();
        }

        mTargetLocation = null;
        mTargetMarker = null;
    }


    /**
     * Writes the first formatted address into the given field, or empties the field when there is
     * no result or the call fails. If both fields then hold text, the fee is requested; both
     * progress bars are hidden in every outcome.
     */
    private void getAddressFromLatLng(final LatLng latLng, final EditText editText) {
        GoogleMapsAPI.getInstance().geocodeLatLng(String.format(Locale.US, "%f, %f", latLng.latitude, latLng.longitude))
                .enqueue(new Callback<GeocodeGoogle>() {
                    @Override
                    public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                        if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK")) {
                            if (response.body().results != null && !response.body().results.isEmpty()) {
                                editText.setText(response.body().results.get(0).formatted_address);

                                String currentAddress = mCurrentAddressEditText.getText().toString().trim();
                                String targetAddress = mTargetAddressEditText.getText().toString().trim();
                                if (editText == mTargetAddressEditText) {
                                    mTargetImageView.setColorFilter(null);
                                }

                                if (!currentAddress.isEmpty() && !targetAddress.isEmpty()) {
                                    getFeeShip(currentAddress, targetAddress);
                                }
                            } else {
                                editText.setText("");
                            }
                        } else {
                            editText.setText("");
                        }
                        mTargetProgressBar.setVisibility(View.GONE);
                        mCurrentProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {
                        editText.setText("");
                        mTargetProgressBar.setVisibility(View.GONE);
                        mCurrentProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The provider argument is ignored, so the GPS and network instances behave the same.
     */
    private class LocationListener implements android.location.LocationListener {

        public LocationListener(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // Once a custom location is set, the first fix to arrive unregisters both listeners.
            // onStart registers them again later, and they stop again on their next fix.
            if (isCustomLocation) {
                stopGPSTracking();
                return;
            }
            mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());

            showCircle(mCurrentLocation);
            getShippers(mCurrentLocation);
            changeCurrentMarker();
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Either provider being turned off triggers the location-settings prompt.
            showConfirmTurnOnGPS();
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    private void showCircle(LatLng coords) {
    }

    /**
     * Re-shows a marker's info window once Picasso has loaded the avatar. Hiding and showing the
     * window forces the map to redraw it with the image.
     */
    private static class MarkerCallback implements com.squareup.picasso.Callback {
        Marker marker = null;

        MarkerCallback(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onSuccess() {
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
