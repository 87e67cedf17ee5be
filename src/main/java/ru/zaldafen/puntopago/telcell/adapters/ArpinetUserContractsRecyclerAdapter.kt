/*
 * Shows a list of contracts, each inflated from user_contract_recycler_item and filled by
 * ClientContractViewHolder. Tapping a row hands that row's contract object to
 * OnContractClickListener.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse
import ru.zaldafen.puntopago.telcell.viewholders.ClientContractViewHolder

class ArpinetUserContractsRecyclerAdapter (
    private val contracts: ArrayList<ArpiNetPropsResponse.ContractsResponse.Response.Contracts.Contract>,
    private var listener: OnContractClickListener
)
    : RecyclerView.Adapter<ClientContractViewHolder>() {

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ClientContractViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.user_contract_recycler_item, viewGroup, false)
        return ClientContractViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contracts.size
    }

    override fun onBindViewHolder(viewHolder: ClientContractViewHolder, position: Int) {
        val contractModel = contracts[position]
        viewHolder.bind(contractModel)
        // The listener covers the whole row and captures the contract bound at this point. Reusing
        // the holder for another position replaces it.
        viewHolder.view.setOnClickListener {
            listener.onContractClicked(contractModel)
        }
    }

    /**
     * Callers implement this interface to react when a contract row is tapped.
     */
    interface OnContractClickListener{
        fun onContractClicked(contract: ArpiNetPropsResponse.ContractsResponse.Response.Contracts.Contract)
    }
}
