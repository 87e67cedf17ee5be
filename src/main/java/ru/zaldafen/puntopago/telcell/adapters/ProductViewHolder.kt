/*
 * Binds a ProductAdapterItem: its title goes to name_tv, and its button's logo is drawn by
 * ImageUtils.showLogoImage, which also gets the title view and the progress bar.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

class ProductViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun getView(): View = view

    /**
     * Views are looked up on each bind rather than held in fields.
     */
    fun bind(item: ProductAdapterItem) {
        val nameTv = view.findViewById<TextView>(R.id.name_tv)
        nameTv.text = item.title
        ImageUtils.showLogoImage(view.context, item.buttonData, view.findViewById<ImageView>(R.id.thumb_img),
            nameTv, view.findViewById<ProgressBar>(R.id.progress_bar))
    }
}
