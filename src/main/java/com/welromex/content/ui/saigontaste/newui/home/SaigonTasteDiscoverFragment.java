/*
 * Builds three horizontal lists from the Parcelable data passed through newInstance: recommended
 * shops, nearby shops and popular products. Shop rows open that shop's detail. Product rows open
 * the product detail screen, with the product converted to a Service under the "service" extra.
 * The nearby adapter is also handed a flag and the device's current position, when the tracker can
 * supply one.
 */
package com.welromex.content.ui.saigontaste.newui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.SaigonTasteBaseData;
import com.welromex.content.ui.saigontaste.newui.productdetail.SaigonTasteProductDetailActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * The Saigon Taste shops page: the recommended shops, the shops nearby with their distance and the
 * popular products, from the lists SaigonTasteBaseData loaded before the main screen opened.
 */
public class SaigonTasteDiscoverFragment extends Fragment {

    /**
     * The only path that sets the "saigontaste_data" argument that onCreateView reads, so the
     * fragment must be created through it.
     */
    public static SaigonTasteDiscoverFragment newInstance(SaigonTasteBaseData.Data data) {
        SaigonTasteDiscoverFragment fragment = new SaigonTasteDiscoverFragment();
        Bundle args = new Bundle();
        args.putParcelable("saigontaste_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saigon_taste_discover, container, false);
        SaigonTasteBaseData.Data data = getArguments().getParcelable("saigontaste_data");
        NailSpaApplication app = NailSpaApplication.getInstance();
        ((TextView) view.findViewById(R.id.recommended_textView)).setText(app.getStringTranslated("recommended"));
        ((TextView) view.findViewById(R.id.nearby_textView)).setText(app.getStringTranslated("nearby"));
        ((TextView) view.findViewById(R.id.popular_textView)).setText(app.getStringTranslated("popular_products"));

        SaigonTasteHomeShopAdapter recommended = new SaigonTasteHomeShopAdapter(data.recommendationShopList);
        recommended.setOnItemClickListener(shop -> shop.showDetail(getActivity()));
        setList(view, R.id.recommended_recyclerView, recommended);

        GPSTracker gpsTracker = new GPSTracker(getActivity());
        // Without a location, here is null and the nearby adapter gets no position.
        LatLng here = gpsTracker.canGetLocation() ? new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude()) : null;
        SaigonTasteHomeShopAdapter nearby = new SaigonTasteHomeShopAdapter(data.nearbyPlaceList, true, here);
        nearby.setOnItemClickListener(shop -> shop.showDetail(getActivity()));
        setList(view, R.id.nearby_recyclerView, nearby);

        SearchingProductAdapter popular = new SearchingProductAdapter(data.searchingProductList);
        // SaigonTasteProductDetailActivity reads this back as its Service through the same
        // "service" key.
        popular.setOnItemClickListener(product -> startActivity(new Intent(getActivity(), SaigonTasteProductDetailActivity.class)
                .putExtra("service", product.toService())));
        setList(view, R.id.popular_recyclerView, popular);
        return view;
    }

    /**
     * Shared by all three lists; each gets its own horizontal, non-reversed LinearLayoutManager,
     * since one layout manager cannot be attached to two RecyclerViews.
     */
    private void setList(View view, int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = view.findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
}
