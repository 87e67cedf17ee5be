/*
 * Shows a row of gift card colour swatches with one of them selected, starting with the first.
 * Each swatch is a circle-cropped top-to-bottom gradient loaded by Glide, and the selected swatch
 * also shows the picked_color overlay. A tap on an unselected swatch calls the listener, moves the
 * selection and rebinds only the old and new rows.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.GiftCardColor

class GiftCardColorPickedAdapter(
    private val colorList: List<GiftCardColor>,
    val listener: (color: GiftCardColor) -> Unit
) : RecyclerView.Adapter<GiftCardColorPickedAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val color = colorList[position]
        // Selection is compared by identity, so an equal but distinct GiftCardColor instance does
        // not count as selected.
        holder.bind(color, selectedColor === color)
        holder.view.setOnClickListener {
            if (selectedColor !== color) {
                // The old index must be read before selectedColor is replaced. For example, with
                // row 0 selected and a tap on row 3, prevIndex is 0, so rows 3 and 0 are rebound
                // and only row 3 shows the overlay.
                val prevIndex = colorList.indexOf(selectedColor)
                listener.invoke(color)
                selectedColor = color
                notifyItemChanged(position)
                notifyItemChanged(prevIndex)
            }
        }
    }

    /**
     * The first item starts out selected without the listener being called. For an empty list the
     * selection stays null.
     */
    private var selectedColor: GiftCardColor? = colorList.firstOrNull()

    override fun getItemCount(): Int = colorList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_card_color_picker, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: GiftCardColor, isSelected: Boolean) {
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(item.topColor, item.botColor)
            )
            if (isSelected) {
                view.findViewById<ImageView>(R.id.picked_color).visibility = View.VISIBLE
                Glide.with(view.context)
                    .load(gradientDrawable)
                    .apply(RequestOptions.circleCropTransform())
                    .into(view.findViewById(R.id.picked_color))
            } else {
                view.findViewById<ImageView>(R.id.picked_color).visibility = View.INVISIBLE
            }

            Glide.with(view.context)
                .load(gradientDrawable)
                .apply(RequestOptions.circleCropTransform())
                .into(view.findViewById(R.id.color))
        }
    }
}
