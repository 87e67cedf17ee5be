/*
 * Shows one client contract as a single line of text.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse

class ClientContractViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
    var desc: AppCompatTextView

    init {
        desc = view.findViewById(R.id.desc)
    }

    fun bind(contract: ArpiNetPropsResponse.ContractsResponse.Response.Contracts.Contract) {
        // Falls back to the contract name when number is null; with both null the text view shows
        // nothing.
        desc.text = contract.number ?: contract.name
    }
}
