/*
 * initApi configures API from stored settings, while the interactor slot lets this module open
 * host screens without depending on them. The interactor is one shared var, so only the one
 * assigned last receives calls.
 */
package com.welromex.pikup

import android.content.Context
import com.welromex.pikup.common.API
import com.welromex.pikup.common.utilities.extension.getDefaultSharedPref
import com.welromex.pikup.data.GraphicalStuff

/**
 * Entry points into the host app: the screens that live outside this module (categories, product
 * detail, user profile, left menu targets) are opened through the interactor the host sets.
 * While no interactor is set, these calls do nothing.
 */
object PikupConfigCreator {

    var interactor: Interactor? = null

    /** Points API at the host app's server and application id, read from the host's settings. */
    fun initApi(context: Context) {
        val settings = context.getDefaultSharedPref()
        val scheme = settings.getString("host_scheme", null).takeUnless { it.isNullOrEmpty() } ?: context.getString(R.string.default_host_scheme)
        val host = settings.getString("host_name", null).takeUnless { it.isNullOrEmpty() } ?: context.getString(R.string.default_host_name)
        val appId = settings.getString("application_id", null).takeUnless { it.isNullOrEmpty() } ?: context.getString(R.string.default_application_id)
        API.init("$scheme://$host", appId)
    }

    fun startCategoryActivity(context: Context, categoryId: Int? = null) {
        // With the default null categoryId, the host is asked for the whole category list.
        interactor?.startCategoryActivity(context, categoryId)
    }

    interface Interactor {
        /** categoryId: the driver tapped on the map's product layer (its products); null opens the whole category list */
        fun startCategoryActivity(context: Context, categoryId: Int?)

        /** productJson is a pikup.data.Product written by CommonUtils.jsonParser */
        fun startProductDetailActivity(context: Context, productJson: String)

        fun startUserProfileActivity(context: Context)

        fun onLeftMenuItemClick(context: Context, stuff: GraphicalStuff)
    }
}
