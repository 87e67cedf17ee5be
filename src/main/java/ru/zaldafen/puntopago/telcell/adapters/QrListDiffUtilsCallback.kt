package ru.zaldafen.puntopago.telcell.adapters

import androidx.recyclerview.widget.DiffUtil
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQr

/**
 * A QR code is known by its creation time; its contents are compared as a whole.
 */
class QrListDiffUtilsCallback(
    private val oldList: List<CovidQr>,
    private val newList: List<CovidQr>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].createData == newList[newItemPosition].createData

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
