/*
 * Shows the signed-in user's bookmarks in a vertical list that opens shop or product detail
 * screens. The adapter and holder hold no copy of the data: they read the application-wide
 * mBookmarks list on NailSpaApplication by position. The fragment fetches from the server only
 * when that shared list is empty, and any other code that fills it supplies the rows. onCreateView
 * must run before onActivityCreated, because the RecyclerView found there is configured later.
 */
package com.welromex.content.ui.saigontaste.newui.bookmark;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.saigontaste.newui.productdetail.SaigonTasteProductDetailActivity;
import com.welromex.content.ui.saigontaste.newui.shop.ShopDetailActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaigonTasteBookmarkFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    private RecyclerView recyclerView;
    /**
     * Created with the fragment. It counts and binds straight from the shared list, so it must be
     * notified after every change to that list.
     */
    private BookmarkAdapter bookmarkAdapter = new BookmarkAdapter();

    public SaigonTasteBookmarkFragment() {
    }


    public static SaigonTasteBookmarkFragment newInstance() {
        SaigonTasteBookmarkFragment fragment = new SaigonTasteBookmarkFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saigon_taste_bookmark, container, false);
        recyclerView = view.findViewById(R.id.rv);

        return view;
    }


    /**
     * Passes the uri to the host activity when it implements the listener, and does nothing
     * otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null, so interaction calls
        // are dropped.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        mListener = null;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(bookmarkAdapter);

        // A list already filled, for example by an earlier startup load, is reused as it is and
        // not refreshed from the server.
        if(NailSpaApplication.getInstance().mBookmarks.isEmpty()){
            getBookmarks();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each resume so that changes other screens made to the shared list while this
        // one was hidden are shown.
        bookmarkAdapter.notifyDataSetChanged();
    }

    public interface OnFragmentInteractionListener{
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Takes the user id from the logged-in user object, or else from the saved "lg_user_id"
     * preference, which defaults to 0. No request is sent when the id is 0 or below.
     */
    private void getBookmarks(){

        int userId;
        if (NailSpaApplication.getInstance().getUser_2() != null){
            userId = NailSpaApplication.getInstance().getUser_2().getId();
        } else {
            userId = Utils.getSharedPreferences(getContext()).getInt("lg_user_id", 0);
        }
        if(userId > 0){
            RetrofitAPI.getInstance(getActivity())
                    .getBookmarks(
                            APIs.getApplicationId(getActivity()),
                            userId
                    )
                    .enqueue(new Callback<Bookmark.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<Bookmark.Response> call,
                                               @NonNull Response<Bookmark.Response> response) {
                            // A successful response replaces the shared list as a whole. An
                            // unsuccessful one leaves both the list and the display unchanged.
                            if(response.isSuccessful() && response.body().success){
                                NailSpaApplication.getInstance().mBookmarks.clear();
                                NailSpaApplication.getInstance().mBookmarks.addAll(response.body().data);
                                bookmarkAdapter.notifyDataSetChanged();
                            }
                        }

                        // Failures are ignored, and the list keeps whatever it held before.
                        @Override
                        public void onFailure(@NonNull Call<Bookmark.Response> call, @NonNull Throwable t) {

                        }
                    });
        }
    }

    private class BookmarkAdapter extends RecyclerView.Adapter<BookmarkHolder> {

        @NonNull
        @Override
        public BookmarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_saigon_taste_bookmark, parent, false);
            return new BookmarkHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull BookmarkHolder holder, int position) {
            // position indexes the shared list directly, which matches the count getItemCount
            // returns.
            Bookmark bookmark = NailSpaApplication.getInstance().mBookmarks.get(position);
            // A positive shop_id shows the shop's picture, name and address. Otherwise the
            // product's picture, name and description are shown.
            if(bookmark.shop_id > 0){
                Picasso.get()
                        .load(bookmark.shop_picture)
                        .into(holder.logoImage);
                holder.nameTextView.setText(bookmark.shop_name);
                holder.descriptionView.setText(bookmark.shop_address);
                // The created string is turned into a Date by Utils.getDate, and its milliseconds
                // drive the relative time text.
                holder.timeTextView.setReferenceTime(Utils.getDate(bookmark.created).getTime());
            } else {
                Picasso.get()
                        .load(bookmark.product_picture)
                        .into(holder.logoImage);
                holder.nameTextView.setText(bookmark.product_name);
                if(bookmark.product_description != null){
                    // The description is HTML, converted by Utils.fromHtml before display.
                    holder.descriptionView.setText(Utils.fromHtml(bookmark.product_description));
                }

                holder.timeTextView.setReferenceTime(Utils.getDate(bookmark.created).getTime());
            }
        }

        @Override
        public int getItemCount() {
            return NailSpaApplication.getInstance().mBookmarks.size();
        }
    }

    private class BookmarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView logoImage;
        TextView nameTextView, descriptionView;
        RelativeTimeTextView timeTextView;
        BookmarkHolder(View view) {
            super(view);
            // The whole row is clickable, and the holder itself handles the click.
            view.setOnClickListener(this);
            logoImage = view.findViewById(R.id.iv);
            nameTextView = view.findViewById(R.id.tv_name);
            descriptionView = view.findViewById(R.id.tv_address);
            timeTextView = view.findViewById(R.id.tv_time);
        }

        @Override
        public void onClick(View view) {
            // Looks up the item at the holder's current adapter position when the click happens,
            // not the position it was bound at.
            Bookmark bookmark = NailSpaApplication.getInstance().mBookmarks.get(getAdapterPosition());
            // Shop bookmarks open ShopDetailActivity with the name, id and picture as extras.
            // Product bookmarks are converted to a Service and passed to the product detail screen
            // under the "service" key.
            if(bookmark.shop_id > 0){
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra(ShopDetailActivity.SHOP_NAME, bookmark.shop_name);
                intent.putExtra(ShopDetailActivity.SHOP_ID, bookmark.shop_id);
                intent.putExtra(ShopDetailActivity.SHOP_PICTURE, bookmark.shop_picture);

                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(),SaigonTasteProductDetailActivity.class);
                intent.putExtra("service", bookmark.toService());
                startActivity(intent);
            }
        }
    }
}
