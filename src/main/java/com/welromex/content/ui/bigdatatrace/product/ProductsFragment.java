/*
 * Shows the products of one category in a two-column grid, loaded by a Retrofit call, and lets
 * four tabs reorder them in place. onCreate reads the category id from the arguments bundle.
 * onCreateView binds the views and starts the fetch, and onActivityCreated installs the grid
 * layout and the adapter. The shared products list backs the adapter: the fetch callbacks refill
 * it, and changedGroup sets showingType before sortProduct reorders it and redraws. redeemProducts
 * switches to another category and fetches again, and replies that belong to an earlier category
 * are dropped.
 */
package com.welromex.content.ui.bigdatatrace.product;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Product;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsFragment extends Fragment {

  /**
   * The same key writes the id in newInstance and reads it back in onCreate, so the two stay in
   * step.
   */
  private static String CATEGORY_ID = "category_id";

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @BindView(R.id.sort_view)
  View sortView;
  @BindView(R.id.trending_view)
  View trendingView;
  @BindView(R.id.trending_textView)
  TextView trendingTextView;

  @BindView(R.id.news_view)
  View newsView;
  @BindView(R.id.news_textView)
  TextView newsTextView;

  @BindView(R.id.selling_view)
  View sellingView;
  @BindView(R.id.selling_textView)
  TextView sellingTextView;

  @BindView(R.id.price_view)
  View priceView;
  @BindView(com.welromex.pikup.R.id.price_textView)
  TextView priceTextView;

  @BindView(R.id.ascending_imageView)
  ImageView ascendingImageView;
  @BindView(R.id.descending_imageView)
  ImageView descendingImageView;

  private OnFragmentInteractionListener mListener;
  /**
   * Sort mode read by sortProduct: 0 trending, 1 newest, 2 selling, 3 price ascending, 4 price
   * descending; it starts at 0 (trending).
   */
  private int showingType = 0;
  /**
   * Category whose products are shown; each fetch captures it, and a callback applies its result
   * only while the value is unchanged.
   */
  private String categoryId = "";
  /**
   * The adapter's only data; the fetch callbacks clear and refill it, and sortProduct reorders it
   * in place.
   */
  private List<Product> products = new ArrayList<>();

  /**
   * The id travels in the arguments bundle, which the framework restores when it recreates the
   * fragment, rather than in a constructor.
   */
  public static ProductsFragment newInstance(String categoryId) {
    ProductsFragment fragment = new ProductsFragment();
    Bundle args = new Bundle();
    args.putString(CATEGORY_ID, categoryId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // If the bundle has no such key, getString returns null, so categoryId becomes null instead
      // of keeping its empty default.
      categoryId = getArguments().getString(CATEGORY_ID);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_products, container,false);
    // Binding comes before the fetch because the fetch callbacks use recyclerView.
    ButterKnife.bind(this,view);
    getListProductByCategory();
    return view;
  }

  /**
   * Forwards to the host only while attached, because onDetach sets mListener to null.
   */
  public void onButtonPressed(Uri uri) {
    if (mListener != null) {
      mListener.onFragmentInteraction(uri);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Any host that does not implement the listener fails at attach time instead of on a later
    // tap.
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

  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Two-column grid, with gaps from ProductCategoryFragment's spacing decoration.
    int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_recycler_view);
    recyclerView.addItemDecoration(new ProductCategoryFragment.SpacesItemDecoration(spacingInPixels));
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
    recyclerView.setAdapter(new ProductsAdapter());
  }

  /**
   * One handler serves all four tabs: it colours the tapped label primary, the other three black,
   * sets showingType and re-sorts.
   */
  @OnClick({R.id.trending_view,R.id.news_view,R.id.selling_view,R.id.price_view})
  public void changedGroup(View view){
    switch (view.getId()){
      case R.id.trending_view:
        trendingTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        newsTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        sellingTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        priceTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        showingType = 0;
        // The arrow tints only show the price direction, so the other tabs clear them.
        ascendingImageView.setColorFilter(null);
        descendingImageView.setColorFilter(null);
        sortProduct();
        break;
      case R.id.news_view:
        trendingTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        newsTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        sellingTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        priceTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        showingType = 1;
        ascendingImageView.setColorFilter(null);
        descendingImageView.setColorFilter(null);
        sortProduct();
        break;
      case R.id.selling_view:
        trendingTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        newsTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        sellingTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        priceTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        showingType = 2;
        ascendingImageView.setColorFilter(null);
        descendingImageView.setColorFilter(null);
        sortProduct();
        break;
      case R.id.price_view:
        // The price tab toggles: from descending (4) it goes to ascending (3); from any other mode
        // it goes to descending. For example, trending, then price gives 4, a second tap gives 3,
        // and a third gives 4 again.
        if(showingType == 4){
          showingType = 3;
          // The primary-coloured arrow marks the active direction.
          ascendingImageView.setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
          descendingImageView.setColorFilter(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        }else{
          showingType = 4;
          ascendingImageView.setColorFilter(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
          descendingImageView.setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        }
        trendingTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        newsTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        sellingTextView.setTextColor(ContextCompat.getColor(getActivity(),com.welromex.pikup.R.color.black));
        priceTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        sortProduct();
        break;
    }

  }

  /**
   * Collections.sort is stable, so products that compare equal keep the order the last sort or the
   * fetch left them in.
   */
  public void sortProduct() {
    switch (showingType) {
      case 0:
        // trending
        Collections.sort(products, (p1, p2) -> p1.getId().compareToIgnoreCase(p2.getId()));
        break;
      case 1:
        // news
        Collections.sort(products, (p1,p2) -> p1.shortByModifiedDate(p2));
        break;
      case 2:
        // selling
        Collections.sort(products, (p1,p2) -> p1.shortByDiscount(p2));
        break;
      case 3:
        // price (ASC - Tăng dần)
        Collections.sort(products, (p1,p2) -> Float.compare(p1.getPrice(),p2.getPrice()));
        break;
      case 4:
        // price (DESC - Giảm dần)
        Collections.sort(products, (p1,p2) -> Float.compare(p2.getPrice(),p1.getPrice()));
        break;

      // Any other mode leaves the order unchanged, but the grid is still refreshed below.
      default:
        break;
    }
    recyclerView.getAdapter().notifyDataSetChanged();
  }

  /**
   * Clears the grid at once so the old category's items are not shown while loading. The new id is
   * stored before the fetch, so replies to earlier requests fail their id check.
   */
  public void redeemProducts(String categoryId) {
    products.clear();
    recyclerView.getAdapter().notifyDataSetChanged();
    this.categoryId = categoryId;
    getListProductByCategory();
  }

  private class ProductsAdapter extends RecyclerView.Adapter<ProductHolder>{

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ProductHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_products_2,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
      Product product = products.get(position);
      // Picasso loads the picture asynchronously into the cell's image view.
      Picasso.get().load(product.getPicture()).into(holder.imageView);
      holder.nameTextView.setText(product.getName());
      // The price is formatted by Utils.formatNumber, then followed by the currency unit held on
      // the application object.
      holder.priceTextView.setText(Utils.formatNumber(product.getPrice()) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
      holder.descriptionTextView.setText("(" + product.packing + ")");
    }

    @Override
    public int getItemCount() {
      return products.size();
    }
  }

  /**
   * Holds one cell's views; a tap on the cell opens the detail screen for that row.
   */
  private class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    ImageView imageView;
    TextView priceTextView;
    TextView descriptionTextView;
    TextView nameTextView;

    public ProductHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      imageView = itemView.findViewById(R.id.imageView);
      priceTextView = itemView.findViewById(com.welromex.pikup.R.id.price_textView);
      descriptionTextView = itemView.findViewById(R.id.description_textView);
      nameTextView = itemView.findViewById(R.id.name_textView);
    }

    @Override
    public void onClick(View v) {
      // The tapped product goes to the next screen through a field on the application object, not
      // through the intent.
      NailSpaApplication.getInstance().mProduct = products.get(getAdapterPosition());
      Intent intent = new Intent(getActivity(), ProductDetailBigDatatraceActivity.class);
      startActivity(intent);
    }
  }

  private void getListProductByCategory(){
    // Captures the id at request time. Both callbacks compare it with the current categoryId, so a
    // slow reply for category A cannot replace the list after redeemProducts has moved to B.
    final String requestedId = categoryId;

    RetrofitAPI.getInstance(getActivity()).getListProductByCategory(categoryId).enqueue(new Callback<Product.Response>() {
      @Override
      public void onResponse(@NonNull Call<Product.Response> call, Response<Product.Response> response) {
        if (!TextUtils.equals(requestedId, categoryId)) return;
        // Cleared even when the response fails or has no body, so the grid ends up empty rather
        // than showing the previous items.
        products.clear();
        if(response.isSuccessful() && response.body() != null){
          if(!response.body().products.isEmpty()){
            for(Product o: response.body().products) {
              products.add(o);
            }
          }
        }
        // sortProduct is not called here, so fresh data appears in the order it arrived, whichever
        // tab is highlighted.
        recyclerView.getAdapter().notifyDataSetChanged();
      }

      @Override
      public void onFailure(@NonNull Call<Product.Response> call, @NonNull Throwable t) {
        if (!TextUtils.equals(requestedId, categoryId)) return;
        // A failed request for the current category also leaves the grid empty.
        products.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        // t.getMessage() may be null, and Log.e rejects a null message, so it goes through String.valueOf.
        Log.e("getListProduct", String.valueOf(t.getMessage()));
      }
    });

  }

}
