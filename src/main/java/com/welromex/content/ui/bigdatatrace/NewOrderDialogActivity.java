/*
 * Shows an incoming order while a looping sound plays, then sends the shipper's accept or deny
 * answer to the server. onCreate starts the sound and a 15-second auto-close, then fetches the
 * order. Once the order arrives, showDistance fills the text at once and refines it after a
 * directions request, and showOrder stores the estimated minutes that acceptOrder later sends.
 * Both answers share answerCallback, which stops the sound as soon as a button is tapped and
 * closes the screen on success or once the error dialog is answered. onDestroy cancels the pending
 * close and releases the player.
 */
package com.welromex.content.ui.bigdatatrace;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.maps.google.DirectionGoogle;
import com.welromex.content.retrofit.GoogleMapsAPI;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A new order pushed to a shipper (push NEW_ORDER, extra "id" = order id), shown over any screen
 * with a ringing sound: the order, how far it is from here and about how long it takes; accept
 * (checkOrderWaiting with the estimated minutes) or deny (orderDenied). Without an answer it
 * closes after 15 seconds.
 */
public class NewOrderDialogActivity extends AppCompatActivity {

    /**
     * Null until the order request succeeds; while it is null, acceptOrder ignores taps and
     * denyOrder just closes the screen.
     */
    private CartData.Cart mOrder;
    /**
     * Set by every showOrder call, so it holds the estimate for the last distance shown: first for
     * 0 meters, then for the route distance if one arrives.
     */
    private int mEstimateMinutes;
    private MediaPlayer mMediaPlayer;
    private TextView mContentTextView;
    /**
     * Created on the main thread, so the delayed finish runs there; onDestroy clears its queue.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_dialog);
        NailSpaApplication app = NailSpaApplication.getInstance();
        // Without a signed-in user the answers could not carry a user id, so the screen closes
        // before any sound or request starts; acceptOrder and denyOrder rely on this check having
        // passed.
        if (app.getUser_2() == null) {
            finish();
            return;
        }
        // Only the two buttons, a failed load or the timer can close the window.
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.title_textView)).setText(app.getStringTranslated("new_order"));
        mContentTextView = findViewById(R.id.content_textView);
        Button acceptButton = findViewById(R.id.accept_button);
        Button denyButton = findViewById(R.id.deny_button);
        acceptButton.setText(app.getStringTranslated("accept_order"));
        denyButton.setText(app.getStringTranslated("no_thanks"));
        acceptButton.setOnClickListener(v -> acceptOrder());
        denyButton.setOnClickListener(v -> denyOrder());

        mMediaPlayer = MediaPlayer.create(this, R.raw.ding_sound);
        // create returns null when the sound cannot be prepared; the screen then works silently
        // and stopSound skips the player.
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }
        // The close runs 15000 ms after creation whatever happens in between, unless onDestroy
        // removes it first.
        mHandler.postDelayed(this::finish, 15000);

        // A missing "id" extra asks for order 0.
        RetrofitAPI.getInstance(this).getOrderById(getIntent().getIntExtra("id", 0)).enqueue(new Callback<CartData.Cart.Response>() {
            @Override
            public void onResponse(@NonNull Call<CartData.Cart.Response> call, @NonNull Response<CartData.Cart.Response> response) {
                // The timer or a failure may already have closed the screen; the reply is then
                // dropped.
                if (isFinishing()) return;
                // A non-success status, an empty body or missing data closes the screen, so no
                // order is shown without data.
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    mOrder = response.body().data;
                    showDistance();
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartData.Cart.Response> call, @NonNull Throwable t) {
                finish();
            }
        });
    }

    /**
     * The route runs from the device to the order's delivery point; unknown ends show "N/A".
     */
    private void showDistance() {
        // Shows the order at once with an unknown distance, so the text is filled even when no
        // location or route is found.
        showOrder("N/A", 0);
        LatLng myLocation = new GPSTracker(this).getPosition();
        LatLng orderLocation = mOrder.getLocation();
        // With either end unknown, the N/A text and its estimate stay as they are.
        if (myLocation == null || orderLocation == null) return;
        // Locale.US keeps a dot as the decimal separator in the "lat,lng" text, e.g. 10.5 and
        // 106.7 become "10.500000,106.700000".
        GoogleMapsAPI.getInstance().getDirection(
                String.format(Locale.US, "%f,%f", myLocation.latitude, myLocation.longitude),
                String.format(Locale.US, "%f,%f", orderLocation.latitude, orderLocation.longitude), "false")
                .enqueue(new Callback<DirectionGoogle>() {
                    @Override
                    public void onResponse(@NonNull Call<DirectionGoogle> call, @NonNull Response<DirectionGoogle> response) {
                        // Only an OK status with at least one route replaces the N/A text; any
                        // other reply or a failure keeps it.
                        if (!isFinishing() && response.isSuccessful() && response.body() != null && "OK".equalsIgnoreCase(response.body().status)
                                && response.body().routes != null && !response.body().routes.isEmpty()) {
                            // Takes the first leg of the first route; text is the readable
                            // distance and value the meters used for both estimates.
                            DirectionGoogle.Distance distance = response.body().routes.get(0).legs.get(0).distance;
                            showOrder(distance.text, distance.value);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DirectionGoogle> call, @NonNull Throwable t) {
                    }
                });
    }

    private void showOrder(String distanceText, int distanceValue) {
        NailSpaApplication app = NailSpaApplication.getInstance();
        // The minutes sent on accept come from the same meters as the time shown.
        mEstimateMinutes = Utils.estimateMinutesByMeter(distanceValue);
        // Three lines joined by <br> and rendered as HTML: order name, distance with estimated
        // time, and delivery address, which is empty when null.
        mContentTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s<br>%s: %s (%s)<br>%s: %s",
                mOrder.getName(), app.getStringTranslated("moving_distance"), distanceText, Utils.estimateTimeByMeter(distanceValue),
                app.getStringTranslated("send_to"), mOrder.delivery_address == null ? "" : mOrder.delivery_address)));
    }

    private void acceptOrder() {
        if (mOrder == null) return;
        // Sends the estimate stored by the latest showOrder call.
        RetrofitAPI.getInstance(this).checkOrderWaiting(NailSpaApplication.getInstance().getUser_2().getId(), mOrder.id, mEstimateMinutes)
                .enqueue(answerCallback());
    }

    private void denyOrder() {
        if (mOrder == null) {
            finish();
            return;
        }
        RetrofitAPI.getInstance(this).orderDenied(NailSpaApplication.getInstance().getUser_2().getId(), mOrder.id)
                .enqueue(answerCallback());
    }

    /**
     * Runs when a button is tapped, before the request is sent, so the sound stops right away
     * whatever the outcome.
     */
    private Callback<RetrofitAPI.Response> answerCallback() {
        stopSound();
        return new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (isFinishing()) return;
                // A reply counts only when its body reports success; anything else shows an error
                // dialog and the screen closes once it is answered.
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    finish();
                } else {
                    // The server's message is shown when present, and a generic retry text when it
                    // is null or empty.
                    String message = response.body() != null ? response.body().message : null;
                    Utils.showDialog(NewOrderDialogActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            message == null || message.isEmpty() ? NailSpaApplication.getInstance().getStringTranslated("please_try_again") : message,
                            (dialog, which) -> finish());
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                // After a network failure the dialog appears only if the screen is still open.
                if (!isFinishing())
                    Utils.showDialog(NewOrderDialogActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("please_try_again"), (dialog, which) -> finish());
            }
        };
    }

    private void stopSound() {
        if (mMediaPlayer != null) {
            // Released and set to null so the later call from onDestroy does nothing.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending 15-second close so it cannot run on a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        stopSound();
        super.onDestroy();
    }
}
