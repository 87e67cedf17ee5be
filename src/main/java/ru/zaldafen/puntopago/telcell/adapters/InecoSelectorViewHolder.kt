/*
 * Holds one item_ineco_selector row and fills its title and message text from an InecoSelectorItem
 * on each bind.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_ineco_selector.view.*

import ru.zaldafen.puntopago.telcell.models.InecoSelectorItem

class InecoSelectorViewHolder(private val view: View): RecyclerView.ViewHolder(view) {

    fun bind(item: InecoSelectorItem) {
        view.titleTxt.text = item.title
        view.messageTxt.text = item.message
    }
}
