/*
 * Binds favorite payments into item_favorite_details rows and forwards row taps to
 * FavoriteDetailsInteraction. It holds two kinds of shared state: pickedPayments, which decides
 * each row's selected flag, and an optional FavoriteAmountChangeInfo, whose position marks the
 * single row whose sum is being edited. While that info is set, every other row is bound with its
 * alpha flag on. A typed sum is written back into the info, reported through onSumChanged, and the
 * row is rebound.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.FavoriteAmountChangeInfo
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class FavoritesDetailAdapter(
    private val favoriteList: List<FavoritePayment>?,
    private val listener: FavoriteDetailsInteraction
    ): RecyclerView.Adapter<FavoritesDetailAdapter.ViewHolder>() {
    /**
     * Replaced wholesale by setSelectedPayments and only read through contains.
     */
    private val pickedPayments = arrayListOf<FavoritePayment>()
    /**
     * Null means no row is in sum-edit mode.
     */
    private var favoriteAmountChangeInfo: FavoriteAmountChangeInfo? = null

    /**
     * Does nothing while no edit info is set; otherwise it stores the data and redraws only the
     * edited row.
     */
    fun setFavoriteAmountChangeInfo(transactionData: TransactionData?) {
        favoriteAmountChangeInfo?.apply {
            this.transactionData = transactionData
            this@FavoritesDetailAdapter.notifyItemChanged(this.position)
        }
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(
            favoritePayment: FavoritePayment?,
            isSelected: Boolean = false,
            isAlphaVisible: Boolean,
            favoriteAmountChangeInfo: FavoriteAmountChangeInfo?
            ) {

        }
    }

    /**
     * Kept false for the length of each bind, so text changes raised while a row is being filled
     * are not treated as user edits.
     */
    private var isSumEditable: Boolean = false
    private var sumTextWatcher: TextWatcher? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
        = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_favorite_details, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        isSumEditable = false
        // A null list gives a null payment, but getItemCount then returns 0, so binding does not
        // happen.
        val favoritePayment = favoriteList?.get(position)
        holder.itemView.setOnClickListener {
            listener.onFavoriteClicked(favoritePayment)
        }

        // Example: with edit info at position 2, row 2 receives the info and alpha off, while row
        // 0 gets alpha on and null info. With no info, every row gets alpha off.
        holder.bind(
            favoritePayment = favoriteList?.get(position),
            isSelected = pickedPayments.contains(favoritePayment),
            isAlphaVisible = favoriteAmountChangeInfo != null && favoriteAmountChangeInfo?.position != position,
            favoriteAmountChangeInfo = if(favoriteAmountChangeInfo?.position == position) favoriteAmountChangeInfo else null
        )
        if (favoriteAmountChangeInfo?.position == position) {
            // Built only for the edited row; the stored watcher is replaced on each bind of that
            // row.
            sumTextWatcher = object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(sum: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // A sum change clears the earlier transactionData because that data no longer
                    // matches the new amount.
                    if (isSumEditable) {
                        favoriteAmountChangeInfo?.transactionData = null
                        // sum!! throws if the callback passes null text.
                        favoriteAmountChangeInfo?.sum = sum!!.toString()
                        listener.onSumChanged(favoritePayment, sum.toString())
                        // Rebinding resets isSumEditable to false until that bind finishes.
                        notifyItemChanged(position)
                    }
                }

            }
        }
        // From here on, text changes count as user input.
        isSumEditable = true
    }

    /**
     * A null list shows zero rows.
     */
    override fun getItemCount(): Int
        = favoriteList?.size ?: 0

    interface FavoriteDetailsInteraction{
        fun onFavoriteSelected(pickedPayments: ArrayList<FavoritePayment>)
        fun onChangeSumClicked(favoritePayment: FavoritePayment?)
        fun onSumChanged(favoritePayment: FavoritePayment?, newSum: String)
        fun onFavoriteClicked(favoritePayment: FavoritePayment?)
        fun favoriteListChanged(favoriteList: List<FavoritePayment>)
    }

    /**
     * Copies the list instead of keeping it, so later changes to the caller's list do not show
     * until the next call; the whole list is redrawn.
     */
    fun setSelectedPayments(selectedPaymentList: List<FavoritePayment>) {
        pickedPayments.clear()
        pickedPayments.addAll(selectedPaymentList)
        notifyDataSetChanged()
    }
}
