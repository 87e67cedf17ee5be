/*
 * Wraps a fixed list of KeyValue pairs; each item_simple_key_value_horizontal row gets the pair's
 * key and value as plain text, with nothing clickable.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.KeyValue

/**
 * Read-only rows: each key with its value on the same line.
 */
class SimpleKeyValueHorizontalAdapter(
    val list: List<KeyValue>
) : RecyclerView.Adapter<SimpleKeyValueHorizontalAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up on each bind, so the holder keeps no state between rows.
         */
        fun bind(keyValue: KeyValue) {
            view.findViewById<TextView>(R.id.key_tv).text = keyValue.key
            view.findViewById<TextView>(R.id.value_tv).text = keyValue.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_simple_key_value_horizontal, parent, false))

    /**
     * The adapter issues no change notifications of its own.
     */
    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(list[position])
}
