/*
 * Shows a mixed list of SelectorItem entries and passes any tapped item to the click callback.
 * Each item is drawn either as a plain title row or as a row holding a nested key-value list.
 * getItemViewType picks the row kind from the item's keyValueList, and onCreateViewHolder inflates
 * the matching layout.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_selector_list.view.*
import kotlinx.android.synthetic.main.item_selector_title.view.*

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.SelectorItem

class SelectorAdapter(
    val clickListener: (selectorItem: SelectorItem) -> Unit
) : RecyclerView.Adapter<SelectorViewHolder>() {

    /**
     * The two view type ids only need to differ from each other; onCreateViewHolder treats any
     * value other than TITLE_VIEWTYPE as a list row.
     */
    private val TITLE_VIEWTYPE = 42
    private val MAP_VIEWTYPE = 41

    private var selectorList = listOf<SelectorItem>()

    /**
     * Replaces the whole list and redraws every row, with no tracking of which items changed.
     */
    fun setSelectorList(selectorList: List<SelectorItem>) {
        this.selectorList = selectorList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectorViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        if (viewType == TITLE_VIEWTYPE)
            return ViewHolderTitle(
                inflater.inflate(
                    R.layout.item_selector_title, parent, false
                )
            )

        return ViewHolderList(
            inflater.inflate(
                R.layout.item_selector_list, parent, false
            )
        )
    }

    override fun getItemViewType(position: Int): Int {
        val keyValueList = selectorList[position].keyValueList

        // A null or empty keyValueList makes a title row, so each item gets exactly one of the two
        // row kinds.
        return if (keyValueList == null || keyValueList.isEmpty())
            TITLE_VIEWTYPE
        else
            MAP_VIEWTYPE
    }

    override fun getItemCount(): Int {
        return selectorList.size
    }


    override fun onBindViewHolder(viewHolder: SelectorViewHolder, position: Int) {
        viewHolder.bind(selectorList[position], clickListener)
    }

    //holder class
    class ViewHolderList(val view: View) : SelectorViewHolder(view) {

        /**
         * Each bind creates a new layout manager and a new nested adapter, so a recycled row never
         * shows the previous item's pairs. Only the container view takes the click, not the whole
         * row.
         */
        override fun bind(selectorItem: SelectorItem, clickListener: (selectorItem: SelectorItem) -> Unit) {
            view.property_rv.layoutManager = LinearLayoutManager(view.context)

            view.container.setOnClickListener {
                clickListener.invoke(selectorItem)
            }
            view.property_rv.adapter = SimpleKeyValueHorizontalAdapter(selectorItem.keyValueList)

        }

    }


    class ViewHolderTitle(val view: View) : SelectorViewHolder(view) {
        override fun bind(selectorItem: SelectorItem, clickListener: (selectorItem: SelectorItem) -> Unit) {
            view.setOnClickListener {
                clickListener.invoke(selectorItem)
            }
            view.title_txt.text = selectorItem.title

        }

    }
}
