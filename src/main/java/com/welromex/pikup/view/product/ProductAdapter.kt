/*
 * Binds a list of Product items to product rows in a RecyclerView, showing the name, the
 * discounted price and a picture loaded with Picasso. The currency string is fetched in
 * onCreateViewHolder and read by each ViewHolder's init, so it must be set before the holder is
 * built. A row click goes through the holder to the optional onClick callback, passing the Product
 * at the clicked position.
 */
package com.welromex.pikup.view.product

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.formatCurrency
import com.welromex.pikup.common.utilities.extension.isUrl
import com.welromex.pikup.data.Product

class ProductAdapter(val list: List<Product>) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {
    /**
     * Set in onCreateViewHolder just before the holder is constructed; the ViewHolder init reads
     * it, so moving that assignment after the constructor call would throw an
     * uninitialized-property error.
     */
    private lateinit var currency: String
    var onClick: ((Product) -> Unit)? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        currency = viewGroup.context.getString(R.string.currency_unit_default)
        return ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_product, viewGroup, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        holder.tvTitle.text = item.productName
        holder.tvPrice.text = item.discountPrice.formatCurrency()

        val picture = item.picture
        if (picture != null) {
            picture.isUrl()?.let {
                Picasso.get().load(it).placeholder(R.drawable.ic_photos)
                        .error(R.drawable.ic_photos)
                        .into(holder.iv)
                // Returning here skips the fallback load below, so only rows without a usable
                // picture URL get the plain icon.
                return
            }
        }
        Picasso.get().load(R.drawable.ic_photos).into(holder.iv)

    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv: ImageView = itemView.findViewById(R.id.iv)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var tvDiscount: TextView = itemView.findViewById(R.id.tv_discount)
        var tvOldPrice: TextView = itemView.findViewById(R.id.tv_old_price)
        var tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var tvMoneyUnit: TextView = itemView.findViewById(R.id.tv_money_unit)

        init {
            // The old price and discount labels are hidden for every row, and onBindViewHolder
            // never shows them again.
            tvOldPrice.visibility = View.GONE
            tvDiscount.visibility = View.GONE
            tvMoneyUnit.text = currency
            tvOldPrice.paintFlags = tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            itemView.setOnClickListener {
                onClick?.invoke(list[adapterPosition])
            }
        }
    }
}
