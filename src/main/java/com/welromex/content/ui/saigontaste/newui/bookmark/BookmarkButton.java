/*
 * Keeps one bookmark toggle button in step with the server for one shop or one product. The
 * constructor labels the button and, for a signed-in user, reads the bookmark list; that read
 * marks the button when the item is in the list. A click sends a submit or a remove call, chosen
 * by the current state. On success it flips the state and reads the list again. mBookmarked is the
 * one piece of state that the click, both callbacks and showBookmarked share, and only
 * showBookmarked changes it.
 */
package com.welromex.content.ui.saigontaste.newui.bookmark;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.function.IntSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The bookmark button of a shop's or a product's page. The member's liked list (getLikedList) tells
 * whether the page's item is bookmarked, and the button then takes it back; after each change that
 * list is read again into the app's mBookmarks, which the Bookmarks tab shows.
 */
public class BookmarkButton {

    private final Activity mActivity;
    private final TextView mButton;
    private final boolean mShop;
    /**
     * Read each time an id is needed rather than once, so the owner can supply an id that is only
     * known after this button is built.
     */
    private final IntSupplier mId;
    /**
     * False until the list or a successful click says otherwise; bookmark() uses it to choose
     * remove over submit.
     */
    private boolean mBookmarked;

    public BookmarkButton(Activity activity, TextView button, boolean shop, IntSupplier id) {
        mActivity = activity;
        mButton = button;
        mShop = shop;
        mId = id;
        NailSpaApplication app = NailSpaApplication.getInstance();
        button.setText(app.getStringTranslated("bookmark"));
        button.setOnClickListener(v -> bookmark());
        if (app.getUser_2() != null)
            loadBookmarks(app);
    }

    private void bookmark() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        // Signed-out users are sent to sign in and no request is made, since every call needs the
        // user id.
        if (app.getUser_2() == null) {
            NavigationUtils.moveToLogin(mActivity);
            return;
        }
        RetrofitAPI.RESTful api = RetrofitAPI.getInstance(mActivity);
        String appId = APIs.getApplicationId(mActivity);
        int userId = app.getUser_2().getId();
        // Four calls from two flags: shop or product first, then remove if already bookmarked,
        // else submit.
        Call<RetrofitAPI.Response> call = mShop
                ? (mBookmarked ? api.removeBookmarkShop(appId, mId.getAsInt(), userId) : api.submitBookmarkShop(appId, mId.getAsInt(), userId))
                : (mBookmarked ? api.removeBookmarkProduct(appId, mId.getAsInt(), userId) : api.submitBookmarkProduct(appId, mId.getAsInt(), userId));
        call.enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                boolean done = response.isSuccessful() && response.body() != null && response.body().success;
                if (done) {
                    // The state flips before the toast text is chosen, so after a successful
                    // submit mBookmarked is already true and the toast reads bookmarked.
                    showBookmarked(!mBookmarked);
                    loadBookmarks(app);
                }
                Toast.makeText(mActivity, app.getStringTranslated(!done ? "can_not_get_data_from_server" : mBookmarked ? "bookmarked" : "unbookmarked"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, app.getStringTranslated("can_not_get_data_from_server"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadBookmarks(NailSpaApplication app) {
        RetrofitAPI.getInstance(mActivity).getBookmarks(APIs.getApplicationId(mActivity), app.getUser_2().getId()).enqueue(new Callback<Bookmark.Response>() {
            @Override
            public void onResponse(@NonNull Call<Bookmark.Response> call, @NonNull Response<Bookmark.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    // The shared list is replaced wholesale, not merged, so it mirrors the
                    // server's latest answer; a failed response or one with null data leaves it
                    // untouched.
                    app.mBookmarks.clear();
                    app.mBookmarks.addAll(response.body().data);
                    for (Bookmark bookmark : response.body().data)
                        if ((mShop ? bookmark.shop_id : bookmark.product_id) == mId.getAsInt())
                            showBookmarked(true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bookmark.Response> call, @NonNull Throwable t) {
            }
        });
    }

    private void showBookmarked(boolean bookmarked) {
        mBookmarked = bookmarked;
        mButton.setText(NailSpaApplication.getInstance().getStringTranslated(bookmarked ? "unbookmark" : "bookmark"));
    }
}
