/*
 * Binds one bon mining method row: icon, localized name, bons count and an action label. The row's
 * look depends on whether the method is used. A used method loses its click listener and gets a
 * grey background, the completed label and grey text. An unused one gets back the background and
 * text colors captured when the holder was made, plus a click listener that passes the method on.
 * This restore step keeps a recycled holder that last showed a used method from keeping its grey
 * styling.
 */
package ru.zaldafen.puntopago.telcell.viewholders.bon

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod
import ru.zaldafen.puntopago.telcell.interfaces.OnBonMiningMethodClickListener

class BonMiningMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Captured before any bind changes them. The constant state lets the unused branch build a new
     * drawable on each bind instead of sharing one instance. If the container has no background,
     * this is null and the unused branch clears the background.
     */
    private val defaultBackground = itemView
        .findViewById<ConstraintLayout>(R.id.bon_mining_method_container).background?.constantState
    private val defaultGetTxtColors = itemView.findViewById<TextView>(R.id.get_txt).textColors
    private val defaultBonsCountColors = itemView.findViewById<TextView>(R.id.bons_count).textColors

    fun bind(
        bonMiningMethod: BonMiningMethod,
        bonMiningMethodClickListener: OnBonMiningMethodClickListener
    ) {
        Glide.with(itemView.context)
            .load("http://cdn.company.example/app/bon/" + bonMiningMethod.listImageName)
            .apply(
                RequestOptions().placeholder(R.drawable.ic_image_placeholder)
            )
            .into(itemView.findViewById<ImageView>(R.id.mining_method_icon))
        itemView.findViewById<TextView>(R.id.mining_method_name).text = bonMiningMethod
            .localizedName
        itemView.findViewById<TextView>(R.id.bons_count).text = bonMiningMethod.bonsCount
            .toString()
        // Starts as the gain text; the used branch overwrites it with the completed text.
        itemView.findViewById<TextView>(R.id.get_txt).text = Strings.getInstance().gain()
        if (bonMiningMethod.used) {
            // Clearing the listener stops a recycled holder from still firing the callback of a
            // method it showed before.
            itemView.setOnClickListener(null)
            val background = ContextCompat.getColor(itemView.context, R.color.cool_grey30)
            itemView.findViewById<ConstraintLayout>(R.id.bon_mining_method_container)
                .setBackgroundColor(background)
            itemView.findViewById<TextView>(R.id.get_txt).text = Strings.getInstance().completed()
            itemView.findViewById<TextView>(R.id.get_txt).setTextColor(
                ContextCompat.getColor(
                    itemView.context, R.color
                        .gull_grey
                )
            )
            itemView.findViewById<TextView>(R.id.bons_count).setTextColor(
                ContextCompat.getColor(
                    itemView.context, R.color
                        .gull_grey
                )
            )
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.bon_mining_method_container).background =
                defaultBackground?.newDrawable()
            itemView.findViewById<TextView>(R.id.get_txt).setTextColor(defaultGetTxtColors)
            itemView.findViewById<TextView>(R.id.bons_count).setTextColor(defaultBonsCountColors)
            // The listener captures this bind's method, so a tap always reports the method
            // currently shown.
            itemView.setOnClickListener {
                bonMiningMethodClickListener.onBonMiningMethodClick(bonMiningMethod)
            }
        }
    }
}
