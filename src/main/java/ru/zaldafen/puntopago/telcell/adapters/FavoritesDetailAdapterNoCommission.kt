/*
 * Holds its own copy of the group's payments and a separate list of picked ones; each row shows
 * info, desc and either the debt or the amount, and its check box mirrors membership in the picked
 * list. Picks change through the box, setSelectedPayments or updateFavorite; the box and
 * updateFavorite report the new picks as a fresh copy through onFavoriteSelected, while
 * setSelectedPayments reports nothing.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

/**
 * The payments of a favorite group, without commission: a tap on a row pays that payment, the box
 * picks it for the group payment, and the row's buttons edit or delete it.
 */
class FavoritesDetailAdapterNoCommission(
    favoriteList: List<FavoritePayment>,
    private val listener: FavoriteDetailsInteraction
) : RecyclerView.Adapter<FavoritesDetailAdapterNoCommission.ViewHolder>() {

    /**
     * A copy, so updateFavorite can replace rows without writing into the caller's list.
     */
    private val favoriteList = ArrayList(favoriteList)
    /**
     * Kept in the order the payments were picked; whether a row shows as picked is decided by
     * contains, so by FavoritePayment's equals.
     */
    private val pickedPayments = arrayListOf<FavoritePayment>()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectCb: CheckBox = itemView.findViewById(R.id.select_cb)
        val nameTv: TextView = itemView.findViewById(R.id.name_tv)
        val requisiteTv: TextView = itemView.findViewById(R.id.requisite_tv)
        val amountTv: TextView = itemView.findViewById(R.id.amount_tv)
        val editBtn: ImageView = itemView.findViewById(R.id.edit_btn)
        val deleteBtn: ImageView = itemView.findViewById(R.id.delete_btn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_favorite_group_payment, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val favoritePayment = favoriteList[position]
        holder.nameTv.text = favoritePayment.info
        holder.requisiteTv.text = favoritePayment.desc
        // A debt payment's amount is its debt, once that is known.
        holder.amountTv.text = if (favoritePayment.isDebt && favoritePayment.debt != null)
            "${Strings.getInstance().debt()}: ${FormatAmountUtils.getAmountWithCurrency(favoritePayment.debt)}"
        else FormatAmountUtils.getAmountWithCurrency(favoritePayment.amount)

        // The listener is dropped while the box is set, so a rebind is not taken for a pick.
        holder.selectCb.setOnCheckedChangeListener(null)
        holder.selectCb.isChecked = pickedPayments.contains(favoritePayment)
        holder.selectCb.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) pickedPayments.add(favoritePayment) else pickedPayments.remove(favoritePayment)
            // A copy is sent, so the receiver cannot change the picked list behind the adapter.
            listener.onFavoriteSelected(ArrayList(pickedPayments))
        }
        holder.itemView.setOnClickListener { listener.onFavoriteClicked(favoritePayment) }
        holder.editBtn.setOnClickListener { listener.editFavoriteClicked(favoritePayment) }
        holder.deleteBtn.setOnClickListener { listener.deleteFavoriteClicked(favoritePayment) }
    }

    override fun getItemCount() = favoriteList.size

    /**
     * Replaces the picks wholesale and redraws every row; the listener hears nothing, since each
     * rebind detaches the box listener before setting the box.
     */
    fun setSelectedPayments(selectedPaymentList: List<FavoritePayment>) {
        pickedPayments.clear()
        pickedPayments.addAll(selectedPaymentList)
        notifyDataSetChanged()
    }

    /**
     * Redraws the row of a payment whose amount or debt has changed.
     */
    fun updateFavorite(favoritePayment: FavoritePayment) {
        // Rows are matched by favoriteId, not by equality, so a payment with a new amount or debt
        // still finds its row; an unknown id changes nothing.
        val position = favoriteList.indexOfFirst { it.favoriteId == favoritePayment.favoriteId }
        if (position < 0) return
        favoriteList[position] = favoritePayment
        // The picked entry is swapped too, so the next bind's contains check still finds it and
        // onFavoriteSelected receives the new values.
        val pickedIndex = pickedPayments.indexOfFirst { it.favoriteId == favoritePayment.favoriteId }
        if (pickedIndex >= 0) {
            pickedPayments[pickedIndex] = favoritePayment
            listener.onFavoriteSelected(ArrayList(pickedPayments))
        }
        notifyItemChanged(position)
        // The internal list itself, not a copy, is passed on.
        listener.favoriteListChanged(favoriteList)
    }

    interface FavoriteDetailsInteraction {
        fun onFavoriteSelected(pickedPayments: ArrayList<FavoritePayment>)
        fun onChangeSumClicked(favoritePayment: FavoritePayment?)
        fun onSumChanged(favoritePayment: FavoritePayment?, sum: String?)
        fun sumIsEditing(isEditing: Boolean)
        fun onFavoriteClicked(favoritePayment: FavoritePayment?)
        fun editFavoriteClicked(favoritePayment: FavoritePayment?)
        fun deleteFavoriteClicked(favoritePayment: FavoritePayment?)
        fun favoriteListChanged(favoriteList: List<FavoritePayment>)
    }
}
