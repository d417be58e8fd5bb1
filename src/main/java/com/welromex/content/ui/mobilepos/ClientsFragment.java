/*
 * Fetches the client list from the server, groups it into sections and shows it in a RecyclerView
 * with pinned section headers and a letter side bar for jumping to a section. The network callback
 * hands the raw list to a background task that builds a favorites section, a "#" section and one
 * section per initial. That task then publishes the result to this fragment and to the
 * application-wide client list before installing a fresh adapter. Request code 111 is shared by
 * contact import and client detail screens, and a successful result refetches the list or, in
 * select mode, can fetch and open the new client.
 */
package com.welromex.content.ui.mobilepos;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.solart.turbo.BaseTurboAdapter;
import cc.solart.turbo.BaseViewHolder;
import cc.solart.wave.WaveSideBarView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.ExportCSVAsyncTask;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.PinnedHeaderDecoration;
import com.welromex.content.ui.customview.StatusView;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be attached to a context implementing OnFragmentInteractionListener, and registers itself
 * on a ClientsActivity or POSActivity host so the host holds a reference to it.
 */
public class ClientsFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    private ContactAdapter mContactAdapter;
    private RecyclerView mClientsRecyclerView;
    private WaveSideBarView mSideBarView;
    /**
     * Rows shown by the adapter, header rows included. After a load it is the same list object as
     * the application's mClients and the adapter data, so one position indexes all three.
     */
    private List<User.Tenant> mTenantUsers;
    private StatusView mStatusView;

    public ClientsFragment() {
        // Required empty public constructor
    }

    public static ClientsFragment newInstance() {
        return new ClientsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_clients, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener fails at once with a RuntimeException rather
        // than later on a null listener.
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mClientsRecyclerView = view.findViewById(R.id.clients_recyclerView);
        mStatusView = view.findViewById(R.id.status_view);
        mSideBarView = view.findViewById(R.id.side_view);
        // The list view and side bar must be set up before the fetch, because the fetch callbacks
        // use mStatusView and mClientsRecyclerView.
        initContactListView();

        //Request fetch data
        getTenantUserList();

        if (getActivity() instanceof ClientsActivity) {
            ((ClientsActivity) getActivity()).mClientsFragment = this;
        } else if (getActivity() instanceof POSActivity) {
            ((POSActivity) getActivity()).mClientsFragment = this;
        }
    }

    private void initContactListView() {
        // Replaces the shared client list with a new empty one and aliases it here, so an export
        // run before the first load finishes writes no clients.
        NailSpaApplication.getInstance().mClients = new ArrayList<>();
        mTenantUsers = NailSpaApplication.getInstance().mClients;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mClientsRecyclerView.setLayoutManager(layoutManager);

        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        // Every row whose type is TYPE_HEADER is pinned, whatever its position.
        decoration.registerTypePinnedHeader(ContactAdapter.TYPE_HEADER, (parent, adapterPosition) -> true);

        mClientsRecyclerView.addItemDecoration(decoration);

        mSideBarView.setOnTouchLetterChangeListener(letter -> {
            // Touches can arrive before the first load has built an adapter; they are ignored
            // until then.
            if (mContactAdapter == null || mClientsRecyclerView == null) return;
            int position = mContactAdapter.getLetterPosition(letter);
            if (position != -1) {
                mClientsRecyclerView.scrollToPosition(position);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mClientsRecyclerView.getLayoutManager();
                // Offset 0 puts the section header at the very top instead of merely bringing it
                // on screen.
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    public void checkAndRequestContactPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // When the permission is refused, nothing happens and the import screen is not opened.
            Nammu.askForPermission(getActivity(), Manifest.permission.READ_CONTACTS, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    moveImportContact();
                }

                @Override
                public void permissionRefused() {

                }
            });
        } else {
            moveImportContact();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Client has been added
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                // In select mode the user chooses between opening the new client and just
                // refreshing the list. Declining, like any other successful result, reloads the
                // whole list.
                if (getActivity() instanceof ClientsActivity && ((ClientsActivity) getActivity()).isSelectType) {
                    Utils.showDialogYesNo(getActivity(), NailSpaApplication.getInstance().getStringTranslated("select_new_client"), NailSpaApplication.getInstance().getStringTranslated("select_new_client_description"), (dialog, which) -> {
                        int tenantID = data.getIntExtra("tenant_id", 0);
                        // A missing "tenant_id" extra reads as 0, which would otherwise mean a
                        // full refresh, so the lookup is skipped.
                        if (tenantID != 0) {
                            getTenantUserList(tenantID);
                        }
                    }, (dialog, which) -> getTenantUserList());
                } else {
                    getTenantUserList();
                }
            }
        }
    }

    private void moveImportContact() {
        Intent i = new Intent(getActivity(), ImportContactsActivity.class);
        startActivityForResult(i, 111);
    }

    /**
     * Writes the clients listed to "<company>/clients.xls" on the storage and shows where.
     */
    public void exportClients() {
        List<User> users = new ArrayList<>();
        // Header rows are skipped by type, so only client rows become users; each copies id, name,
        // email and phone.
        for (User.Tenant tenant : mTenantUsers) {
            if (tenant.getType() == ContactAdapter.TYPE_ITEM) {
                User user = new User(tenant.user_id, tenant.fullname, tenant.email);
                user.setPhone(tenant.tel);
                users.add(user);
            }
        }
        ExportCSVAsyncTask task = new ExportCSVAsyncTask("clients", users);
        task.setListener(new ExportCSVAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
            }

            @Override
            public void onPostExecuteConcluded(File file) {
                // The task can finish after the fragment is detached, in which case no dialog is
                // shown. A null file means the write failed and a retry message is shown instead
                // of a path.
                if (getActivity() != null)
                    Utils.showDialog(getActivity(), "", file != null ? file.getPath() : NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
            }

            @Override
            public void onCancelledConcluded() {
            }
        });
        task.execute();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * An id of 0 means rebuild the whole list rather than look up one client.
     */
    public void getTenantUserList() {
        getTenantUserList(0);
    }

    public void getTenantUserList(final int tenantId) {
        showLoading();
        // The full list is fetched even when one client is wanted; that client is then found by
        // scanning the response.
        RetrofitAPI.getInstance(this.getActivity()).getTenantUsers(APIs.getApplicationId(getActivity())).enqueue(new Callback<User.Tenant.Response>() {
            @Override
            public void onResponse(@NonNull Call<User.Tenant.Response> call, @NonNull Response<User.Tenant.Response> response) {

                if (response.isSuccessful()) {
                    // A successful HTTP reply with success false or no data shows the empty
                    // message without retry. A non-2xx reply or a network failure shows the retry
                    // state instead.
                    if (response.body().success && !response.body().data.isEmpty()) {
                        if (tenantId != 0) {
                            for (User.Tenant tenant : response.body().data) {
                                // The matching client is handed to the host to view or select; the
                                // displayed list is not rebuilt on this path.
                                if (tenant.user_id == tenantId) {
                                    if (getActivity() instanceof ClientsActivity) {
                                        ((ClientsActivity) getActivity()).viewOrSelectClient(tenant);
                                    } else if (getActivity() instanceof POSActivity) {
                                        tenant.viewDetail(getActivity(), 111);
                                    }
                                }
                            }
                        } else {
                            ProcessTenantListAsyncTask task = new ProcessTenantListAsyncTask(response.body().data);
                            task.execute();
                        }
                    } else {
                        showEmptyOrErrorTenantUsers(true);
                    }
                } else {
                    showEmptyOrErrorTenantUsers(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<User.Tenant.Response> call, @NonNull Throwable t) {
                showEmptyOrErrorTenantUsers(false);
            }
        });
    }

    private void showLoading() {
        mStatusView.setVisibility(View.VISIBLE);
        // Clearing the click handler keeps a tap during loading from starting a second request.
        mStatusView.setStatusText("");
        mStatusView.setOnClick(null);
    }

    private void showEmptyOrErrorTenantUsers(boolean isEmpty) {
        if (isEmpty) {
            mStatusView.setShowProgressBar(View.GONE);
            mStatusView.setStatusText(NailSpaApplication.getInstance().getStringTranslated("tenant_user_empty"));
        } else {
            mStatusView.setShowProgressBar(View.GONE);
            mStatusView.setIconDrawable(com.welromex.pikup.R.drawable.ic_retry_gray);
            // Retrying always refetches the full list, even if the failed request was for one
            // client.
            mStatusView.setOnClick(v -> getTenantUserList());
            mStatusView.setStatusText(NailSpaApplication.getInstance().getStringTranslated("can_not_get_client_list_from_server"));
        }
    }

    /**
     * Builds the sectioned row list off the UI thread. It removes entries from the list it is
     * given, which is the response's data list.
     */
    private class ProcessTenantListAsyncTask extends AsyncTask<Void, Void, Void> {
        private List<User.Tenant> tenants;
        private final ArrayList<User.Tenant> sortedTenants = new ArrayList<>();

        ProcessTenantListAsyncTask(List<User.Tenant> tenants) {
            this.tenants = tenants;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The rows are built into a separate list here, and the list the current adapter
            // shows is left untouched until onPostExecute swaps it on the UI thread.

            //Handle favorites
            for (User.Tenant tenant : tenants) {
                // Favorites go in their own section under a single header labelled with the
                // translated favorites string. They are later removed from the input so they are
                // not listed again under their initial.
                if (tenant.isFavorite()) {
                    if (sortedTenants.isEmpty()) {
                        sortedTenants.add(new User.Tenant(NailSpaApplication.getInstance().getString(R.string.favorites)));
                    }
                    sortedTenants.add(tenant);
                }
            }

            for (User.Tenant tenant : sortedTenants) {
                tenants.remove(tenant);
            }

            //Handle special character 1st, before alphabet
            String regex = "[^a-z0-9 ]";
            Pattern pt = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            ArrayList<User.Tenant> specialTenantUser = new ArrayList<>();
            for (User.Tenant tenant : tenants) {
                if (tenant.fullname != null && !tenant.fullname.isEmpty() && pt.matcher(tenant.fullname.substring(0, 1)).find()) {
                    specialTenantUser.add(tenant);
                }
            }
            if (!specialTenantUser.isEmpty()) {
                sortedTenants.add(new User.Tenant("#"));
                for (User.Tenant tenant : specialTenantUser) {
                    sortedTenants.add(tenant);
                    tenants.remove(tenant);
                }
            }

            //Handle others alphabet
            String section = "";
            for (User.Tenant tenant : tenants) {
                // Non-favorite clients with a null or empty name are dropped from the list.
                if (tenant.fullname != null && !tenant.fullname.isEmpty()) {
                    String firstCharacter = tenant.fullname.substring(0, 1);
                    // A header is added whenever the initial differs, ignoring case, from the
                    // previous one, so grouping follows the server's order. For Anna, al, Bob the
                    // rows are A, Anna, al, B, Bob; for Anna, Bob, Al a second "A" header appears.
                    if (!firstCharacter.equalsIgnoreCase(section)) {
                        section = firstCharacter;
                        sortedTenants.add(new User.Tenant(section));
                    }
                    sortedTenants.add(tenant);
                }
            }
            // Example: Zed (favorite), @lex, Anna, Bob yields favorites header, Zed, "#", @lex,
            // "A", Anna, "B", Bob.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A detached fragment drops the result, and the previous list stays in place.
            if (getActivity() == null) return;
            NailSpaApplication.getInstance().mClients = sortedTenants;
            mTenantUsers = sortedTenants;
            // A new adapter is built over the new list, so the side bar and clicks use the new
            // positions.
            mContactAdapter = new ContactAdapter(getActivity(), mTenantUsers);
            Thread thread = new Thread(() -> getActivity().runOnUiThread(() -> {
                mClientsRecyclerView.setAdapter(mContactAdapter);
                mStatusView.setVisibility(View.GONE);
            }));
            thread.start();
        }
    }

    private class ContactAdapter extends BaseTurboAdapter<User.Tenant, BaseViewHolder> {
        static final int TYPE_ITEM = 0;
        static final int TYPE_HEADER = 1;

        ContactAdapter(Context context, List<User.Tenant> tenantUsers) {
            super(context, tenantUsers);
        }

        @Override
        protected int getDefItemViewType(int position) {
            // The row type decides the layout: TYPE_ITEM gets a client row and any other value a
            // pinned header.
            return getItem(position).getType();
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                return new ContactHolder(inflateItemView(R.layout.list_item_tenant_user, parent));
            } else {
                return new ContactPinnedHolder(inflateItemView(R.layout.list_item_tenant_user_pinned_header, parent));
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, User.Tenant tenant) {
            if (holder instanceof ContactHolder) {
                ContactHolder contactHolder = (ContactHolder) holder;
                contactHolder.contactNameTextView.setText(tenant.fullname);
                // Without an avatar URL no image load is started and the layout's own image stays.
                if (tenant.avatar != null && !tenant.avatar.isEmpty()) {
                    Picasso.get().load(tenant.avatar).fit().centerInside().error(com.welromex.pikup.R.drawable.ic_avatar_outline_gray1).into(contactHolder.avatar_imageView);
                }
            } else {
                // Header rows show only their first character, so the favorites header shows one
                // letter of its label. Every header needs a non-empty label.
                String section = tenant.fullname.substring(0, 1);
                ContactPinnedHolder contactPinnedHolder = (ContactPinnedHolder) holder;
                contactPinnedHolder.contactTipTextView.setText(section);
            }
        }

        /**
         * Returns the first header whose label equals the letter exactly, case included, by a
         * linear scan. It returns -1 when no section exists.
         */
        int getLetterPosition(String letter) {
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i).getType() == TYPE_HEADER && getData().get(i).fullname.equals(letter)) {
                    return i;
                }
            }
            return -1;
        }

        class ContactPinnedHolder extends BaseViewHolder {
            TextView contactTipTextView;

            ContactPinnedHolder(View itemView) {
                super(itemView);
                contactTipTextView = findViewById(R.id.contact_tip);
            }
        }

        class ContactHolder extends BaseViewHolder implements View.OnClickListener {
            TextView contactNameTextView;
            ImageView avatar_imageView;

            ContactHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                contactNameTextView = findViewById(R.id.contact_name_textView);
                avatar_imageView = findViewById(R.id.avatar_imageView);
            }

            @Override
            public void onClick(View view) {
                // The adapter position indexes mTenantUsers because it is the adapter's own data
                // list; header holders never get this listener. POSActivity opens the client
                // detail with request code 111.
                if (getActivity() instanceof ClientsActivity) {
                    ((ClientsActivity) getActivity()).viewOrSelectClient(mTenantUsers.get(getAdapterPosition()));
                } else if (getActivity() instanceof POSActivity) {
                    mTenantUsers.get(getAdapterPosition()).viewDetail(getActivity(), 111);
                }
            }
        }
    }
}
