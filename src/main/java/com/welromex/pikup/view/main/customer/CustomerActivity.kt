/*
 * Runs the customer map screen of a ride-pickup app: a map, a floating status card, and one
 * swappable content panel for creating or reviewing trips. CustomerViewModel holds all trip and
 * driver state, and the activity feeds it the lifecycle through its own LifecycleRegistry. The
 * activity subscribes to the view model's streams on start and drops them on stop. Map callbacks
 * and fragment listener callbacks go into the view model. Its trip-state emissions come back to
 * redraw markers, routes and panels. The content panel is tracked in `fragment` and must pass
 * through applyBeforeShowContentFragment and applyBeforeDismissContentFragment so the hide button,
 * blur overlay and map touch stay in step with it.
 */
package com.welromex.pikup.view.main.customer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.welromex.pikup.PikupConfigCreator
import com.welromex.pikup.R
import com.welromex.pikup.common.DataPref
import com.welromex.pikup.common.utilities.CommonUtils
import com.welromex.pikup.common.utilities.LocationUtils
import com.welromex.pikup.common.utilities.extension.formatCurrency
import com.welromex.pikup.common.utilities.extension.formatCurrencyWithUnit
import com.welromex.pikup.common.utilities.extension.getColorFromResource
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import com.welromex.pikup.common.utilities.extension.hideShortKeyboard
import com.welromex.pikup.common.utilities.extension.isUrl
import com.welromex.pikup.common.utilities.extension.showToast
import com.welromex.pikup.data.AcceptedDriver
import com.welromex.pikup.data.DriverNearest
import com.welromex.pikup.data.GraphicalStuff
import com.welromex.pikup.data.Product
import com.welromex.pikup.data.Trip
import com.welromex.pikup.view.base.LoadingDialog
import com.welromex.pikup.view.base.NavActivity
import com.welromex.pikup.view.base.WarningDialog
import com.welromex.pikup.view.main.MapFragment
import com.welromex.pikup.view.main.TripDetailDialog
import com.welromex.pikup.view.main.customer.FloatingInfoFragment.FloatingInfoType
import com.welromex.pikup.view.product.ProductFragment
import com.welromex.pikup.view.userrating.UserRatingActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.math.roundToLong

/**
 * Abstract base for the customer home screen; subclasses supply the header button, menu item and
 * product-selection hooks. It is itself the listener for every fragment and dialog it opens, so
 * all user actions route back through it.
 */
abstract class CustomerActivity
    : NavActivity(),
        LifecycleOwner,
        View.OnClickListener,
        MapFragment.Listener,
        CreateTripFragment.Listener,
        AcceptTripFragment.Listener,
        FloatingInfoFragment.Listener,
        ProductFragment.Listener,
        SelectLayerDialog.Listener,
        PreviousTripFragment.Listener,
        DriverDetailFragment.Listener,
        TripDetailDialog.Listener {

    // Built directly in onCreate rather than through a ViewModel provider. It lives as long as
    // this activity instance and is registered as an observer of lifecycleRegistry.
    private lateinit var viewModel: CustomerViewModel

    // Holds the four UI subscriptions from uiUpdateObservers; filled in onStart and cleared in
    // onStop, so they are rebuilt on every start.
    private val disposables = CompositeDisposable()

    // Picasso keeps a Target only by a weak reference, so each pending avatar target is held here
    // until its load succeeds or fails.
    private val avatarTargets = mutableSetOf<Target>()

    // Lifecycle reported by getLifecycle once set; its state is moved by hand in onCreate,
    // onStart, onResume and onDestroy.
    private lateinit var lifecycleRegistry: LifecycleRegistry

    internal lateinit var mapFragment: MapFragment

    private lateinit var floatingFragment: FloatingInfoFragment

    // The single content panel currently in R.id.layout_content, or null when only the floating
    // card shows. Every dismissal path removes it and sets this back to null.
    private var fragment: Fragment? = null

    protected fun onNeedToUpdateAcceptableDriver() {
        viewModel.onNeedToUpdateAcceptedDrivers()
    }

    // The message depends on whether the trip had a specific driver assigned or was an open
    // search. In both cases the view model then treats the trip as cancelled by the driver.
    protected fun onDriverIgnoreTrip(tripId: Int) {
        if (viewModel.assignedDriverId != null) {
            showToast(R.string.driver_could_nt_pickup_you_by_now_you_may_try_again, Toast.LENGTH_SHORT)
        } else {
            showToast(R.string.we_cant_find_drivers_for_you_you_may_try_again, Toast.LENGTH_SHORT)
        }
        viewModel.onDriverCancelledTrip(tripId)
    }

    // Shows a notice and asks the view model to reload the accepted-driver list; the driver id is
    // not used.
    protected fun onDriverCancelledUnconfirmedTrip(@Suppress("UNUSED_PARAMETER") driverId: Int) {
        showToast(R.string.have_one_or_some_drivers_have_been_cancelled_your_trip, Toast.LENGTH_SHORT)
        viewModel.onNeedToUpdateAcceptedDrivers()
    }

    // Called from the click handler passed to setupHeader in onCreate.
    abstract fun onUserButtonClick()

    // Called with the tapped entry from the left menu set up in onCreate.
    abstract fun onLeftMenuItemClick(stuff: GraphicalStuff)

    // These protected entry points let subclasses push driver and trip events into the view model.
    // The resulting state changes reach the UI through onReceiveTripState.
    protected fun onDriverCancelledTrip(tripId: Int) {
        viewModel.onDriverCancelledTrip(tripId)
    }

    protected fun onDriverReadyToCarrying() {
        viewModel.onDriverReadyToCarrying()
    }

    protected fun onDriverCarrying() {
        viewModel.onDriverCarrying()
    }

    protected fun onTripFinish() {
        viewModel.onTripFinish()
    }

    // Receives the product serialized to JSON by onSelectProduct.
    abstract fun onProductSelected(productJson: String)

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragments get their view model from newInstance alone, so none is restored: a
        // recreated screen adds its own.
        super.onCreate(null)
        // The navigation header and left menu are wired before the skin is applied, so applySkin
        // acts on views that are already set up.
        setContentView(R.layout.nav_customer)
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        val headerView = navigationView.getHeaderView(0)
        val headerLayout: View = headerView.findViewById(R.id.v_header)
        val backgroundView: ImageView = headerView.findViewById(R.id.iv_background)
        val logoView: ImageView = headerView.findViewById(R.id.iv_logo)
        val appNameView: TextView = headerView.findViewById(R.id.tv_app_name)
        val drawerTitleView: TextView = headerView.findViewById(R.id.tv_drawer_title)
        val drawerSubTitleView: TextView = headerView.findViewById(R.id.tv_drawer_sub_title)
        setupHeader(headerLayout,
                backgroundView,
                logoView,
                appNameView,
                drawerTitleView,
                drawerSubTitleView
        ) { onUserButtonClick() }
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navBackgroundView: ImageView = findViewById(R.id.iv_nav_background)
        val menuRecyclerView: RecyclerView = findViewById(R.id.rv_left_menu)
        setupMenuItems(drawerLayout, navBackgroundView, menuRecyclerView) { onLeftMenuItemClick(it) }

        applySkin()

        // The registry is moved to CREATED right after the view model is added as observer, so the
        // view model receives the create event here.
        viewModel = CustomerViewModel(this.application)
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry.addObserver(viewModel)
        lifecycleRegistry.markState(Lifecycle.State.CREATED)

        // The map fragment comes from the layout; the cast fails if R.id.frm_map holds anything
        // else.
        mapFragment = supportFragmentManager.findFragmentById(R.id.frm_map) as MapFragment
        mapFragment.listener = this

        // The floating card is added once here and afterwards only shown, hidden or retyped; the
        // content panels replace each other in a separate container.
        floatingFragment = FloatingInfoFragment.newInstance(viewModel).apply { setListener(this@CustomerActivity) }
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .add(R.id.layout_floating, floatingFragment)
                .commitAllowingStateLoss()

        // The blur overlay and hide button start hidden and become visible only while a content
        // panel is shown.
        findViewById<View>(R.id.blur_view).visibility = View.GONE
        findViewById<AppCompatImageButton>(R.id.b_hide).visibility = View.GONE
        findViewById<AppCompatImageButton>(R.id.b_nav).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.b_layer).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.b_hide).setOnClickListener(this)

        // A stored user profile is required; without one the screen fails at creation. Its picture
        // is used for the centre pin.
        val userProfile = DataPref.getUserProfile(this) ?: throw Error("@DataPref.getUserProfile null")
        mapFragment.showCenterMarker(userProfile.picture)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
        // Subscriptions start only after the registry reaches STARTED, so the view model's own
        // start handling runs first.
        disposables.addAll(*uiUpdateObservers())
    }

    override fun onStop() {
        // clear disposes every subscription but keeps the container usable, so the next onStart
        // can add a fresh set.
        disposables.clear()
        super.onStop()
    }

    override fun onResume() {
        lifecycleRegistry.markState(Lifecycle.State.RESUMED)
        super.onResume()
    }

    override fun onDestroy() {
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
        super.onDestroy()
    }

    // Only the GPS enable request is handled; a refusal finishes the activity, since the screen
    // cannot work without location.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MapFragment.REQUEST_TURN_ON_GPS) {
            if (resultCode == Activity.RESULT_OK) {
                mapFragment.onActivityResult(requestCode, resultCode, data)
            } else {
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.b_nav -> {
                showNavigationBar()
            }
            R.id.b_layer -> {
                // The layer button's tag holds the open SelectLayerDialog, so a second tap closes
                // it and a tap with no tag opens it. onLayerDismiss also clears the tag when the
                // dialog closes by itself.
                if (v.tag != null) {
                    val dialog = v.tag as SelectLayerDialog
                    dialog.dismiss()
                    v.tag = null
                } else {
                    // Any open content panel is removed before the layer dialog opens, so the two
                    // never show together.
                    fragment?.let {
                        applyBeforeDismissContentFragment(it)
                        supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(
                                        R.anim.enter_from_bottom,
                                        R.anim.exit_to_bottom,
                                        R.anim.enter_from_bottom,
                                        R.anim.exit_to_bottom
                                ).remove(it)
                                .commitAllowingStateLoss()
                    }
                    fragment = null
                    val dialog = SelectLayerDialog(this).setListener(this).show(v)
                    v.tag = dialog
                }
            }
            // The hide button closes the content panel and brings back the floating card; the
            // keyboard is hidden first in case a text field had focus.
            R.id.b_hide -> {
                currentFocus?.hideShortKeyboard()
                fragment?.let {
                    applyBeforeDismissContentFragment(it)
                    supportFragmentManager
                            .beginTransaction()
                            .setCustomAnimations(
                                    R.anim.enter_from_bottom,
                                    R.anim.exit_to_bottom,
                                    R.anim.enter_from_bottom,
                                    R.anim.exit_to_bottom
                            ).remove(it)
                            .commitAllowingStateLoss()
                }
                fragment = null
                supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(
                                R.anim.enter_from_bottom,
                                R.anim.exit_to_bottom,
                                R.anim.enter_from_bottom,
                                R.anim.exit_to_bottom
                        ).show(floatingFragment)
                        .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Subscriptions that update the UI when the view model emits new data
     */
    private fun uiUpdateObservers(): Array<Disposable> {
        // The emitted list is passed on as the removed drivers, and a copy of the view model's
        // current list is passed as the full set to draw. The copy protects the handler from later
        // changes to the view model's list.
        val driverDisposable = viewModel.onUpdateNearbyDrivers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleOnNewNearbyDriversFetched(it, viewModel.nearbyDriverList.toList())
                }

        val acceptableDriverDisposable = viewModel.onUpdateAcceptedDrivers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleOnNewAcceptableDriverFetched(it, viewModel.acceptableDriverList.toList())
                }

        // Every trip-state emission first closes the loading dialog opened by onCreateTrip,
        // onCancelTrip, onAcceptTripConfirm or onTripDetailCancel. States not listed are ignored.
        val createTripDisposable = viewModel.onReceiveTripState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LoadingDialog.dismiss()
                    when (it) {
                        CustomerViewModel.TripState.CREATE_TRIP_SUCCESSFULLY -> {
                            val trip = viewModel.currentTrip ?: throw Error("@viewModel.currentTrip null")
                            handleOnCreateTripSuccessfully(trip)
                        }
                        CustomerViewModel.TripState.CREATE_TRIP_NOT_FOUND_DRIVER -> {
                            showToast(R.string.not_found_driver, Toast.LENGTH_LONG)
                        }
                        CustomerViewModel.TripState.ACCEPT_DRIVER_SUCCESSFULLY -> {
                            handleOnDriverAccepted()
                        }
                        CustomerViewModel.TripState.ACCEPT_DRIVER_CANCELLED -> {
                            handleOnDriverCancelled()
                        }
                        CustomerViewModel.TripState.CANCEL_TRIP_SUCCESSFULLY -> {
                            handleOnTripCancelled()
                        }
                        CustomerViewModel.TripState.TRIP_FINISH -> {
                            // The finished trip is passed on through copy(), and a current trip
                            // must exist or this throws.
                            val trip = viewModel.currentTrip?.copy() ?: throw Error("@viewModel.currentTrip null")
                            handleOnTripFinished(trip)
                        }
                        CustomerViewModel.TripState.REQUEST_FAILED -> {
                            AlertDialog.Builder(this)
                                    .setMessage(getTranslatedString(R.string.request_failed))
                                    .setPositiveButton(getTranslatedString(R.string.ok), null)
                                    .show()
                        }
                        else -> { }
                    }
                }

        // The view model polls through this lambda, which returns the map's current latitude and
        // longitude as a pair, or null when no location is known yet.
        val getLocationDisposable = viewModel.registerRefreshNearbyDriverInterval {
            mapFragment.getCurrentLocation()?.let { Pair(it.latitude, it.longitude) }
        }

        return arrayOf(
                driverDisposable,
                acceptableDriverDisposable,
                createTripDisposable,
                getLocationDisposable
        )
    }

    // getLifecycle can be called before onCreate has set up the registry, so the superclass
    // lifecycle is returned until then.
    override fun getLifecycle(): Lifecycle = if (::lifecycleRegistry.isInitialized) lifecycleRegistry else super.getLifecycle()

    // A blocking warning is shown while GPS is off and closed as soon as it is back.
    override fun onGpsStateChange(isTurnOn: Boolean) {
        if (!isTurnOn) {
            WarningDialog.show(this, R.string.no_location, false)
        } else {
            WarningDialog.dismiss()
        }
    }

    // Runs once the map and first location fix exist: loads the last trip status and the drivers
    // near that point.
    override fun onMapAndCurrentLocationReady(latLng: LatLng) {
        viewModel.onFetchLastStatus()
        viewModel.onNeedToUpdateNearbyDrivers(latLng.latitude, latLng.longitude)
        // When the view model already has a pickup point, the centre pin gives way to a fixed
        // pickup marker. The route and destination marker are drawn only if a destination is also
        // known.
        viewModel.originalLocation?.let {
            mapFragment.hideCenterMarker()
            mapFragment.addOriginalLocationMarker(it.first, it.second, it)
            val dest = viewModel.destinationLocation ?: return@let
            viewModel.getDirection(it.first, it.second, dest.first, dest.second)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        mapFragment.removePolyline()
                        mapFragment.addPolyline(it)
                    }
            mapFragment.addDestinationLocationMarker(dest.first, dest.second, dest)
        }
    }

    // The centre marker's avatar is the stored profile picture, or null with no profile.
    override fun onSetMarkerAvatar(): String? {
        return DataPref.getUserProfile(this)?.picture
    }

    // Only nearby-driver markers react. In product mode the driver's id opens the category screen
    // as categoryId; otherwise a driver detail sheet opens.
    override fun onMarkerClick(obj: Any) {
        (obj as? DriverNearest)?.let {
            if (!viewModel.isDriverMarkerTitleProductType) {
                DriverDetailFragment
                        .newInstance(viewModel, it)
                        .apply { listener = this@CustomerActivity }
                        .show(supportFragmentManager, null)
            } else {
                PikupConfigCreator.startCategoryActivity(this@CustomerActivity, categoryId = it.id)
            }
        }
    }

    // Info windows are only created for accepted drivers; any other tag throws. The tag used here
    // is what onAcceptTripConfirm looks the sheet up by.
    override fun onInfoWindowClick(obj: Any) {
        (obj as? AcceptedDriver)?.let {
            AcceptTripFragment
                    .newInstance(viewModel, it)
                    .apply { listener = this@CustomerActivity }
                    .show(supportFragmentManager, "AcceptTripFragment")
        } ?: throw Error("@onInfoWindowClick (obj as? AcceptedDriver) null")
    }

    // When the camera stops, the floating card returns and the address and nearby drivers are
    // refreshed for the new centre point.
    override fun onCameraIdle(latLng: LatLng) {
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .show(floatingFragment)
                .commitAllowingStateLoss()
        viewModel.onNeedToUpdateAddress(latLng.latitude, latLng.longitude)
        viewModel.onNeedToUpdateNearbyDrivers(latLng.latitude, latLng.longitude)
    }

    // The floating card is hidden while the map is dragged and brought back in onCameraIdle.
    override fun onCameraMove() {
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .hide(floatingFragment)
                .commitAllowingStateLoss()
    }

    // Hides the floating card and opens the trip-creation panel with no assigned driver.
    override fun onFloatingInfoPickupNow() {
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .hide(floatingFragment)
                .commitAllowingStateLoss()

        fragment = CreateTripFragment.newInstance(viewModel).apply { listener = this@CustomerActivity }
        // Must run before the panel is added: it shows the hide button and blur, disables the map
        // and hides the centre pin.
        applyBeforeShowContentFragment(fragment!!)
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .replace(R.id.layout_content, fragment!!)
                .commitAllowingStateLoss()
    }

    // The loading dialog stays until the view model emits a trip state.
    override fun onFloatingInfoCancelTrip() {
        LoadingDialog.show(this)
        viewModel.onCancelTrip()
    }

    // Opens the trip detail dialog for the current trip. The driver id, name and both addresses
    // must be present or this throws; price, phone and avatar are passed as they are.
    override fun onFloatingInfoShowDriverDetail() {
        val trip = viewModel.currentTrip ?: throw Error("@viewModel.currentTrip null")
        val driver_id = trip.driver_id ?: throw Error("@trip.driver_id - onFloatingInfoShowDriverDetail null")
        val driver_fullname = trip.driver_fullname ?: throw Error("@trip.driver_fullname - onFloatingInfoShowDriverDetail null")
        val org_address = trip.org_address ?: throw Error("@trip.org_address - onFloatingInfoShowDriverDetail null")
        val dest_address = trip.dest_address ?: throw Error("@trip.dest_address - onFloatingInfoShowDriverDetail null")
        TripDetailDialog
                .newInstance(
                        driver_id,
                        driver_fullname,
                        trip.price,
                        org_address,
                        dest_address,
                        trip.driver_phone,
                        trip.driver_avatar
                )
                .setListener(this)
                .show(supportFragmentManager, null)
    }

    // Trip creation reads the location straight from the map fragment.
    override fun getCurrentLocation() = mapFragment.getCurrentLocation()

    override fun onCreateTrip() {
        LoadingDialog.show(this)
        viewModel.onCreateTrip()
    }

    // Closes the creation panel, returns the floating card as READY_TO_PICK and draws the route
    // with both markers. Only after that does it tell the view model to show the per-km price.
    // Both pickup and destination must already be set or this throws.
    override fun onCreateTripShowPricePerKm() {
        currentFocus?.hideShortKeyboard()
        floatingFragment.setType(FloatingInfoType.READY_TO_PICK)
        fragment?.let {
            applyBeforeDismissContentFragment(it)
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.enter_from_bottom,
                            R.anim.exit_to_bottom,
                            R.anim.enter_from_bottom,
                            R.anim.exit_to_bottom
                    ).remove(it)
                    .commitAllowingStateLoss()
        }
        this.fragment = null
        floatingFragment.setType(FloatingInfoType.READY_TO_PICK)
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .show(floatingFragment)
                .commitAllowingStateLoss()

        val org = viewModel.originalLocation ?: throw Error("@viewModel.getOriginalLocation - onCreateTripShowPricePerKm null ")
        val dest = viewModel.destinationLocation ?: throw Error("@viewModel.getDestinationLocation - onCreateTripShowPricePerKm null ")
        viewModel.getDirection(org.first, org.second, dest.first, dest.second)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mapFragment.removePolyline()
                    mapFragment.addPolyline(it)
                }
        mapFragment.hideCenterMarker()
        mapFragment.addOriginalLocationMarker(org.first, org.second, org)
        mapFragment.addDestinationLocationMarker(dest.first, dest.second, dest)
        viewModel.onShowPricePerKm()
    }

    // Swaps the panel to the previous-trip list without calling applyBeforeShowContentFragment.
    // The hide button, blur and map state stay as the panel it replaces left them.
    override fun onCreateTripShowPreviousTrip() {
        currentFocus?.hideShortKeyboard()
        fragment = PreviousTripFragment.newInstance(viewModel, this)
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .replace(R.id.layout_content, fragment!!)
                .commitAllowingStateLoss()
    }

    // The sheet is found by the tag given in onInfoWindowClick; the cast fails if no fragment has
    // that tag. The result arrives as ACCEPT_DRIVER_SUCCESSFULLY or ACCEPT_DRIVER_CANCELLED.
    override fun onAcceptTripConfirm(driver: AcceptedDriver) {
        val fragment = supportFragmentManager.findFragmentByTag("AcceptTripFragment") as AcceptTripFragment
        fragment.dismiss()
        LoadingDialog.show(this)
        viewModel.onAcceptDriver(driver)
    }

    // Same flow as onFloatingInfoPickupNow, but the creation panel is tied to the driver picked in
    // the detail sheet.
    override fun onDriverDetailPickup(assignedDriverId: Int) {
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .hide(floatingFragment)
                .commitAllowingStateLoss()
        fragment = CreateTripFragment.newInstance(viewModel, assignedDriverId).apply { listener = this@CustomerActivity }
        applyBeforeShowContentFragment(fragment!!)
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .replace(R.id.layout_content, fragment!!)
                .commitAllowingStateLoss()
    }

    // Replaces the previous-trip list with a fresh creation panel, again without the show-side
    // preparation.
    override fun onPreviousTripItemClick() {
        fragment = CreateTripFragment.newInstance(viewModel).apply { listener = this@CustomerActivity }
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .replace(R.id.layout_content, fragment!!)
                .commitAllowingStateLoss()
    }

    // Cancelling from the detail dialog takes the same path as the floating card's cancel.
    override fun onTripDetailCancel() {
        LoadingDialog.show(this)
        viewModel.onCancelTrip()
    }

    // The product is turned into JSON with the shared parser's adapter, and the string is passed
    // to the subclass.
    override fun onSelectProduct(product: Product) {
        val jsonAdapter = CommonUtils.jsonParser.adapter(Product::class.java)
        val productJson = jsonAdapter.toJson(product)
        onProductSelected(productJson)
    }

    // PICKUP and PRODUCTS switch how driver markers are titled, which
    // handleOnNewNearbyDriversFetched reads on the next driver update. SUPER_MARKER opens the
    // category screen with no category id.
    override fun onLayerClick(type: SelectLayerDialog.LayerType) {
        when (type) {
            SelectLayerDialog.LayerType.PICKUP -> { viewModel.onChangeDriverMarkerTitleType(false) }
            SelectLayerDialog.LayerType.PRODUCTS -> { viewModel.onChangeDriverMarkerTitleType(true) }
            SelectLayerDialog.LayerType.SUPER_MARKER -> {
                PikupConfigCreator.startCategoryActivity(this)
            }
            else -> { }
        }
    }

    // Clears the stored dialog so the next layer-button tap opens a new one.
    override fun onLayerDismiss() {
        findViewById<AppCompatImageButton>(R.id.b_layer).tag = null
    }

    // Redraws nearby-driver markers: the removed drivers' markers go first, then every driver in
    // the full list is added or updated.
    private fun handleOnNewNearbyDriversFetched(removedList: List<DriverNearest>, newList: List<DriverNearest>) {
        removedList.forEach {
            mapFragment.removeDriverMarker(it.id)
        }

        // Both flags are read once per update, so all markers in one pass use the same mode.
        val isProductType = viewModel.isDriverMarkerTitleProductType
        val hasDestination = viewModel.destinationLocation != null
        // Markers are added or updated by driver.id, so a driver already on the map is moved and
        // retitled in place. Drivers without latLng are skipped here, which keeps any marker they
        // already had.
        newList.forEach { driver ->
            driver.latLng?.let {
                // Example: in rate mode with no destination, the title is just the formatted rate.
                // With a destination it becomes the translated "rate" label plus the rate. In
                // product mode a driver with total_product 5 shows "5 " plus the translated
                // "product".
                val firstTitle =
                        if (!isProductType) {
                            if (!hasDestination)
                                driver.user_rate.formatCurrencyWithUnit(this)
                            else
                                getTranslatedString(R.string.rate) + ": " + driver.user_rate.formatCurrencyWithUnit(this)
                        } else {
                            driver.total_product.toString() + " " + getTranslatedString(R.string.product)
                        }
                val secondTitle =
                        if (isProductType || !hasDestination) {
                            null
                        } else {
                            // hasDestination was checked just above, so this throws only if the
                            // destination is cleared between the two reads.
                            val total = viewModel.destinationLocation?.let { dest ->
                                getTotalPriceWith(driver, dest.first, dest.second)
                            } ?: throw Error("@viewModel.getDestinationLocation - onCreateTripShowPricePerKm null ")
                            getTranslatedString(R.string.total) + ": " + total.formatCurrencyWithUnit(this)
                        }
                // The colour marks the mode: colorPrimary for rate markers, Orange for product
                // markers.
                val color =
                        if (!isProductType) {
                            getColorFromResource(R.color.colorPrimary)
                        } else {
                            getColorFromResource(R.color.Orange)
                        }

                mapFragment.addOrUpdateDriverMarker(it.first, it.second, firstTitle, secondTitle, color, driver.id, driver)
            }
        }
    }

    // Replaces candidate-driver info windows by driver_id. Each new window is added only when
    // createInfoWindow calls back, which may come after an avatar download. Drivers with no
    // position get no window.
    private fun handleOnNewAcceptableDriverFetched(removedList: List<AcceptedDriver>, newList: List<AcceptedDriver>) {
        removedList.forEach {
            mapFragment.removeDriverInfoWindow(it.driver_id)
        }

        newList.forEach {
            it.getLatLng()?.let { latLng ->
                createInfoWindow(it) { view ->
                    mapFragment.addOrUpdateDriverInfoWindow(view, latLng.first, latLng.second, it.driver_id, it)
                }
            }
        }
    }

    // After a trip is created, the panel closes and the card switches to WAITING_DRIVER.
    // Nearby-driver markers are cleared and the route between the trip's own coordinates is drawn.
    // Each coordinate and address must be present or this throws.
    private fun handleOnCreateTripSuccessfully(trip: Trip) {
        fragment?.let {
            applyBeforeDismissContentFragment(it)
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.enter_from_bottom,
                            R.anim.exit_to_bottom,
                            R.anim.enter_from_bottom,
                            R.anim.exit_to_bottom
                    ).remove(it)
                    .commitAllowingStateLoss()
        }
        fragment = null
        floatingFragment.setType(FloatingInfoType.WAITING_DRIVER)
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom
                )
                .show(floatingFragment)
                .commitAllowingStateLoss()
        mapFragment.hideCenterMarker()
        mapFragment.clearDriverMarker()
        val org_lat = trip.org_latitude ?: throw Error("@trip.org_latitude null")
        val org_lng = trip.org_longitude ?: throw Error("@trip.org_longitude null")
        val org_address = trip.org_address ?: throw Error("@trip.org_address null")
        val dest_lat = trip.dest_latitude ?: throw Error("@trip.dest_latitude null")
        val dest_lng = trip.dest_longitude ?: throw Error("@trip.dest_longitude null")
        val dest_address = trip.dest_address ?: throw Error("@trip.dest_address null")
        viewModel.getDirection(org_lat, org_lng, dest_lat, dest_lng)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mapFragment.removePolyline()
                    mapFragment.addPolyline(it)
                }
        // Each marker's tag is a latitude, longitude and address triple taken from the trip.
        mapFragment.addOriginalLocationMarker(org_lat, org_lng, Triple(org_lat, org_lng, org_address))
        mapFragment.addDestinationLocationMarker(dest_lat, dest_lng, Triple(dest_lat, dest_lng, dest_address))

        // Candidate drivers are requested only after the route and markers are in place.
        viewModel.onNeedToUpdateAcceptedDrivers()
    }

    // Prices the trip from the driver's position to the given point. Example: getDistance
    // returning 3000 and user_rate 5000 give 3 * 5000 * 1.12 = 16800. A driver with no position
    // prices at 0.
    private fun getTotalPriceWith(nearestDriver: DriverNearest, fromLatitude: Double, fromLongitude: Double): Long {
        return nearestDriver.latLng?.let { latLng ->
            val distance = LocationUtils.getDistance(fromLatitude, fromLongitude, latLng.first, latLng.second) / 1000
            // distance / 1000 times the driver's rate, scaled by a fixed factor of 1.12
            (distance * nearestDriver.user_rate * 1.12).roundToLong()
        } ?: 0L
    }

    // Once a driver is accepted, the other candidates' info windows are cleared and the card shows
    // the driving state.
    private fun handleOnDriverAccepted() {
        mapFragment.clearDriverInfoWindow()
        floatingFragment.setType(FloatingInfoType.DRIVER_DRIVING)
    }

    // The card returns to READY_TO_PICK and any panel closes. The route and trip markers are left
    // on the map.
    private fun handleOnDriverCancelled() {
        mapFragment.clearDriverInfoWindow()
        floatingFragment.setType(FloatingInfoType.READY_TO_PICK)
        fragment?.let {
            applyBeforeDismissContentFragment(it)
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.enter_from_bottom,
                            R.anim.exit_to_bottom,
                            R.anim.enter_from_bottom,
                            R.anim.exit_to_bottom
                    ).remove(it)
                    .commitAllowingStateLoss()
        }
        fragment = null
    }

    // Resets the map to the pre-trip view: no windows, route or trip markers, and the centre pin
    // is back.
    private fun handleOnTripCancelled() {
        mapFragment.clearDriverInfoWindow()
        mapFragment.removePolyline()
        mapFragment.removeOriginalLocationMarker()
        mapFragment.removeDestinationLocationMarker()
        mapFragment.showCenterMarker()
        floatingFragment.setType(FloatingInfoType.READY_TO_PICK)
    }

    // Performs the same map reset as a cancelled trip, then opens the rating screen with the trip
    // as an extra. putExtra accepts the trip only as Parcelable or Serializable.
    private fun handleOnTripFinished(trip: Trip) {
        mapFragment.clearDriverInfoWindow()
        mapFragment.removePolyline()
        mapFragment.removeOriginalLocationMarker()
        mapFragment.removeDestinationLocationMarker()
        mapFragment.showCenterMarker()
        floatingFragment.setType(FloatingInfoType.READY_TO_PICK)
        val intent = Intent(this, UserRatingActivity::class.java)
        intent.putExtra("trip", trip)
        startActivity(intent)
    }

    // Undoes applyBeforeShowContentFragment for the panel types listed below; any other type
    // throws.
    private fun applyBeforeDismissContentFragment(fragment: Fragment) {
        when {
            fragment is CreateTripFragment ||
                    fragment is AcceptTripFragment ||
                    fragment is CreateTripFragment ||
                    fragment is TripDetailDialog ||
                    fragment is PreviousTripFragment -> {
                findViewById<AppCompatImageButton>(R.id.b_hide).visibility = View.GONE
                findViewById<View>(R.id.blur_view).visibility = View.GONE
                mapFragment.setMapEnable(true)
                // The centre pin comes back only when no pickup marker is shown, so an active
                // trip's fixed pickup is not covered.
                if (!mapFragment.isOriginalMarkerVisible())
                    mapFragment.showCenterMarker()
            }
            else -> throw Error("@applyBeforeDismissContentFragment allow only some specific fragments")
        }
    }

    // Covers the map with the blur, shows the hide button and stops map gestures while a panel is
    // open. Any type not listed throws.
    private fun applyBeforeShowContentFragment(fragment: Fragment) {
        when {
            fragment is CreateTripFragment ||
                    fragment is AcceptTripFragment ||
                    fragment is CreateTripFragment ||
                    fragment is TripDetailDialog ||
                    fragment is PreviousTripFragment -> {
                findViewById<AppCompatImageButton>(R.id.b_hide).visibility = View.VISIBLE
                findViewById<View>(R.id.blur_view).visibility = View.VISIBLE
                mapFragment.setMapEnable(false)
                mapFragment.hideCenterMarker()
            }
            else -> throw Error("@applyBeforeShowContentFragment allow only some specific fragments")
        }
    }

    // Builds the info-window view for an accepted driver and hands it to onComplete once: right
    // away without an avatar, or after the avatar download ends.
    private fun createInfoWindow(driver: AcceptedDriver, onComplete: (View) -> Unit) {
        @SuppressLint("InflateParams")
        val infoWindow =
                layoutInflater.inflate(R.layout.layout_marker_driver_info_infowindow, null).apply {
                    findViewById<TextView>(R.id.tv_name).text = driver.driver_name ?: ""
                    findViewById<TextView>(R.id.tv_money).text = driver.other_price?.formatCurrency() ?: ""
                    findViewById<TextView>(R.id.tv_car).text = driver.vehicle_model_name ?: ""
                    findViewById<TextView>(R.id.tv_plate).text = driver.vehicle_plate ?: ""
                    // Missing text fields show empty, except the phone, which shows "NA".
                    findViewById<TextView>(R.id.tv_phone).text = driver.driver_phone ?: "NA"
                }

        // The avatar is loaded only when isUrl yields a non-null value, and that value is what
        // Picasso loads.
        driver.driver_avatar?.isUrl()?.let {
            Picasso.get().load(it).into(
                    object : Target {
                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                            // The target is kept in avatarTargets from the start of the load until
                            // one of the callbacks below removes it.
                            avatarTargets.add(this)
                        }

                        override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                            avatarTargets.remove(this)
                            onComplete(infoWindow)
                        }

                        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                            avatarTargets.remove(this)
                            // On Lollipop and later the bitmap is drawn with 8-pixel rounded
                            // corners as the avatar's background. Older versions skip the avatar
                            // but still deliver the window.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                val imageView = infoWindow.findViewById<ImageView>(R.id.iv_avatar)
                                val round = RoundedBitmapDrawableFactory.create(resources, bitmap)
                                round.cornerRadius = 8f
                                imageView.background = round
                                onComplete(infoWindow)
                            } else {
                                onComplete(infoWindow)
                            }
                        }
                    }
            )
            // Returning here leaves onComplete to the Picasso callbacks, so the window is not
            // delivered twice.
            return
        }
        // Reached when there is no avatar to load, so the window is delivered without one.
        onComplete(infoWindow)
    }
}
