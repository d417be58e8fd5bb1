/*
 * Hosts the time-range list and turns a row click into a time change on the shared
 * HistoryViewModel. newInstance must set viewModel before the view is created, because the lazy
 * adapter reads viewModel.timeList on first use in onViewCreated. onSelectTime first moves the
 * check mark. For a preset row it then notifies the listener and calls changeTime. For the custom
 * row it chains a start-date dialog into an end-date dialog.
 */
package com.welromex.pikup.view.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welromex.parking.common.DateTimePickerDialog
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.showToast

import org.threeten.bp.LocalDateTime

class HistoryTimeSelectFragment : Fragment() {

    lateinit var viewModel: HistoryViewModel

    /**
     * Optional listener, invoked just before each accepted time change reaches the view model.
     */
    var onTimeSelected: (() -> Unit)? = null

    val adapter by lazy {
        // Row 0 starts selected.
        HistoryTimeSelectAdapter(viewModel.timeList, this::onSelectTime, 0)
    }

    companion object {
        fun newInstance(viewModel: HistoryViewModel) = HistoryTimeSelectFragment().apply {
            this.viewModel = viewModel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_history_time_select, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter

    }


    private fun onSelectTime(position: Int) {
        // Tapping the already selected row skips the redraw but still reaches the when below. A
        // preset is then applied again, and the custom row reopens its dialogs.
        if (position != adapter.selectedPosition) {
            val oldPosition = adapter.selectedPosition
            adapter.selectedPosition = position
            // Both rows are rebound so the mark moves. For example, going from 0 to 3 refreshes
            // rows 0 and 3.
            adapter.notifyItemChanged(oldPosition)
            adapter.notifyItemChanged(position)
        }
        // Positions 0 to 6 are presets applied at once. Position 7 needs dates, and any other
        // position only moves the mark.
        when (position) {
            in 0..6 -> {
                onTimeSelected?.invoke()
                viewModel.changeTime(position)
            }
            // Custom range: pick the start date, then the end date
            7 -> {
                // Both dialogs pick a date only and open on the current day.
                val calendarPickerDialogFrom =
                    DateTimePickerDialog.Builder(context!!)
                        .setTitle(R.string.from_time)
                        .isPickTime(false)
                        .setDate(LocalDateTime.now())
                        .callback { from ->
                            val calendarPickerDialogTo =
                                DateTimePickerDialog.Builder(context!!)
                                    .setTitle(R.string.to_time)
                                    .isPickTime(false)
                                    .setDate(LocalDateTime.now())
                                    .callback { to ->
                                        if (from < to) {
                                            onTimeSelected?.invoke()
                                            // The range is kept only when the start is strictly
                                            // before the end, and only the date parts are passed
                                            // on.
                                            viewModel.changeTime(position, from.toLocalDate(), to.toLocalDate())
                                        } else {
                                            // An equal or later start leaves the view model
                                            // unchanged, even though the mark has already moved to
                                            // this row.
                                            context?.showToast(R.string.from_time_cannot_bigger_or_equal_to_time)
                                        }
                                    }
                            // The end dialog opens only after a start date is chosen.
                            calendarPickerDialogTo.show()
                        }
                calendarPickerDialogFrom.show()

            }
        }
    }

}
