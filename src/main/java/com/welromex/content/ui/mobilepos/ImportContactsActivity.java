package com.welromex.content.ui.mobilepos;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.GetContactListAsyncTask;
import com.welromex.content.object.Contact;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the phone's contacts (READ_CONTACTS is asked by ClientsFragment before opening) and
 * creates a client for each ticked one. Returns RESULT_OK with the last created client's user id
 * in "tenant_id" when at least one was imported.
 */
public class ImportContactsActivity extends AppCompatActivity implements GetContactListAsyncTask.MyAsyncTaskListener {
    private ListView mListView;
    private TextView mStatusTextView;
    private Button mImportButton;
    private List<Contact> mContacts = new ArrayList<>();
    private int mImported;
    private int mLastTenantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contacts);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(NailSpaApplication.getInstance().getStringTranslated("import_contacts"));

        mListView = findViewById(R.id.import_contacts_listView);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mStatusTextView = findViewById(R.id.import_contacts_status_textView);
        mImportButton = findViewById(R.id.import_contacts_button);
        mImportButton.setText(NailSpaApplication.getInstance().getStringTranslated("import"));
        mImportButton.setOnClickListener(v -> importSelected());

        GetContactListAsyncTask task = new GetContactListAsyncTask(this);
        task.setListener(this);
        task.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPreExecuteConcluded() {
        showStatus(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...");
    }

    @Override
    public void onPostExecuteConcluded(List<Contact> contacts) {
        mContacts = contacts;
        List<String> rows = new ArrayList<>();
        for (Contact contact : contacts) {
            rows.add(contact.name + "\n" + contact.numberPhones.get(0).number);
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        showStatus(contacts.isEmpty() ? NailSpaApplication.getInstance().getStringTranslated("no_contacts") : null);
    }

    @Override
    public void onCancelledConcluded() {
        showStatus(null);
    }

    private void showStatus(String text) {
        mStatusTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        mStatusTextView.setText(text);
    }

    private void importSelected() {
        List<Contact> selected = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mContacts.size(); i++) {
            if (checked != null && checked.get(i)) selected.add(mContacts.get(i));
        }
        if (selected.isEmpty()) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("oops"),
                    NailSpaApplication.getInstance().getStringTranslated("not_selected_item"), null);
            return;
        }
        mImportButton.setEnabled(false);
        mImported = 0;
        importContact(selected, 0);
    }

    /**
     * Creates the clients one after another; the first number is the client's phone and the
     * others go to additional_phones.
     */
    private void importContact(List<Contact> contacts, int index) {
        if (index >= contacts.size()) {
            importDone(contacts.size());
            return;
        }
        showStatus(String.format("%s %d/%d", NailSpaApplication.getInstance().getStringTranslated("importing"), index + 1, contacts.size()));
        Contact contact = contacts.get(index);
        StringBuilder others = new StringBuilder();
        for (int i = 1; i < contact.numberPhones.size(); i++) {
            if (others.length() > 0) others.append(", ");
            others.append(contact.numberPhones.get(i).number);
        }
        RetrofitAPI.getInstance(this).createTenantUser(APIs.getApplicationId(this), contact.name, "",
                contact.numberPhones.get(0).number, others.toString()).enqueue(new Callback<User.Tenant.ResponseClient>() {
            @Override
            public void onResponse(@NonNull Call<User.Tenant.ResponseClient> call, @NonNull Response<User.Tenant.ResponseClient> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    mImported++;
                    if (response.body().data != null) mLastTenantId = response.body().data.user_id;
                }
                importContact(contacts, index + 1);
            }

            @Override
            public void onFailure(@NonNull Call<User.Tenant.ResponseClient> call, @NonNull Throwable t) {
                importContact(contacts, index + 1);
            }
        });
    }

    private void importDone(int total) {
        showStatus(null);
        mImportButton.setEnabled(true);
        if (mImported > 0) {
            Intent data = new Intent();
            data.putExtra(User.Tenant.TAG_USER_ID, mLastTenantId);
            setResult(RESULT_OK, data);
        }
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated(mImported == total ? "successfully" : "sorry"),
                String.format("%s: %d/%d", NailSpaApplication.getInstance().getStringTranslated("imported"), mImported, total),
                (dialog, which) -> {
                    if (mImported > 0) finish();
                });
    }
}
