/*
 * Shows named time ranges in a list. Each row has a title, a start to end date line and a check
 * mark on the selected row, and the last row shows a translated hint instead of dates. A click
 * only reports the row position to onItemClick; the adapter never changes selectedPosition itself,
 * so the caller must update it and notify the affected rows.
 */
package com.welromex.pikup.view.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.getTranslatedString

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class HistoryTimeSelectAdapter(
    val list : List<Triple<String, LocalDate, LocalDate?>>,
    val onItemClick: (position: Int) -> Unit,
    var selectedPosition : Int,
) : RecyclerView.Adapter<HistoryTimeSelectAdapter.ViewHolder>() {
    /**
     * Pads day and month to two digits and separates the date parts with slashes.
     */
    val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    /**
     * Set in onCreateViewHolder, which always runs before a holder is bound, so onBindViewHolder
     * can read it.
     */
    lateinit var lastItemString : String

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        lastItemString = parent.context.getTranslatedString(R.string.tap_to_select_time_range)
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_history_time_select,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        list[position].let {
            // The last entry is the custom range, which shows a hint instead of dates
            val string =
                if (position == list.lastIndex) lastItemString
                else formatter.format(it.second) + " - " + formatter.format(it.third)
            holder.tvTitle.text = it.first
            holder.tvDescription.text = string
            // Recycled rows are reset on every bind, so exactly the row matching selectedPosition
            // keeps the mark.
            holder.vSelected.isVisible = selectedPosition == position
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvDescription: TextView = itemView.findViewById(R.id.tv_description)
        val vSelected: AppCompatImageView = itemView.findViewById(R.id.v_selected)

        init {
            // Reports the holder's current adapter position at click time, not the position it had
            // when created.
            itemView.setOnClickListener { onItemClick(adapterPosition) }
        }
    }
}
