/*
 * Plain holder for a goods row; it adds no binding of its own.
 */
package ru.zaldafen.puntopago.telcell.viewholders.bon

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BonGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
