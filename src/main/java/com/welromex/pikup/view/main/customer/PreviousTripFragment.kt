/*
 * Shows a list of previous trips, fetched once per view creation. The fragment owns the trips list
 * and refills it when the fetch returns, and the adapter reads that list directly. A tap writes
 * the trip's two ends into the shared CustomerViewModel and then tells the listener, so the
 * listener finds the new locations already set.
 */
package com.welromex.pikup.view.main.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.formatCurrencyWithUnit
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import com.welromex.pikup.data.Trip
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Lists the customer's previous trips; choosing one sets its origin and destination as the new
 * trip's before the listener is told.
 */
class PreviousTripFragment : Fragment() {

    interface Listener {
        fun onPreviousTripItemClick()
    }

    companion object {
        /**
         * viewModel and listener are plain fields, not arguments, so a recreated fragment has
         * neither.
         */
        fun newInstance(viewModel: CustomerViewModel, listener: Listener) = PreviousTripFragment().also {
            it.viewModel = viewModel
            it.listener = listener
        }
    }

    /**
     * Set only through newInstance, and onViewCreated reads it, so the fragment must be made by
     * newInstance.
     */
    private lateinit var viewModel: CustomerViewModel
    /**
     * With no listener, a tap still writes the locations but tells no one.
     */
    private var listener: Listener? = null
    private val disposables = CompositeDisposable()
    /**
     * Owned by the fragment and refilled in place, so the adapter always reads the same list.
     */
    private val trips = mutableListOf<Trip>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_previous_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = getTranslatedString(R.string.pre_trip)
        val adapter = TripAdapter()
        view.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // fetchPreviousTrip never errors: a failed request gives an empty list.
        disposables.add(viewModel.fetchPreviousTrip()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    requireView().findViewById<View>(R.id.pb_loading).visibility = View.GONE
                    // The loader hides on the first result; clearing first means a repeated
                    // emission replaces the trips instead of adding to them.
                    trips.clear()
                    trips.addAll(list)
                    adapter.notifyDataSetChanged()
                })
    }

    override fun onDestroyView() {
        // Clearing here stops a late result from touching a view that is gone, where requireView
        // would fail.
        disposables.clear()
        super.onDestroyView()
    }

    private fun onTripClick(trip: Trip) {
        viewModel.onSetOriginalLocation(trip.org_latitude, trip.org_longitude, trip.org_address)
        viewModel.onSetDestinationLocation(trip.dest_latitude, trip.dest_longitude, trip.dest_address)
        listener?.onPreviousTripItemClick()
    }

    private inner class TripAdapter : RecyclerView.Adapter<TripAdapter.ViewHolder>() {

        override fun getItemCount(): Int = trips.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_previous_trip, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val trip = trips[position]
            holder.tvOriginal.text = trip.org_address ?: ""
            holder.tvDestination.text = trip.dest_address ?: ""
            // Only the price appears here, while HistoryFragment's row puts the date before it.
            holder.tvPrice.text = trip.price.formatCurrencyWithUnit(holder.itemView.context)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvOriginal: TextView = itemView.findViewById(R.id.tv_original)
            val tvDestination: TextView = itemView.findViewById(R.id.tv_destination)
            val tvPrice: TextView = itemView.findViewById(R.id.tv_price)

            init {
                // The position is read at tap time, so taps follow the row's current item after
                // the list changes.
                itemView.setOnClickListener { onTripClick(trips[adapterPosition]) }
            }
        }
    }
}
