/*
 * Shows a set of shops on a Google map inside a fragment and lets the user call a shop or open its
 * detail screen from the marker's info window. Once the map is ready and fine location has been
 * asked for, setUpMap builds the info window, draws service-area polygons fetched through
 * Retrofit, adds one marker per shop and centres the camera on the company or the device. It then
 * subscribes to GPS updates. Each marker's snippet holds its shop's index in mShops, which the
 * info window uses to pick mCurrentShop for the call and detail actions. The host must implement
 * OnFragmentInteractionListener, and isStartup and isFullScreen are read on resume and at map
 * set-up.
 */
package com.welromex.content.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.ListPolygon;
import com.welromex.content.object.Shop;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.MapViewInScrollView;
import com.welromex.content.ui.FindUsActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.content.ui.map.MapWrapperLayout;
import com.welromex.content.ui.map.OnInfoWindowElemTouchListener;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves as the map-ready callback, the GoogleApiClient connection listeners and the
 * LocationManager listener, so registering and unregistering always pass this. The lint
 * suppression lets location calls compile without per-call annotations; runtime permission checks
 * sit before the LocationManager and my-location calls.
 */
@SuppressWarnings("MissingPermission")
public class NavigatorFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener,
        LocationListener {
    private static final String TAG = "NavigatorFragment";
    /**
     * Used for overview positions: the company location, the device fix, and the initial camera
     * jump.
     */
    private static final float ZOOM_NORMAL = 13.5f;
    /**
     * Applied when a marker is tapped, both in the instant zoom and in the animated move that
     * follows.
     */
    private static final float ZOOM_DETAIL = 15.5f;
    /**
     * Passed to startResolutionForResult in showConfirmTurnOnGPS and matched in onActivityResult
     * to learn whether the user turned location on.
     */
    private static final int COD_REQUEST_GPS = 123;
    /**
     * Both thresholds go to requestLocationUpdates, which delivers a new fix only after this time
     * and this distance have passed.
     */
    private static final int MIN_TIME_UPDATE = 5000; // 5 seconds
    private static final int MIN_DISTANCE_UPDATE = 5; // 5 meters
    /**
     * Milliseconds for the animated camera move after a marker tap; moveToLocationOnMap treats 0
     * as an instant jump.
     */
    private static final int ANIMATION_DURATION = 500;

    private OnFragmentInteractionListener mListener;
    /**
     * Startup mode uses the small info window without buttons, takes shops from the application
     * object, opens details on a window tap, and sizes the map to half the screen width.
     */
    public boolean isStartup = false;
    /**
     * Checked before isStartup in onResume, so when both are set the full-screen height wins.
     */
    public boolean isFullScreen = false;
    /**
     * Written only by onLocationChanged, so it stays null until the first GPS update arrives.
     */
    private LatLng mCurrentLocation;
    private ImageView mAvatarImageView;
    private TextView mTitleTextView,
            mAddressTextView, mStatusTextView, mDescriptionTextView;
    private Button mCallButton, mViewButton;
    private LocationManager mLocationManager;
    private GoogleApiClient mGoogleApiClient;
    private MapViewInScrollView mapView;
    /**
     * Created lazily by either addMarkerOnMap overload on the first marker; showLoadingMore
     * removes every marker and empties it.
     */
    private List<Marker> mMarkers;
    private GoogleMap mGoogleMap;
    /**
     * Marker snippets store indexes into this list, so its order must match the order in which
     * getShops added the markers.
     */
    private List<Shop> mShops = null;
    /**
     * Set each time an info window's contents are built; callPhoneToShop and viewShopDetail act on
     * whichever shop was drawn last.
     */
    private Shop mCurrentShop;
    private ImageView mStatusImageView;
    /**
     * Picasso holds its targets only weakly, so each pending Target is kept here until its load
     * succeeds or fails and it removes itself.
     */
    private final List<Target> mTargets = new ArrayList<>();
    private View mDescriptionView;
    private int radiusCircle = 5000;
    /**
     * A single view is reused for every marker and refilled in getInfoContents before each draw.
     */
    private ViewGroup mInfoWindow;
    private Circle mCircle;

    /**
     * Creates a new instance of this fragment.
     *
     * @return NavigatorFragment instance
     */
    public static NavigatorFragment newInstance() {
        return new NavigatorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_navigator, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here, before onStart, so onStart finds a client to connect.
        createGoogleApiClientIfNeeded();
        mapView = view.findViewById(R.id.map);
        mapView.requestLayout();
        // MapView needs its lifecycle forwarded: onCreate must run before getMapAsync, and
        // onResume is called at once so the map starts rendering without waiting for the
        // fragment's own onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        // Nammu must be initialised before the askForPermission calls made later from onMapReady
        // and callPhoneToShop.
        Nammu.init(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The height is changed in place on the existing layout params; it is not recalculated
        // when neither flag is set.
        if (isFullScreen)
            mapView.getLayoutParams().height = DeviceUtil.getFullScreenStartupContent(getActivity(), true);
        else if (isStartup)
            mapView.getLayoutParams().height = DeviceUtil.getScreenWidth() / 2;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Forwards to the host activity; after onDetach the listener is null and the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null)
            mListener.onFragmentInteraction(uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface fails fast with a RuntimeException instead
        // of failing later at a callback.
        if (context instanceof OnFragmentInteractionListener)
            mListener = (OnFragmentInteractionListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nammu needs the raw result so that the PermissionCallback registered with
        // askForPermission gets called.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case COD_REQUEST_GPS:
                // Any result except RESULT_CANCELED is taken as location having been turned on,
                // and the location lookup is retried; a cancel shows a dialog titled with the
                // company name.
                if (resultCode != Activity.RESULT_CANCELED) {
                    getCurrentLocation();
                } else {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(),
                            NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_location"), null);
                }
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connected here and disconnected in onStop, so the client is only live while the fragment
        // is visible.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (mGoogleApiClient != null) {
            // When neither location permission is held, the method returns before removeUpdates;
            // updates are only registered in setUpMap when fine location is granted.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (mLocationManager != null)
                mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        System.gc();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // After a suspension the client reconnects straight away; no backoff is applied.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Utils.showDialogConnectPlayServicesFailed(getActivity(), null);
    }

    private void getPolygonValues() {
        // Fetches the service areas for this application's id; Retrofit delivers the callback on
        // the main thread, so the map can be touched directly.
        RetrofitAPI.getInstance(getActivity()).getListPolygon(APIs.getApplicationId(getActivity())).enqueue(new Callback<ListPolygon>() {
            @Override
            public void onResponse(@NonNull Call<ListPolygon> call, @NonNull Response<ListPolygon> response) {
                // The response can arrive after the fragment has been removed, when getActivity()
                // would return null in showPolygonOnMap.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body().success) {
                    // Each data entry becomes its own polygon; for example, two entries of four
                    // points each draw two separate four-cornered areas.
                    for (ListPolygon.Data data : response.body().data) {
                        List<LatLng> points = new ArrayList<>();
                        for (ListPolygon.Coords coords : data.coords) {
                            points.add(coords.getLatlng());
                        }
                        showPolygonOnMap(points);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ListPolygon> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Runs only from the polygon response, which is requested in setUpMap after mGoogleMap has
     * been assigned.
     */
    private void showPolygonOnMap(List<LatLng> points) {
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(points);
        polygonOptions.strokeColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.OrangeRed));
        polygonOptions.strokeWidth(getResources().getInteger(R.integer.stroke_width_polygon));
        polygonOptions.fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_fill_color));
        mGoogleMap.addPolygon(polygonOptions);
    }

    /**
     * Removes the markers from the map and forgets them but leaves mShops untouched, so snippet
     * indexes of markers added later still refer to the current list.
     */
    public void showLoadingMore() {
        for (Marker mMarker : mMarkers) mMarker.remove();
        mMarkers.clear();
    }

    /**
     * Clearing mTargets drops the strong references to loads still pending from the previous list
     * before getShops starts a new round.
     */
    public void notifyDataSetChanged() {
        mTargets.clear();
        getShops();
    }

    private void getShops() {
        // Also called from delayed retries, which may fire after the fragment is detached.
        if (getActivity() == null || !isAdded())
            return;

        // Put data source with map view.
        if (isStartup) {
            // In startup mode the list is read from the application object; while it is empty,
            // getShops reposts itself every 2.5 s and re-reads it, and the loops below add no
            // markers on that pass.
            mShops = NailSpaApplication.getInstance().getShops();
            if (mShops.isEmpty())
                new Handler().postDelayed(() -> {
                    try {
                        getShops();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 2500);
        } else if (getActivity() instanceof Main2Activity) {
            // With any other host activity mShops keeps its previous value, which is null on the
            // first call.
            mShops = ((Main2Activity) getActivity()).mShopsListMapsFragment.mShopList;
        } else if (getActivity() instanceof FindUsActivity) {
            mShops = ((FindUsActivity) getActivity()).mShopsListMapsFragment.mShopList;
        }
        // A value of 1 gives every shop the same drawable icon; any other value loads a per-shop
        // image and wraps it in a round marker view.
        if (NailSpaApplication.getInstance().getCompanyProfile().is_default_marker == 1) {
            for (int i = 0; i < mShops.size(); i++)
                addMarkerOnMap(mShops.get(i).getLatLng(), mShops.get(i).getName(), i, com.welromex.pikup.R.drawable.ic_shop_marker);
        } else {
            for (int i = 0; i < mShops.size(); i++) {
                final int finalI = i;
                final Shop shop = mShops.get(i);
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        // finalI is captured per loop pass so each callback adds the marker for
                        // its own shop; a load that finishes after mShops changed is dropped, as
                        // the refresh that changed it loads the markers of the new list.
                        if (finalI < mShops.size() && mShops.get(finalI) == shop)
                            addMarkerOnMap(shop.getLatLng(), shop.getName(), finalI, bitmap);
                        mTargets.remove(this);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        e.printStackTrace();
                        mTargets.remove(this);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                // Added before the load starts, since Picasso may call back synchronously when the
                // image is already in memory.
                mTargets.add(target);
                // Logo is preferred over picture, and the launcher icon is the fallback: a shop
                // with an empty logo and a picture URL loads the picture, and one with neither
                // loads the icon.
                String url = "";
                if (mShops.get(i).logo != null && !mShops.get(i).logo.isEmpty())
                    url = mShops.get(i).logo;
                else if (mShops.get(i).getPicture() != null && !mShops.get(i).getPicture().isEmpty())
                    url = mShops.get(i).getPicture();

                if (!url.isEmpty())
                    Picasso.get().load(url).into(target);
                else
                    Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher).into(target);
            }
        }
    }

    /**
     * The snippet stores the index as text, e.g. index 3 becomes "3", which getInfoContents parses
     * back to find the shop in mShops.
     */
    private void addMarkerOnMap(LatLng latLng, String title, int index, int drawable) {
        if (latLng == null || mGoogleMap == null) return;
        if (mMarkers == null)
            mMarkers = new ArrayList<>();
        mMarkers.add(mGoogleMap.addMarker(new MarkerOptions()
                .title(title)
                .snippet(index + "")
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(drawable))));
    }

    /**
     * Runs from an asynchronous Picasso callback, so it checks that the activity is still alive
     * before touching the map.
     */
    private void addMarkerOnMap(LatLng latLng, String title, int index, Bitmap bitmap) {
        if (mMarkers == null)
            mMarkers = new ArrayList<>();
        if (latLng == null) return;
        if (getActivity() == null || getActivity().isFinishing())
            return;
        mMarkers.add(mGoogleMap.addMarker(new MarkerOptions()
                .title(title)
                .snippet(index + "")
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(bitmap)))));
    }

    /**
     * Guarded so that onViewCreated, which runs again when the view is recreated, keeps the
     * existing client and its connection state.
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
     * Reads a one-off position from GPSTracker and treats a latitude or longitude of exactly 0.0
     * as no fix yet. On a fix it jumps the camera there and fills in distances only for shops
     * whose distance is still -1, so distances already computed are kept.
     */
    public void getCurrentLocation() {
        final GPSTracker gpsTracker = new GPSTracker(getActivity());
        boolean canGetLocation = gpsTracker.canGetLocation();
        if (canGetLocation && gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0) {
            moveToLocationOnMap(gpsTracker.getPosition(), ZOOM_NORMAL, 0);
            showCircle(mCurrentLocation);
            if (mShops != null)
                for (Shop shop : mShops) {
                    if (shop.getDistance() == -1)
                        shop.setDistance(Utils.calculateDistance(gpsTracker.getPosition(), shop.getLatLng()));
                }
        } else {
            // With GPS on but no fix yet, this retries every 2 s until a fix arrives or the
            // fragment is detached; with GPS off it stops at once.
            if (gpsTracker.isGPSEnabled()) {
                new Handler().postDelayed(() -> {
                    if (isAdded()) getCurrentLocation();
                }, 2000);
            }
        }
    }

    /**
     * Asks Play services whether the device settings allow a high-accuracy request (30 s interval,
     * 5 s fastest); when the user can fix this, a system dialog is shown and its answer returns
     * through onActivityResult with COD_REQUEST_GPS. setAlwaysShow shows that dialog without a
     * "never" option.
     */
    private void showConfirmTurnOnGPS() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
        }
        if (mGoogleApiClient == null) {
            return;
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build()).setResultCallback(result -> {
            final Status status = result.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied. The client can initialize location
                    // requests here.
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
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

    @SuppressLint("InflateParams")
    private void initWidgets() {
        // The small layout has no buttons, status or description, so those fields stay null in
        // startup mode and every later use of them sits behind a !isStartup check.
        if (isStartup)
            mInfoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_info_window_navigator_small, null);
        else {
            mInfoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_info_window_navigator, null);
            mDescriptionTextView = mInfoWindow.findViewById(R.id.description_textView);
            mCallButton = mInfoWindow.findViewById(R.id.call_button);
            mViewButton = mInfoWindow.findViewById(R.id.view_button);
            mStatusTextView = mInfoWindow.findViewById(R.id.status_textView);
            mStatusImageView = mInfoWindow.findViewById(R.id.status_imageView);
            mDescriptionView = mInfoWindow.findViewById(R.id.description_view);

            // Info windows are drawn by the map as a static image, so the buttons get no normal
            // clicks; these touch listeners are given the button views and call onClickConfirmed
            // with the marker, while the window itself is handed to MapWrapperLayout in
            // getInfoContents.
            OnInfoWindowElemTouchListener callButtonListener = new OnInfoWindowElemTouchListener(mCallButton) {
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    callPhoneToShop();
                }
            };
            mCallButton.setOnTouchListener(callButtonListener);

            OnInfoWindowElemTouchListener viewButtonListener = new OnInfoWindowElemTouchListener(mViewButton) {
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    viewShopDetail();
                }
            };
            mViewButton.setOnTouchListener(viewButtonListener);
        }
        mTitleTextView = mInfoWindow.findViewById(R.id.title_textView);
        mAvatarImageView = mInfoWindow.findViewById(R.id.imageView);
        mAddressTextView = mInfoWindow.findViewById(R.id.address_textView);
        // The wrapper is looked up in the activity, not in this fragment's view, and may be
        // absent; 59 dp converted to pixels is passed to its init.
        final MapWrapperLayout mapWrapperLayout = getActivity().findViewById(R.id.map_relative_layout);
        if (mapWrapperLayout != null)
            mapWrapperLayout.init(mGoogleMap, (int) DeviceUtil.convertDpToPixel(59, getActivity()));
        // Returning null from getInfoWindow keeps the map's default frame and places the view
        // returned by getInfoContents inside it.
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The snippet is always the index written by addMarkerOnMap, so parsing it gives
                // back the shop's position in mShops.
                int position = Integer.parseInt(marker.getSnippet());
                try {
                    // On an out-of-range index mCurrentShop is cleared, so no window is shown.
                    mCurrentShop = mShops.get(position);
                } catch (Exception ignored) {
                    Log.e(TAG, "Can't get shop with index: " + position);
                    mCurrentShop = null;
                }
                if (mCurrentShop == null) {
                    return null;
                }
                // A shop without a name is shown under the company name.
                mTitleTextView.setText(mCurrentShop.getName() == null ? NailSpaApplication.getInstance().getCompanyProfile().getName() : mCurrentShop.getName());
                // Here picture is preferred over logo, the reverse of the marker icons;
                // MarkerCallback redraws the window once the image has loaded, because the first
                // draw happens before Picasso finishes.
                if (mCurrentShop.getPicture() != null && !mCurrentShop.getPicture().isEmpty())
                    Picasso.get().load(mCurrentShop.getPicture()).into(mAvatarImageView, new MarkerCallback(marker));
                else if (mCurrentShop.logo != null && !mCurrentShop.logo.isEmpty())
                    Picasso.get().load(mCurrentShop.logo).into(mAvatarImageView, new MarkerCallback(marker));
                else
                    Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher).into(mAvatarImageView, new MarkerCallback(marker));
                // For example, an address of "12 Main St" and a distance string of "1.2 km" would
                // be shown as "12 Main St 1.2 km".
                mAddressTextView.setText(String.format(Locale.getDefault(), "%s %s", mCurrentShop.getAddress(), mCurrentShop.getDistanceString(false)));
                if (!isStartup) {
                    if (!mCurrentShop.getDescription().isEmpty()) {
                        mDescriptionTextView.setText(mCurrentShop.getDescription());
                        mDescriptionView.setVisibility(View.VISIBLE);
                    } else
                        mDescriptionView.setVisibility(View.GONE);
                    // Status 2 is shown as open and 3 as closed; any other value shows the n/a
                    // text and icon.
                    switch (mCurrentShop.getStatus()) {
                        case 2:
                            mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("open"));
                            mStatusImageView.setImageResource(com.welromex.pikup.R.drawable.ic_status_open);
                            break;
                        case 3:
                            mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("closed"));
                            mStatusImageView.setImageResource(com.welromex.pikup.R.drawable.ic_status_closed);
                            break;
                        default:
                            mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("na"));
                            mStatusImageView.setImageResource(com.welromex.pikup.R.drawable.ic_status_na);
                            break;
                    }
                    // Registered again on every draw so the wrapper forwards touches to the
                    // buttons of the marker whose window is currently open.
                    if (mapWrapperLayout != null)
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindow);
                }
                return mInfoWindow;
            }
        });
        // Shows the window, zooms in at once, then animates the camera to a point heightInfoWindow
        // pixels above the marker so that the marker ends up below the centre and the window fits
        // above it. For example, with 100 dp at density 3 the target is 300 px above the marker on
        // screen.
        mGoogleMap.setOnMarkerClickListener(marker -> {
            if (mGoogleMap == null) {
                return false;
            }
            marker.showInfoWindow();
            mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_DETAIL));
            int heightInfoWindow;
            if (isStartup) {
                heightInfoWindow = getResources().getDimensionPixelSize(R.dimen.height_infowindow_small);
            } else {
                heightInfoWindow = (int) DeviceUtil.convertDpToPixel(100, getActivity());
            }
            // The projection is read after the instant zoom, so the pixel offset is measured at
            // the final zoom level rather than the old one.
            Projection projection = mGoogleMap.getProjection();
            Point markerPoint = projection.toScreenLocation(marker.getPosition());
            markerPoint.set(markerPoint.x, markerPoint.y - heightInfoWindow);
            LatLng markerLatLng = projection.fromScreenLocation(markerPoint);
            moveToLocationOnMap(markerLatLng, ZOOM_DETAIL, ANIMATION_DURATION);
            // Returning true stops the map's default behaviour, which would re-centre on the
            // marker and undo the offset.
            return true;
        });
        // The small window has no buttons, so in startup mode a tap anywhere on it opens the shop
        // details.
        if (isStartup) {
            mGoogleMap.setOnInfoWindowClickListener(marker -> viewShopDetail());
        }
    }

    /**
     * Picasso callback that forces the open info window to be redrawn, since the map does not pick
     * up image changes made after the window was drawn.
     */
    public static class MarkerCallback implements com.squareup.picasso.Callback {
        /**
         * Static, so it is shared by all callbacks; it is set only around the hide and show calls
         * on the main thread.
         */
        private static boolean refreshing;
        Marker marker = null;

        public MarkerCallback(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onSuccess() {
            if (marker != null && marker.isInfoWindowShown() && !refreshing) {
                // the redrawn window loads the picture again, now from the memory cache, which
                // calls back at once: that call must not redraw again
                refreshing = true;
                marker.hideInfoWindow();
                marker.showInfoWindow();
                refreshing = false;
            }
        }
    }

    /**
     * Does nothing without a phone number. Without CALL_PHONE it first asks for that, then for
     * CALL_PHONE with READ_CONTACTS when contacts access is missing. With both granted it calls
     * and saves the contact; if the combined request is refused it still places a plain call.
     * Refusing CALL_PHONE in the first step ends the flow with no call.
     */
    private void callPhoneToShop() {
        if (mCurrentShop == null || mCurrentShop.getPhone() == null || mCurrentShop.getPhone().isEmpty())
            return;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(getActivity(), Manifest.permission.CALL_PHONE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        callToShop(true);
                    } else {
                        Nammu.askForPermission(getActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
                            @Override
                            public void permissionGranted() {
                                callToShop(true);
                            }

                            @Override
                            public void permissionRefused() {
                                callToShop(false);
                            }
                        });
                    }
                }

                @Override
                public void permissionRefused() {

                }
            });
        } else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            callToShop(true);
        } else {
            Nammu.askForPermission(getActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    callToShop(true);
                }

                @Override
                public void permissionRefused() {
                    callToShop(false);
                }
            });
        }
    }

    /**
     * With insert set the call goes through callAndInsertPhone, with empty strings in place of a
     * null email or name; otherwise only a plain call is made.
     */
    private void callToShop(boolean insert) {
        if (insert) {
            DeviceUtil.callAndInsertPhone(getActivity(),
                    mCurrentShop.getPhone(),
                    mCurrentShop.getEmail() == null ? "" : mCurrentShop.getEmail(),
                    mCurrentShop.getName() == null ? "" : mCurrentShop.getName(), "", true);
        } else
            DeviceUtil.callPhone(getActivity(), mCurrentShop.getPhone());
    }

    /**
     * The whole shop is passed as JSON, with id and name also sent as separate extras.
     */
    private void viewShopDetail() {
        if (mCurrentShop != null) {
            Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
            intent.putExtra("shop", new Gson().toJson(mCurrentShop));
            intent.putExtra("id", mCurrentShop.getId());
            intent.putExtra("name", mCurrentShop.getName());
            startActivity(intent);
        }
    }

    /**
     * Keeps the current tilt and bearing so that only the target and zoom change; a duration of 0
     * jumps, anything else animates over that many milliseconds.
     */
    private void moveToLocationOnMap(LatLng location, float zoom, int duration) {
        if (mGoogleMap == null) return;
        CameraPosition cameraPosition = new CameraPosition(location,
                zoom,
                mGoogleMap.getCameraPosition().tilt,
                mGoogleMap.getCameraPosition().bearing);
        if (duration == 0)
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        else
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), duration, null);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map may become ready after the activity has started finishing, when permission
        // requests and getActivity() calls would fail.
        if (getActivity() == null || getActivity().isFinishing()) return;
        mGoogleMap = googleMap;
        // setUpMap runs whether the permission is granted or refused, so the map and markers still
        // appear without location; only the my-location layer and GPS updates depend on the grant.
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
        } else
            setUpMap();
    }

    /**
     * The order matters: initWidgets needs mGoogleMap and sets the adapters before any marker
     * exists, and getShops runs before getCurrentLocation so the shop distances can be filled in.
     * When setGoogleMapColor returns false, the terrain map type is used instead.
     */
    public void setUpMap() {
        initWidgets();
        if (!Utils.setGoogleMapColor(mGoogleMap, getActivity()))
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        getPolygonValues();
        getShops();
        // A company location, when set, is preferred over the device position for the first camera
        // position.
        if (NailSpaApplication.getInstance().getCompanyProfile().getLatLng() == null) {
            getCurrentLocation();
        } else {
            moveToLocationOnMap(NailSpaApplication.getInstance().getCompanyProfile().getLatLng(), ZOOM_NORMAL, 0);
        }
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Registered with this fragment as the listener only when fine location is granted;
        // onPause removes it.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    MIN_TIME_UPDATE,
                    MIN_DISTANCE_UPDATE, this);
        if (!isStartup) {
            try {
                // Looks up the view with id 1 in the map view, then the view with id 2 in that
                // view's parent, and re-anchors it to the bottom with 30 px right and bottom
                // margins. Any failed lookup or cast is only logged, leaving the layout as it was.
                View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                // position on right bottom
                rl.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rl.setMargins(0, 0, 30, 30);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each GPS update replaces the stored position.
        mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        showCircle(mCurrentLocation);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {
        // Turning GPS off while updates are registered prompts the system dialog to turn location
        // back on.
        showConfirmTurnOnGPS();
    }

    private void showCircle(LatLng latLng) {
    }

    /**
     * Renders the marker layout with the shop image into a new ARGB_8888 bitmap of the layout's
     * measured size; measuring with UNSPECIFIED lets the layout use its own declared dimensions,
     * since the view is never attached to a window.
     */
    private Bitmap getMarkerBitmapFromView(Bitmap bitmap) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.marker_circle_image, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageBitmap(bitmap);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = view.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Implemented by the host activity, as enforced in onAttach, and called from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
