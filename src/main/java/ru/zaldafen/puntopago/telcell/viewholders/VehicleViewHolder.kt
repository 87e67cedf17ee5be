/*
 * Shows one vehicle type's translation. Taps pass the item, which may be null, to the
 * OnItemClickedListener given at construction.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse

class VehicleViewHolder(
    itemView: View,
    var listener: OnItemClickedListener
) : RecyclerView.ViewHolder(itemView) {

    private val type: AppCompatTextView = itemView.findViewById(R.id.type)

    interface OnItemClickedListener {
        fun onItemClicked(data: PropsResponse.Data.VehicleTypeDirectoryResponse?)
    }

    fun bind(data: PropsResponse.Data.VehicleTypeDirectoryResponse?) {
        type.text = data?.translation

        // The listener is set again on each bind, so it captures the item shown now.
        itemView.setOnClickListener {
            listener.onItemClicked(data)
        }
    }
}
