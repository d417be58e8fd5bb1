/*
 * Keeps the customer's trip draft in the shared RawTrip object and the trip once created in
 * currentTrip, calls CustomerRepository, and publishes results to the screen through RxJava
 * subjects. Setters store the route, offer and optional chosen driver. onCreateTrip needs all of
 * them and fills currentTrip. The polling methods fill the driver caches while onAcceptDriver,
 * onCancelTrip and onTripFinish move the trip on. Trip events go out on a no-replay
 * PublishSubject, while driver lists, the driver state and the lookup coordinates use
 * BehaviorSubjects that replay the latest value. Each Rx subscription opened inside these methods
 * is left undisposed except the one returned by registerRefreshNearbyDriverInterval.
 */
package com.welromex.pikup.view.main.customer

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver

import com.welromex.pikup.R
import com.welromex.pikup.common.DataPref
import com.welromex.pikup.data.AcceptedDriver
import com.welromex.pikup.data.DriverNearest
import com.welromex.pikup.data.Trip
import com.welromex.pikup.data.googleapi.GooglePlace

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class CustomerViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {

    companion object {
        /**
         * Period in seconds for the nearby-driver poll. Observable.interval waits one full period
         * before its first tick, so the first refresh comes about 3 seconds after registering.
         */
        const val RETRIEVE_NEARBY_DRIVER_SEQ_TIME_DEFAULT = 3 // second
    }

    /**
     * Events sent on tripSub. Because that subject is a PublishSubject, a screen that subscribes
     * after an event was sent never receives it.
     */
    enum class TripState {
        CREATE_TRIP_UNSUCCESSFULLY,
        CREATE_TRIP_SUCCESSFULLY,
        CREATE_TRIP_NOT_FOUND_DRIVER,
        ACCEPT_DRIVER_UNSUCCESSFULLY,
        ACCEPT_DRIVER_SUCCESSFULLY,
        ACCEPT_DRIVER_CANCELLED,
        CANCEL_TRIP_UNSUCCESSFULLY,
        CANCEL_TRIP_SUCCESSFULLY,
        TRIP_FINISH,
        REQUEST_FAILED
    }

    /**
     * Progress of the accepted driver; onAcceptDriver and onTripFinish both reset it to
     * ON_THE_WAY.
     */
    enum class AcceptedDriverState {
        ON_THE_WAY,
        READY_TO_CARRYING,
        DRIVER_CARRYING
    }

    /**
     * As a Kotlin object, RawTrip's fields are shared by every CustomerViewModel instance and
     * outlive each of them; only clear(), called from onTripFinish, empties them all at once.
     */
    object RawTrip {

        private var orgLat: Double? = null
        private var orgLng: Double? = null
        private var orgAdr: String? = null

        private var destLat: Double? = null
        private var destLng: Double? = null
        private var destAdr: String? = null

        var offer: Long? = null

        /**
         * All-or-nothing: if any argument is null, all three fields are cleared, so
         * onSetOriginalLocation() called with its defaults resets the origin.
         */
        fun setOriginalLocation(latitude: Double?, longitude: Double?, address: String?) {
            if (latitude != null && longitude != null && address != null) {
                this.orgLat = latitude
                this.orgLng = longitude
                this.orgAdr = address
            } else {
                orgLng = null
                orgLat = null
                orgAdr = null
            }
        }

        /**
         * The fields are copied to locals because mutable properties cannot be smart-cast after a
         * null check; a partly set origin is reported as null.
         */
        fun getOriginalLocation(): Triple<Double, Double, String>? {
            val lat = orgLat
            val lng = orgLng
            val address = orgAdr

            return if (lat != null && lng != null && address != null) {
                Triple(lat, lng, address)
            } else null

        }

        fun setDestinationLocation(latitude: Double?, longitude: Double?, address: String?) {
            if (latitude != null && longitude != null && address != null) {
                this.destLat = latitude
                this.destLng = longitude
                this.destAdr = address
            } else {
                destLng = null
                destLat = null
                destAdr = null
            }

        }

        fun getDestinationLocation(): Triple<Double, Double, String>? {

            val lat = destLat
            val lng = destLng
            val address = destAdr

            return if (lat != null && lng != null && address != null) {
                Triple(lat, lng, address)
            } else null

        }

        /**
         * Clears the offer too, unlike the two location setters.
         */
        fun clear() {
            orgLat = null
            orgLng = null
            orgAdr = null
            destLat = null
            destLng = null
            destAdr = null
            offer = null
        }
    }

    internal val context: Context = application.applicationContext

    private val tripSub = PublishSubject.create<TripState>()

    /**
     * Emits the drivers that vanished since the last poll, or an empty list used as a redraw
     * signal; the full current list lives in nearbyDriverList.
     */
    private val nearbyDriversSub = BehaviorSubject.create<List<DriverNearest>>()

    private val acceptedDriversSub = BehaviorSubject.create<List<AcceptedDriver>>()

    /**
     * A null latitude or longitude means the position is unknown and makes onUpdateAddress emit a
     * placeholder.
     */
    private val addressSub = BehaviorSubject.create<Pair<Double?, Double?>>()

    private val acceptedDriverStateSub =
        BehaviorSubject.createDefault<AcceptedDriverState>(AcceptedDriverState.ON_THE_WAY)

    /**
     * Built on first use, which needs a stored user profile: the !! throws if there is none.
     * willUseMiddleServer is declared further down, but since both are lazy, it is read only after
     * construction has finished.
     */
    private val repository by lazy {
        CustomerRepository(
            DataPref.getUserProfile(context)!!.id,
            willUseMiddleServer
        )
    }

    /**
     * Cache of the last successful nearby-driver fetch, replaced whole on each fetch and used to
     * work out which drivers disappeared.
     */
    val nearbyDriverList = mutableListOf<DriverNearest>()

    val acceptableDriverList = mutableListOf<AcceptedDriver>()

    val willUseMiddleServer by lazy {
        DataPref.isGoogleApiMiddleServerEnable(context)
    }

    var currentTrip: Trip? = null
        private set

    val originalLocation
        get() = RawTrip.getOriginalLocation()

    val destinationLocation
        get() = RawTrip.getDestinationLocation()

    val offer
        get() = RawTrip.offer

    var assignedDriverId: Int? = null
        private set

    var driver: AcceptedDriver? = null
        private set

    var isDriverMarkerTitleProductType: Boolean = false
        private set

    private var shouldRequestAddress = false

    /**
     * hide() keeps callers from casting the stream back to a Subject and pushing events into it.
     */
    fun onReceiveTripState(): Observable<TripState> =
        tripSub
            .hide()
            .doOnError { it.printStackTrace() }

    fun onUpdateNearbyDrivers(): Observable<List<DriverNearest>> = nearbyDriversSub.hide()

    fun onUpdateAcceptedDrivers(): Observable<List<AcceptedDriver>> = acceptedDriversSub.hide()

    /**
     * Each coordinate pair from onNeedToUpdateAddress becomes one address string. The repository
     * result is handled as Rx notifications, so a failed lookup is logged and emits nothing
     * instead of ending the stream.
     */
    fun onUpdateAddress(): Observable<String> =
        addressSub
            .flatMap { input ->
                if (input.first == null || input.second == null) Observable.just("...")
                else repository.googleGeocode(
                    input.first!!,
                    input.second!!,
                    context.getString(R.string.google_api)
                ).flatMap { notification ->
                    notification.error?.printStackTrace()
                    if (notification.isOnNext) {
                        val geocode = notification.value
                        val location = geocode?.getLocation()
                        val address = geocode?.getFullAddress()
                        // While a trip exists the origin is frozen; before that, each resolved
                        // address becomes the new origin.
                        if (currentTrip == null && location != null && address != null) {
                            RawTrip.setOriginalLocation(
                                latitude = location.first,
                                longitude = location.second,
                                address = address
                            )
                        }
                        // An address that resolved to null is emitted as an empty string.
                        Observable.just(address ?: "")
                    } else Observable.empty<String>()
                }
            }

    /**
     * Returns a mutable copy, so edits by the caller do not touch the stored history.
     */
    fun getHistoryPlaces(): MutableList<GooglePlace> {
        return DataPref.getPlaceSearchHistories(context).toMutableList()
    }

    fun onUpdateAcceptedDriverState(): Observable<AcceptedDriverState> = acceptedDriverStateSub.hide()

    /**
     * materialize turns a request failure into an empty list, so subscribers get a list and never
     * an error.
     */
    fun fetchPreviousTrip(): Observable<List<Trip>> {
        return repository.getPreviousTrip()
            .materialize()
            .flatMap { msg ->
                when {
                    msg.isOnNext -> {
                        val response = msg.value
                        if (response != null && response.isSuccessfullyAndNotEmpty()) Observable.just<List<Trip>>(
                            response.data!!
                        )
                        else Observable.just(emptyList())
                    }
                    msg.isOnError -> {
                        msg.error?.printStackTrace()
                        Observable.just(emptyList())
                    }
                    else -> Observable.empty<List<Trip>>()
                }
            }
    }

    /**
     * Restores a trip already running on the server. If one exists it becomes currentTrip and
     * ACCEPT_DRIVER_SUCCESSFULLY is sent, so the screen resumes as if a driver had just been
     * accepted; failures and the no-trip case emit nothing.
     */
    fun onFetchLastStatus() {

        repository.getCurrentTrip()
            .materialize()
            .flatMap { msg ->
                when {
                    msg.isOnNext -> {
                        val data = msg.value?.data
                        data?.let {
                            if (it.isOnTrip) Observable.just(it.trip)
                            else Observable.empty()
                        } ?: Observable.empty()

                    }
                    else -> {
                        msg.error?.printStackTrace()
                        Observable.empty()
                    }
                }

            }.subscribe(
                {
                    currentTrip = it
                    tripSub.onNext(TripState.ACCEPT_DRIVER_SUCCESSFULLY)
                },
                { it.printStackTrace() }
            )

    }

    fun onSetOriginalLocation(
        latitude: Double? = null,
        longitude: Double? = null,
        address: String? = null
    ) {
        RawTrip.setOriginalLocation(
            latitude = latitude,
            longitude = longitude,
            address = address
        )
    }

    fun onSetDestinationLocation(
        latitude: Double? = null,
        longitude: Double? = null,
        address: String? = null
    ) {
        RawTrip.setDestinationLocation(
            latitude = latitude,
            longitude = longitude,
            address = address
        )
    }

    /**
     * The offer is overwritten even when null, but places are added to search history only when
     * given.
     */
    fun onCacheTripInfo(
        offer: Long? = null,
        orgPlace: GooglePlace? = null,
        destPlace: GooglePlace? = null
    ) {
        RawTrip.offer = offer
        if (orgPlace != null) DataPref.putPlaceSearchHistory(context, orgPlace)
        if (destPlace != null) DataPref.putPlaceSearchHistory(context, destPlace)
    }

    /**
     * Passing null clears the choice, which makes onCreateTrip use the open createTrip request.
     */
    fun onAssignDriver(driverId: Int? = null) {
        assignedDriverId = driverId
    }

    /**
     * Fetches nearby drivers, replaces the cache and emits only those no longer listed. Example:
     * cache [1,2,3], fetch [2,3,4] gives cache [2,3,4] and emits [1]. An unsuccessful response
     * emits nothing and leaves the cache unchanged.
     */
    fun onNeedToUpdateNearbyDrivers(lat: Double, lng: Double) {

        repository.getListDriverNearestPosition(lat, lng)
            .flatMap { msg ->
                if (msg.isSuccessfully) Observable.just(msg.data!!)
                else Observable.empty<List<DriverNearest>>()
            }
            .map { newList -> Pair(nearbyDriverList.toList(), newList) }
            .doOnNext { pair ->
                nearbyDriverList.clear()
                nearbyDriverList.addAll(pair.second)
            }
            .map { (oldList, newList) ->
                oldList.filterNot { oldItem ->
                    newList.any { newItem -> newItem.id == oldItem.id }
                }
            }
            .subscribe(
                {
                    nearbyDriversSub.onNext(it)
                },
                {
                    it.printStackTrace()
                }
            )
    }

    /**
     * Same diffing as onNeedToUpdateNearbyDrivers, keyed on the current trip's id; does nothing
     * when there is no trip.
     */
    fun onNeedToUpdateAcceptedDrivers() {
        currentTrip?.also {
            repository.getListAcceptedTrip(it.id)
                .flatMap { msg ->
                    if (msg.isSuccessfully) Observable.just(msg.data!!)
                    else Observable.empty<List<AcceptedDriver>>()
                }
                .map { newList -> Pair(acceptableDriverList.toList(), newList) }
                .doOnNext { pair ->
                    acceptableDriverList.clear()
                    acceptableDriverList.addAll(pair.second)
                }
                .map { (oldList, newList) ->
                    oldList.filterNot { oldItem ->
                        newList.any { newItem ->
                            newItem.id == oldItem.id
                        }
                    }
                }
                .subscribe(
                    {
                        acceptedDriversSub.onNext(it)
                    },
                    {
                        it.printStackTrace()
                    }
                )
        }
    }

    fun onNeedToUpdateAddress(lat: Double? = null, lng: Double? = null) {
        addressSub.onNext(Pair(lat, lng))
    }

    /**
     * Missing offer, origin or destination throws an Error at once, on the caller's thread, before
     * any request is made.
     */
    fun onCreateTrip() {

        val offer = RawTrip.offer ?: throw Error("@RawTrip.offer null")
        val originalLocation =
            RawTrip.getOriginalLocation() ?: throw Error("@RawTrip.getOriginalLocation null")
        val destinationLocation =
            RawTrip.getDestinationLocation() ?: throw Error("@RawTrip.getDestinationLocation null")

        if (assignedDriverId != null) {
            repository.createTripWithSpecificDriver(
                driverId = assignedDriverId!!,
                org = originalLocation,
                des = destinationLocation,
                offer = offer
            )
        } else {
            repository.createTrip(
                originalLocation,
                destinationLocation,
                offer
            )
        }
            .map {
                // Branch order matters: with a chosen driver any success stores the trip, while an
                // open request that found no driver reports CREATE_TRIP_NOT_FOUND_DRIVER and
                // leaves currentTrip unchanged.
                when {
                    it.isSuccessfully && assignedDriverId != null -> {
                        currentTrip = it.data
                        TripState.CREATE_TRIP_SUCCESSFULLY
                    }
                    it.isSuccessfully && it.foundDriver() -> {
                        currentTrip = it.data
                        TripState.CREATE_TRIP_SUCCESSFULLY
                    }
                    it.isSuccessfully -> {
                        TripState.CREATE_TRIP_NOT_FOUND_DRIVER
                    }
                    else -> TripState.CREATE_TRIP_UNSUCCESSFULLY
                }
            }.onErrorResumeNext { t: Throwable ->
                t.printStackTrace()
                // Request errors become REQUEST_FAILED, so tripSub itself never receives onError.
                Observable.just<TripState>(TripState.REQUEST_FAILED)
            }
            .subscribe { tripSub.onNext(it) }
    }

    /**
     * Builds the trip-refresh stream first without subscribing, then confirms the driver; the
     * refresh is subscribed only through the flatMap when confirmTrip emits true.
     */
    fun onAcceptDriver(driver: AcceptedDriver) {

        acceptedDriverStateSub.onNext(AcceptedDriverState.ON_THE_WAY)

        val tripId =
            currentTrip?.id ?: throw Error("@currentTrip null")

        // Assigned inside let so the refresh chain can be handed to the flatMap further down.
        var syncIsSuccess: Observable<Boolean>

        repository.getTripInfoById(tripId)
            .doOnNext {
                if (it.isSuccessfully) {
                    // this.driver is the property, while the bare driver below is the parameter
                    // whose name, avatar and phone are copied into the fetched trip.
                    this.driver = null
                    this.currentTrip = it.data!!.copy(
                        driver_fullname = driver.driver_name,
                        driver_avatar = driver.driver_avatar,
                        driver_phone = driver.driver_phone
                    )
                }
            }.map { it.isSuccessfully }
            .let {
                syncIsSuccess = it
            }

        repository.confirmTrip(driver.id)
            .flatMap { if (it) syncIsSuccess else Observable.just(false) }
            .map {
                // Success needs both the confirmation and the trip refresh to succeed.
                if (it) TripState.ACCEPT_DRIVER_SUCCESSFULLY else TripState.ACCEPT_DRIVER_UNSUCCESSFULLY
            }
            .onErrorResumeNext { t: Throwable ->
                t.printStackTrace()
                Observable.just<TripState>(TripState.REQUEST_FAILED)
            }.subscribe { tripSub.onNext(it) }

    }

    /**
     * Does nothing when no trip is active. The route and offer in RawTrip are kept, so the same
     * trip can be requested again.
     */
    fun onDriverCancelledTrip(tripId: Int) {

        currentTrip ?: return

        currentTrip = null
        acceptableDriverList.clear()
        driver = null
        assignedDriverId = null

        tripSub.onNext(TripState.ACCEPT_DRIVER_CANCELLED)

    }

    /**
     * Throws an Error when there is no trip. Local trip state is reset only after a successful
     * cancel.
     */
    fun onCancelTrip() {

        val tripId =
            currentTrip?.id ?: throw Error("@currentTrip null")

        repository.cancelTrip(tripId)
            .map { if (it) TripState.CANCEL_TRIP_SUCCESSFULLY else TripState.CANCEL_TRIP_UNSUCCESSFULLY }
            .doAfterNext {
                if (it != TripState.CANCEL_TRIP_SUCCESSFULLY) return@doAfterNext
                currentTrip = null
                acceptableDriverList.clear()
                driver = null
                assignedDriverId = null
            }
            .onErrorResumeNext { t: Throwable ->
                t.printStackTrace()
                Observable.just<TripState>(TripState.REQUEST_FAILED)
            }.subscribe (
                {
                    tripSub.onNext(it)
                    // The empty list tells the screen to redraw nearby drivers now that polling
                    // can resume.
                    if (it == TripState.CANCEL_TRIP_SUCCESSFULLY) nearbyDriversSub.onNext(emptyList())
                }
            )

    }

    fun onDriverReadyToCarrying() {
        acceptedDriverStateSub.onNext(AcceptedDriverState.READY_TO_CARRYING)
    }

    fun onDriverCarrying() {
        acceptedDriverStateSub.onNext(AcceptedDriverState.DRIVER_CARRYING)
    }

    fun onTripFinish() {
        RawTrip.clear()
        assignedDriverId = null
        acceptableDriverList.clear()
        nearbyDriverList.clear()
        // Reset here so the next accepted driver starts from ON_THE_WAY.
        acceptedDriverStateSub.onNext(AcceptedDriverState.ON_THE_WAY)
        // clears the trip once the other subscribers have received TRIP_FINISH
        tripSub
            .take(1)
            // the screen handles TRIP_FINISH on the main thread: the trip is cleared after it
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterNext {
                currentTrip = null
                driver = null
            }
            .subscribe()
        // The take(1) subscriber above is registered before this emit because the PublishSubject
        // would not replay TRIP_FINISH to a later subscriber.
        tripSub.onNext(TripState.TRIP_FINISH)
    }

    fun onShowPricePerKm() {
        isDriverMarkerTitleProductType =  false
        // The empty list only triggers a redraw of the markers with the changed title mode.
        nearbyDriversSub.onNext(emptyList())
    }

    fun onChangeDriverMarkerTitleType(isProductType: Boolean) {
        isDriverMarkerTitleProductType =  isProductType
        nearbyDriversSub.onNext(emptyList())
    }

    /**
     * The caller owns the returned Disposable and must dispose it to stop polling. Ticks run on
     * RxJava's computation scheduler, so getCurrentLocation is called off the main thread.
     */
    fun registerRefreshNearbyDriverInterval(
        getCurrentLocation: () -> Pair<Double, Double>?
    ): Disposable {
        return Observable.interval(
            RETRIEVE_NEARBY_DRIVER_SEQ_TIME_DEFAULT.toLong(),
            TimeUnit.SECONDS
        )
            .flatMap {
                // Polling is skipped while a trip or a driver exists; ticks still arrive and are
                // simply dropped.
                if (currentTrip != null || driver != null) Observable.empty<Unit>()
                else Observable.just(Unit)
            }
            .flatMap {
                val currentLocation = getCurrentLocation()
                if (currentLocation != null) Observable.just(currentLocation)
                else Observable.empty()
            }
            .subscribe {
                onNeedToUpdateNearbyDrivers(lat = it.first, lng = it.second)
            }
    }

    /**
     * Emits the encoded overview polyline of the first route, or an empty string when there is no
     * route; failed requests are logged and emit nothing.
     */
    fun getDirection(
        orgLat: Double, orgLng: Double, destLat: Double, destLng: Double
    ): Observable<String> {
        val apiKey = context.getString(R.string.google_api)
        return repository.googleDirection(orgLat, orgLng, destLat, destLng, apiKey)
            .flatMap { notification ->

                notification.error?.printStackTrace()

                if (notification.isOnNext) {
                    val newDirection = notification.value
                    val overview =
                        newDirection?.routes?.getOrNull(0)?.overview_polyline?.points ?: ""
                    Observable.just(overview)
                } else Observable.empty<String>()

            }
    }
}
