/*
 * Each row's view type is the item's own type; header rows show only a title, while a
 * BonHistoryPaymentItem row is filled from its GoodsHistory with a name, a counterpart, a signed
 * BON amount and a tap that passes the GoodsHistory to itemClick.
 */
package ru.zaldafen.puntopago.telcell.adapters.bon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.GoodsHistory
import ru.zaldafen.puntopago.telcell.models.bon.BonHistoryPaymentItem
import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

/**
 * Day headers and bon transactions. Bons received (direction "1") show with a plus in green,
 * bons spent or given with a minus.
 */
class BonHistoryAdapter(
    private val historyList: MutableList<HistoryListItem>,
    private val itemClick: (GoodsHistory) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int) = historyList[position].type

    override fun getItemCount() = historyList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than TYPE_HEADER gets the transaction layout.
        val layout = if (viewType == HistoryListItem.TYPE_HEADER) R.layout.item_bon_history_header else R.layout.item_bon_history
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = historyList[position]
        val view = holder.itemView
        // The class decides the binding, not the type: an item of any other class is bound as a
        // header, so its type must map to the header layout.
        if (item !is BonHistoryPaymentItem) {
            view.findViewById<TextView>(R.id.history_header_txt).text = item.title
            return
        }
        // Throws ClassCastException if the payment is not a GoodsHistory.
        val goods = item.historyPayment as GoodsHistory
        val received = goods.direction == "1"
        // Falls back from localized name to localized description to plain description.
        view.findViewById<TextView>(R.id.history_title_txt).text = goods.localizedName ?: goods.localizedDesc ?: goods.desc
        // Shop name first, then recipient phone, then payer phone.
        view.findViewById<TextView>(R.id.history_subtitle_txt).text = goods.shopName ?: goods.recipientPhone ?: goods.payerPhone
        view.findViewById<TextView>(R.id.history_amount_txt).apply {
            text = (if (received) "+" else "-") + FormatAmountUtils.getAmountWithCurrency(goods.price, "BON")
            setTextColor(ContextCompat.getColor(view.context, if (received) R.color.boring_green else R.color.charcoal_grey))
        }
        view.setOnClickListener { itemClick(goods) }
    }
}
