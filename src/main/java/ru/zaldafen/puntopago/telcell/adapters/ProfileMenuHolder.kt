/*
 * Fills one profile menu row from a ProfileMenuItem. The optional label, value, loading indicator
 * and warning box are each shown or hidden from which fields are null. The name and icon are
 * always set.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R

class ProfileMenuHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    @SuppressLint("SetTextI18n")
    fun bind(qrItem: ProfileMenuItem) {
        if (qrItem.description != null){
            view.findViewById<TextView>(R.id.itemValueLabel).text = qrItem.description
            view.findViewById<TextView>(R.id.itemValueLabel).visibility = View.VISIBLE
        } else{
            view.findViewById<TextView>(R.id.itemValueLabel).visibility = View.GONE
        }

        // Example: description set and descriptionValue null gives the label plus a visible
        // progress bar and a hidden value. With both null, label, progress and value are all
        // hidden.
        if (qrItem.descriptionValue != null){
            view.findViewById<ProgressBar>(R.id.itemValueProgress).visibility = View.GONE
            view.findViewById<TextView>(R.id.itemValueTxt).text = qrItem.descriptionValue
            view.findViewById<TextView>(R.id.itemValueTxt).visibility = View.VISIBLE
        } else{
            // A labelled item without a value yet shows a loading indicator
            if (qrItem.description != null){
                view.findViewById<ProgressBar>(R.id.itemValueProgress).visibility = View.VISIBLE
            } else{
                view.findViewById<ProgressBar>(R.id.itemValueProgress).visibility = View.GONE
            }
            view.findViewById<TextView>(R.id.itemValueTxt).visibility = View.GONE
        }

        // A non-null warningValue shows the warning container with its text. With null, the whole
        // container is hidden and its old text is left untouched.
        if (qrItem.warningValue != null){
            view.findViewById<FrameLayout>(R.id.licenseContainer).visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.warningValueTxt).text = qrItem.warningValue
        } else{
            view.findViewById<FrameLayout>(R.id.licenseContainer).visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.itemName).text = qrItem.name

        view.findViewById<ImageView>(R.id.itemIcon).setImageResource(qrItem.icon)
    }
}
