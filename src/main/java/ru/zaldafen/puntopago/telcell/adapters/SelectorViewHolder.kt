/*
 * Common base for SelectorAdapter's two row kinds, so the adapter can bind any row with one call.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.models.SelectorItem

abstract class SelectorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(selectorItem: SelectorItem, clickListener: (selectorItem: SelectorItem) -> Unit)
}
