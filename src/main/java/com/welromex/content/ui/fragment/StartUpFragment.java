/*
 * Shows the start-up screen of the host activity, with a loyalty card panel above sections for
 * galleries, menu pages, services and a video, each set up from JSON entries held by
 * NailSpaApplication. In onResume the fragment fills the loyalty card from the cached user, asks
 * the loyalty endpoint for the point balance when it is unknown, styles the card from the
 * LOYALTYCARD graphical entry, and then walks the start-up entries. Each entry is placed as a
 * child fragment, tagged and put on the back stack, in the top, middle or bottom container named
 * by its "id". An entry is placed at once, or later through a Handler when it has a lazy-load
 * delay. onStop cancels the pending menu and gallery posts and the latest services post. A
 * separate gallery container can replace the whole start-up view through the public showGallery
 * and be hidden again by showStartup.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Picture;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.User;
import com.welromex.content.object.VideoYoutube;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.LockableScrollView;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.MemberShipCardActivity;
import com.welromex.content.ui.fragment.menu.LoyaltyFragment;
import com.welromex.content.ui.fragment.menu.NewsFragment;
import com.welromex.content.ui.fragment.menu.SuggestedFragment;
import com.welromex.content.ui.fragment.menu.WebContentFragment;
import com.welromex.content.ui.fragment.menu.WorkPlaceFragment;
import com.welromex.content.ui.skillupcity.ArticleChainFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link StartUpFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link StartUpFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StartUpFragment extends Fragment {
    /**
     * Child tag and back-stack name of the gallery shown in gallery_view, so that later calls
     * reuse the same GalleryShowFragment and do not create another.
     */
    private static final String TAG_FRAGMENT_GALLERY = "gallery_fm";
    private static final String TAG = "StartUpFragment";

    /**
     * ButterKnife fills these views in onCreateView, so they are null before it runs and every
     * method that touches them needs the view to exist.
     */
    @BindView(R.id.gallery_view) View mGalleryView;
    @BindView(R.id.membership_card_label) TextView mMCLabel;
    @BindView(R.id.membership_card_imageView) ImageView mMemberCardImageView;
    @BindView(R.id.my_point_label) TextView mMyPointLabel;
    @BindView(R.id.my_points_textView) TextView mMyPointsTextView;
    @BindView(R.id.customer_id_textView) TextView mCustomerIdTextView;

    /**
     * Separator labels between each label and its value; setLoyaltyUI colours them with the rest
     * of the card text.
     */
    @BindView(R.id.my_point_2dots) TextView mMyPoint2dots;
    @BindView(R.id.customer_id_2dots) TextView mCustomerId2dots;
    @BindView(R.id.customer_id_label) TextView mCustomerIdLabel;

    @BindView(R.id.loyalty_view) View mLoyaltyView;
    /**
     * The custom scroll view lets setScrollingEnabled turn scrolling off; loadCustomerInfo also
     * paints its background from the skin.
     */
    @BindView(R.id.main_view) LockableScrollView mMainScrollView;
    @BindView(R.id.startup_view) View mStartUpView;

    /**
     * Host callback, set in onAttach and cleared in onDetach, so onButtonPressed does nothing
     * while the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    public StartUpFragment() {
        // Required empty public constructor
    }

    /**
     * Set to true only by the public showGallery; showStartup does not reset it.
     */
    public boolean isShowingGallery = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment StartUpFragment.
     */
    public static StartUpFragment newInstance() {
        // Takes no arguments, so nothing is placed in a Bundle and all content comes from
        // NailSpaApplication at onResume time.
        StartUpFragment fragment = new StartUpFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_start_up, container, false);
        // Binding must come before the view is returned, because onViewCreated and onResume use
        // the bound fields right after.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stores this instance in the host's mStartUpFragment so the activity can call its public
     * methods; the cast throws ClassCastException if the host is not a Main2Activity.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Main2Activity)getActivity()).mStartUpFragment = this;
    }

    /**
     * Runs on each return to the screen, so the points, the card style and the start-up sections
     * are built again from the current application state every time.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The loyalty panel is shown only with a logged-in user and a company profile that has
        // loyalty turned on.
        if (NailSpaApplication.getInstance().getUser_2() != null
                && NailSpaApplication.getInstance().getCompanyProfile().isLoyalty()) {

            float balance = NailSpaApplication.getInstance().getUser_2().getBalance();
            // A balance of exactly 0 is treated as not yet known and forces a network fetch; any
            // other value is formatted and shown at once, for example 125.5 through
            // Utils.formatNumber.
            if (balance == 0) {
                loadMyPoints(true);
            } else {
                // Passing true also sends the text to the WORKPLACE child, if one is attached.
                updateMyPoints(Utils.formatNumber(balance), true);
            }

            mLoyaltyView.setVisibility(View.VISIBLE);
        } else {
            mLoyaltyView.setVisibility(View.GONE);
        }

        // loadCustomerInfo runs last and sets the loyalty visibility again from the user and the
        // company loyalty flag, as above.
        showStartUp();
        setLanguage();
        setLoyaltyUI();
        loadCustomerInfo();
    }

    /**
     * Sends the Uri to the host; it does nothing between onDetach and the next onAttach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement
     * OnFragmentInteractionListener, so mListener is either that host or null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Handlers made with the no-argument constructor run on the main looper, so their posts could
     * otherwise still fire and run fragment transactions after the fragment has stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Cancels the delayed posts so sections are not added to a stopped fragment.
        if (mMenuHandler != null) mMenuHandler.removeCallbacksAndMessages(null);
        if (mGalleryHandler != null) mGalleryHandler.removeCallbacksAndMessages(null);
        // removeCallbacks removes only the runnable held in mServicesRunnable at this moment,
        // which is the one posted most recently by showServices.
        if (mServicesHandler != null) mServicesHandler.removeCallbacks(mServicesRunnable);
    }

    /**
     * Styles the membership card from the first graphical entry whose code matches LOYALTYCARD,
     * ignoring case; with no such entry the layout keeps its defaults.
     */
    private void setLoyaltyUI() {
        GraphicalStuff graphicalStuff = null;

        for (GraphicalStuff item : NailSpaApplication.getInstance().getGraphicalStuffs()) {
            if (item.getCode().equalsIgnoreCase("LOYALTYCARD")) {
                graphicalStuff = item;
                break;
            }
        }

        if (graphicalStuff != null) {
            if (!TextUtils.isEmpty(graphicalStuff.getPicture())) {
                // Picasso shows the bundled card drawable while the image loads and also when the
                // load fails, so the card area never stays empty.
                Picasso.get().load(graphicalStuff.getPicture()).placeholder(com.welromex.pikup.R.drawable.ic_membership_card).error(com.welromex.pikup.R.drawable.ic_membership_card).into(mMemberCardImageView);
            }

            // The entry's description holds the card settings; its parsed card name replaces the
            // label text only when it is not empty.
            GraphicalStuff.MembershipCard membershipCard = GraphicalStuff.MembershipCard.parse(graphicalStuff.description);

            if (!TextUtils.isEmpty(membershipCard.card_name)) {
                mMCLabel.setText(membershipCard.card_name);
            }

            int color;
            // Color.parseColor accepts forms such as "#336699" or "#80336699" and throws
            // IllegalArgumentException on anything else, so a missing or unreadable value falls
            // back to black.
            if (!TextUtils.isEmpty(membershipCard.preview_text_color)) {
                try {
                    color = Color.parseColor(membershipCard.preview_text_color);
                } catch (IllegalArgumentException e) {
                    color = Color.BLACK;
                }
            }  else {
                color = Color.BLACK;
            }

            // The same colour goes to all seven text views on the card so labels, separators and
            // values match.
            mMCLabel.setTextColor(color);
            mCustomerIdLabel.setTextColor(color);
            mMyPointLabel.setTextColor(color);
            mCustomerId2dots.setTextColor(color);
            mMyPoint2dots.setTextColor(color);
            mCustomerIdTextView.setTextColor(color);
            mMyPointsTextView.setTextColor(color);
        }
    }

    /**
     * The points label comes from the application's translated string, so it follows the current
     * language on each resume.
     */
    private void setLanguage() {
        mMyPointLabel.setText(NailSpaApplication.getInstance().getPointsString());
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the Uri it receives.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Replaces the whole start-up view with the gallery container and loads the given images into
     * a single tagged GalleryShowFragment, which is always shown with full screen off.
     */
    public void showGallery(ArrayList<ImageModel> images, String showingstyle, int objectID, String title) {
        mStartUpView.setVisibility(View.GONE);
        mGalleryView.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right, com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left);
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_GALLERY);
        // The existing fragment is reused when present, so the gallery keeps one instance across
        // calls.
        transaction.replace(R.id.gallery_view, fragment == null ? GalleryShowFragment.newInstance() : fragment, TAG_FRAGMENT_GALLERY);
        transaction.addToBackStack(TAG_FRAGMENT_GALLERY);
        transaction.commit();

        // Runs the commit now, so the lookup below finds the fragment attached before photos are
        // loaded into it.
        getChildFragmentManager().executePendingTransactions();

        fragment = getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_GALLERY);
        if (fragment != null) {
            GalleryShowFragment galleryShowFragment = (GalleryShowFragment) fragment;
            galleryShowFragment.loadAndShowPhotos(images, objectID, title, showingstyle);
            galleryShowFragment.setFullScreen(false);
        }
        // Callers can read this flag to tell that the gallery container is showing.
        isShowingGallery = true;
    }

    /**
     * Only swaps the two containers back; the gallery fragment stays in the child manager and its
     * back stack.
     */
    public void showStartup() {
        mGalleryView.setVisibility(View.GONE);
        mStartUpView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the customer id, sets the loyalty panel visibility and requests points, and then
     * applies the skin background whether or not a user is logged in.
     */
    public void loadCustomerInfo() {
        // Load Customer Id
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            mLoyaltyView.setVisibility(NailSpaApplication.getInstance().getCompanyProfile().isLoyalty() ? View.VISIBLE : View.GONE);

            // When the user carries no customer id, the value stored under "customer_id" in shared
            // preferences is shown, or "..." when nothing is stored.
            if (!NailSpaApplication.getInstance().getUser_2().getCustomerId().isEmpty()) {
                mCustomerIdTextView.setText(NailSpaApplication.getInstance().getUser_2().getCustomerId());
            } else {
                mCustomerIdTextView.setText(Utils.getSharedPreferences(getActivity()).getString("customer_id", "..."));
            }
            // Non-forced load: the network is used only when the cached credit is -1.
            loadMyPoints();
        } else {
            mLoyaltyView.setVisibility(View.GONE);
        }

        if (NailSpaApplication.getInstance().getSkin() != null) {
            mMainScrollView.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getMainScreenBackgroundColor());
        }
    }

    /**
     * Bound by ButterKnife to taps on the card image; opens the full membership card screen.
     */
    @OnClick(R.id.membership_card_imageView) public void openMembershipCard() {
        Intent intent = new Intent(getActivity(), MemberShipCardActivity.class);
        startActivity(intent);
    }

    /**
     * Lets child sections turn the outer scrolling off and on through the lockable scroll view.
     */
    public void setScrollingEnabled(boolean enabled) {
        mMainScrollView.setScrollingEnabled(enabled);
    }

    /**
     * Non-forced variant, so the WORKPLACE child is not updated.
     */
    public void loadMyPoints() {
        loadMyPoints(false);
    }

    /**
     * Shows "N/A" without any request when the activity is gone, finishing or offline; otherwise
     * it fetches points when the cached credit is -1 or when forced, and shows the cached balance
     * in every other case.
     */
    public void loadMyPoints(boolean forceReload) {
        if (getActivity() == null || getActivity().isFinishing() || !Utils.isNetworkAvailable(getActivity())) {
            updateMyPoints("N/A", forceReload);
            return;
        }
        User data = NailSpaApplication.getInstance().getUser_2();
        if (data != null && (data.getCredit() == -1 || forceReload)) {
            if (data.getCredit() == -1 || forceReload) {
                // The placeholder "..." stays until the callback replaces it with the balance, or
                // with an empty string on failure.
                updateMyPoints("...", forceReload);
            } else {
                updateMyPoints(data.getBalanceFormated(), forceReload);
            }

            // The user id is sent as a string, for example id 42 becomes "42", together with the
            // application id.
            Call<User.Loyalty.Response> call = RetrofitAPI.getInstance(getActivity()).getTotalLoyaltyByUserObject(APIs.getApplicationId(getActivity()), "" + NailSpaApplication.getInstance().getUser_2().getId());
            call.enqueue(new Callback<User.Loyalty.Response>() {
                @Override public void onResponse(@NonNull Call<User.Loyalty.Response> call, @NonNull Response<User.Loyalty.Response> response) {
                    // All four checks must pass; any HTTP error, empty body, false success flag or
                    // missing data clears the text instead.
                    if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                        // The user is read again inside the callback, so no points are written
                        // when no user is set by the time the response arrives.
                        User user = NailSpaApplication.getInstance().getUser_2();
                        if (user != null) {
                            user.setDebit(response.body().data.debit);
                            // Storing debit and credit updates the cached balance, so later
                            // non-forced loads read it without a request while credit is not -1.
                            user.setCredit(response.body().data.credit);
                            updateMyPoints(NailSpaApplication.getInstance().getUser_2().getBalanceFormated(), forceReload);
                        }
                    } else {
                        updateMyPoints("", forceReload);
                    }
                }

                @Override public void onFailure(@NonNull Call<User.Loyalty.Response> call, @NonNull Throwable t) {
                    updateMyPoints("", forceReload);
                }
            });
        } else {
            updateMyPoints(NailSpaApplication.getInstance().getUser_2().getBalanceFormated(), forceReload);
        }
    }

    /**
     * Sets the points text on the UI thread; runOnUiThread runs at once when already on that
     * thread and posts otherwise.
     */
    public void updateMyPoints(final String point, final boolean forceReload) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> mMyPointsTextView.setText(point));

        // Only forced updates reach the WORKPLACE child, which parseMenuJsonObject adds under that
        // same tag.
        if (forceReload) {
            WorkPlaceFragment fragment = (WorkPlaceFragment)getChildFragmentManager().findFragmentByTag("WORKPLACE");

            if (fragment != null) {
                fragment.updateMyPoints(point);
            }
        }
    }

    /*
    =============== Start Up Support ===============
     */
    private VideoYoutube mVideoYoutube;
    /**
     * Created lazily with the no-argument constructor on the main thread, so every delayed section
     * is built on the main thread.
     */
    private Handler mServicesHandler, mGalleryHandler, mMenuHandler;
    /**
     * Each field holds only the runnable posted last of its kind.
     */
    private Runnable mServicesRunnable, mGalleryRunnable, mMenuRunnable;

    /**
     * Builds the start-up sections, one child fragment per JSON entry, in list order; with no data
     * it logs and leaves the containers as they are.
     */
    private void showStartUp() {
        if (NailSpaApplication.getInstance().getStartUpData() == null || NailSpaApplication.getInstance().getStartUpData().isEmpty()) {
            Log.d(TAG, "Is not content any data of startup screen");
            return;
        }
        String orderType = "";
        boolean isLoggedOn = false;
        // Any cached user counts as logged on and chooses the "_after_logged_on" keys for entries
        // that allow them.
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            isLoggedOn = true;
        }
        for (final JSONObject object : NailSpaApplication.getInstance().getStartUpData()) {
            boolean isFullScreen = false;
            int delaySeconds = 0;
            try {
                // An entry whose is_logged_on is 1 uses its logged-on type, delay and full-screen
                // keys when a user exists; for example a guest always reads "type" and
                // "lazy_load".
                orderType = object.getString(isLoggedOn && object.getInt("is_logged_on") == 1 ? "type_after_logged_on" : "type");
                delaySeconds = object.getInt(isLoggedOn && object.getInt("is_logged_on") == 1 ? "lazy_load_after_logged_on" : "lazy_load");
                // A null full-screen key means false, while a missing key throws and leaves
                // isFullScreen at its default of false.
                isFullScreen = isLoggedOn && object.getInt("is_logged_on") == 1 ? (object.isNull("is_full_screen_after_logged_on") ? false : (object.getInt("is_full_screen_after_logged_on") == 1)) : (object.isNull("is_full_screen") ? false : (object.getInt("is_full_screen") == 1));

            } catch (JSONException ignored) {}

            // Types other than these four, and an empty type, add nothing.
            switch (orderType) {
                case "gallery":
                    parseGalleryJsonObject(object, isLoggedOn, delaySeconds, isFullScreen);
                    break;
                case "menu":
                    if (delaySeconds == 0) {
                        parseMenuJsonObject(object, isLoggedOn, isFullScreen);
                        break;
                    }
                    // Copies are needed because the lambda can capture only effectively final
                    // locals and both originals are assigned more than once.
                    final boolean isLoggedOnCopy = isLoggedOn;
                    final boolean isFullScreenCopy = isFullScreen;
                    mMenuRunnable = () -> parseMenuJsonObject(object, isLoggedOnCopy, isFullScreenCopy);
                    if (mMenuHandler == null) mMenuHandler = new Handler();
                    // delaySeconds is in seconds; 3 gives a 3000 ms post. All delayed menu
                    // entries share mMenuHandler, so onStop cancels every one of them.
                    mMenuHandler.postDelayed(mMenuRunnable, delaySeconds * 1000);
                    break;
                // Video entries are always posted, even with a delay of 0, because showVideo uses
                // postDelayed in every case.
                case "video":
                    parseYoutubeVideoJsonObject(object, isLoggedOn, delaySeconds);
                    break;
                case "service":
                    parseServicesJsonObject(object, delaySeconds);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds one menu page as a child section; the page is chosen by the code in "object", or in
     * "object_after_logged_on" when a user exists, and the container by the entry's "id".
     */
    private void parseMenuJsonObject(JSONObject object, boolean isLoggedOn, boolean isFullScreen) {
        String menuCode;
        String orderView;
        try {
            // Keys here depend on isLoggedOn alone; a missing key logs the trace and adds nothing.
            menuCode = object.getString(isLoggedOn ? "object_after_logged_on" : "object");
            orderView = object.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // A fragment already tagged with the code is reused and no new one is created.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(menuCode);
        if (fragment == null) {
            switch (menuCode) {
                case "PROMOTION":
                    // The promotion gallery is created only after the promotions response has been
                    // loaded; without it nothing is added.
                    fragment = NailSpaApplication.getInstance().mPromotionResponse != null ? GalleryShowFragment.newInstance() : null;
                    break;
                case "QUICKDEAL":
                    // QUICKDEAL, WORKPLACE and LOYALTY appear only with a logged-in user, so a
                    // guest gets null and the method returns.
                    if (isLoggedOn) {
                        fragment = QuickDealFragment.newInstance();
                        ((QuickDealFragment) fragment).setStartUpFragment(this);
                    } else {
                        fragment = null;
                    }
                    break;
                case "NAVIGATOR":
                    fragment = NavigatorFragment.newInstance();
                    ((NavigatorFragment) fragment).isStartup = true;
                    ((NavigatorFragment) fragment).isFullScreen = isFullScreen;
                    break;
                case "QRSCAN":
                    fragment = QRCodeFragment.newInstance();
                    break;
                case "WORKPLACE":
                    if (isLoggedOn) {
                        fragment = WorkPlaceFragment.newInstance();
                    } else {
                        fragment = null;
                    }
                    break;
                case "CONTACT":
                    // CONTACT and codes not listed leave the fragment null, so no section is added
                    // for them.
                    break;
                case "LOYALTY":
                    if (isLoggedOn) {
                        fragment = LoyaltyFragment.newInstance();
                    } else {
                        fragment = null;
                    }
                    break;
                case "TERMS":
                    // The page HTML comes from the local database under "term"; "about" and
                    // "how_does_it_work" are read the same way below.
                    fragment = WebContentFragment.newInstance(NailSpaApplication.getInstance().getStringTranslated("terms_n_conditions"), new DBHelper(getActivity()).getHTMLContent("term"), false, true);
                    break;
                case "ABOUT": {
                    String title = NailSpaApplication.getInstance().getStringTranslated("about_us");
                    for (GraphicalStuff item : NailSpaApplication.getInstance().getGraphicalStuffs()) {
                        // The first matching graphical entry supplies the About title; without one
                        // the translated "about_us" string is used.
                        if (item.getCode().equalsIgnoreCase(menuCode)) {
                            title = item.getName();
                            break;
                        }
                    }
                    fragment = WebContentFragment.newInstance(title, new DBHelper(getActivity()).getHTMLContent("about"), true, true);
                }
                break;
                case "SUGGESTED":
                    fragment = SuggestedFragment.newInstance(true);
                    break;
                case "NEWS": {
                    // The last matching graphical entry names the news page
                    String title = NailSpaApplication.getInstance().getStringTranslated("news");
                    for (GraphicalStuff item : NailSpaApplication.getInstance().getGraphicalStuffs()) {
                        if (item.getCode().equalsIgnoreCase(menuCode)) {
                            title = item.getName();
                        }
                    }
                    fragment = NewsFragment.newInstance(true, title, "all");
                }
                break;
                case "ARTICLECHAIN":
                    fragment = ArticleChainFragment.newInstance();
                    break;
                case "HELP":
                    fragment = WebContentFragment.newInstance(NailSpaApplication.getInstance().getStringTranslated("how_does_it_work"), new DBHelper(getActivity()).getHTMLContent("how_does_it_work"), false, true);
                    break;
            }
        }

        // Stops when there is nothing to show, or when the section is already added and must not
        // be placed again.
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The menu code doubles as the child tag, which lets updateMyPoints find the WORKPLACE
        // page by "WORKPLACE".
        transaction.replace(getOrderView(orderView), fragment, menuCode);
        transaction.addToBackStack(menuCode);
        // commitAllowingStateLoss does not throw when a delayed post commits after the state has
        // been saved.
        transaction.commitAllowingStateLoss();
        // Runs the commit now, so the promotion gallery below is attached before photos are loaded
        // into it.
        getChildFragmentManager().executePendingTransactions();

        if (menuCode.equalsIgnoreCase("PROMOTION")) {
            List<ImageModel> images = new ArrayList<>();
            for (PromotionResponse.Promotion promotion : NailSpaApplication.getInstance().mPromotionResponse.promotions) {
                // Only large promotions become gallery images; for example three promotions of
                // which two are large give two images, in list order.
                if (promotion.type == PromotionResponse.Promotion.TYPE_LARGE) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setName(promotion.name);
                    imageModel.setUrl(promotion.picture);
                    imageModel.setCaption(promotion.name);
                    images.add(imageModel);
                }
            }

            GalleryShowFragment galleryShowFragment = (GalleryShowFragment)fragment;
            // The promotion gallery uses object id 0, the title "promotion" and the large style
            // from the response.
            galleryShowFragment.loadAndShowPhotos((ArrayList<ImageModel>)images, 0, "promotion", NailSpaApplication.getInstance().mPromotionResponse.promotion_large_style);

            String headerText = NailSpaApplication.getInstance().getStringTranslated("promotions");
            for (GraphicalStuff item : NailSpaApplication.getInstance().getGraphicalStuffs()) {
                if (item.getCode().equalsIgnoreCase("PROMOTION")) {
                    headerText = item.getName();
                    break;
                }
            }

            galleryShowFragment.setHeaderText(headerText, this);
            // Full screen is set only when requested, and then it is on only in the top section; a
            // full-screen entry placed in the middle gets false.
            if (isFullScreen) {
                galleryShowFragment.setFullScreen(orderView.equalsIgnoreCase("start_up_top_session"));
            }
        }
    }

    public void scrollToBottom() {
        // Posting waits until the scroll view has been laid out, so its bottom value is current
        // when the scroll starts.
        mMainScrollView.post(() -> mMainScrollView.smoothScrollTo(0, mMainScrollView.getBottom()));
    }

    /**
     * Parses the video entry with Gson into mVideoYoutube, which showVideo reads when its post
     * runs rather than when it is scheduled; a missing key adds nothing.
     */
    private void parseYoutubeVideoJsonObject(JSONObject object, boolean isLoggedOn, int delaySeconds) {
        try {
            JSONObject jsonObject = object.getJSONObject(isLoggedOn ? "object_after_logged_on" : "object");
            mVideoYoutube = new Gson().fromJson(jsonObject.toString(), VideoYoutube.class);
            if (mVideoYoutube != null) {
                String orderView = object.getString("id");
                showVideo(orderView, delaySeconds);
            }
        } catch (JSONException ignored) {}
    }

    /**
     * Only the container id is read here; the kind of services list comes from the company profile
     * in showServices.
     */
    private void parseServicesJsonObject(final JSONObject object, int delaySeconds) {
        try {
            String orderView = object.getString("id");
            showServices(orderView, delaySeconds);
        } catch (JSONException ignored) {}
    }

    /**
     * Turns the entry's picture array into gallery images and places them; an empty array leaves
     * the list null, so nothing is shown.
     */
    private void parseGalleryJsonObject(JSONObject object, boolean isLoggedOn, int delaySeconds, boolean isFullScreen) {
        try {
            JSONArray jsonArray = object.getJSONArray(isLoggedOn ? "object_after_logged_on" : "object");
            List<Picture> bannerValues = null;
            if (jsonArray.length() > 0) {
                // TypeToken keeps the generic List<Picture> type, so Gson builds Picture objects
                // and not maps.
                Type listType = new TypeToken<List<Picture>>() {}.getType();
                bannerValues = new GsonBuilder().create().fromJson(jsonArray.toString(), listType);
            }
            if (bannerValues != null) {
                ArrayList<ImageModel> photoImages = new ArrayList<>();
                for (Picture item : bannerValues) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setName(item.getTitle());
                    imageModel.setUrl(item.getPictureUrl());
                    imageModel.setCaption(item.getCaption());
                    photoImages.add(imageModel);
                }
                // The object id becomes the child tag in showGallery, so two entries with the same
                // id share one gallery fragment.
                int objectId = object.getInt(isLoggedOn ? "object_id_after_logged_on" : "object_id");
                String showingStyle = object.getString(isLoggedOn ? "showing_style_after_logged_on" : "showing_style");
                String orderView = object.getString("id");
                // Start-up galleries always use the title "Start Up".
                showGallery(orderView, photoImages, objectId, "Start Up", showingStyle, delaySeconds, isFullScreen);
            }
        } catch (JSONException ignored) {}
    }

    /**
     * Maps a section name to its container; for example "start_up_middle_session" gives
     * middle_view, and any unknown name falls back to top_view.
     */
    private int getOrderView(String orderView) {
        int orderViewID = R.id.top_view;
        switch (orderView) {
            case "start_up_top_session":
                orderViewID = R.id.top_view;
                break;
            case "start_up_middle_session":
                orderViewID = R.id.middle_view;
                break;
            case "start_up_bottom_session":
                orderViewID = R.id.bottom_view;
                break;
        }
        return orderViewID;
    }

    /**
     * Places the services list, from the "services"-tagged child when one exists, either now or
     * after the delay; the immediate branch and the runnable run the same steps.
     */
    private void showServices(final String orderView, int delaySeconds) {
        if (delaySeconds == 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            int orderViewID = getOrderView(orderView);
            Fragment fragment = getChildFragmentManager().findFragmentByTag("services");
            // Services type 0 gives the web view, 1 the plain list and any other value the buy and
            // sell list, each filled with the application's services.
            if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 0) {
                transaction.replace(orderViewID, fragment == null ? ServicesWebFragment.newInstance() : fragment, "services");
            } else if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 1) {
                ServicesFragment servicesFragment = ServicesFragment.newInstance();
                servicesFragment.setServiceList(NailSpaApplication.getInstance().getServices());
                transaction.replace(orderViewID, fragment == null ? servicesFragment : fragment, "services");
            } else {
                ServicesBuySellFragment servicesFragment = ServicesBuySellFragment.newInstance();
                servicesFragment.setServiceList(NailSpaApplication.getInstance().getServices());
                transaction.replace(orderViewID, fragment == null ? servicesFragment : fragment, "services");
            }
            transaction.addToBackStack("services");
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            return;
        }

        // The profile and services are read when the runnable runs, so changes made during the
        // delay are used.
        mServicesRunnable = () -> {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            int orderViewID = getOrderView(orderView);
            Fragment fragment = getChildFragmentManager().findFragmentByTag("services");
            if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 0) {
                transaction.replace(orderViewID, fragment == null ? ServicesWebFragment.newInstance() : fragment, "services");
            } else if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 1) {
                ServicesFragment servicesFragment = ServicesFragment.newInstance();
                servicesFragment.setServiceList(NailSpaApplication.getInstance().getServices());
                transaction.replace(orderViewID, fragment == null ? servicesFragment : fragment, "services");
            } else {
                ServicesBuySellFragment servicesFragment = ServicesBuySellFragment.newInstance();
                servicesFragment.setServiceList(NailSpaApplication.getInstance().getServices());
                transaction.replace(orderViewID, fragment == null ? servicesFragment : fragment, "services");
            }
            transaction.addToBackStack("services");
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        };
        // A new Handler is made on every delayed call and replaces the one stored before.
        mServicesHandler = new Handler();
        mServicesHandler.postDelayed(mServicesRunnable, delaySeconds * 1000);
    }

    /**
     * Places one gallery section tagged with its object id, now or after the delay, then loads the
     * images and applies the top-only full-screen rule.
     */
    private void showGallery(final String orderView, final List<ImageModel> images, final int objectId, final String title, final String showingStyle, final int delaySeconds, final boolean isFullScreen) {
        if (delaySeconds == 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The tag is the object id as text, for example 12 becomes "12"; any fragment found
            // under it is cast to GalleryShowFragment.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("" + objectId);
            if (fragment == null) {
                fragment = GalleryShowFragment.newInstance();
            }
            transaction.replace(getOrderView(orderView), fragment, "" + objectId);
            transaction.addToBackStack("" + objectId);
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            // Photos are loaded only after executePendingTransactions has attached the fragment.
            GalleryShowFragment galleryShowFragment = (GalleryShowFragment) fragment;
            galleryShowFragment.loadAndShowPhotos((ArrayList<ImageModel>) images, objectId, title, showingStyle);
            if (isFullScreen) {
                galleryShowFragment.setFullScreen(orderView.equalsIgnoreCase("start_up_top_session"));
            }

            return;
        }

        // The delayed branch repeats the same steps when the post fires, using the captured final
        // arguments.
        mGalleryRunnable = () -> {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment fragment = getChildFragmentManager().findFragmentByTag("" + objectId);
            if (fragment == null) {
                fragment = GalleryShowFragment.newInstance();
            }
            transaction.replace(getOrderView(orderView), fragment, "" + objectId);
            transaction.addToBackStack("" + objectId);
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            GalleryShowFragment galleryShowFragment = (GalleryShowFragment) fragment;
            galleryShowFragment.loadAndShowPhotos((ArrayList<ImageModel>) images, objectId, title, showingStyle);
            if (isFullScreen) {
                galleryShowFragment.setFullScreen(orderView.equalsIgnoreCase("start_up_top_session"));
            }
        };
        if (mGalleryHandler == null) mGalleryHandler = new Handler();
        // All delayed gallery runnables share mGalleryHandler, so onStop cancels every one of them.
        mGalleryHandler.postDelayed(mGalleryRunnable, delaySeconds * 1000);
    }

    /**
     * Places a YouTube section after the delay, reusing a child tagged with the video id when one
     * exists.
     */
    private void showVideo(final String orderView, int delaySeconds) {
        new Handler().postDelayed(() -> {
            try {
                // "video" is the tag and id used when no video has been parsed.
                String videoId = "video";
                if (mVideoYoutube != null) {
                    videoId = mVideoYoutube.getYoutubeId();
                }
                Fragment fragment = getChildFragmentManager().findFragmentByTag(videoId);
                if (fragment == null) {
                    fragment = YoutubeFragment.newInstance(videoId);
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(getOrderView(orderView), fragment, videoId);
                transaction.addToBackStack(videoId);
                transaction.commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, delaySeconds * 1000);
    }
}
