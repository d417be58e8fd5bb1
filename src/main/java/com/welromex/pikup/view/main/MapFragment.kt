/*
 * Hosts a Google MapView in a fragment and exposes it to a host through the Listener callbacks
 * plus methods that draw markers, polylines and a center overlay. Each lifecycle override forwards
 * its event to the MapView; onViewCreated starts loading the map and GPS tracking, and onMapReady
 * stores the map, sets up its UI, then centers the camera on the current location, waiting for a
 * fix and asking to turn GPS on if needed. Every add method goes through the nullable map, so none
 * of them adds anything before onMapReady or after onDestroyView. Driver markers and driver
 * info-window markers sit in two maps keyed by driver id, and onMarkerClick uses the second map to
 * route clicks. A GPS broadcast receiver stays registered while the fragment is attached, and its
 * events reach the listener only between onStart and onStop.
 */
package com.welromex.pikup.view.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.google.maps.android.ui.IconGenerator
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.GpsChangeReceiver
import com.welromex.pikup.common.utilities.extension.getColorFromResource
import com.welromex.pikup.common.utilities.extension.isUrl
import com.welromex.pikup.common.utilities.google.GpsTrackingHelper

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class MapFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveStartedListener {

    companion object {
        /**
         * Request code for the turn-on-GPS prompt started in moveToCurrentLocation;
         * onActivityResult matches on it. Other classes can read it but not change it.
         */
        var REQUEST_TURN_ON_GPS = 11
            private set
    }

    private var mapView: MapView? = null
    private var map: GoogleMap? = null
    /**
     * Holds the subscriptions made in onStart; onStop clears them. clear() leaves it usable, so
     * the next onStart can add to it again.
     */
    val disposables = CompositeDisposable()
    private val gpsChangeReceiver: GpsChangeReceiver =
        GpsChangeReceiver()
    private val gpsTrackingHelper by lazy {
        GpsTrackingHelper()
    }

    var listener: Listener? = null
    /**
     * BehaviorSubject so the gesture switch in onMapReady gets the latest value at once. For
     * example, setMapEnable(false) called before the map is ready is replayed on subscribe, and
     * gestures start disabled.
     */
    private val isMapEnable = BehaviorSubject.createDefault(true)
    private var myLocationMarker: Marker? = null
    private var originalLocationMarker: Marker? = null
    private var destinationLocationMarker: Marker? = null
    private val polylines = mutableListOf<Polyline>()
    /**
     * At most one marker per driver id; addOrUpdateDriverMarker reuses an existing entry instead
     * of adding a second marker.
     */
    private val driverMarkerList: MutableMap<Int, Marker> = HashMap()
    /**
     * Kept apart from driverMarkerList so onMarkerClick can tell an info-window click from a
     * driver marker click by checking membership here.
     */
    private val driverInfoWindowList: MutableMap<Int, Marker> = HashMap()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered against the activity on attach and unregistered in onDetach, so the two calls
        // must stay paired on these callbacks.
        activity?.registerReceiver(gpsChangeReceiver, GpsChangeReceiver.intentFilter)
    }

    override fun onDetach() {
        activity?.unregisterReceiver(gpsChangeReceiver)
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
        // Subscribed again on every start because onStop clears the subscription; GPS changes are
        // forwarded only while the fragment is started.
        disposables.add(gpsChangeReceiver.onGpsChange()
            .subscribe { isTurnOn ->
                listener?.onGpsStateChange(isTurnOn)
            })
    }

    override fun onStop() {
        mapView?.onStop()
        disposables.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        // The map and its markers belong to the destroyed view, so these references are dropped; a
        // new map arrives through onMapReady when the view is recreated.
        map = null
        driverMarkerList.clear()
        driverInfoWindowList.clear()
        myLocationMarker = null
        mapView?.onDestroy()
        gpsTrackingHelper.stop()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onLowMemory() {
        mapView?.onLowMemory()
        super.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = requireView().findViewById(R.id.map_view) as MapView
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
        // The host supplies the avatar url; when it is null, iv_avatar keeps whatever the layout
        // gives it, and addOriginalLocationMarker later copies that drawable.
        listener?.onSetMarkerAvatar()?.let {
            Picasso.get().load(it).fit().centerCrop().into(requireView().findViewById<RoundedImageView>(R.id.iv_avatar))
        }
        gpsTrackingHelper.start(context!!, 15000, 5000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only when the user accepted the turn-on-GPS prompt: tracking restarts, and the
        // camera is recentered if the map is already ready.
        if (requestCode == REQUEST_TURN_ON_GPS && resultCode == Activity.RESULT_OK) {
            gpsTrackingHelper.start(context!!, 15000, 5000)
            map?.let {
                moveToCurrentLocation()
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(p0: GoogleMap?) {
        // The built-in location dot is enabled only when fine or coarse permission is granted; the
        // button, compass and toolbar are hidden in every case.
        p0?.let {
            it.uiSettings.isMyLocationButtonEnabled = false
            it.uiSettings.isCompassEnabled = false
            it.uiSettings.isMapToolbarEnabled = false
            if (isPermissionGranted()) {
                it.isMyLocationEnabled = true
            }
            it.setOnMarkerClickListener(this)
            it.setOnCameraIdleListener(this)
            it.setOnCameraMoveStartedListener(this)
        }
        map = p0
        // Applies each value of isMapEnable to all map gestures, starting with the latest value.
        isMapEnable.subscribe { isEnable ->
            map?.uiSettings?.setAllGesturesEnabled(isEnable)
        }
        // Runs after map is assigned, so the animateCamera calls inside have a map to act on.
        moveToCurrentLocation()
    }

    override fun onMarkerClick(p0: Marker): Boolean {
        // Markers with no tag return false, which leaves the Maps default click handling in place.
        // Tagged markers return true, so the listener gets the click instead.
        val tagId = p0.tag ?: return false
        if (driverInfoWindowList.containsValue(p0)) {
            listener?.onInfoWindowClick(tagId)
        } else {
            listener?.onMarkerClick(tagId)
        }
        return true
    }

    override fun onCameraIdle() {
        // Reports the point at the center of the camera once movement stops.
        map?.cameraPosition?.target?.let { latLng ->
            listener?.onCameraIdle(latLng)
        }
    }

    override fun onCameraMove() {

    }

    override fun onCameraMoveStarted(p0: Int) {
        // Forwards every move start, whatever the reason code p0 says.
        listener?.onCameraMove()
    }

    /**
     * Null until the tracking helper has a location.
     */
    fun getCurrentLocation(): LatLng? = gpsTrackingHelper.getCurrentLocation()?.toLatLng()

    @SuppressLint("MissingPermission")
    private fun moveToCurrentLocation() {
        // When a location is already known, the camera animates to it at zoom 15 over 1200 ms and
        // the listener is told at once.
        gpsTrackingHelper.getCurrentLocation()?.let { location ->
            map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        location.latitude,
                        location.longitude
                    ), 15f
                ), 1200, null
            )
            listener?.onMapAndCurrentLocationReady(location.toLatLng())
        } ?: run {
            // Without a location, this waits on the helper's status stream. Each GpsDisabled
            // status asks the activity to turn GPS on using REQUEST_TURN_ON_GPS.
            gpsTrackingHelper.addOnReceiveLocation()
                .doOnNext { gpsState ->
                    (gpsState as? GpsTrackingHelper.GpsStatus.GpsDisabled).also { gpsDisabled ->
                        activity?.let {
                            gpsDisabled?.requestTurnOnGps(it, REQUEST_TURN_ON_GPS)
                        }
                    }
                }
                .takeUntil { it is GpsTrackingHelper.GpsStatus.Success }
                .flatMap {
                    // Non-Success statuses map to empty, so only the Success location is emitted.
                    when (it) {
                        is GpsTrackingHelper.GpsStatus.Success -> Observable.just(it.location)
                        else -> Observable.empty<Location>()
                    }
                }
                .subscribe { location ->
                    map?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(location.latitude, location.longitude),
                            15f
                        ),
                        1200,
                        null
                    )
                    listener?.onMapAndCurrentLocationReady(location.toLatLng())
                }
        }
    }

    /**
     * Either fine or coarse location permission is enough for this to return true.
     */
    fun isPermissionGranted(): Boolean =
        (ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)

    private fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

    /**
     * Keeps the current zoom and animates over 300 ms. Returns null when the map is not ready and
     * Unit otherwise.
     */
    fun setPosition(latLng: LatLng): Unit? =
        map?.let { googleMap ->
            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    googleMap.cameraPosition.zoom
                ), 300, null
            )
        }

    fun setMapEnable(isEnable: Boolean) {
        isMapEnable.onNext(isEnable)
    }

    /**
     * Callbacks to the host. onSetMarkerAvatar is asked once per view creation for the avatar url
     * loaded into iv_avatar.
     */
    interface Listener {
        fun onGpsStateChange(isTurnOn: Boolean)
        fun onMapAndCurrentLocationReady(latLng: LatLng)
        fun onMarkerClick(tagId: Any)
        fun onInfoWindowClick(tagId: Any)
        fun onCameraIdle(latLng: LatLng)
        fun onCameraMove()
        fun onSetMarkerAvatar(): String?
    }

    fun showCenterMarker(avatarUrl: String? = null) {
        avatarUrl?.isUrl()?.let {
            Picasso.get().load(it).fit().into(requireView().findViewById<RoundedImageView>(R.id.iv_avatar))
        }
        // v_marker is a view in the fragment layout, not a map Marker, so the map's marker methods
        // do not affect it.
        requireView().findViewById<RelativeLayout>(R.id.v_marker).apply {
            visibility = View.VISIBLE
        }
    }

    fun hideCenterMarker() {
        requireView().findViewById<RelativeLayout>(R.id.v_marker).apply {
            visibility = View.GONE
        }
    }

    @SuppressLint("MissingPermission")
    fun setCustomMyLocationMarker(isShow: Boolean = true) {
        // Returns without doing anything until a location is known.
        val location = getCurrentLocation() ?: return
        map?.apply {
            // Later calls only move the existing marker and set its visibility.
            myLocationMarker?.apply {
                position = location
                isVisible = isShow

            } ?: kotlin.run {

                val markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.sedan_marker)
                // The first call replaces the built-in location dot with a sedan icon centered on
                // the location.
                isMyLocationEnabled = false
                addMarker(
                    MarkerOptions().position(location).anchor(0.5f, 0.5f)
                        .icon(markerBitmap)
                )?.apply {
                    // Takes the fragment's tag, so a click on this marker reaches onMarkerClick
                    // only when that tag is not null.
                    tag = this@MapFragment.tag
                    isVisible = isShow
                    myLocationMarker = this
                }
            }
        }
    }

    fun addPolyline(polylineString: String) {
        // Decodes a Google encoded polyline string into the list of points.
        val points = PolyUtil.decode(polylineString)
        val secondaryColor = context!!.getColorFromResource(R.color.colorPrimary)
        val primaryColor = context!!.getColorFromResource(R.color.colorPrimaryLight)
        val polylineOptions = PolylineOptions().apply {
            addAll(points)
            geodesic(true)
        }

        // Draws the route twice from the same options: first a 16 px line in colorPrimaryLight,
        // then a 10 px line in colorPrimary on top of it, so the wider line shows as a border.
        // Each call adds two entries to polylines.
        map?.let { googleMap ->
            polylineOptions.color(primaryColor).width(16f)
            polylines.add(googleMap.addPolyline(polylineOptions))

            polylineOptions.color(secondaryColor).width(10f)
            polylines.add(googleMap.addPolyline(polylineOptions))
        }
    }

    fun removePolyline() {
        // Removes every line drawn by addPolyline from the map.
        polylines.forEach {
            it.remove()
        }
    }

    fun addOriginalLocationMarker(lat: Double, lng: Double, tag: Any) {
        // Only one origin marker exists at a time; the old one is removed first.
        originalLocationMarker?.remove()

        val view = LayoutInflater.from(context).inflate(R.layout.layout_marker_avatar, null)

        val iconBitmap = IconGenerator(context).apply {
            setBackground(ContextCompat.getDrawable(context!!, android.R.color.transparent))
            setContentView(view)
        }

        val imageView = view.findViewById<ImageView>(R.id.iv)
        // Copies whatever drawable iv_avatar holds right now, so an avatar that has not finished
        // loading is missing from the marker image.
        imageView?.setImageDrawable(requireView().findViewById<RoundedImageView>(R.id.iv_avatar).drawable)
        // IconGenerator draws the inflated view with a transparent background into a bitmap.
        val iconImage = BitmapDescriptorFactory.fromBitmap(iconBitmap.makeIcon())
        map?.addMarker(
            MarkerOptions().position(LatLng(lat, lng)).anchor(0.5f, 0.5f)
                .icon(iconImage)
        )?.apply {
            this.tag = tag
        }.also {
            // also runs even when map is null, leaving originalLocationMarker null in that case.
            originalLocationMarker = it
        }
    }

    fun removeOriginalLocationMarker() {
        originalLocationMarker?.remove()
        originalLocationMarker = null
    }

    /**
     * True whenever a marker reference is held, whatever the marker's own isVisible flag is.
     */
    fun isOriginalMarkerVisible(): Boolean = originalLocationMarker != null

    fun getOriginalLocationMarkerTag(): Any? = originalLocationMarker?.tag

    fun addDestinationLocationMarker(lat: Double, lng: Double, tag: Any) {
        destinationLocationMarker?.remove()

        // Anchor (0.5, 1) puts the bottom center of the pin on the coordinate, while the origin
        // marker is centered on it.
        val markerOption = MarkerOptions().position(LatLng(lat, lng)).anchor(0.5f, 1f)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_destination))

        map?.addMarker(markerOption)?.apply {
            this.tag = tag
        }.also {
            destinationLocationMarker = it
        }
    }

    fun removeDestinationLocationMarker() {
        destinationLocationMarker?.remove()
        destinationLocationMarker = null
    }

    fun getDestinationLocationMarkerTag(): Any? = destinationLocationMarker?.tag

    fun addOrUpdateDriverMarker(
        lat: Double,
        lng: Double,
        title1: String?,
        title2: String?,
        titleBackgroundColor: Int,
        driverId: Int,
        tag: Any,
        isMark: Boolean = false
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_marker_driver_icon, null)
        val iconBitmap = IconGenerator(context).apply {
            setBackground(ContextCompat.getDrawable(context!!, android.R.color.transparent))
            setContentView(view)
        }

        // Both titles null hides the whole title block. Otherwise only a null title's TextView is
        // hidden, so title1 "A" with title2 null shows "A" alone on a background tinted with
        // titleBackgroundColor.
        if (title1 == null && title2 == null) {
            view.findViewById<View?>(R.id.layout_title)?.apply {
                visibility = View.GONE
            }
        } else {
            view.findViewById<TextView?>(R.id.tv_title)?.apply {
                title1?.let {
                    text = it
                } ?: run {
                    visibility = View.GONE
                }
            }

            view.findViewById<TextView?>(R.id.tv_title_2)?.apply {
                title2?.let {
                    text = it
                } ?: run {
                    visibility = View.GONE
                }
            }

            (view.findViewById<View?>(R.id.layout_title)?.background as? GradientDrawable)?.setColor(
                titleBackgroundColor
            )

        }
        view.findViewById<View>(R.id.v_point).apply {
            visibility = if (isMark) View.VISIBLE else View.GONE
        }
        // The icon is rebuilt on every call, so an update also refreshes the titles, color and
        // point.
        val iconImage = BitmapDescriptorFactory.fromBitmap(iconBitmap.makeIcon())

        // An existing marker for driverId is updated in place; otherwise a centered marker is
        // added and stored. Nothing is stored if map is null.
        driverMarkerList[driverId]?.apply {
            setIcon(iconImage)
            position = LatLng(lat, lng)
            this.tag = tag
        } ?: kotlin.run {
            map?.addMarker(
                MarkerOptions().position(LatLng(lat, lng)).anchor(0.5f, 0.5f)
                    .icon(iconImage)
            )?.apply {
                this.tag = tag
                driverMarkerList[driverId] = this
            }
        }
    }

    fun removeDriverMarker(driverId: Int) {
        driverMarkerList[driverId]?.remove()
        driverMarkerList.remove(driverId)
    }

    /**
     * Removes every driver marker from the map before emptying the map of references.
     */
    fun clearDriverMarker() {
        driverMarkerList.forEach {
            it.value.remove()
        }
        driverMarkerList.clear()
    }

    /**
     * Renders the caller's view into a marker icon the same way as the driver marker. Anchor (0.5,
     * 1) makes the bubble sit above its coordinate instead of over it.
     */
    fun addOrUpdateDriverInfoWindow(contentView: View, lat: Double, lng: Double, driverId: Int, tag: Any) {
        val iconBitmap = IconGenerator(context).apply {
            setBackground(ContextCompat.getDrawable(context!!, android.R.color.transparent))
            setContentView(contentView)
        }
        val iconImage = BitmapDescriptorFactory.fromBitmap(iconBitmap.makeIcon())

        driverInfoWindowList[driverId]?.apply {
            setIcon(iconImage)
            position = LatLng(lat, lng)
            this.tag = tag
        } ?: kotlin.run {
            map?.addMarker(
                MarkerOptions().position(LatLng(lat, lng)).anchor(0.5f, 1f)
                    .icon(iconImage)
            )?.apply {
                this.tag = tag
                driverInfoWindowList[driverId] = this
            }
        }
    }

    /**
     * Removing an info window leaves the driver's marker in place; the two maps are managed
     * separately.
     */
    fun removeDriverInfoWindow(driverId: Int) {
        driverInfoWindowList[driverId]?.remove()
        driverInfoWindowList.remove(driverId)
    }

    fun clearDriverInfoWindow() {
        driverInfoWindowList.forEach {
            it.value.remove()
        }
        driverInfoWindowList.clear()
    }

    // 1: no provider enabled, 2: only network enabled, 0: GPS enabled, -1: no location service
    private fun checkGpsState(context: Context): Int {
        return (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.let { locationManager ->
            val isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            when (Pair(isGpsProviderEnabled, isNetworkProviderEnabled)) {
                Pair(false, false) -> return@let 1
                Pair(false, true) -> return@let 2
                else -> return@let 0
            }
        } ?: -1
    }

}
