/*
 * Lists the users attached to one part of an event and lets admins change that list on the server.
 * The event, the part (both parcelable extras) and the signed-in user are all required; without
 * them the activity closes at once. mMembers is the same list instance handed to
 * MembersEventAdapter, so every change is followed by notifyDataSetChanged and an update of the
 * empty-state text. Adding reloads the whole list afterwards, while deleting removes the one
 * member locally once the server reports success. memberBody supplies the same form fields to both
 * calls.
 */
package com.welromex.content.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CustomerAutoCompleteAdapter;
import com.welromex.content.adapter.MembersEventAdapter;
import com.welromex.content.object.CustomerList;
import com.welromex.content.object.EventList;
import com.welromex.content.object.MembersEventList;
import com.welromex.content.object.PartOfEvent;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The members of one part of an event ("event" and "part" extras). Admins add a member by picking
 * a customer from the search box and remove one with the row's delete button.
 */
public class MembersEventActivity extends AppCompatActivity {
    /**
     * Shared with mAdapter; mutate it on the main thread and notify the adapter afterwards.
     */
    private final List<User> mMembers = new ArrayList<>();
    private MembersEventAdapter mAdapter;
    private EventList.Event mEvent;
    private PartOfEvent mPart;
    private View mLoadingView;
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_event);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        mEvent = getIntent().getParcelableExtra("event");
        mPart = getIntent().getParcelableExtra("part");
        // All three are dereferenced later (ids in every request, the part's name as title, the
        // user's is_admin and id), so the screen cannot run without them.
        if (mEvent == null || mPart == null || NailSpaApplication.getInstance().getUser_2() == null) {
            finish();
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mPart.name);
        mLoadingView = findViewById(R.id.pb_loading);
        mEmptyTextView = findViewById(R.id.tv_empty);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("no_data"));
        AutoCompleteTextView customerTextView = findViewById(R.id.customer_autoCompleteTextView);
        // Only is_admin equal to 1 turns on the search box. Any other value hides it and leaves a
        // read-only list.
        if (NailSpaApplication.getInstance().getUser_2().is_admin == 1) {
            customerTextView.setHint(NailSpaApplication.getInstance().getStringTranslated("add_member"));
            customerTextView.setAdapter(new CustomerAutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line));
            customerTextView.setOnItemClickListener((parent, view, position, id) -> {
                CustomerList.Data customer = (CustomerList.Data) parent.getItemAtPosition(position);
                // The box is cleared after a pick so the chosen name does not stay as the next
                // search text.
                customerTextView.setText("");
                addMember(customer.user_id);
            });
        } else {
            customerTextView.setVisibility(View.GONE);
        }
        ListView listView = findViewById(R.id.lv);
        mAdapter = new MembersEventAdapter(this, mMembers);
        listView.setAdapter(mAdapter);
        loadMembers();
    }

    /**
     * Fetches the members of mEvent and mPart and replaces mMembers with them. The list is cleared
     * on any HTTP response, so a failed or empty answer shows the empty text instead of stale
     * rows. A network failure keeps the old rows and shows the error dialog.
     */
    private void loadMembers() {
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(this).getMembersByEventIdPartId(APIs.getApplicationId(this), mEvent.id, mPart.id)
                .enqueue(new Callback<MembersEventList>() {
                    @Override
                    public void onResponse(@NonNull Call<MembersEventList> call, @NonNull Response<MembersEventList> response) {
                        mLoadingView.setVisibility(View.GONE);
                        mMembers.clear();
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                            // Entries without a User object are skipped, so the shown list can be
                            // shorter than data.
                            for (MembersEventList.Data data : response.body().data)
                                if (data.User != null) mMembers.add(data.User);
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyTextView.setVisibility(mMembers.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<MembersEventList> call, @NonNull Throwable t) {
                        mLoadingView.setVisibility(View.GONE);
                        Utils.showDialogCanNotGetData(MembersEventActivity.this, null);
                    }
                });
    }

    /**
     * Builds the multipart form shared by addMember and deleteMember: the app id, the signed-in
     * user's id as current_user_id, the event and part ids, and the target user id. Numbers are
     * sent as decimal strings, so user 57 goes as "57".
     */
    private MultipartBody memberBody(int userId) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("app_id", APIs.getApplicationId(this))
                .addFormDataPart("current_user_id", NailSpaApplication.getInstance().getUser_2().getId() + "")
                .addFormDataPart("event_id", mEvent.id + "")
                .addFormDataPart("part_id", mPart.id + "")
                .addFormDataPart("user_id", userId + "")
                .build();
    }

    private void addMember(int userId) {
        RetrofitAPI.getInstance(this).addMemberToEvent(memberBody(userId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Only the HTTP status is looked at here. On success the whole list is fetched
                // again rather than the new member being inserted locally.
                if (response.isSuccessful()) loadMembers();
                else Toast.makeText(MembersEventActivity.this, NailSpaApplication.getInstance().getStringTranslated("error"), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Utils.showDialogCanNotGetData(MembersEventActivity.this, null);
            }
        });
    }

    /**
     * position indexes mMembers. The member is captured before the dialog opens, so the later
     * removal is by object and still hits the right entry if the list changed meanwhile.
     */
    public void deleteMember(int position) {
        User member = mMembers.get(position);
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("delete"),
                String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), member.getFullName()),
                (dialog, which) -> RetrofitAPI.getInstance(this).deleteMemberEvent(memberBody(member.getId())).enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().success) {
                            // The member is removed locally; the server list is not fetched again.
                            mMembers.remove(member);
                            mAdapter.notifyDataSetChanged();
                            mEmptyTextView.setVisibility(mMembers.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            // Shows the server's message when a body exists, otherwise the
                            // translated error text.
                            Toast.makeText(MembersEventActivity.this, response.body() != null ? response.body().message
                                    : NailSpaApplication.getInstance().getStringTranslated("error"), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        Utils.showDialogCanNotGetData(MembersEventActivity.this, null);
                    }
                }));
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
