/*
 * Shows GraphicalStuff entries as separator rows or icon-and-title rows. getItemViewType picks the
 * type for each position, and onCreateViewHolder picks the matching layout. A click on a normal
 * row passes the item at the holder's current position to onItemClick.
 */
package com.welromex.pikup.view.base

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import com.welromex.pikup.common.utilities.extension.isUrl
import com.welromex.pikup.data.GraphicalStuff

class LeftMenuAdapter(val list: List<GraphicalStuff>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var textColor: Int = Color.WHITE

    var iconColor: Int = Color.WHITE

    var onItemClick: ((GraphicalStuff) -> Unit)? = null

    override fun getItemCount(): Int = list.size

    /**
     * Type 2 marks a separator and 1 a normal row. onCreateViewHolder treats any value other than
     * 1 as a separator.
     */
    override fun getItemViewType(position: Int): Int = list[position].isMenuItemSeparator().let { isSeparator ->
        if (isSeparator)
            2
        else
            1
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            return ViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.list_item_left_menu_stuff, parent, false)
            )
        } else {
            return ViewHolderSeparator(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.list_item_left_menu_separator, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: GraphicalStuff = list[position]
        // Separator holders have nothing to bind.
        when (holder) {
            is ViewHolder -> run {

                // The icon loads only when isUrl yields a non-null value. fit() scales the image
                // to the ImageView's bounds.
                item.picture?.isUrl()?.let {
                    Picasso.get()
                            .load(it)
                            .fit()
                            .into(holder.iv)
                }
                item.getTitleNameSpace()?.let {
                    holder.tv.text = holder.itemView.context.getTranslatedString(it)
                }
            }
        }
    }

    inner class ViewHolderSeparator(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv)
        val tv: TextView = itemView.findViewById(R.id.tv)

        /**
         * Colours are read once here, so changing textColor or iconColor later does not recolour
         * holders that already exist.
         */
        init {
            iv.setColorFilter(iconColor)
            tv.setTextColor(textColor)

            itemView.setOnClickListener {
                // adapterPosition is read at click time, so the item matches the row's current
                // place in the list.
                onItemClick?.invoke(list[adapterPosition])
            }
        }
    }

}
