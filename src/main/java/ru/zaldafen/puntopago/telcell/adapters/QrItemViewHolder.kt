/*
 * Binds one saved QR entry into its row, showing its aim as the title and its start time as the
 * subtitle.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.joda.time.DateTime
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQr

class QrItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    fun bind(qrItem: CovidQr) = with(view) {
        view.findViewById<TextView>(R.id.qrTitleTxt).text = qrItem.aim
        // startTime goes into a Joda DateTime and is formatted as day, abbreviated month, year and
        // 24-hour time. The month name follows the default locale.
        view.findViewById<TextView>(R.id.qrSubtitle).text = DateTime(qrItem.startTime).toString("dd MMM yyyy HH:mm")
    }
}
