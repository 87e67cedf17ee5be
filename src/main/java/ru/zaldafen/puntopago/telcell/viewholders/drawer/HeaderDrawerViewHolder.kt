/*
 * Shows one drawer header row: bind copies the item's title and extra title into text views found
 * once at construction, and sends taps on the whole row to the listener with the item's id.
 */
package ru.zaldafen.puntopago.telcell.viewholders.drawer

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.HeaderDrawerAdapter
import ru.zaldafen.puntopago.telcell.models.drawer.HeaderDrawerItem

class HeaderDrawerViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The !! makes construction throw if the layout lacks either view.
     */
    private val title = view.findViewById<TextView>(R.id.title_header_drawer)!!
    private val extraTitle = view.findViewById<TextView>(R.id.extra_title_header_drawer)!!

    fun bind(item: HeaderDrawerItem, headerListener: HeaderDrawerAdapter.OnHeaderDrawerListener) {
        title.text = item.title
        extraTitle?.text = item.extraTitle
        view.setOnClickListener { headerListener.headerDrawerItemClick(item.id)}
    }

}
