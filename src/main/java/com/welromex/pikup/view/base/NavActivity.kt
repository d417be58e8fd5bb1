/*
 * Builds a left navigation drawer from stored appearance data. setupHeader paints the header from
 * the skin, the active logo, the company name and the signed-in user, and setupMenuItems fills a
 * RecyclerView with menu entries through LeftMenuAdapter. Both read DataPref afresh on every call,
 * so calling them again after the stored data changes redraws the drawer. setupMenuItems keeps the
 * DrawerLayout it is given, and showNavigationBar and the item taps later use it, so it must run
 * before the drawer can be opened from code. Subclasses narrow the menu by overriding
 * offersMenuItem.
 */
package com.welromex.pikup.view.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.welromex.pikup.common.DataPref
import com.welromex.pikup.common.utilities.extension.isUrl
import com.welromex.pikup.data.GraphicalStuff

/**
 * Activity with a left navigation drawer whose header and menu come from the stored skin,
 * graphical stuffs, company and user profiles.
 */
abstract class NavActivity : BaseActivity() {

    /**
     * Null until setupMenuItems runs, so showNavigationBar does nothing before then.
     */
    private var drawer: DrawerLayout? = null

    /**
     * Fills the drawer header; a tap anywhere on the header calls onUserClick.
     */
    fun setupHeader(
            header: View,
            background: ImageView,
            logo: ImageView,
            appName: TextView,
            drawerTitle: TextView,
            drawerSubTitle: TextView,
            onUserClick: () -> Unit
    ) {
        val skin = DataPref.getSkin(this)
        skin?.header_background_color?.let { header.setBackgroundColor(it) }
        // Remote images load only when isUrl gives a value; otherwise the view keeps what the
        // layout set.
        skin?.background_header_left_menu?.isUrl()?.let {
            Picasso.get().load(it).fit().centerCrop().into(background)
        }
        // The logo is the active graphical stuff of type LOGO; without one the layout's icon stays.
        DataPref.getGraphicalStuffs(this)
                .firstOrNull { it.type.equals(it.LOGO, ignoreCase = true) && it.isActive() }
                ?.picture?.isUrl()?.let {
                    Picasso.get().load(it).fit().centerInside().into(logo)
                }
        DataPref.getCompanyProfile(this)?.company_name?.let { appName.text = it }
        val user = DataPref.getUserProfile(this)
        drawerTitle.text = user?.fullName ?: ""
        // Elvis falls back only on null, so an empty but present email still wins over the phone.
        drawerSubTitle.text = user?.userEmail ?: user?.phone ?: ""
        skin?.header_font_color?.let { color ->
            appName.setTextColor(color)
            drawerTitle.setTextColor(color)
            drawerSubTitle.setTextColor(color)
        }
        header.setOnClickListener { onUserClick() }
    }

    /**
     * Lists the active menu items (separators included) in ordinal order; choosing one closes the
     * drawer before onItemClick runs.
     */
    fun setupMenuItems(
            drawer: DrawerLayout,
            navBackground: ImageView,
            menu: RecyclerView,
            onItemClick: (GraphicalStuff) -> Unit
    ) {
        this.drawer = drawer
        val skin = DataPref.getSkin(this)
        skin?.background_left_menu?.isUrl()?.let {
            Picasso.get().load(it).fit().centerCrop().into(navBackground)
        }
        // A missing ordinal counts as 0, so ordinals 2, null and 1 list as null, 1, 2; equal ones
        // keep their stored order because sortedBy is stable.
        val items = DataPref.getGraphicalStuffs(this)
                .filter { it.isMenuItem() && it.isActive() && offersMenuItem(it) }
                .sortedBy { it.ordinal ?: 0f }
        menu.layoutManager = LinearLayoutManager(this)
        menu.adapter = LeftMenuAdapter(items).apply {
            skin?.menu_font_color?.let { textColor = it }
            skin?.icons_filter_color?.let { iconColor = it }
            // Wrapped so the drawer starts closing before the screen acts on the chosen item.
            this.onItemClick = {
                drawer.closeDrawer(GravityCompat.START)
                onItemClick(it)
            }
        }
    }

    /** Whether the drawer offers this menu item: every one unless the screen has no place for it. */
    open fun offersMenuItem(stuff: GraphicalStuff) = true

    fun showNavigationBar() {
        drawer?.openDrawer(GravityCompat.START)
    }
}
