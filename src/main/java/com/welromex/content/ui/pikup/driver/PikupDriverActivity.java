/*
 * Runs the driver's home screen of the pickup flow: a map with a ready switch, a receiver for trip
 * broadcasts, and voice handling of offered trips. Broadcasts, or a launching intent with a trip
 * id, lead to getSuggestTrip. It loads the trip into currentTrip and either opens the module's
 * driver screen with the offer and speaks it, or, for a confirmed trip, draws the route and shows
 * the contact fragment. A spoken yes goes to onAccept, which takes one location reading and sends
 * the acceptance, while a spoken number becomes a counter price that is read back. The ready
 * switch updates the server and, when tracking is enabled, drives a repeating position report
 * through gpsHandler.
 */
package com.welromex.content.ui.pikup.driver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.kyleduo.switchbutton.SwitchButton;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.object.maps.google.DirectionGoogle;
import com.welromex.content.retrofit.GoogleMapsAPI;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.services.ConnectivityReceiver;
import com.welromex.content.ui.MainBaseActivity;
import com.welromex.content.ui.pikup.PikupMapFragment;
import com.welromex.content.ui.pikup.handle.SpeechToTextHandler;
import com.welromex.content.ui.pikup.handle.TextToSpeechHandler;
import com.welromex.content.ui.pikup.model.Trip;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class PikupDriverActivity extends MainBaseActivity implements View.OnClickListener,
        PikupDriverAcceptTripFragment.OnFragmentInteractionListener,
        PikupDriverGetContactFragment.OnFragmentInteractionListener,
        PikupMapFragment.FragmentInteractionListener {
    /**
     * Broadcast action this screen listens for; with no branch of its own in the receiver, it
     * falls to the last branch, which loads the trip as confirmed.
     */
    public static final String PIKUP_CUSTOMER_ACTION_CONFIRM_TRIP = "PikupCustomerActivity.CONFIRM_TRIP";
    /**
     * Offered-trip broadcast; its trip is loaded as unconfirmed and spoken to the driver.
     */
    public static final String PIKUP_CUSTOMER_ACTION_TRIP = "PikupCustomerActivity.TRIP";
    /**
     * Customer cancellation broadcast; it shows a notice and then removes the current overlay
     * through onCancel.
     */
    public static final String PIKUP_CUSTOMER_ACTION_CANCEL_TRIP = "PikupCustomerActivity.CANCEL_TRIP";
    /**
     * Request code passed with the microphone permission request in onCreate.
     */
    public static final int REQUEST_PERMISSION = 1;
    /**
     * Broadcast for an account signed in elsewhere; it clears the app's user and closes this
     * screen.
     */
    public static final String PIKUP_CUSTOMER_ACTION_USER_SIGN_IN = "PikupActivity.USER_SIGN_IN";
    /** The pikup module's driver screen: the trip offered (a typed counter-offer), the bid, the confirmed trip's steps. */
    private static final String DRIVER_SCREEN = "com.welromex.pikup.view.main.driver.DriverActivity";
    /**
     * Last toast shown by showToast, kept so the next one can cancel it instead of queuing behind
     * it.
     */
    private Toast toast;
    private SwitchButton readySwitch;
    private ACProgressFlower mACProgressFlower;
    /**
     * Map fragment from the layout; markers, the route polyline and driver visibility all go
     * through it.
     */
    private PikupMapFragment mapFragment;
    /**
     * Overlay fragment currently placed in layout_content, or null when none; every removal path
     * resets it to null so later callbacks don't remove a stale instance.
     */
    private Fragment fragment;
    /**
     * Trip being offered or handled; set by a successful trip lookup and cleared after a
     * successful driver cancel, which also stops a pending voice listen.
     */
    Trip currentTrip;
    /**
     * Created only when position tracking is enabled in onCreate; trackPosition also checks that
     * it is non-null before scheduling reports.
     */
    private ConnectivityReceiver mConnectivityReceiver;
    private ImageButton bNav;
    /**
     * Main-thread handler that runs gpsTracking; onDestroy removes its pending callbacks.
     */
    private final Handler gpsHandler = new Handler(Looper.getMainLooper());
    private final Runnable gpsTracking = new Runnable() {
        @Override
        public void run() {
            // Sends one position, then reschedules itself through trackPosition, so reports repeat
            // every gps_frequency seconds until removed or the switch goes off.
            ConnectivityReceiver.sendPosition(PikupDriverActivity.this);
            trackPosition(true);
        }
    };
    /**
     * Dispatches the four registered broadcast actions; a receiver registered without a handler
     * runs on the main thread, so the dialogs and fragment changes it starts are allowed here.
     */
    private BroadcastReceiver fcmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), PIKUP_CUSTOMER_ACTION_USER_SIGN_IN)) {
                new AlertDialog.Builder(context)
                        .setTitle("Oops")
                        .setMessage("It looks like you've already signed in to this account on another device.\nPlease log in again if you want to keep using this device.")
                        .setPositiveButton("Got it", (dialog, which) -> {
                            // Clearing the user before finish leaves no signed-in account for this
                            // device.
                            NailSpaApplication.getInstance().setUser(null);
                            finish();
                        }).show();
            } else {
                // A missing trip_id yields -1, which getSuggestTrip treats as no trip and sends to
                // the offer panel.
                int id = intent.getIntExtra("trip_id", -1);
                if (TextUtils.equals(intent.getAction(), PIKUP_CUSTOMER_ACTION_CANCEL_TRIP)) {
                    Utils.showDialog(PikupDriverActivity.this, "Notification", "This trip has been cancelled by Customer", (dialog, which) -> {
                        dialog.dismiss();
                        onCancel();
                    });
                } else if (TextUtils.equals(intent.getAction(), PIKUP_CUSTOMER_ACTION_TRIP)) {
                    getSuggestTrip(id, false);
                } else {
                    // The only remaining registered action is confirm-trip, so this loads the trip
                    // as confirmed.
                    getSuggestTrip(id, true);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nav_activity_pikup_driver, findViewById(R.id.main_view));
        ((ViewGroup) findViewById(R.id.root_view)).addView(view);

        Objects.requireNonNull(getSupportActionBar()).hide();
        bNav = findViewById(R.id.b_nav);
        readySwitch = findViewById(R.id.readySwitch);
        // Ready state comes from the user's is_ready field; only 1 counts as ready, and any other
        // value starts the switch off.
        readySwitch.setChecked(NailSpaApplication.getInstance().getUser_2().is_ready.equalsIgnoreCase("1"));
        mapFragment = (PikupMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_map);
        mapFragment.showDriverMarker(NailSpaApplication.getInstance().getUser_2().is_ready.equalsIgnoreCase("1"));
        mapFragment.setFragmentInteractionListener(this);
        mapFragment.setEnableMaps(true);
        // The driver's own marker is hidden here; driver visibility follows showDriverMarker and
        // the ready switch instead.
        mapFragment.showMyMarker(false);
        bNav.setOnClickListener(this);
        readySwitch.setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(PIKUP_CUSTOMER_ACTION_TRIP);
        filter.addAction(PIKUP_CUSTOMER_ACTION_CONFIRM_TRIP);
        filter.addAction(PIKUP_CUSTOMER_ACTION_CANCEL_TRIP);
        filter.addAction(PIKUP_CUSTOMER_ACTION_USER_SIGN_IN);
        // Not exported, so only broadcasts from inside this app reach the trip receiver; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, fcmReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Microphone access is requested up front because offered trips are answered by voice in
        // handleSpeech.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION);
        }
        // 123pickup version

        if (APIs.getApplicationId(this).toLowerCase().contains("123pickup")
            || (Utils.getSharedPreferences(this).getBoolean("gps_tracker", false) && NailSpaApplication.getInstance().getCompanyProfile().is_gps_app_tracking == 1)) {
            // network change
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            // Tracking is on for an application id containing a fixed marker, or when both the
            // stored gps_tracker preference and the company's is_gps_app_tracking flag are set;
            // the receiver then gets the same filter extended with network and location-provider
            // changes.
            mConnectivityReceiver = new ConnectivityReceiver();
            ContextCompat.registerReceiver(this, mConnectivityReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // Starts or stops periodic reports to match the initial switch state; with no connectivity
        // receiver nothing is scheduled.
        trackPosition(readySwitch.isChecked());

        // A launch carrying type trip and a numeric id opens that trip as an unconfirmed offer; a
        // non-numeric id is ignored.
        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type").equalsIgnoreCase("trip")) {
            String id = getIntent().getStringExtra("id");
            if (TextUtils.isDigitsOnly(id)) {
                getSuggestTrip(Integer.parseInt(id), false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers and the pending tracking callback are released so nothing reaches this
        // activity after it is gone.
        unregisterReceiver(fcmReceiver);
        if (mConnectivityReceiver != null) {
            unregisterReceiver(mConnectivityReceiver);
        }
        gpsHandler.removeCallbacks(gpsTracking);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The location_update_hdd_rate preference is dropped when the screen closes.
        sp.edit().remove("location_update_hdd_rate").apply();

        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action behaves like back.
        onBackPressed();
        return true;
    }

    /**
     * Map camera events need no handling on this screen.
     */
    @Override
    public void onCameraIdle(LatLng position) {

    }

    @Override
    public void onCameraMove() {

    }

    @Override
    @SuppressLint("MissingPermission")
    public void onAccept(Trip trip) {
        // A single high-accuracy reading is requested; setNumUpdates(1) ends the request after the
        // first result, and the acceptance is sent from its callback.
        LocationRequest request = LocationRequest.create();
        request.setNumUpdates(1);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Handles the acceptance reply; on success the server's driver id (when non-null and not
        // negative) and other price are copied into currentTrip before handing over to the
        // module's driver screen.
        retrofit2.Callback<Trip.Response> requestCallback = new retrofit2.Callback<Trip.Response>() {

            @Override
            public void onResponse(Call<Trip.Response> call, Response<Trip.Response> response) {
                dismissProgressDialog();
                // The dialog is dismissed first, and a destroyed activity then skips the fragment
                // and activity work.
                if (isDestroyed()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    if (response.body().data.driver_id != null && response.body().data.driver_id >= 0)
                        currentTrip.driver_id = response.body().data.driver_id;
                    currentTrip.other_price = response.body().data.other_price;
                    // The offer shows on the pikup module's driver screen, so a fragment is removed
                    // only when one is shown here.
                    if (fragment != null) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .remove(fragment)
                                .commitAllowingStateLoss();
                        fragment = null;
                    }
                    // the bid sent (by voice), it waits for the rider's decision in the pikup module's driver screen
                    // (which can withdraw it), in place of the offer shown there
                    startActivity(new Intent().setClassName(PikupDriverActivity.this, DRIVER_SCREEN)
                            .putExtra("trip_id", currentTrip.id).putExtra("bid", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }

            @Override
            public void onFailure(Call<Trip.Response> call, Throwable t) {
                // A failed call only logs and clears the progress dialog; the trip stays offered.
                t.printStackTrace();
                dismissProgressDialog();
            }
        };
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (isDestroyed()) {
                    return;
                }
                // The price sent is the trip's counter price when one is set, otherwise its
                // expected price; for example other_price 50 with expected 40 sends 50, and a null
                // other_price sends 40.
                Long other_price = (trip.other_price != null) ? trip.other_price : trip.expected_price;

                // The accept call carries the app id, rider, trip, this driver's id and the fresh
                // coordinates.
                RetrofitAPI.getInstance(PikupDriverActivity.this)
                        .acceptTrip(APIs.getApplicationId(PikupDriverActivity.this), trip.user_id, trip.id, NailSpaApplication.getInstance().getUser_2().getId(), locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude(), other_price)
                        .enqueue(requestCallback);
            }
        };
        // The dialog stays up from here until the acceptance call answers or fails.
        showProgressDialog();
        // Looper.myLooper() delivers the location result on the looper of the thread that called
        // onAccept.
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(request, locationCallback, Looper.myLooper());

    }

    @Override
    public void onDeny() {
        // Declining only removes the overlay; commitAllowingStateLoss lets this run even after the
        // activity's state was saved.
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
            fragment = null;
        }
    }

    @Override
    public void onDismiss() {
        // the rider's contact taken, the confirmed trip's steps (arrival, rider in, done) go on in the pikup module's driver screen
        if (fragment instanceof PikupDriverGetContactFragment && currentTrip != null) {
            startActivity(new Intent().setClassName(this, DRIVER_SCREEN).putExtra("trip_id", currentTrip.id));
        }
        // The instanceof check above must come before this removal, since removal sets fragment to
        // null.
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
            fragment = null;
        }
    }

    @Override
    public void onCancel() {
        // Also reached from the customer-cancel dialog; currentTrip is left as it is.
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
            fragment = null;
        }
    }

    @Override
    public void onMarkerClick(Object marker) {
        // Only marker objects that are Trip instances open the contact fragment; a marker tap does
        // not change currentTrip.
        if (marker instanceof Trip) {
            fragment = PikupDriverGetContactFragment.newInstance((Trip) marker, this);
            // Uses commit, which throws if state was already saved, unlike the
            // commitAllowingStateLoss used elsewhere in this class.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout_content, fragment)
                    .commit();
        }
    }

    /**
     * Entry point for every trip notification: a negative id opens the offer panel without a
     * lookup, otherwise the trip is fetched and, depending on isConfirmed, offered by voice or
     * shown as confirmed.
     */
    final void getSuggestTrip(int id, boolean isConfirmed) {
        boolean isIdInvalid = id < 0;
        if (isIdInvalid) {
            // the offer panel of the pikup module's driver screen: with no trip, the notice that another driver won
            startActivity(new Intent().setClassName(this, DRIVER_SCREEN).putExtra("trip_id", id).putExtra("offer", true));
        } else {
            showProgressDialog();
            RetrofitAPI.getInstance(this)
                    .getTripInfoById(id)
                    .enqueue(new retrofit2.Callback<Trip.Response>() {
                        @Override
                        public void onResponse(Call<Trip.Response> call, Response<Trip.Response> response) {
                            // The dialog is closed even when the activity is already destroyed.
                            dismissProgressDialog();
                            if (isDestroyed()) {
                                return;
                            }
                            if (response.isSuccessful() && response.body() != null && response.body().success) {
                                Trip trip = response.body().data;
                                if (trip != null) {
                                    // A loaded trip replaces currentTrip, which handleSpeech and
                                    // the cancel button then use.
                                    currentTrip = trip;
                                    if (!isConfirmed) {
                                        // the trip is offered on the pikup module's driver screen, which takes a typed counter-offer
                                        startActivity(new Intent().setClassName(PikupDriverActivity.this, DRIVER_SCREEN)
                                                .putExtra("trip_id", trip.id).putExtra("offer", true));
                                        // Step 1 speaks origin, destination and price, then
                                        // listens for the driver's answer.
                                        handleSpeech(1);
                                    } else {
                                        // A confirmed trip gets its markers and route drawn and
                                        // the contact fragment placed over the map.
                                        getDirection();
                                        fragment = PikupDriverGetContactFragment.newInstance(currentTrip, PikupDriverActivity.this);
                                        getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.layout_content, fragment)
                                                .commitAllowingStateLoss();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Trip.Response> call, Throwable t) {
                            // On failure no trip is stored and nothing is shown.
                            t.printStackTrace();
                            dismissProgressDialog();
                        }
                    });
        }
    }

    private void getDirection() {
        // The rider and destination are marked before the route request, so the markers show even
        // if the route fails.
        mapFragment.addUserMarker(currentTrip);
        mapFragment.addPositionMarker(currentTrip.dest_latitude, currentTrip.dest_longitude);
        // The origin goes as a latitude,longitude pair, e.g. 10.5 and 106.7 become 10.5,106.7,
        // while the destination is sent as the address text.
        GoogleMapsAPI.getInstance().getDirection(currentTrip.org_latitude + "," + currentTrip.org_longitude, currentTrip.dest_address, "false")
                .enqueue(new retrofit2.Callback<DirectionGoogle>() {
                    @Override
                    public void onResponse(Call<DirectionGoogle> call, Response<DirectionGoogle> response) {
                        if (isDestroyed()) {
                            return;
                        }
                        // Only a reply with status OK and at least one route draws; the first
                        // route's encoded overview polyline is passed to the map.
                        if (response.isSuccessful() && response.body() != null && response.body().status.equalsIgnoreCase("OK") && !response.body().routes.isEmpty()) {
                            String polyline = response.body().routes.get(0).overview_polyline.points;
                            mapFragment.addPolyline(polyline);
                        }
                    }

                    @Override
                    public void onFailure(Call<DirectionGoogle> call, Throwable t) {
                        // Route failures are only logged; the markers stay.
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Speaks the trip and listens for a reply; step 1 reads addresses and price, any other step
     * only the price, which is how a spoken counter price is read back.
     */
    final void handleSpeech(final int step) {
        // Prefers a positive counter price over the expected price; an other_price of 0 or null
        // falls back, e.g. 0 with expected 40 speaks 40.
        final Long priceInt = (currentTrip.other_price != null && currentTrip.other_price > 0) ? currentTrip.other_price : currentTrip.expected_price;
        String content = (step == 1) ? generateSpeakingText(currentTrip.org_address, currentTrip.dest_address, priceInt) : generateSpeakingText(null, null, priceInt);

        // speak the trip, then listen for the driver's spoken answer
        TextToSpeechHandler textToSpeechHandler = new TextToSpeechHandler(getApplicationContext(), file -> {
            // The speech handler hands back a synthesized audio file, played here through a
            // MediaPlayer.
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), Uri.fromFile(file));
            // Returning false lets the player go on to its completion listener after an error.
            mp.setOnErrorListener((mp1, what, extra) -> {
                Log.d("TEXT_RECOGNIZE", "setOnErrorListener " + what + " " + extra);
                return false;
            });


            mp.setOnCompletionListener(mp1 -> {
                // The finished player is released before recognition is set up.
                mp1.release();

                SpeechToTextHandler.Callback callback = new SpeechToTextHandler.Callback() {
                    @Override
                    public void onRecognized(String result) {
                        Log.d("TEXT_RECOGNIZE", result);
                        String[] positiveWords = getResources().getStringArray(R.array.positive_words);
                        // Matching is done on the trimmed, lower-cased text.
                        result = result.trim().toLowerCase();
                        for (String string : positiveWords) {
                            // Every positive word is checked in both directions, so a short
                            // utterance that is only part of a phrase in the list still counts.
                            // The first match accepts the trip once and ends handling of the
                            // utterance.
                            if (result.contains(string) || string.contains(result)) {
                                onAccept(currentTrip);
                                return;
                            }
                        }
                        // Not a yes: currency unit words are stripped so a phrase of a number plus
                        // a unit word leaves just the digits.
                        String[] currencyUnitList = getResources().getStringArray(R.array.currency_units);
                        for (String string : currencyUnitList) {
                            result = result.replace(string, "");
                        }
                        result = result.trim();
                        // Only a plain digit string counts as a price; e.g. 50 sets other_price to
                        // 50 and repeats the cycle with step 2, while 50.5 or words such as fifty
                        // are ignored and no new listen starts.
                        if (!result.isEmpty() && TextUtils.isDigitsOnly(result)) {
                            currentTrip.other_price = Long.valueOf(result);
                            handleSpeech(2);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Recognition errors are logged and shown, and the cycle ends without
                        // another listen.
                        Log.d("TEXT_RECOGNIZE", error);
                        Toast.makeText(PikupDriverActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                };

                // The new Handler binds to the current thread's looper. It defers listening until
                // the completion callback returns, and it skips listening once the trip was cancelled
                // (the offer itself shows on the pikup module's driver screen).
                Handler handler = new Handler();
                handler.post(() -> {
                    if (currentTrip == null) {
                        return;
                    }
                    new SpeechToTextHandler(callback).listen(PikupDriverActivity.this);
                });
            });
            mp.start();
        });

        // Starts synthesis; everything above runs later from its callback.
        textToSpeechHandler.recognize(content);
    }

    /**
     * Builds the spoken text: both addresses null gives the price-only phrase, exactly one null
     * gives an empty string, and otherwise each address is cut to its first two comma parts.
     */
    private String generateSpeakingText(String org, String des, Long price) {
        if (org == null && des == null) {
            return String.format(getString(R.string.cost_with_currency), price);
        } else if (org == null || des == null) {
            return "";
        } else {
            // E.g. A,B,C becomes A, B; a single part stays as it is; an address made only of
            // commas splits to nothing and is kept unchanged.
            String[] strings = org.split(",");
            if (strings.length >= 2) {
                org = strings[0] + ", " + strings[1];
            } else if (strings.length == 1) {
                org = strings[0];
            }
            strings = des.split(",");
            if (strings.length >= 2) {
                des = strings[0] + ", " + strings[1];
            } else if (strings.length == 1) {
                des = strings[0];
            }
            // Addresses and price fill the from-to-cost string resource in that order.
            return String.format(getString(R.string.from_location_to_location_with_cost), org, des, price);
        }
    }

    /**
     * Cancels the previous toast so quick switch toggles show only the latest message, translated
     * first.
     */
    private void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        text = NailSpaApplication.getInstance().getStringTranslatedParse(text);
        toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        // Handles the menu button, the ready switch and a cancel button whose view id is b_cancel.
        switch (v.getId()) {
            case R.id.b_nav:
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.readySwitch:
                // One toggle updates the marker, shows a toast, saves the state on the server and
                // starts or stops reports.
                Boolean isReady = readySwitch.isChecked();
                mapFragment.showDriverMarker(isReady);
                String text = (isReady) ? "I am ready" : "I am not ready";
                showToast(NailSpaApplication.getInstance().getStringTranslatedParse(text));
                setOnline(isReady);
                trackPosition(isReady);
                break;
            case R.id.b_cancel:
                showProgressDialog();
                // The cancel goes under the trip's assigned driver id when it is non-null and not
                // negative, otherwise under the signed-in user's id.
                int driver_id = (currentTrip.driver_id != null && currentTrip.driver_id >= 0) ? currentTrip.driver_id : NailSpaApplication.getInstance().getUser_2().getId();
                RetrofitAPI.getInstance(this)
                        .driverCancelTrip(APIs.getApplicationId(PikupDriverActivity.this), currentTrip.id, driver_id)
                        .enqueue(new retrofit2.Callback<Trip.Response>() {
                            @Override
                            public void onResponse(Call<Trip.Response> call, Response<Trip.Response> response) {
                                if (isDestroyed()) {
                                    return;
                                }
                                dismissProgressDialog();
                                if (!response.isSuccessful() || response.body() == null || !response.body().success) {
                                    return;
                                }
                                // After a successful cancel currentTrip is cleared and the route
                                // and driver markers are removed; a failed or unsuccessful reply
                                // keeps everything.
                                currentTrip = null;
                                mapFragment.removePolyline();
                                mapFragment.clearDrivers();
                            }

                            @Override
                            public void onFailure(Call<Trip.Response> call, Throwable t) {
                                t.printStackTrace();
                                dismissProgressDialog();
                            }
                        });
                break;
        }
    }

    private void setOnline(Boolean isReady) {
        // The local ready flag changes at once, before and regardless of the server reply, which
        // is only logged.
        NailSpaApplication.getInstance().getUser_2().is_ready = isReady ? "1" : "0";
        RetrofitAPI.getInstance(this).updateReadyStatus(NailSpaApplication.getInstance().getUser_2().getId(), isReady ? "1" : "0")
                .enqueue(new retrofit2.Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                        Log.d("updateReadyStatus", (response.body() != null ? response.body().success + "" : "null"));
                    }

                    @Override
                    public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                        Log.d("updateReadyStatus", "onFailure");
                    }
                });

        // If a position is available, one report is sent at once so the ready change carries a
        // location; without a position none is sent.
        LatLng latLng = new GPSTracker(this).getPosition();
        if (latLng != null) {
            User user = NailSpaApplication.getApplication().getUser_2();

            // The report carries the user's id, level and type name, the app id, the current time
            // and the coordinates.
            RetrofitAPI.getInstance(this)
                    .receiveGpsTracker("both", null, user.getId(), user.level, user.type_name, APIs.getApplicationId(this), Utils.getDateTimeNowWithFormat(), latLng.latitude, latLng.longitude, 0, "")
                    .enqueue(new retrofit2.Callback<RetrofitAPI.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {

                        }

                        @Override
                        public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * While the driver is online (and tracked), its position goes to the tracker every
     * gps_frequency seconds of the company profile; none while offline.
     */
    private void trackPosition(boolean isReady) {
        // Removing first keeps at most one report pending, so repeated calls never stack loops.
        gpsHandler.removeCallbacks(gpsTracking);
        int frequency = NailSpaApplication.getInstance().getCompanyProfile().gps_frequency;
        // Reports need readiness, the tracking receiver and a positive frequency; e.g.
        // gps_frequency 30 posts the next report after 30000 ms, and 0 schedules none.
        if (isReady && mConnectivityReceiver != null && frequency > 0) {
            gpsHandler.postDelayed(gpsTracking, frequency * 1000L);
        }
    }

    private void showProgressDialog() {
        // One dialog is built lazily and reused by every request on this screen; the user cannot
        // cancel it.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();
            mACProgressFlower.setCancelable(false);
        }
        // Shown only if hidden, so overlapping requests don't show it twice; the first reply to
        // dismiss it hides it for all of them.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
