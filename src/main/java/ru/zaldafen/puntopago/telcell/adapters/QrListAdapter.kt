/*
 * Lists saved QR entries in a RecyclerView with two tap actions per row. setData swaps the backing
 * list, getData exposes it, and each bound row sends its item to either the open callback or the
 * delete callback.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQr

class QrListAdapter(
    private val onClickListener: ((CovidQr) -> Unit),
    private val onDeleteClickListener: ((CovidQr) -> Unit)
    ): RecyclerView.Adapter<QrItemViewHolder>(){

    private val qrList = arrayListOf<CovidQr>()
    /**
     * The list is replaced without notifying the adapter. The caller must trigger a refresh
     * itself, or the RecyclerView keeps showing the old rows.
     */
    fun setData(qrList: List<CovidQr>){
        this.qrList.clear()
        this.qrList.addAll(qrList)
    }

    /**
     * Returns the adapter's own backing list as a read-only view, so a later setData changes what
     * an earlier caller sees.
     */
    fun getData() : List<CovidQr> {
        return qrList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QrItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_qr, parent, false)
        return QrItemViewHolder(view)
    }

    override fun getItemCount(): Int = qrList.size

    override fun onBindViewHolder(holder: QrItemViewHolder, position: Int) {
        val item = qrList[position]
        holder.bind(item)
        // The card and the delete button are separate tap targets. Each captures the item bound
        // here and routes it to its own callback.
        holder.itemView.findViewById<CardView>(R.id.qrContainer).setOnClickListener {
            onClickListener(item)
        }
        holder.itemView.findViewById<FloatingActionButton>(R.id.deleteQrBtn).setOnClickListener{
            onDeleteClickListener(item)
        }
    }

}
