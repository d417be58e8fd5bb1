/*
 * Sets up the trip history screen around one HistoryViewModel. The time-range child fragment gets
 * the same view model, and the title follows the view model's title stream. The trip list redraws
 * on every history update by reading the view model's list directly. Subscriptions live from view
 * creation to view destruction.
 */
package com.welromex.pikup.view.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welromex.pikup.PikupConfigCreator
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.formatCurrencyWithUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The driver's trips in a time range: the ranges (HistoryTimeSelectFragment) above the trips the
 * server lists for the chosen one. PikupHistoryActivity shows it through its fragment's layout.
 */
class HistoryFragment : Fragment() {

    private lateinit var viewModel: HistoryViewModel
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PikupConfigCreator.initApi(requireContext())
        // Each view creation makes a new view model, so a recreated view starts from a fresh
        // state.
        viewModel = HistoryViewModel(requireContext())
        val adapter = TripAdapter()
        view.findViewById<RecyclerView>(R.id.rv_trips).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val title = view.findViewById<TextView>(R.id.tv_title)
        // commitNow attaches the range selector synchronously, before the subscriptions and
        // onCreate below.
        childFragmentManager.beginTransaction()
                .replace(R.id.layout_time, HistoryTimeSelectFragment.newInstance(viewModel))
                .commitNow()
        // The title pair renders as "first: second".
        disposables.add(viewModel.onChangeTitle().observeOn(AndroidSchedulers.mainThread()).subscribe {
            title.text = "${it.first}: ${it.second}"
        })
        // The adapter holds no copy of the data, so a whole-list refresh is all an update needs;
        // errors are only printed.
        disposables.add(viewModel.onUpdateHistories().observeOn(AndroidSchedulers.mainThread()).subscribe({
            adapter.notifyDataSetChanged()
        }, { it.printStackTrace() }))
        // Runs last so both subscriptions are in place before the view model starts its work.
        viewModel.onCreate()
    }

    override fun onDestroyView() {
        // clear, not dispose, so the same container accepts new subscriptions when the view is
        // created again.
        disposables.clear()
        super.onDestroyView()
    }

    private inner class TripAdapter : RecyclerView.Adapter<TripAdapter.ViewHolder>() {

        override fun getItemCount(): Int = viewModel.historyList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_previous_trip, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val trip = viewModel.historyList[position]
            holder.tvOriginal.text = trip.org_address ?: ""
            holder.tvDestination.text = trip.dest_address ?: ""
            // The date comes first, then two spaces, then the formatted price; a missing date
            // leaves the line starting with the spaces.
            holder.tvPrice.text = "${trip.created ?: ""}  ${trip.price.formatCurrencyWithUnit(holder.itemView.context)}"
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvOriginal: TextView = itemView.findViewById(R.id.tv_original)
            val tvDestination: TextView = itemView.findViewById(R.id.tv_destination)
            val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        }
    }
}
