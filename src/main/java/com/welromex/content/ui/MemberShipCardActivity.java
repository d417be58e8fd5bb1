/*
 * Shows the signed-in user's name and customer id, draws that id twice as scannable images, and
 * lists the user's membership cards fetched from the server. onCreate sets up the toolbar and
 * reads the user from NailSpaApplication. It then renders both codes synchronously through
 * showCode and starts the asynchronous loadCards request, whose callback fills the list view.
 * Without a user the screen closes before any view is filled or any request is sent.
 */
package com.welromex.content.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.MemberCard;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My membership card: the customer id as a QR code and a barcode for the cashier to scan, and the
 * membership cards the user holds.
 */
public class MemberShipCardActivity extends AppCompatActivity {

    /**
     * Filled only by the loadCards callback, so it stays empty until the response arrives.
     */
    private ListView mCardsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship_card);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getCompanyProfile().getName());
        }
        mCardsListView = findViewById(R.id.cards_listView);

        // Checked before anything reads the user, because every later step (texts, codes, card
        // request) needs its id and customer id.
        User user = NailSpaApplication.getInstance().getUser_2();
        if (user == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.name_textView)).setText(user.getFullName());
        ((TextView) findViewById(R.id.customer_id_textView)).setText(user.getCustomerId());
        // One dimension drives both images: with size 200 px the QR code is 200 by 200, and the
        // CODE_128 barcode is 400 by 100, a wide, short strip.
        int size = getResources().getDimensionPixelSize(R.dimen.qr_code_size);
        showCode((ImageView) findViewById(R.id.qr_code_imageView), user.getCustomerId(), BarcodeFormat.QR_CODE, size, size);
        showCode((ImageView) findViewById(R.id.barcode_imageView), user.getCustomerId(), BarcodeFormat.CODE_128, size * 2, size / 2);

        loadCards(user.getId());
    }

    /**
     * Encodes data in the given format at width by height pixels and puts the bitmap into
     * imageView. A null or empty customer id returns early and leaves the view with whatever image
     * the layout gave it. An encoding failure is only logged, with the same result.
     */
    private void showCode(ImageView imageView, String data, BarcodeFormat format, int width, int height) {
        if (data == null || data.isEmpty())
            return;
        try {
            imageView.setImageBitmap(new QRCodeEncoder(data, null, "TEXT_TYPE", format.toString(), width, height).encodeAsBitmap());
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void loadCards(int userId) {
        RetrofitAPI.getInstance(this).getListMembershipCardOfUser(APIs.getApplicationId(this), userId)
                .enqueue(new Callback<MemberCard.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<MemberCard.Response> call, @NonNull Response<MemberCard.Response> response) {
                        // The adapter is set even when the response fails or has no data, so the
                        // list then shows as empty rather than keeping an older adapter.
                        List<String> rows = new ArrayList<>();
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                            for (MemberCard card : response.body().data) {
                                // Each card becomes a two-line row. For example, a card named Gold
                                // with card_id 12 reads "Gold #12", then the translated exp_date
                                // label and the card's expired_date_card.
                                rows.add(card.name + " #" + card.card_id + "\n"
                                        + NailSpaApplication.getInstance().getStringTranslated("exp_date") + " " + card.expired_date_card);
                            }
                        }
                        mCardsListView.setAdapter(new ArrayAdapter<>(MemberShipCardActivity.this, android.R.layout.simple_list_item_1, rows));
                    }

                    @Override
                    public void onFailure(@NonNull Call<MemberCard.Response> call, @NonNull Throwable t) {
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
