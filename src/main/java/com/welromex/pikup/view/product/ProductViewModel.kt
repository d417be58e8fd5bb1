/*
 * Loads product categories and products from the API service and keeps them in two mutable lists
 * that adapters can share by reference. Each fetch method clears its list at call time, and the
 * list is refilled only when a subscriber receives a response that passes
 * isSuccessfullyAndNotEmpty. The product fetches report errors both by printing the stack trace
 * and by passing the error on to the subscriber.
 */
package com.welromex.pikup.view.product

import android.content.Context

import com.welromex.pikup.common.API
import com.welromex.pikup.data.Product
import com.welromex.pikup.data.ProductCategory

import io.reactivex.Observable

class ProductViewModel(context: Context) {
    /**
     * Only the application context is kept, so holding this object does not hold an Activity.
     */
    val context: Context = context.applicationContext

    val categoryList = mutableListOf<ProductCategory>()
    val productList = mutableListOf<Product>()

    fun fetchCategories(): Observable<Boolean> {
        categoryList.clear()
        return API
                .service
                .getCategoriesExternalStore(0)
                .doOnError { it.printStackTrace() }
                .map {
                    // Failed or empty responses emit false and leave categoryList empty.
                    val result = it.isSuccessfullyAndNotEmpty()
                    if (result) {
                        categoryList.addAll(it.data!!)
                    }
                    result
                }
    }

    fun fetchProductsByCategoryId(categoryId: Int): Observable<List<Product>> {
        productList.clear()
        return API
                .service
                .getListProductOfCategories(categoryId)
                .materialize()
                .flatMap {
                    // Each item comes from materialize, which wraps errors and completion as
                    // ordinary items. An error is therefore logged and then re-raised, and
                    // completion maps to an empty Observable so the result just completes.
                    when {
                        it.isOnError -> {
                            it.error?.printStackTrace()
                            Observable.error(it.error)
                        }
                        it.isOnNext -> {
                            it.value?.let { value ->
                                if (!value.isSuccessfullyAndNotEmpty()) {
                                    // An unsuccessful or empty response still emits, with an empty
                                    // list, so the subscriber's success path runs while
                                    // productList stays empty.
                                    Observable.just(emptyList())
                                } else {
                                    productList.addAll(value.data!!)
                                    Observable.just(value.data!!)
                                }
                            }
                        }
                        else -> Observable.empty()
                    }
                }
    }

    fun fetchProductsByDriverId(driverId: Int): Observable<List<Product>> {
        productList.clear()
        return API
                .service
                .getListPikupProductByDriver(driverId)
                .materialize()
                .flatMap {
                    when {
                        it.isOnError -> {
                            it.error?.printStackTrace()
                            Observable.error(it.error)
                        }
                        it.isOnNext -> {
                            it.value?.let { value ->
                                if (!value.isSuccessfullyAndNotEmpty()) {
                                    Observable.just(emptyList())
                                } else {
                                    productList.addAll(value.data!!)
                                    Observable.just(value.data!!)
                                }
                            }
                        }
                        else -> Observable.empty()
                    }
                }

    }
}
