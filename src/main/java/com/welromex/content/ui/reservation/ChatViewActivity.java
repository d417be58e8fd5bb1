/*
 * onCreate resolves the thread id, and loadMessages fetches the reservation detail for it.
 * showThread then rebuilds the message list with the opening post first and marks an unread thread
 * as read. sendReply posts the typed text as a multipart form and reloads the thread on success;
 * receiveNewMessage triggers the same reload from outside. mMessages is the list shared with the
 * adapter, so it is cleared and refilled in place, never replaced.
 */
package com.welromex.content.ui.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.Message;
import com.welromex.content.object.Reservation;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One conversation (a reservation, CRM or notification thread): shows the opening message and its
 * replies and sends new replies. The thread comes from the "id_reservation" extra, or from
 * NailSpaApplication.mReservation when the caller set it instead.
 */
public class ChatViewActivity extends AppCompatActivity {

    View mLoadingView;
    TextView mLoadingTextView;
    RecyclerView mMessageRecyclerView;
    EditText mNewMessageEditText;
    ImageView mSendMessageImg;

    /**
     * 0 means no thread is known; nothing is loaded then.
     */
    protected int mId;
    /**
     * Set only after a successful load; sendReply does nothing while it is null.
     */
    protected Reservation mReservation;
    /**
     * The same instance given to the adapter, so changes must be made in place and followed by
     * notifyDataSetChanged.
     */
    private final List<Message> mMessages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from getLayoutId so a subclass can supply its own, which must keep the
        // view ids looked up below.
        setContentView(getLayoutId());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        mLoadingView = findViewById(R.id.loading_view);
        mLoadingTextView = findViewById(R.id.loading_textView);
        mMessageRecyclerView = findViewById(R.id.message_recyclerView);
        mNewMessageEditText = findViewById(R.id.text_message_editText);
        mSendMessageImg = findViewById(R.id.send_message_imageView);

        mMessageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMessageRecyclerView.setAdapter(new MessagesAdapter(this, mMessages));
        mSendMessageImg.setOnClickListener(v -> sendReply());
        mNewMessageEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("your_message"));

        mId = getIntent().getIntExtra("id_reservation", 0);
        if (mId == 0 && NailSpaApplication.getInstance().mReservation != null) {
            // taken over into the intent, so it is not picked up again by a later screen and
            // survives a re-creation
            mId = NailSpaApplication.getInstance().mReservation.getId();
            NailSpaApplication.getInstance().mReservation = null;
            getIntent().putExtra("id_reservation", mId);
        }
        // Without an id the screen stays empty and sending does nothing.
        if (mId != 0) {
            loadMessages();
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_chat_view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The thread id the push service compares with an incoming message's id.
     */
    public int getId() {
        return mId;
    }

    /**
     * A push for this thread arrived; the thread is reloaded so the new reply shows with its
     * attachments.
     */
    public void receiveNewMessage(String message) {
        // runOnUiThread makes this callable from a non-UI thread; the message text itself is not
        // used, because the whole thread is fetched again.
        if (mId != 0) runOnUiThread(this::loadMessages);
    }

    /**
     * Each URL becomes an ImageModel with empty other fields, and position picks the image shown
     * first in the slider.
     */
    public void showAttachInSlider(List<String> urls, int position) {
        ArrayList<ImageModel> items = new ArrayList<>();
        for (String url : urls) {
            items.add(new ImageModel("", url, ""));
        }
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putParcelableArrayListExtra(PhotoDetailActivity.EXTRA_DATA, items);
        intent.putExtra(PhotoDetailActivity.EXTRA_POSITION, position);
        startActivity(intent);
    }

    void loadMessages() {
        showLoading(true);
        RetrofitAPI.getInstance(this).getDetailReservation(mId).enqueue(new Callback<Reservation.ResponseDetail>() {
            @Override
            public void onResponse(@NonNull Call<Reservation.ResponseDetail> call, @NonNull Response<Reservation.ResponseDetail> response) {
                showLoading(false);
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    showThread(response.body().data);
                } else {
                    // showLoading(false) has just hidden this text, so it is made visible again to
                    // show the error.
                    mLoadingTextView.setText(NailSpaApplication.getInstance().getStringTranslated("can_not_get_data"));
                    mLoadingTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Reservation.ResponseDetail> call, @NonNull Throwable t) {
                showLoading(false);
                mLoadingTextView.setText(NailSpaApplication.getInstance().getStringTranslated("can_not_get_data"));
                mLoadingTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showThread(Reservation reservation) {
        mReservation = reservation;
        if (getSupportActionBar() != null && !reservation.getSubject().isEmpty()) {
            getSupportActionBar().setSubtitle(reservation.getSubject());
        }
        mMessages.clear();
        // The opening post is shown as the first message of the thread, read from the same keys
        // a reply has.
        JsonObject first = new JsonObject();
        first.addProperty("message", reservation.getMessage());
        first.addProperty("owner", reservation.getOwnerId());
        first.addProperty("created", reservation.getCreated());
        // Gson builds the Message from the same keys a reply uses; fields without a matching key
        // keep their defaults.
        Message opening = new Gson().fromJson(first, Message.class);
        opening.attachments = reservation.attachments;
        mMessages.add(opening);
        if (reservation.getMessagesList() != null) {
            mMessages.addAll(reservation.getMessagesList());
        }
        mMessageRecyclerView.getAdapter().notifyDataSetChanged();
        // The list always holds at least the opening post, so the index is never negative and the
        // newest reply ends up in view.
        mMessageRecyclerView.scrollToPosition(mMessages.size() - 1);
        // An unread thread is marked read on the server; the result is ignored either way.
        if (reservation.is_read == 0) {
            RetrofitAPI.getInstance(this).updateUnreadMessages(APIs.getApplicationId(this), String.valueOf(mId)).enqueue(new Callback<RetrofitAPI.Response>() {
                @Override
                public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                }

                @Override
                public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                }
            });
        }
    }

    /**
     * A reply is posted like a new message, with parent_id pointing at the thread.
     */
    private void sendReply() {
        String text = mNewMessageEditText.getText().toString().trim();
        if (text.isEmpty() || mReservation == null) {
            return;
        }
        // Disabled until the request answers, so repeated taps cannot send the same reply twice.
        mSendMessageImg.setEnabled(false);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("app_id", APIs.getApplicationId(this))
                .addFormDataPart("user_id", NailSpaApplication.getInstance().getUser_2() == null ? "" : String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()))
                .addFormDataPart("parent_id", String.valueOf(mId))
                .addFormDataPart("subject", mReservation.getSubject())
                .addFormDataPart("message", text)
                .addFormDataPart("type", String.valueOf(mReservation.mType));
        RetrofitAPI.getInstance(this).sendMessageToShop(builder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                mSendMessageImg.setEnabled(true);
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    mNewMessageEditText.setText("");
                    Utils.hideKeyboard(ChatViewActivity.this);
                    // The sent reply is shown by fetching the thread again, not by adding it to
                    // the list locally.
                    loadMessages();
                } else {
                    Utils.showDialog(ChatViewActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error"), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                mSendMessageImg.setEnabled(true);
                Utils.showDialog(ChatViewActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error"), null);
            }
        });
    }

    private void showLoading(boolean loading) {
        mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The loading text is reset on each call because a failed load replaces it with an error
        // message.
        mLoadingTextView.setText(NailSpaApplication.getInstance().getStringTranslated("loading") + "...");
        mLoadingTextView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
