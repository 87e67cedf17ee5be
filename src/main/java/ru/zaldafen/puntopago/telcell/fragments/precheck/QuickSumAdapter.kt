/*
 * Shows preset sums as buttons in a RecyclerView and tracks which one is chosen. Tapping a button
 * or calling setSelected writes selectedItem, whose observer passes each non-null sum to listener
 * and redraws every row. bind then gives the matching button poor_green_rounded_bg and the others
 * rounded_dusty_orange_15_bg.
 */
package ru.zaldafen.puntopago.telcell.fragments.precheck

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlin.properties.Delegates

import ru.zaldafen.puntopago.telcell.R

class QuickSumAdapter(
    private val quickSumList: List<Int>,
    val listener: (Int) -> Unit
) :
    RecyclerView.Adapter<QuickSumAdapter.ViewHolder>() {

    // Notifies the listener and redraws only when a non-null sum gets selected
    private var selectedItem: Int? by Delegates.observable(null) { _, _, new ->
        new?.run {
            // This runs on every non-null assignment, even when the value is unchanged, so tapping
            // the already selected button calls listener again.
            listener(new)
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Int) {
            view.findViewById<Button>(R.id.sum_button).text = item.toString()
            // A null selection also takes this branch, so with nothing chosen every button gets
            // the unselected look.
            if (selectedItem == null || item != selectedItem) {
                view.findViewById<Button>(R.id.sum_button)
                    .background =
                    ContextCompat.getDrawable(view.context, R.drawable.rounded_dusty_orange_15_bg)
                view.findViewById<Button>(R.id.sum_button).setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.color_accent
                    )
                )
            } else {
                view.findViewById<Button>(R.id.sum_button)
                    .background =
                    ContextCompat.getDrawable(view.context, R.drawable.poor_green_rounded_bg)
                view.findViewById<Button>(R.id.sum_button).setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.boring_green
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_quick_sum,
            parent, false
        )
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = quickSumList[position]
        holder.bind(item)
        // The click listener is set again on each bind so it captures the item at this position.
        holder.itemView.findViewById<Button>(R.id.sum_button).setOnClickListener {
            selectedItem = item
        }
    }

    override fun getItemCount(): Int {
        return quickSumList.size
    }

    /**
     * Matches the sum text against the list. For example, with [100, 200, 500] and "200", the
     * first pass sets null, the second sets 200 and fires listener, and the third is skipped
     * because selectedItem now prints as "200". A sum not in the list clears the selection,
     * calling notifyDataSetChanged on each pass without calling listener.
     */
    fun setSelected(sum: String) {
        for (i in quickSumList)
            if (selectedItem.toString() != sum) {
                selectedItem = if (i.toString() == sum) i else null
                notifyDataSetChanged()
            }
    }

}
