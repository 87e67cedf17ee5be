/*
 * Shows the user's attached vehicles, one CarListViewHolder row per VehicleFullData. Assigning
 * cars refreshes the whole list. finesLoaded is passed to each bind, and tapping a row reports its
 * car to OnCarClickedListener.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.car.VehicleFullData
import ru.zaldafen.puntopago.telcell.viewholders.CarListViewHolder

class AttachedVehicleListAdapter(var listener: OnCarClickedListener): RecyclerView.Adapter<CarListViewHolder>() {
    /**
     * The inflater is set in onAttachedToRecyclerView, so onCreateViewHolder works only after the
     * adapter is attached. Before that, the lateinit property throws.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutInflater = LayoutInflater.from(recyclerView.context)
    }

    var cars: ArrayList<VehicleFullData>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Changing this flag alone does not notify the adapter. It takes effect when rows are next
     * bound, for example after cars is reassigned.
     */
    var finesLoaded: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarListViewHolder {
        return CarListViewHolder(layoutInflater.inflate(R.layout.my_cars_list_recycler_item, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return cars?.size ?: 0
    }

    override fun onBindViewHolder(holder: CarListViewHolder, position: Int) {
        val data = cars?.get(position)
        holder.bind(data, finesLoaded)
        holder.itemView.setOnClickListener {
            // The listener receives the same possibly-null item that was bound.
            listener.carClicked(data)
        }
    }

    interface OnCarClickedListener{
        fun carClicked(vehicleFullData: VehicleFullData?)
    }
}
