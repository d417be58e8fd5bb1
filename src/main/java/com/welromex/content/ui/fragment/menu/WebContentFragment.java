/*
 * Shows an HTML string in a WebView with JavaScript off. When built as an "about" screen, it also
 * shows the app version, QR codes and store buttons for the company's Google Play and App Store
 * links, and a tap-bar menu for reaching the company by Facebook, website, email or phone.
 * newInstance stores the arguments, onCreate reads them back, and the startup flag picks the
 * layout in onCreateView, where ButterKnife binds the views. onActivityCreated then calls
 * loadWebContent, which needs both the arguments and the bound views. Company data is read from
 * the application's CompanyProfile at each use, and the phone path asks for runtime permissions
 * through Nammu and may offer to save the number as a contact before dialing.
 */
package com.welromex.content.ui.fragment.menu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.michaldrabik.tapbarmenulib.TapBarMenu;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Locale;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link WebContentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebContentFragment extends Fragment  implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them;
     * changing a key on one side only makes onCreate read null or false for that value.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_ABOUT = "about";
    private static final String ARG_STARTUP = "startup";

    /**
     * The title is shown only on the startup layout; the content is the HTML given to the WebView
     * and also decides how the version label is aligned.
     */
    private String mTitle;
    private String mContent;

    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is null outside the
     * attached period; onButtonPressed checks for that.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Filled by ButterKnife.bind in onCreateView, so both layouts must contain every one of these
     * ids, because a missing required view makes the binding throw.
     */
    @BindView(R.id.content_webView) WebView mContextWebView;
    @BindView(R.id.version_textView) TextView mVersionTextView;
    @BindView(R.id.google_play_view) View mGooglePlayView;
    @BindView(R.id.app_store_view) View mAppStoreView;
    @BindView(R.id.qr_google_play_imageView) ImageView mQRGooglePlayImageView;
    @BindView(R.id.qr_app_store_imageView) ImageView mQRAppStoreImageView;
    @BindView(R.id.about_extent_view) View mAboutView;
    @BindView(R.id.downloads_view) View mDownloadsView;
    @BindView(R.id.title_textView) TextView mTitleTextView;
    @BindView(R.id.download_available_label) TextView mDownloadLabel;
    @BindView(R.id.tapBarMenu) TapBarMenu mTapBarMenu;
    @BindView(R.id.bottom_menu_view) RelativeLayout mBottomMenuView;

    /**
     * mIsAbout turns on the about section, the store QR codes and the tap-bar menu; isStartup
     * picks the layout and makes the title visible.
     */
    private boolean mIsAbout;
    private boolean isStartup;

    public WebContentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment WebContentFragment.
     */
    public static WebContentFragment newInstance(String title, String content, boolean about, boolean startup) {
        // Values travel in the arguments Bundle rather than in fields, so they are still there
        // when the system recreates the fragment and onCreate reads them again.
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putBoolean(ARG_ABOUT, about);
        args.putBoolean(ARG_STARTUP, startup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults, null strings and false flags, which
        // selects the bottom-menu layout and hides the about section.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mContent = getArguments().getString(ARG_CONTENT);
            mIsAbout = getArguments().getBoolean(ARG_ABOUT);
            isStartup = getArguments().getBoolean(ARG_STARTUP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // Both layouts are bound against the same set of fields, so the choice here only changes
        // which layout file supplies those views.
        if (isStartup) {
            rootView = inflater.inflate(R.layout.fragment_web_content, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_web_content_menu_bottom, container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Forwards to the host only while attached; a call before onAttach or after onDetach is
     * dropped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time so that later uses of mListener never need a type check; any host
        // without the interface crashes here.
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
        // Dropping the host reference keeps the detached activity from staying reachable through
        // this fragment.
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The views are bound by this point because onCreateView has already run, so
        // loadWebContent can use them and getView().
        super.onActivityCreated(savedInstanceState);
        loadWebContent();
    }
    @Override
    public void onClick(View v) {
        // Handles the four tap-bar items and the menu button, which loadWebContent registers with
        // this listener only on the about screen; any other id does nothing.
        switch (v.getId()) {
            case R.id.item_call_tabBarView:
            case R.id.item_email_tabBarView:
            case R.id.item_web_tabBarView:
            case R.id.item_facebook_tabBarView:
                onMenuItemClick(v);
                break;
            case R.id.tapBarMenu:
                onMenuButtonClick();
                break;
        }
    }
    /**
     * ButterKnife attaches this to both store buttons; each button opens its matching store link
     * from the company profile in a browser.
     */
    @OnClick({R.id.google_play_button, R.id.app_store_button})
    public void onClickStore(View view) {
        switch (view.getId()) {
            case R.id.google_play_button:
                ConnectUtils
                        .openUrlWithBrowser(getActivity(),
                                NailSpaApplication
                                        .getInstance()
                                        .getCompanyProfile()
                                        .getLinkOnGooglePlay());
                break;
            case R.id.app_store_button:
                ConnectUtils
                        .openUrlWithBrowser(getActivity(),
                                NailSpaApplication
                                        .getInstance()
                                        .getCompanyProfile()
                                        .getLinkOnAppleStore());
                break;
        }
    }

    /**
     * Steps run in this order: the optional title, then the about section (downloads, version, QR
     * codes, tap bar) or its hiding, then the HTML load, which runs on every path.
     */
    private void loadWebContent() {
        if (isStartup) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(mTitle);
        }
        // The download area is hidden only when both store links are empty; with one link, for
        // example only Google Play, it stays visible and showAppStoreQRCode hides just the App
        // Store block.
        if (mIsAbout) {
            mAboutView.setVisibility(View.VISIBLE);
            if (NailSpaApplication
                    .getInstance()
                    .getCompanyProfile()
                    .getLinkOnAppleStore().isEmpty() &&
                NailSpaApplication
                        .getInstance()
                        .getCompanyProfile()
                        .getLinkOnGooglePlay().isEmpty()) {
                mDownloadsView.setVisibility(View.GONE);
            } else {
                mDownloadsView.setVisibility(View.VISIBLE);
            }
            // The label is the translated prefix, a space and the current version, so a prefix
            // "Version" with version "2.1" gives "Version 2.1".
            mVersionTextView.setText(NailSpaApplication
                    .getInstance()
                    .getStringTranslated("current_version_") + " " +
                    Utils.getCurrentVersion());
            // When there is HTML content, the version label aligns to the end; when the content is
            // empty, it aligns to the start.
            if (!mContent.isEmpty()) {
                mVersionTextView.setGravity(Gravity.END);
            } else {
                mVersionTextView.setGravity(Gravity.START);
            }
            showGooglePlayQRCode();
            showAppStoreQRCode();

            // Tap Bar
            mDownloadLabel.setText(NailSpaApplication
                    .getInstance()
                    .getStringTranslated("download_available"));
            // The menu button and the four item views route their clicks to onClick; the items are
            // looked up through getView() because they are not ButterKnife fields.
            mTapBarMenu.setOnClickListener(this);
            mBottomMenuView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.item_facebook_tabBarView).setOnClickListener(this);
            getView().findViewById(R.id.item_web_tabBarView).setOnClickListener(this);
            getView().findViewById(R.id.item_email_tabBarView).setOnClickListener(this);
            getView().findViewById(R.id.item_call_tabBarView).setOnClickListener(this);

        } else {
            mAboutView.setVisibility(View.GONE);
            // Tap Bar
            mBottomMenuView.setVisibility(View.GONE);
        }
        // With JavaScript disabled, the HTML is rendered as static markup only.
        mContextWebView.getSettings().setJavaScriptEnabled(false);
        // The base URL and history URL are empty strings, and the content is loaded as UTF-8 HTML.
        mContextWebView.loadDataWithBaseURL("", mContent, "text/html", "UTF-8", "");
    }

    /**
     * Hides the Google Play block when its link is empty; otherwise it encodes the link as a
     * square QR bitmap that is R.dimen.qr_code_size pixels on each side.
     */
    private void showGooglePlayQRCode() {
        if (NailSpaApplication
                .getInstance()
                .getCompanyProfile()
                .getLinkOnGooglePlay().isEmpty()) {
            mGooglePlayView.setVisibility(View.GONE);
        } else {
            // displays QR with link to Google Play
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(NailSpaApplication
                    .getInstance()
                    .getCompanyProfile()
                    .getLinkOnGooglePlay(),
                    null, "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(),
                    getResources().getDimensionPixelSize(R.dimen.qr_code_size),
                    getResources().getDimensionPixelSize(R.dimen.qr_code_size));

            // If encoding throws, the stack trace is printed and the image view keeps whatever it
            // showed before.
            try {
                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                mQRGooglePlayImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like showGooglePlayQRCode, but uses the App Store link and its own view and image.
     */
    private void showAppStoreQRCode() {
        if (NailSpaApplication
                .getInstance()
                .getCompanyProfile()
                .getLinkOnAppleStore().isEmpty()) {
            mAppStoreView.setVisibility(View.GONE);
        } else {
            // displays QR with link to Apple app store
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(NailSpaApplication
                    .getInstance()
                    .getCompanyProfile()
                    .getLinkOnAppleStore(),
                    null, "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(),
                    getResources().getDimensionPixelSize(R.dimen.qr_code_size),
                    getResources().getDimensionPixelSize(R.dimen.qr_code_size));

            try {
                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                mQRAppStoreImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each press of the menu button flips the tap bar between open and closed.
     */
    public void onMenuButtonClick() {
        if (mTapBarMenu.isOpened()) {
            mTapBarMenu.close();
        } else {
            mTapBarMenu.open();
        }
    }

    /**
     * Closes the menu first so it does not stay open after an item is chosen, then dispatches on
     * the view id; a null view only closes the menu.
     */
    public void onMenuItemClick(View view) {
        mTapBarMenu.close();
        if (view != null) {
            switch (view.getId()) {
                case R.id.item_facebook_tabBarView:
                    // Uses the profile's Facebook page when the profile and the page are both
                    // non-null and the page is non-empty; otherwise it falls back to the general
                    // Facebook address.
                    CompanyProfile profile = NailSpaApplication.getInstance().getCompanyProfile();
                    if (profile != null &&
                            profile.facebook_fanpage != null &&
                            !profile.facebook_fanpage.isEmpty()) {
                        ConnectUtils.connectToFacebook(getActivity(), profile.facebook_fanpage
                                );
                    } else {
                        ConnectUtils.connectToFacebook(getActivity(),
                                "https://www.facebook.com/");
                    }
                    break;
                case R.id.item_web_tabBarView:
                    // openWebHome puts in a fixed address when the website is null or empty.
                    openWebHome(NailSpaApplication
                            .getInstance()
                            .getCompanyProfile()
                            .getWebsite());
                    break;
                case R.id.item_email_tabBarView:
                    // Passes the company's email and name; sendEmailTo does nothing when the
                    // address is null or empty.
                    sendEmailTo(NailSpaApplication
                            .getInstance()
                            .getCompanyProfile()
                            .getEmail(), NailSpaApplication
                            .getInstance()
                            .getCompanyProfile()
                            .getName());
                    break;
                case R.id.item_call_tabBarView:
                    callToCompanyPhone(
                            NailSpaApplication
                                    .getInstance()
                                    .getCompanyProfile());
                    break;
            }
        }
    }

    private void openWebHome(final String webHomeUrl) {
        if (webHomeUrl == null || webHomeUrl.isEmpty())
            ConnectUtils.openUrlWithBrowser(getActivity(), "vendor-home.example");
        else
            ConnectUtils.openUrlWithBrowser(getActivity(), webHomeUrl);
    }

    private void sendEmailTo(final String email, final String companyName) {
        if (email != null && !email.isEmpty())
            ConnectUtils.sendEmailUseApp(getActivity(), email, companyName);
    }

    private void callToCompanyPhone(final CompanyProfile companyProfile) {
        // If either CALL_PHONE or READ_CONTACTS is missing, both are requested together and
        // callPhone runs only from the granted callback; on refusal nothing happens.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(getActivity(),
                    new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS},
                    new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            callPhone(companyProfile);
                        }

                        @Override
                        public void permissionRefused() {

                        }
                    });
        } else {
            callPhone(companyProfile);
        }
    }

    /**
     * CALL_PHONE is checked again because this is also reached from a permission callback, and
     * without it the method returns silently. An empty number shows a dialog. A number not found
     * among the contacts first brings up a yes/no prompt to save it, and a known number is dialed
     * straight away.
     */
    private void callPhone(final CompanyProfile companyProfile) {
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final String phone = companyProfile.getPhone();
        if (phone.isEmpty()) {
            Utils.showDialog(getActivity(),
                    NailSpaApplication
                            .getInstance()
                            .getStringTranslated("sorry"),
                    NailSpaApplication
                            .getInstance()
                            .getStringTranslated("empty_phone_number"),
                    null);
        } else {
            // Captured so the nested lambdas and permission callbacks can reach the activity and
            // start the call through the same fragment.
            final WebContentFragment fragment = this;
            // ACTION_CALL dials at once rather than opening the dialer, which is why CALL_PHONE is
            // checked above; a phone of "5551234" gives the URI "tel:5551234".
            final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            if (!DeviceUtil.contactExists(getActivity(), phone)) {
                Utils.showDialogYesNo(getActivity(),
                        NailSpaApplication
                                .getInstance()
                                .getStringTranslated("insert_contact"),
                        NailSpaApplication
                                .getInstance()
                                .getStringTranslated("insert_contact_description"),
                        (dialog, which) -> {
                            // The "yes" choice: WRITE_CONTACTS is requested if it is missing. Once
                            // it is granted, the contact is inserted with the profile's phone,
                            // email, name and website, then the call starts. If it is refused, the
                            // call starts without a contact being saved.
                            if (ActivityCompat.checkSelfPermission(fragment.getActivity(),
                                    Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                Nammu.askForPermission(fragment.getActivity(),
                                        Manifest.permission.WRITE_CONTACTS,
                                        new PermissionCallback() {
                                            @Override
                                            public void permissionGranted() {
                                                if (DeviceUtil.insertNewContact(fragment.getActivity(),
                                                        phone,
                                                        companyProfile.getEmail(),
                                                        companyProfile.getName(),
                                                        companyProfile.getWebsite())) {
                                                    fragment.startActivity(intent);
                                                } else {
                                                    fragment.startActivity(intent);
                                                }
                                                showContactAdded(companyProfile.getName());
                                            }

                                            @Override
                                            public void permissionRefused() {
                                                fragment.startActivity(intent);
                                            }
                                        });
                            } else {
                                if (DeviceUtil.insertNewContact(fragment.getActivity(),
                                        phone,
                                        companyProfile.getEmail(),
                                        companyProfile.getName(),
                                        companyProfile.getWebsite())) {
                                    fragment.startActivity(intent);
                                } else {
                                    fragment.startActivity(intent);
                                }
                                showContactAdded(companyProfile.getName());
                            }
                        },
                        (dialog, which) -> {
                            // The "no" choice places the call without inserting a contact.
                            fragment.startActivity(intent);
                            showContactAdded(companyProfile.getName());
                        });
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Formats the translated insert_contact_success text with the company name in the default
     * locale, so that text must hold one format placeholder for the name.
     */
    final void showContactAdded(final String companyName) {
        Toast.makeText(getActivity(),
                String.format(Locale.getDefault(),
                        NailSpaApplication.getInstance().getStringTranslated(
                                "insert_contact_success"), companyName),
                Toast.LENGTH_LONG)
                .show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
