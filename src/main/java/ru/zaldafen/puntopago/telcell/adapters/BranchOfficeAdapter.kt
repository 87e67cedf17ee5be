/*
 * Shows branch offices in a RecyclerView, inflating one item_branch_office row per OfficeData and
 * letting OfficeViewHolder fill it. A tap on the whole row or on its phone-number view goes to the
 * caller through BranchPhoneClicked with that row's office. Before the holder binds, the
 * open-status label is tinted green or coral from the office schedule.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.office.OfficeData
import ru.zaldafen.puntopago.telcell.viewholders.OfficeViewHolder

class BranchOfficeAdapter(
        private val officeList: List<OfficeData>,
        private val context: Context,
        private val clickListener: BranchPhoneClicked
) : RecyclerView.Adapter<OfficeViewHolder>() {

    override fun getItemCount() = officeList.size

    interface BranchPhoneClicked {
        fun onBranchClicked(officeData: OfficeData)
    }

    override fun onBindViewHolder(holder: OfficeViewHolder, position: Int) {
        val office = officeList[position]
        // Listeners are set again on every bind because holders are reused, and each lambda
        // captures the office for this position, so a reused holder reports the office it now
        // shows.
        holder.itemView.setOnClickListener {
            clickListener.onBranchClicked(office)
        }

        holder.branchOfficeNumber.setOnClickListener {
            clickListener.onBranchClicked(office)
        }

        if (office.schedule.isOpened) {
            holder.branchOfficeOpened.setTextColor(ContextCompat.getColor(context, R.color.boring_green))
        } else {
            holder.branchOfficeOpened.setTextColor(ContextCompat.getColor(context, R.color.coral))
        }

        holder.bind(office)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfficeViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_branch_office, parent, false)
        return OfficeViewHolder(v)
    }

}
