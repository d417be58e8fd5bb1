/*
 * Runs the driver side of a trip. Trips load through DriverRepository, and the view model keeps
 * the offered trip in processingTrip and the running trip in acceptedTrip. Progress goes out
 * through two BehaviorSubjects, which callers see only as read-only Observables. Each action
 * method calls the repository, updates those fields and then pushes a DriverState.
 * onArrivalNextStep walks the ArrivalState steps and reports each step to the server. Nearby
 * drivers are kept in a mutable list, and each refresh emits the drivers that dropped out of it.
 */
package com.welromex.pikup.view.main.driver

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import com.welromex.pikup.R
import com.welromex.pikup.common.DataPref
import com.welromex.pikup.data.DriverNearest
import com.welromex.pikup.data.Trip
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class DriverViewModel(context: Context) : LifecycleObserver {

    /**
     * The action methods below push these values. TRIP_DENIED comes only when the customer cancels
     * an offered trip. TRIP_CANCELED comes from an ignore, a driver cancel, or a customer cancel
     * of the accepted trip.
     */
    enum class DriverState {
        TRIP_RECEIVED,
        TRIP_RECEIVED_UNSUCCESSFULLY,
        ACCEPTED_TRIP,
        ACCEPTED_TRIP_UNSUCCESSFULLY,
        TRIP_DENIED,
        TRIP_CONFIRMED,
        TRIP_CANCELED,
        TRIP_FINISHED,
        REQUEST_FAILED
    }

    /**
     * onArrivalNextStep advances these steps, and every cancel path resets them to ON_THE_WAY.
     */
    enum class ArrivalState{
        ON_THE_WAY,
        READY_TO_CARRYING,
        DRIVER_CARRYING,
    }

    /**
     * Keeping the application context means the view model holds no reference to a screen.
     */
    private val context = context.applicationContext

    /**
     * The saved profile is read on first use, and the !! throws if no profile is stored yet.
     * willUseMiddleServer is also lazy, so it does not matter that it is declared further down.
     */
    internal val repository : DriverRepository by lazy {
        DriverRepository(DataPref.getUserProfile(context)!!.id, willUseMiddleServer)
    }

    /**
     * This subject has no default, so subscribers get nothing until the first state arrives; after
     * that, a new subscriber gets the latest state.
     */
    private val driverStateSub : BehaviorSubject<DriverState> = BehaviorSubject.create()

    /**
     * The default value means the value?.let in onArrivalNextStep always finds a step.
     */
    private val arrivalStateSub : BehaviorSubject<ArrivalState> = BehaviorSubject.createDefault(ArrivalState.ON_THE_WAY)

    fun onDriverStateChanged() : Observable<DriverState> = driverStateSub.hide()

    fun onArrivalStateChanged() : Observable<ArrivalState> = arrivalStateSub.hide()

    private val nearbyDriversSub : BehaviorSubject<List<DriverNearest>> = BehaviorSubject.create()
    val nearbyDriverList : MutableList<DriverNearest> = ArrayList()

    /**
     * The flag is read each time a value is emitted. When the flag is off, the pair is (current
     * list, empty). When it is on, the pair is (emitted list, current list).
     */
    fun onUpdateNearbyDrivers() : Observable<Pair<List<DriverNearest>, List<DriverNearest>>> = nearbyDriversSub.map {
        if(!isDriverMarkerTitleProductTypeShowed)
            Pair(nearbyDriverList, listOf())
        else
            Pair(it, nearbyDriverList)
    }

    var processingTrip: Trip? = null
    var acceptedTrip: Trip? = null

    /**
     * materialize turns a failed request into a notification that flatMap maps to empty. Such an
     * error is printed there and never reaches the subscribe error handler. A trip is restored as
     * confirmed only when the server reports isOnTrip.
     */
    fun onFetchLastStatus(){
        repository.getCurrentTrip()
            .materialize()
            .flatMap {
                when {
                    it.isOnNext -> it?.value?.data?.let {
                        if(it.isOnTrip)
                            Observable.just(it.trip)
                        else
                            Observable.empty()
                    } ?: Observable.empty()
                    it.isOnError -> {
                        it?.error?.printStackTrace()
                        Observable.empty()
                    }
                    else -> Observable.empty()
                }
            }
            .subscribe(
                {
                    acceptedTrip = it
                    arrivalStateSub.onNext(ArrivalState.ON_THE_WAY)
                    driverStateSub.onNext(DriverState.TRIP_CONFIRMED)
                },
                { it.printStackTrace()}
            )
    }

    /**
     * New offers are ignored while a trip is accepted.
     */
    fun onReceiveTrip(tripId: Int){
        if(acceptedTrip != null) return

        repository.getTripInfoById(tripId).subscribe(
            {
                if(it.isSuccessfully){
                    processingTrip = it.data
                    driverStateSub.onNext(DriverState.TRIP_RECEIVED)
                }else{
                    driverStateSub.onNext(DriverState.TRIP_RECEIVED_UNSUCCESSFULLY)
                }
            },
            {
                it.printStackTrace()
                driverStateSub.onNext(DriverState.REQUEST_FAILED)
            }
        )
    }

    /**
     * When offer is null, the trip's own price is sent. A successful accept is followed by a
     * refetch that replaces processingTrip. The refetch result decides whether ACCEPTED_TRIP or
     * ACCEPTED_TRIP_UNSUCCESSFULLY is emitted.
     */
    fun onAcceptTrip(location : Pair<Double, Double>, offer: Long? = null){
        val trip = processingTrip ?: throw Error("@currentTrip null")
        val user_id = trip.user_id ?: throw Error("@trip.user_id null")
        repository
            .acceptTrip(user_id, trip.id, location, offer ?: trip.price)
            .flatMap {
                if(it.isSuccessfully){
                    repository.getTripInfoById(trip.id)
                        .doOnNext { if(it.isSuccessfully) processingTrip = it.data }
                }else{
                    Observable.just(it)
                }
            }
            .subscribe(
                {
                    if(it.isSuccessfully){
                        driverStateSub.onNext(DriverState.ACCEPTED_TRIP)
                    }else{
                        driverStateSub.onNext(DriverState.ACCEPTED_TRIP_UNSUCCESSFULLY)
                    }

                },
                {
                    it.printStackTrace()
                    driverStateSub.onNext(DriverState.REQUEST_FAILED)
                }
            )
    }

    /**
     * The ignore request runs in the background, and the local state is cleared at once without
     * waiting for the server.
     */
    fun onIgnoreTrip() {
        val trip = processingTrip ?: throw Error("@processingTrip null")
        repository.ignoreTrip(trip.id).subscribe({}, {it.printStackTrace()})
        processingTrip = null
        driverStateSub.onNext(DriverState.TRIP_CANCELED)
    }

    /**
     * A confirmation moves the offered trip into acceptedTrip, and an unsuccessful response emits
     * nothing.
     */
    fun onCustomerConfirm(tripId: Int){
        if(acceptedTrip != null) return

        processingTrip = null

        repository.getTripInfoById(tripId).subscribe(
            {
                // acceptedTrip is checked again here because onFetchLastStatus or another
                // confirmation may have set it while this request was running.
                if(acceptedTrip != null) return@subscribe

                if(it.isSuccessfully){
                    acceptedTrip = it.data!!
                    arrivalStateSub.onNext(ArrivalState.ON_THE_WAY)
                    driverStateSub.onNext(DriverState.TRIP_CONFIRMED)
                }
            },
            {
                it.printStackTrace()
                // Once a trip is accepted, a late failure is dropped so that it cannot override
                // the confirmed state.
                if (acceptedTrip != null) return@subscribe

                driverStateSub.onNext(DriverState.REQUEST_FAILED)
            }

        )
    }

    fun onDriverCancelTrip(){
        // The accepted trip is preferred over the offered one. The cancel request is not awaited,
        // and both fields are cleared straight away.
        val trip = acceptedTrip ?: processingTrip ?: throw Error("@acceptedTrip and @processingTrip null")
        repository.driverCancelTrip(trip.id).subscribe({}, {it.printStackTrace()})
        acceptedTrip = null
        processingTrip = null
        arrivalStateSub.onNext(ArrivalState.ON_THE_WAY)
        driverStateSub.onNext(DriverState.TRIP_CANCELED)
    }

    fun onCustomerCancelTrip(tripId: Int){
        // The offered trip is matched first. A tripId that matches neither trip changes nothing.
        if(processingTrip == null && acceptedTrip == null) return

        if(tripId == processingTrip?.id) {
            processingTrip = null
            arrivalStateSub.onNext(ArrivalState.ON_THE_WAY)
            driverStateSub.onNext(DriverState.TRIP_DENIED)
        }else if (tripId == acceptedTrip?.id){
            acceptedTrip = null
            arrivalStateSub.onNext(ArrivalState.ON_THE_WAY)
            driverStateSub.onNext(DriverState.TRIP_CANCELED)
        }
    }

    /**
     * Each call sends the status for the current step and then advances locally without waiting
     * for the request. The path is ON_THE_WAY sending ARRIVAL, then READY_TO_CARRYING sending
     * GET_IN, then DRIVER_CARRYING sending DONE.
     */
    fun onArrivalNextStep(){
        arrivalStateSub.value?.let {
            // This throws even at the first step if no trip is accepted.
            val trip = acceptedTrip ?: throw Error("@acceptedTrip null")
            val driver_id = trip.driver_id ?: throw Error("@trip.driver_id null")
            when(it){
                ArrivalState.ON_THE_WAY -> {
                    repository
                        .updateTripStatus(trip.id, driver_id, DriverRepository.TripStatus.ARRIVAL)
                        .subscribe({}, {it.printStackTrace()})
                    arrivalStateSub.onNext(ArrivalState.READY_TO_CARRYING)
                }

                ArrivalState.READY_TO_CARRYING -> {
                    repository
                        .updateTripStatus(trip.id, driver_id, DriverRepository.TripStatus.GET_IN)
                        .subscribe({}, {it.printStackTrace()})
                    arrivalStateSub.onNext(ArrivalState.DRIVER_CARRYING)
                }

                ArrivalState.DRIVER_CARRYING -> {
                    repository
                        .updateTripStatus(trip.id, driver_id, DriverRepository.TripStatus.DONE)
                        .subscribe({}, {it.printStackTrace()})
                    // After DONE, the accepted trip is cleared and TRIP_FINISHED is emitted.
                    acceptedTrip = null
                    driverStateSub.onNext(DriverState.TRIP_FINISHED)
                    arrivalStateSub.onNext(ArrivalState.READY_TO_CARRYING)
                }
            }
        }
    }

    fun onUpdateReadyStatus(isOnline: Boolean){
        repository
            .updateReadyStatus(isOnline)
            .subscribe(
                {
                    Log.d("onUpdateReadyStatus", isOnline.toString())
                },
                {it.printStackTrace()}
            )
    }

    /**
     * Unsuccessful responses emit nothing.
     */
    fun onNeedToUpdateNearbyDrivers(lat: Double, lng: Double){
        repository
            .getListDriverNearestPosition(lat, lng)
            .flatMap{
                if(it.isSuccessfully) Observable.just(it.data!!) else Observable.empty()
            }
            .map {
                // The old list is copied before doOnNext clears it, so the removal filter compares
                // against the previous drivers. For example, previous [A,B] and fetched [B,C] emit
                // [A] and leave nearbyDriverList as [B,C].
                Pair(nearbyDriverList.toList(), it)
            }
            .doOnNext {
                nearbyDriverList.clear()
                nearbyDriverList.addAll(it.second)
            }
            // emit the previous drivers that are no longer in the new list
            .map { it.first.filter {previous -> it.second.none { current -> current.id == previous.id } } }
            .subscribe(
                {
                    nearbyDriversSub.onNext(it)
                },
                {
                    it.printStackTrace()
                }
            )
    }

    var isDriverMarkerTitleProductTypeShowed : Boolean = false
        private set
    fun onChangeDriverMarkerTitleType(){
        isDriverMarkerTitleProductTypeShowed = !isDriverMarkerTitleProductTypeShowed
        // The empty emission makes onUpdateNearbyDrivers emit again with the new flag. With the
        // flag now on, it yields (empty, current list).
        nearbyDriversSub.onNext(listOf())
    }

    /**
     * The preference is read once, on first access, so later changes to it are not seen.
     */
    val willUseMiddleServer : Boolean by lazy {
        DataPref.isGoogleApiMiddleServerEnable(context)
    }

    /**
     * Only the first route's overview polyline is used, and an empty string is returned when it is
     * missing. Error notifications are printed, and the stream then ends without a value.
     */
    fun getDirection(orgLat: Double, orgLng: Double, destLat: Double, destLng: Double): Observable<String> {
        return repository
            .googleDirection(orgLat, orgLng, destLat, destLng, context.getString(R.string.google_api))
            .flatMap {
                if(it.isOnError) it.error?.printStackTrace()
                if(it.isOnNext){
                    Observable.just(
                        it.value?.routes?.getOrNull(0)?.overview_polyline?.points ?: ""
                    )
                }else{
                    Observable.empty()
                }
            }
    }
}
