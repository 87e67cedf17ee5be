/*
 * Shows one insurance company in a RecyclerView row. The image and name views are found once, when
 * the holder is created, and bind fills them from a company model.
 */
package ru.zaldafen.puntopago.telcell.viewholders.aswa

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse

class InsuranceCompanyViewHolder(val item: View) : RecyclerView.ViewHolder(item) {

    val icon: AppCompatImageView = item.findViewById(
        R.id
            .icon
    )
    val desc: AppCompatTextView = item.findViewById(
        R.id
            .company_name
    )

    /**
     * The model may be null. The safe calls then pass null as the name and null as the URL, and
     * Glide loads that URL into the icon with a center crop.
     */
    fun bind(model: PropsResponse.Data.InsuranceCompaniesResponse.Response.Companies.InsuranceCompanyModel?) {
        desc.text = model?.name
        Glide.with(icon.context)
            .load(model?.getUrl())
            .apply(RequestOptions().centerCrop())
            .into(icon)
    }
}
