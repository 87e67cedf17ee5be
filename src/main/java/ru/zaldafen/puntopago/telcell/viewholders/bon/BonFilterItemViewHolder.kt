/*
 * Shows a group or shop entry in a checkable filter list and toggles its check mark on tap. The
 * adapter's type constant decides which class the item is cast to, both for the label in bind and
 * for the id in setItemChecked. Unchecking clears only the mark and the item's flag. Checking sets
 * both and also reports the id and type to the optional listener.
 */
package ru.zaldafen.puntopago.telcell.viewholders.bon

import android.view.View
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.bon.BonFilterAdapter
import ru.zaldafen.puntopago.telcell.db.BonFilterItem
import ru.zaldafen.puntopago.telcell.db.BonGroup
import ru.zaldafen.puntopago.telcell.db.BonShop
import ru.zaldafen.puntopago.telcell.interfaces.OnSetBonFilterIdListener

class BonFilterItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var bonFilterItemName: CheckedTextView? = null

    init {
        bonFilterItemName = itemView.findViewById(R.id.item_name)
    }

    fun bind(
        filterItem: BonFilterItem,
        itemsType: Int,
        setBonFilterIdListener: OnSetBonFilterIdListener?
    ) {
        var name = ""
        // The cast follows itemsType, so the type must match the item's real class. Any type other
        // than group or shop leaves the label empty, and a shop with a null name also gets an
        // empty label.
        name = if (itemsType == BonFilterAdapter.TYPE_GROUP) {
            (filterItem as BonGroup).localName
        } else {
            if (itemsType == BonFilterAdapter.TYPE_SHOP) {
                (filterItem as BonShop).shopName ?: ""
            } else {
                ""
            }
        }
        bonFilterItemName!!.text = name
        itemView.setOnClickListener {
            val view = it.findViewById<CheckedTextView>(R.id.item_name)
            // The toggle reads the item's own isChecked flag, not the view's state, to choose
            // between clearing and setting the mark.
            if (filterItem.isChecked) {
                view.checkMarkDrawable = null
                filterItem.isChecked = false
            } else {
                setItemChecked(view, filterItem, itemsType, setBonFilterIdListener)
            }
        }
    }

    fun setItemChecked(
        checkedTextView: CheckedTextView,
        filterItem: BonFilterItem,
        itemsType: Int,
        setBonFilterIdListener: OnSetBonFilterIdListener?
    ) {
        checkedTextView.setCheckMarkDrawable(R.drawable.ic_check_filter)
        filterItem.isChecked = true
        var id = ""
        // The id is chosen by the same type rule as the label. An unknown type yields an empty id.
        id = if (itemsType == BonFilterAdapter.TYPE_GROUP) {
            (filterItem as BonGroup).itemGroupId
        } else {
            if (itemsType == BonFilterAdapter.TYPE_SHOP) {
                (filterItem as BonShop).shopId
            } else {
                ""
            }
        }
        // Only the checking path reaches the listener. With no listener, the item is still marked
        // checked.
        if (setBonFilterIdListener != null) {
            setBonFilterIdListener.setBonFilterId(id, itemsType)
        }
    }

}
