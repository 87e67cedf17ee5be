/*
 * Shows insurance companies in a RecyclerView and passes the tapped model to OnItemClickListener.
 * The list and the listener are public vars, so either can be swapped after the adapter is built.
 * A null list gives zero rows.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse.Data.InsuranceCompaniesResponse.Response.Companies.InsuranceCompanyModel
import ru.zaldafen.puntopago.telcell.viewholders.aswa.InsuranceCompanyViewHolder

class InsuranceCompanyRecyclerAdapter(
    var list: ArrayList<InsuranceCompanyModel>?,
    var listener: OnItemClickListener
) : RecyclerView.Adapter<InsuranceCompanyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsuranceCompanyViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.insurance_company_recycler_item, parent, false)
        return InsuranceCompanyViewHolder(v)
    }

    override fun getItemCount(): Int {
        // A null list is counted as empty, so nothing is drawn until a list is set.
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: InsuranceCompanyViewHolder, position: Int) {
        // The model is read once per bind, and the click handler below reuses it, so a tap reports
        // the company bound to this row.
        val model = list?.get(position)

        holder.bind(model)
        // The handler is set on holder.item on every bind, which replaces any handler left over
        // from an earlier bind.
        holder.item.setOnClickListener {
            listener.onItemClick(model)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(model: InsuranceCompanyModel?)
    }
}
