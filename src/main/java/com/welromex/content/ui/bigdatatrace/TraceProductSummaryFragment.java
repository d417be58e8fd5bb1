/*
 * Shows a traced product's verification details on one scrolling page: the product, its codes and
 * price, the BtFarmer and BtCooperatives parties, the land polygon on a Google map, and a
 * horizontal strip of shops selling the product. The data object is read from the hosting
 * TraceVerifiedActivity in onActivityCreated and kept in traceVerified. Map setup, contact
 * buttons, the shop strip and the trace-count toast all read it later. The embedded MapView gets
 * the fragment's lifecycle forwarded to it, and when the map is ready setUpMap draws the polygon
 * or hides the map card. When a device position is known, shops get distances and are sorted in
 * place before the strip refreshes, and tapping a shop opens its details if the app's shop list
 * holds a matching id.
 */
package com.welromex.content.ui.bigdatatrace;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.shared.MapViewInScrollView;
import com.welromex.content.shared.observablescrollview.BaseFragment;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.content.ui.WebViewActivity;
import com.welromex.content.ui.reservation.MessagePicturesAdapter;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Must be hosted by TraceVerifiedActivity, because showProductInfo casts the host to read its
 * data; implements OnMapReadyCallback so the map view can hand back the loaded map.
 */
public class TraceProductSummaryFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Argument key for a vertical scroll offset; it is applied after the first layout only when
     * present and the host implements the scroll callbacks.
     */
    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";

    @BindView(R.id.maps_view)
    CardView mMapsView;
    /**
     * Not bound by ButterKnife but looked up in onViewCreated, so the lifecycle forwarding in
     * onResume, onPause and onDestroyView relies on that having run.
     */
    private MapViewInScrollView mapView;

    @BindView(R.id.num_trace_textView)
    TextView mNumTraceTextView;

    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.product_type_imageView)
    RoundedImageView mProductTypeImageView;
    @BindView(R.id.product_type_textView)
    TextView mProductTypeTextView;
    @BindView(R.id.picture_imageView)
    ImageView mMainImageView;
    @BindView(R.id.trace_code_textView)
    TextView mTraceCodeTextView;
    @BindView(R.id.verify_code_textView)
    TextView mVerifyCodeTextView;
    @BindView(R.id.packing_date_textView)
    TextView mPackingDateTextView;
    @BindView(R.id.exp_date_textView)
    TextView mExpDateTextView;
    @BindView(R.id.weight_textView)
    TextView mWeightTextView;
    @BindView(com.welromex.pikup.R.id.price_textView)
    TextView mPriceTextView;
    @BindView(R.id.price_origin_textView)
    TextView mPriceOriginTextView;
    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;
    @BindView(R.id.description_textView)
    TextView mDescriptionTextView;

    @BindView(R.id.farmer_name_textView)
    TextView mFarmerNameTextView;
    @BindView(R.id.farmer_description_textView)
    TextView mFarmerDescriptionTextView;
    @BindView(R.id.farmer_imageView)
    ImageView mFarmerImageView;
    @BindView(R.id.farmer_address_textView)
    TextView mFarmerAddressTextView;
    @BindView(R.id.call_farmer_button)
    Button mCallFarmerButton;
    @BindView(R.id.web_farmer_button)
    Button mWebFarmerButton;
    @BindView(R.id.email_farmer_button)
    Button mEmailFarmerButton;
    @BindView(R.id.farmer_certificate_recyclerView)
    RecyclerView mFarmerCerRecyclerView;

    @BindView(R.id.shop_name_textView)
    TextView mShopNameTextView;
    @BindView(R.id.shop_description_textView)
    TextView mShopDescriptionTextView;
    @BindView(R.id.shop_imageView)
    ImageView mShopImageView;
    @BindView(R.id.shop_address_textView)
    TextView mShopAddressTextView;
    @BindView(R.id.call_htx_button)
    Button mCallHTXButton;
    @BindView(R.id.web_htx_button)
    Button mWebHTXButton;
    @BindView(R.id.email_htx_button)
    Button mEmailHTXButton;
    @BindView(R.id.shop_certificate_recyclerView)
    RecyclerView mHTXCerRecyclerView;
    @BindView(R.id.no_shop_textView)
    TextView mNoShopTextView;
    @BindView(R.id.shops_label)
    TextView mShopsLabel;
    @BindView(R.id.shops_recyclerView)
    RecyclerView mShopsRecyclerView;

    /**
     * Set only in onMapReady; setUpMap and showPolygonOnMap assume it is non-null.
     */
    private GoogleMap mGoogleMap;
    /**
     * Assigned from the host activity in showProductInfo; the display and click methods
     * dereference it and its nested data without null checks, so the host must have filled it
     * before onActivityCreated.
     */
    public TraceVerified traceVerified;

    public TraceProductSummaryFragment() {
    }

    /**
     * Sets no arguments, so ARG_SCROLL_Y is absent unless a caller adds it to the arguments bundle
     * itself.
     */
    public static TraceProductSummaryFragment newInstance() {
        return new TraceProductSummaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trace_product_summary, container, false);
        // Binding must happen before any @BindView field is touched; the @OnClick handlers below
        // are wired here as well.
        ButterKnife.bind(this, view);

        final ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);

        Activity parentActivity = getActivity();
        // Scroll tracking is set up only when the host implements the callbacks; otherwise the
        // page scrolls as a plain scroll view and ARG_SCROLL_Y is ignored.
        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            // Scroll to the specified offset after layout
            Bundle args = getArguments();
            if (args != null && args.containsKey(ARG_SCROLL_Y)) {
                final int scrollY = args.getInt(ARG_SCROLL_Y, 0);
                // Deferring to a layout pass lets scrollTo run once the content has been measured;
                // before layout the scroll range is empty and the offset would not take effect.
                ScrollUtils.addOnGlobalLayoutListener(scrollView, new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollY);
                    }
                });
            }

            // TouchInterceptionViewGroup should be a parent view other than ViewPager.
            scrollView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.root));

            // Scroll events from this page are delivered to the host activity.
            scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // MapView needs its own lifecycle calls: onCreate receives the fragment's saved state, and
        // getMapAsync delivers onMapReady later on this fragment.
        mapView = (MapViewInScrollView) view.findViewById(R.id.map);
        mapView.requestLayout();
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);// load map async
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the map resumes together with the fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases the map along with the view; mapView must not be used afterwards until a new
        // view is created.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The map arrives asynchronously, so the host may already be gone; without this guard the
        // getActivity() calls in setUpMap could receive null.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mGoogleMap = googleMap;

        setUpMap();
    }

    public void setUpMap() {

        // Utils.setGoogleMapColor reports success as a boolean; when it returns false the map
        // falls back to the terrain type.
        if (!Utils.setGoogleMapColor(mGoogleMap, getActivity())) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }

        // setMyLocationEnabled throws SecurityException without location permission, so the
        // location layer is turned on only if fine location is already granted; no request is made
        // here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        // The map card is shown only when the land polygon has at least one coordinate; a null or
        // empty list hides the card.
        if (traceVerified.data.BtLandPolygonData.getCoodrs() != null &&
                !traceVerified.data.BtLandPolygonData.getCoodrs().isEmpty()) {
            mMapsView.setVisibility(View.VISIBLE);
            showPolygonOnMap(traceVerified.data.BtLandPolygonData.getCoodrs());
        } else {
            mMapsView.setVisibility(View.GONE);
        }

    }

    /**
     * Draws the land outline and fill, then centres the camera on the polygon.
     */
    private void showPolygonOnMap(List<LatLng> coods) {
        PolygonOptions polygonOptions = new PolygonOptions();
        // Points are added in list order, which sets the outline; the map closes the shape back to
        // the first point.
        polygonOptions.addAll(coods);
        polygonOptions.strokeColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.OrangeRed));
        // Stroke width comes from an integer resource, colours from colour resources.
        polygonOptions.strokeWidth(getResources().getInteger(R.integer.stroke_width_polygon));
        polygonOptions.fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_fill_color));
        mGoogleMap.addPolygon(polygonOptions);

        // The centre is computed from the same points by Utils.getPolygonCenterPoint; the camera
        // jumps there without animation at zoom 16.5, a close field-level view.
        final LatLng polygonCenter = Utils.getPolygonCenterPoint(coods);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(polygonCenter, 16.5f));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the activity exists, which showProductInfo needs because it reads the data
        // from the host activity.
        showProductInfo();
    }

    /**
     * Fills every section from the host's data in order: product header and image, codes and
     * dates, price, description, the BtFarmer block, the BtCooperatives block, then the shop
     * strip. Nested objects are read without null checks, so they must all be present.
     */
    private void showProductInfo() {

        // The cast throws ClassCastException if the fragment sits in any other activity.
        traceVerified = ((TraceVerifiedActivity) getActivity()).mTraceVerified;

        // num_trace is shown with String.valueOf here and with %d in showNumTrace, so it must be
        // an integral type.
        mNumTraceTextView.setText(String.valueOf(traceVerified.data.BtProductRegistration.num_trace));

        mNameTextView.setText(traceVerified.data.BtMstProducts.name);
        mProductTypeTextView.setText(traceVerified.productType.name);

        // A null or empty product-type picture falls back to a bundled drawable for the type icon.
        if (traceVerified.productType.picture != null && !traceVerified.productType.picture.isEmpty()) {
            Picasso.get().load(traceVerified.productType.picture)
                    .fit()
                    .centerInside()
                    .into(mProductTypeImageView);
        } else {
            Picasso.get().load(com.welromex.pikup.R.drawable.ic_selected)
                    .fit()
                    .centerInside()
                    .into(mProductTypeImageView);
        }

        // No fallback here: without a product image the main image view keeps what the layout gave
        // it.
        if (traceVerified.data.BtMstProducts.image != null && !traceVerified.data.BtMstProducts.image.isEmpty()) {
            Picasso.get().load(traceVerified.data.BtMstProducts.image)
                    .fit()
                    .centerCrop()
                    .into(mMainImageView);
        }

        mTraceCodeTextView.setText(traceVerified.data.BtProductRegistration.code_trace);
        mVerifyCodeTextView.setText(traceVerified.data.BtProductRegistration.code_verify);
        // isEmpty() is called directly, so packing_date and exp_date must be non-null; an empty
        // string ends up as empty text.
        mPackingDateTextView.setText((traceVerified.data.BtMstProducts.packing_date.isEmpty() ? ""
                : traceVerified.data.BtMstProducts.packing_date));
        mExpDateTextView.setText((traceVerified.data.BtMstProducts.exp_date.isEmpty() ? ""
                : traceVerified.data.BtMstProducts.exp_date));
        mWeightTextView.setText(traceVerified.data.BtMstProducts.packing_weight);
        // Without a price object the price label shows a fixed contact text and the original-price
        // and discount labels are cleared.
        if (traceVerified.data.btMstPrice == null) {
            mPriceTextView.setText("Liên hệ");
            mPriceOriginTextView.setText("");
            mDiscountPercentTextView.setText("");
        } else {
            // price_org is formatted by Utils.formatNumber, followed by a space and the app-wide
            // currency unit.
            mPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",
                    Utils.formatNumber(traceVerified.data.btMstPrice.price_org),
                    NailSpaApplication.getInstance().mCurrencyUnit));

            // A zero discount means no struck-through second price and no percent label.
            if (traceVerified.data.btMstPrice.discount != 0) {
                mPriceOriginTextView.setText(String.format(Locale.getDefault(), "%s %s",
                        Utils.formatNumber(traceVerified.data.btMstPrice.price),
                        NailSpaApplication.getInstance().mCurrencyUnit));
                // ORing keeps the existing paint flags and adds strike-through, so the second
                // price reads as crossed out.
                mPriceOriginTextView.setPaintFlags(mPriceOriginTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // %d needs an integral discount; a discount of 15 renders as "15%", with the
                // percent sign passed as an argument so the pattern needs no escape.
                mDiscountPercentTextView.setText(String.format(Locale.getDefault(), "%d%s", traceVerified.data.btMstPrice.discount, "%"));
            } else {
                mPriceOriginTextView.setText("");
                mDiscountPercentTextView.setText("");
            }
        }

        // The description is rendered as HTML through Utils.fromHtml; null or empty text hides the
        // view so it takes no space.
        if (traceVerified.data.BtMstProducts.description != null &&
                !traceVerified.data.BtMstProducts.description.isEmpty()) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(Utils.fromHtml(traceVerified.data.BtMstProducts.description));
        } else {
            mDescriptionTextView.setVisibility(View.GONE);
        }

        mFarmerNameTextView.setText(traceVerified.data.BtFarmer.name);
        // The label comes from the application's translated strings by key, giving "label: value";
        // String.format prints a null description as the text null.
        mFarmerDescriptionTextView.setText(String.format(Locale.getDefault(), "%s: %s",
                NailSpaApplication.getInstance().getStringTranslated("description"),
                traceVerified.data.BtFarmer.description));
        if (traceVerified.data.BtFarmer.logo != null && !traceVerified.data.BtFarmer.logo.isEmpty()) {
            Picasso.get().load(traceVerified.data.BtFarmer.logo)
                    .fit()
                    .centerInside()
                    .into(mFarmerImageView);
        }
        mFarmerAddressTextView.setText(String.format(Locale.getDefault(), "%s: %s",
                NailSpaApplication.getInstance().getStringTranslated("address"),
                traceVerified.data.BtFarmer.address));

        // Each contact button shows only when its field is non-empty, so contactFarmerClick is
        // reached only for a phone, site or email that has a value.
        if (traceVerified.data.BtFarmer.phone != null &&
                !traceVerified.data.BtFarmer.phone.isEmpty()) {
            mCallFarmerButton.setVisibility(View.VISIBLE);
        } else {
            mCallFarmerButton.setVisibility(View.GONE);
        }

        if (traceVerified.data.BtFarmer.website != null &&
                !traceVerified.data.BtFarmer.website.isEmpty()) {
            mWebFarmerButton.setVisibility(View.VISIBLE);
        } else {
            mWebFarmerButton.setVisibility(View.GONE);
        }

        if (traceVerified.data.BtFarmer.email != null &&
                !traceVerified.data.BtFarmer.email.isEmpty()) {
            mEmailFarmerButton.setVisibility(View.VISIBLE);
        } else {
            mEmailFarmerButton.setVisibility(View.GONE);
        }

        // Certificates show as a horizontal strip through MessagePicturesAdapter with the
        // overscroll effect off; a null or empty gallery removes the strip.
        if (traceVerified.data.BtFarmer.certificate_gallery != null &&
                !traceVerified.data.BtFarmer.certificate_gallery.isEmpty()) {
            mFarmerCerRecyclerView.setVisibility(View.VISIBLE);
            mFarmerCerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mFarmerCerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            MessagePicturesAdapter messagePicturesAdapter = new MessagePicturesAdapter(getActivity(), traceVerified.data.BtFarmer.certificate_gallery);
            mFarmerCerRecyclerView.setAdapter(messagePicturesAdapter);
        } else {
            mFarmerCerRecyclerView.setVisibility(View.GONE);
        }

        // The same layout rules as the farmer block, applied to BtCooperatives and the HTX views.
        mShopNameTextView.setText(traceVerified.data.BtCooperatives.name);
        mShopDescriptionTextView.setText(String.format(Locale.getDefault(), "%s: %s",
                NailSpaApplication.getInstance().getStringTranslated("description"),
                traceVerified.data.BtCooperatives.description));
        if (traceVerified.data.BtCooperatives.logo != null && !traceVerified.data.BtCooperatives.logo.isEmpty()) {
            Picasso.get().load(traceVerified.data.BtCooperatives.logo)
                    .fit()
                    .centerInside()
                    .into(mShopImageView);
        }
        mShopAddressTextView.setText(String.format(Locale.getDefault(), "%s: %s",
                NailSpaApplication.getInstance().getStringTranslated("address"),
                traceVerified.data.BtCooperatives.address));

        // Buttons made visible here are the ones that can trigger contactHTXClick.
        if (traceVerified.data.BtCooperatives.phone != null &&
                !traceVerified.data.BtCooperatives.phone.isEmpty()) {
            mCallHTXButton.setVisibility(View.VISIBLE);
        } else {
            mCallHTXButton.setVisibility(View.GONE);
        }

        if (traceVerified.data.BtCooperatives.website != null &&
                !traceVerified.data.BtCooperatives.website.isEmpty()) {
            mWebHTXButton.setVisibility(View.VISIBLE);
        } else {
            mWebHTXButton.setVisibility(View.GONE);
        }

        if (traceVerified.data.BtCooperatives.email != null &&
                !traceVerified.data.BtCooperatives.email.isEmpty()) {
            mEmailHTXButton.setVisibility(View.VISIBLE);
        } else {
            mEmailHTXButton.setVisibility(View.GONE);
        }

        if (traceVerified.data.BtCooperatives.certificate_gallery != null &&
                !traceVerified.data.BtCooperatives.certificate_gallery.isEmpty()) {
            mHTXCerRecyclerView.setVisibility(View.VISIBLE);
            mHTXCerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mHTXCerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            MessagePicturesAdapter messagePicturesAdapter = new MessagePicturesAdapter(getActivity(), traceVerified.data.BtCooperatives.certificate_gallery);
            mHTXCerRecyclerView.setAdapter(messagePicturesAdapter);
        } else {
            mHTXCerRecyclerView.setVisibility(View.GONE);
        }


        // The shop count is filled into a fixed message through %d, and only a non-empty list
        // builds the shop strip; otherwise a fixed not-found message appears and the shops
        // recycler stays unconfigured.
        if (traceVerified.data.MobileAppShop != null && !traceVerified.data.MobileAppShop.isEmpty()) {
            mNoShopTextView.setText(String.format(Locale.getDefault(),
                    "Hiện có %d cửa hàng bán sản phẩm này",
                    traceVerified.data.MobileAppShop.size()));

            showShops();
        } else {
            mNoShopTextView.setText("Không tìm thấy cửa hàng nào bán sản phẩm này");
        }
    }

    /**
     * One ButterKnife handler for three buttons, dispatched by the clicked view's id.
     */
    @OnClick({R.id.call_farmer_button, R.id.email_farmer_button, R.id.web_farmer_button})
    public void contactFarmerClick(View view) {
        switch (view.getId()) {
            case R.id.call_farmer_button: {
                callPhone(traceVerified.data.BtFarmer.phone);
            }
            break;
            case R.id.web_farmer_button: {
                // The website opens inside WebViewActivity, with the party name as "title" and the
                // address as "url" extras.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", traceVerified.data.BtFarmer.name);
                intent.putExtra("url", traceVerified.data.BtFarmer.website);
                startActivity(intent);
            }
            break;
            case R.id.email_farmer_button: {
                // Email sending is passed to ConnectUtils with the address and the display name.
                ConnectUtils.sendEmailUseApp(getActivity(),
                        traceVerified.data.BtFarmer.email,
                        traceVerified.data.BtFarmer.name);
            }
            break;
        }
    }

    @OnClick({R.id.call_htx_button, R.id.email_htx_button, R.id.web_htx_button})
    public void contactHTXClick(View view) {
        switch (view.getId()) {
            case R.id.call_htx_button: {
                // Same dispatch as contactFarmerClick, using the BtCooperatives contact details.
                callPhone(traceVerified.data.BtCooperatives.phone);
            }
            break;
            case R.id.web_htx_button: {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", traceVerified.data.BtCooperatives.name);
                intent.putExtra("url", traceVerified.data.BtCooperatives.website);
                startActivity(intent);
            }
            break;
            case R.id.email_htx_button: {
                ConnectUtils.sendEmailUseApp(getActivity(),
                        traceVerified.data.BtCooperatives.email,
                        traceVerified.data.BtCooperatives.name);
            }
            break;
        }
    }

    /**
     * Dials at once when CALL_PHONE is already granted; otherwise asks through Nammu and dials
     * only in permissionGranted. A refusal does nothing, so the user has to tap again.
     */
    private void callPhone(final String phone) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Ask for the call permission before dialing
            Nammu.askForPermission(getActivity(), Manifest.permission.CALL_PHONE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    DeviceUtil.callPhone(getActivity(), phone);
                }

                @Override
                public void permissionRefused() {

                }
            });
        } else {
            DeviceUtil.callPhone(getActivity(), phone);
        }
    }

    /**
     * Tapping the trace count shows a long toast with the count filled into a fixed message.
     */
    @OnClick(R.id.num_trace_textView)
    public void showNumTrace() {
        Toast.makeText(getActivity(),
                String.format(Locale.getDefault(), "Sản phẩm này đã được truy xuất %d lần",
                        traceVerified.data.BtProductRegistration.num_trace),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the shop strip, then computes distances and re-sorts if a position is available.
     */
    private void showShops() {
        mShopsRecyclerView.setHasFixedSize(true);
        // One span with horizontal orientation lays the shops out as a single scrolling row.
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mShopsRecyclerView.setLayoutManager(mStaggeredLayoutManager);
        // The adapter holds this same list object, so the in-place sort in getDistance is what the
        // strip shows after notifyDataSetChanged.
        mShopsRecyclerView.setAdapter(new TraceShopsAdapter(traceVerified.data.MobileAppShop));

        // GPSTracker returns a position or null; with null, shops keep their delivered order and
        // mDistance values.
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        LatLng myLocation = gpsTracker.getPosition();
        if (myLocation != null) {
            getDistance(myLocation);
        }
    }

    /**
     * The parameter is an adapter position used as an index into MobileAppShop, not a shop id. The
     * matching Shop is found by id in the application's shop list, and if none matches nothing
     * opens.
     */
    private void showShopDetail(int shopId) {
        final TraceVerified.MobileAppShop mobileAppShop = traceVerified.data.MobileAppShop.get(shopId);

        for (Shop shop : NailSpaApplication.getInstance().getShops()) {
            if (shop.getId() == mobileAppShop.id) {
                // goto shop detail
                Intent intentShopInfo = new Intent(getActivity(), ShopDetailsActivity.class);
                // The whole Shop goes to ShopDetailsActivity as JSON, with its id and name also
                // passed as separate extras.
                intentShopInfo.putExtra("shop", new Gson().toJson(shop));
                intentShopInfo.putExtra("id", shop.getId());
                intentShopInfo.putExtra("name", shop.getName());
                startActivity(intentShopInfo);
                break;
            }
        }
    }

    /**
     * Measures the distance from the given position to each shop in metres through
     * Location.distanceTo, sorts the shared list and refreshes the strip.
     */
    private void getDistance(LatLng latLng) {
        // One Location object serves every shop and is overwritten on each pass; the provider
        // strings are only labels.
        Location shopLocation = new Location("Shop Location");
        Location sourceLocation = new Location("Current Location");
        sourceLocation.setLatitude(latLng.latitude);
        sourceLocation.setLongitude(latLng.longitude);
        for (TraceVerified.MobileAppShop mobileAppShop : traceVerified.data.MobileAppShop) {
            // A null getLatLng marks a shop without coordinates, and its distance text is blanked.
            // Otherwise the latitude and longitude strings go through Double.parseDouble, which
            // throws NumberFormatException on non-numeric text.
            if (mobileAppShop.getLatLng() != null) {
                shopLocation.setLatitude(Double.parseDouble(mobileAppShop.latitude));
                shopLocation.setLongitude(Double.parseDouble(mobileAppShop.longitude));
                mobileAppShop.setDistanceString(sourceLocation.distanceTo(shopLocation));
            } else {
                mobileAppShop.mDistance = "";
            }
        }
        // Uses the natural ordering of MobileAppShop, which must implement Comparable; the sort
        // changes the list the adapter displays.
        Collections.sort(traceVerified.data.MobileAppShop);
        // showShops sets the adapter before calling this method, so getAdapter is non-null here.
        mShopsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Binds each shop from the shared list to a thumbnail, a name and a distance text.
     */
    private class TraceShopsAdapter extends RecyclerView.Adapter<TraceShopsHolders> {

        private List<TraceVerified.MobileAppShop> mobileAppShops;

        TraceShopsAdapter(List<TraceVerified.MobileAppShop> mobileAppShops) {
            this.mobileAppShops = mobileAppShops;
        }

        @NonNull
        @Override
        public TraceShopsHolders onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_trace_shops, null);
            return new TraceShopsHolders(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TraceShopsHolders traceShopsHolders, int position) {
            TraceVerified.MobileAppShop mobileAppShop = mobileAppShops.get(position);
            // Image precedence is logo, then picture, then the launcher icon, so each row has an
            // image source.
            if (mobileAppShop.logo != null && !mobileAppShop.logo.isEmpty()) {
                Picasso.get().load(mobileAppShop.logo)
                        .fit()
                        .centerInside()
                        .into(traceShopsHolders.mThumbnailImageView);
            } else if (mobileAppShop.picture != null && !mobileAppShop.picture.isEmpty()) {
                Picasso.get().load(mobileAppShop.picture)
                        .fit()
                        .centerInside()
                        .into(traceShopsHolders.mThumbnailImageView);
            } else {
                Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher)
                        .fit()
                        .centerInside()
                        .into(traceShopsHolders.mThumbnailImageView);
            }
            traceShopsHolders.mNameTextView.setText(mobileAppShop.name);

            // Shows mDistance as set by getDistance, or as delivered when no position was
            // available; it is blank for shops without coordinates once distances were computed.
            traceShopsHolders.mDistanceTextView.setText(mobileAppShop.mDistance);
        }

        @Override
        public int getItemCount() {
            return mobileAppShops.size();
        }
    }

    /**
     * A non-static inner class, so a row click can call the fragment's showShopDetail.
     */
    class TraceShopsHolders extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ImageView mThumbnailImageView;
        TextView mNameTextView;
        TextView mDistanceTextView;

        TraceShopsHolders(View itemView) {
            super(itemView);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
            mThumbnailImageView = itemView.findViewById(R.id.thumbnail_imageView);
            mNameTextView = itemView
                    .findViewById(R.id.name_textView);
            mDistanceTextView = itemView
                    .findViewById(R.id.distance_textView);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index in the shared list, which matches
            // the order after sorting.
            showShopDetail(getAdapterPosition());
        }
    }
}
