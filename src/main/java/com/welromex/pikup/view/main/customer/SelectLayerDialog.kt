/*
 * Builds the popup anew on each show, with three text rows, one per LayerType, and keeps it until
 * dismiss. setListener and show return this, so the calls can be chained.
 */
package com.welromex.pikup.view.main.customer

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.dpToPixel
import com.welromex.pikup.common.utilities.extension.getTranslatedString

/**
 * Popup under the layer button to choose what the map shows. Choosing a layer closes it, and the
 * listener hears onLayerDismiss however it closes.
 */
class SelectLayerDialog(private val context: Context) {

    enum class LayerType {
        PICKUP, PRODUCTS, SUPER_MARKER
    }

    interface Listener {
        fun onLayerClick(type: LayerType)
        fun onLayerDismiss()
    }

    private var listener: Listener? = null
    private var popupWindow: PopupWindow? = null

    fun setListener(listener: Listener): SelectLayerDialog {
        this.listener = listener
        return this
    }

    fun show(anchor: View): SelectLayerDialog {
        // 12 dp is converted to pixels, so the row padding keeps its size across screen densities.
        val padding = context.dpToPixel(12)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        listOf(
                LayerType.PICKUP to context.getTranslatedString("pickup"),
                LayerType.PRODUCTS to context.getTranslatedString(R.string.product),
                LayerType.SUPER_MARKER to context.getTranslatedString("super_market")
        ).forEach { (type, title) ->
            content.addView(TextView(context).apply {
                text = title
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The listener hears the chosen layer before dismiss runs, so onLayerClick
                    // always comes before onLayerDismiss.
                    listener?.onLayerClick(type)
                    dismiss()
                }
            })
        }
        // The popup is focusable, so a touch outside it or the back key closes it, and that close
        // also reaches onLayerDismiss.
        popupWindow = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setOnDismissListener { listener?.onLayerDismiss() }
            showAsDropDown(anchor)
        }
        return this
    }

    fun dismiss() {
        // Does nothing when no popup is showing; the popup's own dismiss listener fires
        // onLayerDismiss.
        popupWindow?.dismiss()
        popupWindow = null
    }
}
