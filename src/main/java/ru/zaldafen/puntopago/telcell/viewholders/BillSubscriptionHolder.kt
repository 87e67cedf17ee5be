/*
 * Binds a BillSubscription to a list row, showing the product's button name and a requisite label
 * followed by param1, with "-" for missing data.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.BillSubscription

class BillSubscriptionHolder(view : View) : RecyclerView.ViewHolder(view) {

    /**
     * Nullable casts let a row layout lack any of these ids; bind then skips that view.
     */
    private val titleText =itemView.findViewById(R.id.title_text) as TextView?
    private val requisiteText =itemView.findViewById(R.id.requisite_text) as TextView?
    val imageView = itemView.findViewById(R.id.image_service) as ImageView?

    fun bind(subscription : BillSubscription?){
        // A null anywhere in the chain, the subscription included, shows "-".
        titleText?.text = subscription?.productData?.productPaymentDetail?.product?.nameProductForButton
                ?: "-"

        // The requisite label always stays, and a null param1 is shown as "-".
        requisiteText?.text = Strings.getInstance().requsite() + (subscription?.param1 ?: "-")
    }
}
