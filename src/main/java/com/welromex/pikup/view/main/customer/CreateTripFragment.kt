/*
 * Drives a customer screen where the user enters pickup and destination addresses, picks a vehicle
 * button and submits an offer. Both address fields use autocomplete adapters that call back into
 * getRecommendedPlaces, which merges matching history places with online predictions from
 * PlaceAutoCompleteHelper. Picking a suggestion resolves it to a GooglePlace, stores it as the
 * field's tag and pushes its coordinates and address into the shared CustomerViewModel. Submitting
 * requires each field's text to still equal the address the view model holds, then collects an
 * offer and notifies the Listener. newInstance must set viewModel before the view is created,
 * because onViewCreated reads it at once.
 */
package com.welromex.pikup.view.main.customer

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.maps.model.LatLng
import com.welromex.pikup.R
import com.welromex.pikup.common.DataPref
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import com.welromex.pikup.common.utilities.extension.hideShortKeyboard
import com.welromex.pikup.common.utilities.extension.setBorderAndFilterColor
import com.welromex.pikup.common.utilities.google.PlaceAutoCompleteHelper
import com.welromex.pikup.data.googleapi.GooglePlace
import com.welromex.pikup.data.googleapi.Prediction

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer

import kotlinx.android.synthetic.main.fragment_create_trip.*

import kotlin.math.min

class CreateTripFragment : Fragment(), GooglePlaceAutoCompleteAdapter.Listener, AdapterView.OnItemClickListener, View.OnClickListener {

    private var placeHelper: PlaceAutoCompleteHelper? = null
    private lateinit var viewModel: CustomerViewModel

    private val disposables = CompositeDisposable()

    /**
     * Built lazily with context!!, so the first access must happen while the fragment is attached;
     * onViewCreated is where both adapters are first touched.
     */
    private val fromAdapter: GooglePlaceAutoCompleteAdapter by lazy { GooglePlaceAutoCompleteAdapter(context!!) }

    private val toAdapter: GooglePlaceAutoCompleteAdapter by lazy { GooglePlaceAutoCompleteAdapter(context!!) }

    private lateinit var recentAdapter: RecentAdapter
    /**
     * Assigned in onViewCreated; getRecommendedPlaces and onItemClick read it, so suggestions must
     * not be requested before the view exists.
     */
    private lateinit var historyPlaces: List<GooglePlace>

    /**
     * When non-null, the price-per-km and previous-trip buttons are hidden, and the value is
     * passed on to onAssignDriver when the trip is submitted.
     */
    private var assignedDriverId: Int? = null
    private var cachedOffer: Long? = null

    enum class VehicleType {
        BIKE, CAR, SUV
    }

    private lateinit var vehicleType: VehicleType

    var listener: Listener? = null


    interface Listener {
        fun onCreateTrip()
        fun onCreateTripShowPricePerKm()
        fun onCreateTripShowPreviousTrip()
        fun getCurrentLocation(): LatLng?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        b_ok.setText(getTranslatedString(R.string.bidding))
        b_show_price.setText(getTranslatedString(R.string.price_per_km).replace(" per ", "/"))
        b_pre_trip.setText(getTranslatedString(R.string.pre_trip))

        // The stored location's third element is the address text; restoring it keeps the
        // text-equals-address check in onClick passing after the view is rebuilt.
        viewModel.originalLocation?.let { et_from.setText(it.third) }
        viewModel.destinationLocation?.let { et_to.setText(it.third) }

        historyPlaces = viewModel.getHistoryPlaces()

        if (historyPlaces.isEmpty()) {
            rv_recent.visibility = View.GONE
        } else {
            // Shows at most three recent places: with five history entries, subList(0, 3) keeps
            // the first three.
            recentAdapter = RecentAdapter(historyPlaces.subList(0,min(historyPlaces.size,3)))
            // Only the destination in the view model is updated here; the field's tag is left as
            // it was, so getPlaceTag(et_to) still returns the earlier autocomplete pick, or null.
            recentAdapter.setOnItemClick {
                viewModel.onSetDestinationLocation(it.latitude, it.longitude, it.fullAddress)
                et_to.setText(it.fullAddress)
                et_to.clearListSelection()
                et_to.hideShortKeyboard()
            }
            rv_recent.adapter = recentAdapter
        }

        placeHelper = PlaceAutoCompleteHelper()
        // The middle-server flag is set on the helper before init is called.
        placeHelper?.apply { willRequestFromMiddleServer = viewModel.willUseMiddleServer }
                ?.init(activity as FragmentActivity, getString(R.string.google_api))?.subscribe()


        fromAdapter.setListener(this)
        toAdapter.setListener(this)

        et_from.setAdapter(fromAdapter)
        et_from.setOnItemClickListener(this)

        et_to.setAdapter(toAdapter)
        et_to.setOnItemClickListener(this)

        // Any edit clears the error that onClick sets when validation fails.
        et_from.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                et_from.error = null
            }
        })
        et_to.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                et_to.error = null
            }
        })


        // Every stored promotion picture is added before the carousel is started.
        for (promotion in DataPref.getPromotions(context!!)){
            v_promotion.addPromotions(promotion.picture,null)
        }
        v_promotion.start()


        if (assignedDriverId!=null){
            b_show_price.visibility = View.GONE
            b_pre_trip.visibility = View.GONE
        }else{
            b_show_price.setOnClickListener(this)
            b_pre_trip.setOnClickListener(this)
        }

        b_ok.setOnClickListener(this)
        b_vehicle_car.setOnClickListener(this)
        b_vehicle_suv.setOnClickListener(this)
        b_vehicle_bike.setOnClickListener(this)

        // Runs the vehicle branch of onClick so the car button starts highlighted.
        b_vehicle_car.callOnClick()
    }


    override fun onDestroyView() {
        // Drops pending place-detail lookups so their callbacks cannot reach the views after they
        // are destroyed.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The helper is started and stopped with the fragment's visible lifecycle.
        placeHelper?.start()
    }

    override fun onStop() {
        placeHelper?.stop()
        super.onStop()
    }

    /**
     * History places whose name contains the search text, ignoring case, become predictions
     * flagged as bookmarks with an empty description. An empty search, or no current location,
     * returns only these. For example, "air" matches a history place named "Airport" before any
     * online lookup runs.
     */
    override fun getRecommendedPlaces(searchString: String): List<Prediction> {

        val recommendedPredictions = historyPlaces
                .filter { it.placeName.contains(searchString, ignoreCase = true) }
                .map { Prediction("", it.place_id, Prediction.StructuredFormatting(it.placeName, it.address), true) }
                .run { this.toMutableList() }
        if (searchString.isEmpty()) return recommendedPredictions
        val currentLocation = listener?.getCurrentLocation() ?: return recommendedPredictions

        // blockingGet holds the calling thread until the online predictions arrive.
        val googlePredictions = placeHelper?.getPredictions(searchString, currentLocation, DEFAULT_RADIUS.toDouble())?.blockingGet()

        // Skip online predictions already listed among the history places
        if (googlePredictions != null)
            // An online prediction whose full text equals a history prediction's full text is
            // dropped, so a saved place is listed only once.
            recommendedPredictions.addAll(googlePredictions.filter { prediction ->
                !recommendedPredictions.map { it.getFullText() }
                        .contains(prediction.getFullText())
            })
        return recommendedPredictions
    }

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

        // The tapped list's adapter is compared with fromAdapter by identity to decide which field
        // the pick belongs to.
        val adapter = parent.adapter as? GooglePlaceAutoCompleteAdapter
        adapter?.let { googleAdapter ->
            val et = if (googleAdapter == fromAdapter) et_from else et_to
            val prediction = googleAdapter.getItem(position)
            // The tag is set before the text so getPlaceTag returns this place when the offer is
            // submitted; the field id then chooses whether the origin or the destination is
            // updated.
            fun onReturnGooglePlace(googlePlace: GooglePlace) {
                googleAdapter.skipDropDown()
                et.apply {
                    setPlaceTag(this, googlePlace)
                    setText(googlePlace.fullAddress)
                    clearListSelection()
                    hideShortKeyboard()
                    if (this.id == R.id.et_from) {
                        viewModel.onSetOriginalLocation(googlePlace.latitude, googlePlace.longitude, googlePlace.fullAddress)
                    } else {
                        viewModel.onSetDestinationLocation(googlePlace.latitude, googlePlace.longitude, googlePlace.fullAddress)
                    }
                }


            }
            // Bookmark predictions come from history and are resolved locally by place_id; if no
            // history entry matches, the tap does nothing.
            if (prediction.is_bookmark) {
                historyPlaces.firstOrNull { it.place_id == prediction.place_id }?.apply {
                    onReturnGooglePlace(this)
                }

            } else {
                // Other predictions need a details lookup; a null place_id leaves the block, and
                // the field updates only when the result is non-null and no error came back.
                placeHelper?.getResults(prediction.place_id ?: return@let)?.observeOn(AndroidSchedulers.mainThread())?.subscribe(BiConsumer { t1, t2 ->
                    if (t2 == null && t1 != null) onReturnGooglePlace(t1)
                })?.apply {
                    disposables.add(this)
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.b_show_price -> {
                // A typed address that no longer equals the stored one counts as unset: the stored
                // origin is reset, the field is emptied and an error is shown.
                if (viewModel.originalLocation == null || et_from.text.toString() != viewModel.originalLocation!!.third) {
                    viewModel.onSetOriginalLocation()
                    et_from.setText("")
                    et_from.error = getTranslatedString(R.string.please_enter_from_address)
                    et_from.requestFocus()
                    return
                }
                if (viewModel.destinationLocation == null || et_to.text.toString() != viewModel.destinationLocation!!.third) {
                    viewModel.onSetDestinationLocation()
                    et_to.setText("")
                    et_to.error = getTranslatedString(R.string.please_enter_your_destination)
                    et_to.requestFocus()
                    return
                }
                listener?.onCreateTripShowPricePerKm()

            }

            R.id.b_pre_trip -> {
                listener?.onCreateTripShowPreviousTrip()
            }

            R.id.b_ok -> {
                if (viewModel.originalLocation == null || et_from.text.toString() != viewModel.originalLocation!!.third) {
                    viewModel.onSetOriginalLocation()
                    et_from.setText("")
                    et_from.error = getTranslatedString(R.string.please_enter_from_address)
                    et_from.requestFocus()
                    return
                }
                if (viewModel.destinationLocation == null || et_to.text.toString() != viewModel.destinationLocation!!.third) {
                    viewModel.onSetDestinationLocation()
                    et_to.setText("")
                    et_to.error = getTranslatedString(R.string.please_enter_your_destination)
                    et_to.requestFocus()
                    return
                }

                // With both addresses valid, the stored origin and destination values are compared
                // with ==, and equal ones are rejected.
                if (viewModel.originalLocation == viewModel.destinationLocation) {
                    AlertDialog.Builder(context!!)
                            .setMessage(getTranslatedString(R.string.the_original_location_cannot_be_same_as_the_destination))
                            .setPositiveButton(getTranslatedString(R.string.ok), null)
                            .show()
                    return
                }


                // The dialog passes the entered offer as a Long; trip info is cached with both
                // field tags, and the driver id, which may be null, is assigned before the
                // listener is told.
                OfferInputDialog(context!!).show {

                    cachedOffer = it
                    viewModel.onCacheTripInfo(
                            it,
                            getPlaceTag(et_from),
                            getPlaceTag(et_to)
                    )

                    viewModel.onAssignDriver(assignedDriverId)

                    listener?.onCreateTrip()
                }


            }
            R.id.b_vehicle_bike, R.id.b_vehicle_car, R.id.b_vehicle_suv -> {
                // The pressed button is drawn in the primary dark color and the other two in
                // black, so only one vehicle appears selected.
                arrayOf(b_vehicle_bike,b_vehicle_car,b_vehicle_suv).forEach {
                    val color = if (it==v){
                        ContextCompat.getColor(context!!, R.color.colorPrimaryDark)
                    }else{
                        Color.BLACK
                    }
                    it.setBorderAndFilterColor(color,R.dimen.one_dp)
                }
            }
        }
    }


    /**
     * The field's tag holds its chosen place between selection and submission.
     */
    private fun setPlaceTag(v: AutoCompleteTextView, place: GooglePlace?) {
        v.tag = place
    }

    private fun getPlaceTag(v: AutoCompleteTextView): GooglePlace? {
        return v.tag as? GooglePlace
    }

    companion object {
        /**
         * Passed to getPredictions as a Double radius around the current location.
         */
        const val DEFAULT_RADIUS: Long = 20000
        fun newInstance(viewModel: CustomerViewModel, assignedDriverId: Int? = null, vehicleType: VehicleType = VehicleType.CAR): CreateTripFragment {
            return CreateTripFragment().also {
                it.viewModel = viewModel
                it.assignedDriverId = assignedDriverId
                it.vehicleType = vehicleType
            }
        }
    }


}
