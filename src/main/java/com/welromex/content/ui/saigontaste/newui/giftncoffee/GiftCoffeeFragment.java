/*
 * Shows the products of one category in a grid and lets the user change each product's selected
 * quantity, reporting every change to the host activity through OnPurchaseChange. The category
 * arrives as a Parcelable under "CATEGORY". Its id drives an asynchronous product fetch, and the
 * fetched list is then overlaid with the counts held in the application-wide mListProductOrderDB.
 * The host must be SaigonTasteGiftCoffeeActivity: the fragment registers an OrderRefreshListener
 * there so the host can ask it to redisplay after the purchase screen returns. Tapping a product
 * opens the detail screen.
 */
package com.welromex.content.ui.saigontaste.newui.giftncoffee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.adapter.ProductsGridAdapter;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.saigontaste.newui.booking.OnPurchaseChange;
import com.welromex.content.ui.saigontaste.newui.booking.OnQtyChange;
import com.welromex.content.ui.saigontaste.newui.productdetail.SaigonTasteProductDetailActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftCoffeeFragment extends Fragment {

    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the current contents.
     */
    private ArrayList<Service> mListProduct;
    private ProductsGridAdapter adapter;
    /**
     * Category read from the arguments; every product load needs its id, so the fragment must be
     * created with a "CATEGORY" argument.
     */
    private PackageServices mPackageServices;
    /**
     * The host activity, set in onAttach and cleared in onDetach; the quantity callbacks call it
     * without a null check.
     */
    private OnPurchaseChange mPurchaseListener;
    @BindView(R.id.id_gv_product)
    GridView gvCategory;


    /**
     * Packs the category under "CATEGORY", the same key onCreate reads back; the host activity
     * builds an identical bundle itself when it creates pages.
     */
    public static GiftCoffeeFragment newInstance(PackageServices packageServices) {
        GiftCoffeeFragment fragment = new GiftCoffeeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CATEGORY", packageServices);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPackageServices = getArguments().getParcelable("CATEGORY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coffee_tab, container, false);
        ButterKnife.bind(this, rootView);

        mListProduct = new ArrayList<>();
        // The adapter reports plus and minus taps with the tapped item and its position. Each
        // callback writes the new count into mListProduct and hands that item to the host, which
        // merges it into the cart and recomputes totals, then redraws. For example, a count of 2
        // becomes 3 after an add, and the host's quantity label rises by one.
        adapter = new ProductsGridAdapter(getActivity(), mListProduct, new OnQtyChange() {
            @Override
            public void onAddProduct(Service service, int position) {
                int countSelected = service.getCountSelected();
                mListProduct.get(position).setCountSelected(countSelected + 1);
                mPurchaseListener.onUpdatePurchase(mListProduct.get(position));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRemoveProduct(Service service, int position) {
                // The host removes the product from its cart once the new count reaches 0.
                int countSelected = service.getCountSelected();
                mListProduct.get(position).setCountSelected(countSelected - 1);
                mPurchaseListener.onUpdatePurchase(mListProduct.get(position));
                adapter.notifyDataSetChanged();
            }
        });
        gvCategory.setAdapter(adapter);
        gvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected Service travels to the detail screen as a Parcelable extra under
                // "service".
                Intent mIntent = new Intent(getActivity(), SaigonTasteProductDetailActivity.class);
                mIntent.putExtra("service", (Parcelable) mListProduct.get(position));
                startActivity(mIntent);
            }
        });

        // The fetch is asynchronous, so the grid stays empty until the server answers.
        loadCategoryProducts(mPackageServices.id);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((SaigonTasteGiftCoffeeActivity) getActivity()).setmOrderRefreshListener(new SaigonTasteGiftCoffeeActivity.OrderRefreshListener() {
            @Override
            public void onRefreshOrder() {
                // With items in the shared order, the grid shows the ordered products themselves
                // instead of the category. With an empty order it refetches the category, so
                // counts come from fresh server data.
                if (NailSpaApplication.getInstance().mListProductOrderDB.size() > 0) {
                    mListProduct.clear();
                    mListProduct.addAll(NailSpaApplication.getInstance().mListProductOrderDB);
                    adapter.notifyDataSetChanged();
                } else {
                    loadCategoryProducts(mPackageServices.id);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here lets the quantity callbacks reach the host; any other host fails at attach
        // time rather than at the first tap.
        if (context instanceof OnPurchaseChange) {
            mPurchaseListener = (OnPurchaseChange) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPurchaseListener = null;
    }


    /**
     * Replaces the grid contents only for a non-null body with success set and non-null data. Any
     * other outcome keeps the current list, and network failures are only printed.
     */
    private void loadCategoryProducts(int mCategoryId) {
        RetrofitAPI.getInstance(getActivity()).getListProductByCategoryID(APIs.getApplicationId(getActivity()), mCategoryId)
                .enqueue(new Callback<ServicesResponse>() {
                    @Override
                    public void onResponse(Call<ServicesResponse> call, Response<ServicesResponse> response) {
                        if (response.body() != null && response.body().success) {
                            if (response.body().data != null) {
                                mListProduct.clear();
                                mListProduct.addAll(response.body().data);

                                // Fresh server objects carry their own counts, so the shared
                                // order's counts are copied onto them before redrawing.
                                updateProductQty();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ServicesResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped before the first load completes, since there is nothing to match. On return from
        // another screen, it reapplies counts that may have changed in the shared order.
        if (mListProduct.size() > 0) {
            updateProductQty();
        }
    }

    /**
     * For each ordered Service, sets the count of every displayed product with the same id;
     * displayed products absent from the order keep their current count. The nested scan costs
     * order size times list size, and the redraw runs even when the order is empty.
     */
    private void updateProductQty() {
        if (NailSpaApplication.getInstance().mListProductOrderDB.size() > 0) {
            for (int i = 0; i < NailSpaApplication.getInstance().mListProductOrderDB.size(); i++) {
                Service mServiceDB = NailSpaApplication.getInstance().mListProductOrderDB.get(i);

                for (int j = 0; j < mListProduct.size(); j++) {
                    if (mListProduct.get(j).getId() == mServiceDB.getId()) {
                        mListProduct.get(j).setCountSelected(mServiceDB.getCountSelected());
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }
}
