/*
 * Backs an AutoCompleteTextView's dropdown. The Filter asks the listener for predictions on its
 * worker thread, then publishResults swaps them into items on the UI thread, where getView renders
 * each one's full text. skipDropDown makes the next filtering pass return nothing.
 */
package com.welromex.pikup.view.main.customer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.welromex.pikup.data.googleapi.Prediction

/**
 * Suggestions for an AutoCompleteTextView. The listener is asked on the filter's background
 * thread, so it may block on the network.
 */
class GooglePlaceAutoCompleteAdapter(private val context: Context) : BaseAdapter(), Filterable {

    interface Listener {
        fun getRecommendedPlaces(searchString: String): List<Prediction>
    }

    private var listener: Listener? = null
    private var items: List<Prediction> = emptyList()
    /** Set before the field's text is changed in code, so that change opens no suggestions. */
    @Volatile
    private var skipNextFiltering = false

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun skipDropDown() {
        skipNextFiltering = true
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Prediction = items[position]

    /**
     * Ids are positions, so they change whenever the list is replaced.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
                .inflate(android.R.layout.simple_dropdown_item_1line, parent, false)
        (view as TextView).text = getItem(position).getFullText()
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // The skip is one-shot: the first pass it suppresses also clears it.
            val predictions = if (skipNextFiltering) {
                skipNextFiltering = false
                emptyList()
            } else {
                // A null constraint is queried as an empty string, and with no listener the result
                // is empty.
                listener?.getRecommendedPlaces(constraint?.toString() ?: "") ?: emptyList()
            }
            return FilterResults().apply {
                values = predictions
                count = predictions.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            items = results?.values as? List<Prediction> ?: emptyList()
            // An empty result invalidates the adapter, which closes the dropdown instead of
            // showing an empty one.
            if (items.isNotEmpty()) notifyDataSetChanged() else notifyDataSetInvalidated()
        }

        // The field shows the chosen prediction's text.
        override fun convertResultToString(resultValue: Any?): CharSequence =
                (resultValue as? Prediction)?.getFullText() ?: ""
    }
}
