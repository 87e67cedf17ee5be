/*
 * Lists vehicle types from a props response in item_vehicle_type rows, each bound by
 * VehicleViewHolder.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse
import ru.zaldafen.puntopago.telcell.viewholders.VehicleViewHolder

/**
 * list and listener are var, but a holder gets the listener only when it is created, and a new
 * list shows only after a notify call.
 */
class VehicleTypeRecyclerAdapter(
    var list: ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse>,
    var listener: VehicleViewHolder.OnItemClickedListener
) : RecyclerView.Adapter<VehicleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VehicleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vehicle_type, parent, false), listener)

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) = holder.bind(list[position])
}
