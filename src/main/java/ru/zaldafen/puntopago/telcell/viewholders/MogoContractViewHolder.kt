/*
 * Shows one payment availability entry: its title, and a line that joins the required amount and
 * the currency.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R

import java.util.Locale

import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsResponse

class MogoContractViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

    var title: AppCompatTextView = view.findViewById(R.id.title)
    var text: AppCompatTextView = view.findViewById(ru.zaldafen.puntopago.telcell.R.id.text)


    fun bind(paymentAvailability: MogoUserCreditsResponse.Data.Results.PaymentAvailability?) {
        title.text = paymentAvailability?.title

        // No separator is added, so an amount of 100 with currency USD gives 100USD. A null
        // argument turns both parts into the text null. Locale.ENGLISH keeps the output the same
        // on any device locale.
        val description = String.format(Locale.ENGLISH,"%s%s", paymentAvailability?.requiredAmount, paymentAvailability?.currency)
        text.text = description
    }
}
