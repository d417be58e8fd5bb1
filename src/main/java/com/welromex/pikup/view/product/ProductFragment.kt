/*
 * Shows a product list for either a category or a driver, backed by a ProductViewModel passed in
 * through newInstance. onViewCreated attaches the adapter, which shares the view model's
 * productList, then subscribes to the matching fetch. On success it hides the progress bar and
 * refreshes the adapter so the items the view model has just added appear. Selecting a row is
 * forwarded to the optional Listener.
 */
package com.welromex.pikup.view.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.showToast
import com.welromex.pikup.data.Product

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * A simple [Fragment] subclass.
 * Use the [ProductFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProductFragment : Fragment() {
    private lateinit var viewModel: ProductViewModel
    private val disposables = CompositeDisposable()
    /**
     * A value of -1 means no id was set; onViewCreated then attaches the adapter but starts no
     * fetch.
     */
    private var productsId: Int = -1
    private var isLoadByCategoryId = true
    /**
     * Lazy so that it is built only after the view model exists; it holds the same list object the
     * view model fills.
     */
    private val adapter by lazy {
        ProductAdapter(viewModel.productList)
    }
    var listener: Listener? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without newInstance there is no view model, so the list stays empty as well.
        if (!::viewModel.isInitialized) return

        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        adapter.onClick = ::onItemClick

        if (productsId < 0) return

        // Example: newInstance(vm, userId = 7) gives productsId 7 and isLoadByCategoryId false, so
        // this picks fetchProductsByDriverId(7).
        val observer = if (isLoadByCategoryId)
            viewModel.fetchProductsByCategoryId(productsId)
        else
            viewModel.fetchProductsByDriverId(productsId)

        disposables.add(
            observer
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        requireView().findViewById<ProgressBar>(R.id.pb_loading).visibility =
                            View.GONE
                        adapter.notifyDataSetChanged()
                    }, {
                        requireView().findViewById<ProgressBar>(R.id.pb_loading).visibility =
                            View.GONE
                        context?.showToast(R.string.an_error_occurred_when_request_data, Toast.LENGTH_LONG)
                    })
        )
    }

    override fun onDestroyView() {
        // Clearing drops the fetch subscription, so its callbacks, which call requireView, never
        // run after the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    private fun onItemClick(item: Product) {
        listener?.onSelectProduct(item)
    }

    interface Listener {
        fun onSelectProduct(product: Product)
    }

    companion object {
        fun newInstance(
                viewModel: ProductViewModel,
                categoryId: Int? = null,
                userId: Int? = null
        ): ProductFragment {
            val fragment = ProductFragment()
            fragment.viewModel = viewModel
            // categoryId wins when both ids are given; with neither, this throws an Error when the
            // fragment is created.
            val id = categoryId ?: (userId
                ?: throw Error("@categoryId or @userId must not null at least one"))
            fragment.productsId = id
            fragment.isLoadByCategoryId = categoryId != null
            return fragment
        }
    }
}
