/*
 * Fills one branch office row from an OfficeData: an underlined phone number, the name, address
 * and hours, and an opened or closed label from the shared Strings instance.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.office.OfficeData

class OfficeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val branchOfficeName: TextView =
        view.findViewById(R.id.branch_office_item_name) as TextView
    private val branchOfficeAddress: TextView =
        view.findViewById(R.id.branch_office_item_address) as TextView
    val branchOfficeNumber: TextView = view.findViewById(R.id.branch_office_item_number) as TextView
    private val branchOfficeSchedule: TextView =
        view.findViewById(R.id.branch_office_item_schedule) as TextView
    val branchOfficeOpened: TextView = view.findViewById(R.id.branch_office_item_opened) as TextView

    @SuppressLint("SetTextI18n")
    fun bind(office: OfficeData) {
        val strings = Strings.getInstance()
        val phone = SpannableString(office.phone)
        // The underline covers the whole phone string, from 0 to its length. office.phone must be
        // non-null, or the assertion throws.
        phone.setSpan(UnderlineSpan(), 0, office.phone!!.length, 0)
        branchOfficeNumber.text = phone
        branchOfficeName.text = office.name
        branchOfficeAddress.text = office.address
        // The schedule view shows onlineHours. The schedule object is used only for the opened
        // flag below.
        branchOfficeSchedule.text = office.onlineHours

        // office.schedule must be non-null. Both branches set the text, so a recycled row never
        // keeps the previous label.
        if (office.schedule!!.isOpened) {
            branchOfficeOpened.text = strings.filialOpened()
        } else {
            branchOfficeOpened.text = strings.filialClosed()
        }
    }
}
