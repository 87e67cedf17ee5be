/*
 * Renders one row of the bon mining rating. bind chooses between a first-prize image and a place
 * number, then writes the miner name and a count grouped in threes. For the current user it also
 * recolors the row.
 */
package ru.zaldafen.puntopago.telcell.viewholders.bon

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiner

class BonMinerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(bonMiner: BonMiner?) {
        // Only place 1 shows the prize image. Every other row, including a null miner, shows the
        // number view instead.
        if (bonMiner!=null && bonMiner.positionInRating == 1) {
            itemView.findViewById<ImageView>(R.id.first_prize_image_view).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.item_number).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.first_prize_image_view).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.item_number).visibility = View.VISIBLE
            // A miner with zero bons gets a dash instead of a place.
            itemView.findViewById<TextView>(R.id.item_number).text =
                if (bonMiner?.bonsCount?.toInt() == 0) itemView.context.getString(R.string.dash)
                else bonMiner?.positionInRating.toString()
        }
        itemView.findViewById<TextView>(R.id.item_name).text = bonMiner?.minerName
        val bonsCount = bonMiner?.bonsCount?.toInt()
        // A negative count is shown as the zero string instead of being grouped.
        if (bonsCount!! < 0) {
            itemView.findViewById<TextView>(R.id.bons_count).text = itemView.context.getString(R.string.zero)
        } else {
            itemView.findViewById<TextView>(R.id.bons_count).text = getBonsCountWithSpaces(bonMiner?.bonsCount)
        }
        // Highlighting works on the children of the first child layout.
        if (bonMiner!!.isCurrentUser) {
            val contentLL = (itemView as ViewGroup).getChildAt(0) as ViewGroup
            val highlightedTextColor = ContextCompat.getColor(
                itemView.context, R.color
                    .color_accent
            )
            // Index 0 is skipped. Every other child except the second-to-last must be a TextView
            // for the cast to hold. The second-to-last gets the dashed accent background instead.
            for (i in 1 until contentLL.childCount) {
                val child = contentLL.getChildAt(i)
                if (i == contentLL.childCount - 2) {
                    child.background = ContextCompat.getDrawable(
                        itemView.context, R.drawable
                            .dashed_line_accent
                    )
                } else {
                    (child as TextView)
                        .setTextColor(highlightedTextColor)
                }
            }
        }
    }

    /**
     * Inserts the space string between groups of three digits, counting from the right. A string
     * of three or fewer characters comes back unchanged.
     */
    fun getBonsCountWithSpaces(bonsCount: String?): String {
        val s = bonsCount!!
        val builder = StringBuilder(s)
        // Goes from the end leftward, so an insert never shifts the indices still to be visited.
        // For "1234567", inserts go at 4 and 1.
        for (i in s.length - 1 downTo 1) {
            // True when the number of characters right of i is a multiple of three. Stopping at
            // index 1 keeps a separator off the front.
            if ((s.length - i) % 3 == 0) {
                builder.insert(i, itemView.context.getString(R.string.space))
            }
        }
        return builder.toString()
    }

}
