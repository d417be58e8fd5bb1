/*
 * Renders a fixed list of GooglePlace rows and passes the tapped place to a callback set after
 * construction.
 */
package com.welromex.pikup.view.main.customer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welromex.pikup.R
import com.welromex.pikup.data.googleapi.GooglePlace

/**
 * Recently searched places, name over address.
 */
class RecentAdapter(private val items: List<GooglePlace>) : RecyclerView.Adapter<RecentAdapter.ViewHolder>() {

    /**
     * Taps before setOnItemClick is called are ignored.
     */
    private var onItemClick: ((GooglePlace) -> Unit)? = null

    /**
     * Only one callback is kept, and a later call replaces the earlier one.
     */
    fun setOnItemClick(block: (GooglePlace) -> Unit) {
        onItemClick = block
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_recent_place, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val place = items[position]
        holder.tvTitle.text = place.placeName
        holder.tvAddress.text = place.address
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvAddress: TextView = itemView.findViewById(R.id.tv_address)

        init {
            // Looks the place up by the holder's position at tap time, because holders are reused
            // across rows.
            itemView.setOnClickListener { onItemClick?.invoke(items[adapterPosition]) }
        }
    }
}
