/*
 * Shows the parts of one event and lets admins edit them on the server. The "event" extra and the
 * signed-in user are required. loadParts fills mParts from the server; it is the same list
 * instance given to PartOfEventAdapter. Save and delete both use reloadCallback, which calls
 * loadParts again on success, so the screen follows the server list instead of patching rows
 * locally. Tapping a row opens MembersEventActivity with this event and the tapped part, both of
 * which that screen requires.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PartOfEventAdapter;
import com.welromex.content.object.EventList;
import com.welromex.content.object.PartOfEvent;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The parts of the event in the "event" extra. A tap opens the part's members; admins add, edit
 * and delete parts.
 */
public class PartOfEventListActivity extends AppCompatActivity {
    /**
     * Shared with mAdapter and replaced wholesale by loadParts.
     */
    private final List<PartOfEvent> mParts = new ArrayList<>();
    private PartOfEventAdapter mAdapter;
    private EventList.Event mEvent;
    private View mLoadingView;
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_of_event_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        mEvent = getIntent().getParcelableExtra("event");
        if (mEvent == null || NailSpaApplication.getInstance().getUser_2() == null) {
            finish();
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mEvent.name);
        mLoadingView = findViewById(R.id.pb_loading);
        mEmptyTextView = findViewById(R.id.tv_empty);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("no_data"));
        Button addButton = findViewById(R.id.b_add);
        addButton.setText(NailSpaApplication.getInstance().getStringTranslated("add"));
        // Only is_admin equal to 1 shows the add button. It opens the form with null, which means
        // a new part.
        addButton.setVisibility(NailSpaApplication.getInstance().getUser_2().is_admin == 1 ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(v -> editPartOfEvent(null));
        ListView listView = findViewById(R.id.lv);
        mAdapter = new PartOfEventAdapter(this, mParts);
        listView.setAdapter(mAdapter);
        // position indexes mParts, the list the adapter was built with.
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, MembersEventActivity.class)
                .putExtra("event", mEvent).putExtra("part", mParts.get(position))));
        loadParts();
    }

    /**
     * Clears mParts on any HTTP response, so an error answer leaves an empty list and the empty
     * text. On a network failure the old rows stay and an error dialog appears. Entries whose
     * PartOfEvent is null are skipped.
     */
    private void loadParts() {
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(this).getPartOfEventList(APIs.getApplicationId(this), mEvent.id)
                .enqueue(new Callback<PartOfEvent.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<PartOfEvent.Response> call, @NonNull Response<PartOfEvent.Response> response) {
                        mLoadingView.setVisibility(View.GONE);
                        mParts.clear();
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                            for (PartOfEvent.Data data : response.body().data)
                                if (data.PartOfEvent != null) mParts.add(data.PartOfEvent);
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyTextView.setVisibility(mParts.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<PartOfEvent.Response> call, @NonNull Throwable t) {
                        mLoadingView.setVisibility(View.GONE);
                        Utils.showDialogCanNotGetData(PartOfEventListActivity.this, null);
                    }
                });
    }

    /**
     * Form for the part (or a new one when part is null); saving sends savePartOfEvent and reloads
     * the list.
     */
    public void editPartOfEvent(PartOfEvent part) {
        NailSpaApplication app = NailSpaApplication.getInstance();
        View form = getLayoutInflater().inflate(R.layout.dialog_part_of_event, null);
        EditText name = form.findViewById(R.id.name_editText);
        EditText description = form.findViewById(R.id.description_editText);
        EditText fromDate = form.findViewById(R.id.from_date_editText);
        EditText toDate = form.findViewById(R.id.to_date_editText);
        name.setHint(app.getStringTranslated("name"));
        description.setHint(app.getStringTranslated("description"));
        fromDate.setHint(app.getStringTranslated("from_date") + " (yyyy-MM-dd)");
        toDate.setHint(app.getStringTranslated("to_date") + " (yyyy-MM-dd)");
        // Existing values prefill the form; a new part starts blank with only hints.
        if (part != null) {
            name.setText(part.name);
            description.setText(part.description);
            fromDate.setText(part.from_date);
            toDate.setText(part.to_date);
        }
        new AlertDialog.Builder(this)
                .setTitle(app.getStringTranslated(part == null ? "add" : "update"))
                .setView(form)
                .setNegativeButton(app.getStringTranslated("cancel"), null)
                .setPositiveButton(app.getStringTranslated("save"), (dialog, which) -> {
                    // A blank or whitespace-only name sends no request, and the dialog closes as
                    // with any positive button.
                    if (name.getText().toString().trim().isEmpty()) return;
                    // All text is trimmed before sending. The description is always sent, even
                    // when empty.
                    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("app_id", APIs.getApplicationId(this))
                            .addFormDataPart("current_user_id", app.getUser_2().getId() + "")
                            .addFormDataPart("event_id", mEvent.id + "")
                            .addFormDataPart("name", name.getText().toString().trim())
                            .addFormDataPart("description", description.getText().toString().trim());
                    // The id part is added only when editing; that is the only difference between
                    // the create and update requests.
                    if (part != null) body.addFormDataPart("id", part.id + "");
                    // Dates are sent only when non-blank and exactly as typed after trimming, so
                    // "3/5" would go out unchanged despite the yyyy-MM-dd hint.
                    if (!fromDate.getText().toString().trim().isEmpty())
                        body.addFormDataPart("from_date", fromDate.getText().toString().trim());
                    if (!toDate.getText().toString().trim().isEmpty())
                        body.addFormDataPart("to_date", toDate.getText().toString().trim());
                    RetrofitAPI.getInstance(this).savePartOfEvent(body.build()).enqueue(reloadCallback());
                })
                .show();
    }

    /**
     * Asks for confirmation, with the part's name formatted into the translated confirm_delete_x
     * text. It then posts the app, user, event and part ids. On success the list is reloaded
     * rather than the row removed.
     */
    public void deletePartOfEvent(PartOfEvent part, int position) {
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("delete"),
                String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), part.name),
                (dialog, which) -> {
                    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("app_id", APIs.getApplicationId(this))
                            .addFormDataPart("current_user_id", NailSpaApplication.getInstance().getUser_2().getId() + "")
                            .addFormDataPart("event_id", mEvent.id + "")
                            .addFormDataPart("id", part.id + "")
                            .build();
                    RetrofitAPI.getInstance(this).deletePartOfEvent(body).enqueue(reloadCallback());
                });
    }

    /**
     * Shared handler for save and delete: success needs both a 2xx status and success true in the
     * body. Otherwise it shows the body's message if a body exists, or the translated error text.
     * A network failure shows the can-not-get-data dialog.
     */
    private Callback<RetrofitAPI.Response> reloadCallback() {
        return new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    loadParts();
                } else {
                    Toast.makeText(PartOfEventListActivity.this, response.body() != null ? response.body().message
                            : NailSpaApplication.getInstance().getStringTranslated("error"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                Utils.showDialogCanNotGetData(PartOfEventListActivity.this, null);
            }
        };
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
