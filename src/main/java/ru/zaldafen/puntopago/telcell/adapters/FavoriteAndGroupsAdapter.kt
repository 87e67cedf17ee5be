/*
 * Shows FavoritePayment rows, each with its description and a logo found by matching its serviceId
 * against the catalogue buttons in productsData. Of the listener's callbacks, only onFavClciked is
 * called from this adapter, with the tapped payment.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.interfaces.FavItem
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

/**
 * Saved payments, each with its service's logo from the catalogue; a tap picks the payment.
 */
class FavoriteAndGroupsAdapter(
    private val productsData: ProductsData,
    private val favorites: ArrayList<FavoritePayment>,
    private val listener: FavoriteListener
) : RecyclerView.Adapter<FavoriteAndGroupsAdapter.FavoriteViewHolder>() {

    interface FavoriteListener {
        fun itemGroupChanged(favItem: FavItem, favItem1: FavItem)
        fun onGroupLongClicked(favItem: FavItem)
        fun onFavClciked(favoritePayment: FavoritePayment)
        fun onAddFavClicked()
        fun onDeleteItemCLicked(favoritePayment: FavoritePayment)
        fun onGroupClicked(groupItem: FavoriteGroup)
        fun onAddGroupClicked()
    }

    class FavoriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.logo_img)
        val name: TextView = view.findViewById(R.id.name_tv)
        val progress: ProgressBar = view.findViewById(R.id.prb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FavoriteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_favorite, parent, false))

    override fun getItemCount() = favorites.size

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val favorite = favorites[position]
        holder.name.text = favorite.desc
        // The progress bar is hidden and the placeholder set on every bind, because holders are
        // reused and would otherwise keep the previous row's logo when no button matches.
        holder.progress.visibility = View.GONE
        holder.logo.setImageResource(android.R.drawable.ic_menu_gallery)
        // The first button with the same serviceId supplies the logo; with no match the
        // placeholder stays, and the progress bar is handed to showLogoImage.
        productsData.buttons.firstOrNull { it.serviceId == favorite.serviceId }?.let {
            ImageUtils.showLogoImage(holder.logo.context, it, holder.logo, null, holder.progress)
        }
        // Set anew on each bind so a recycled row reports its current payment.
        holder.itemView.setOnClickListener { listener.onFavClciked(favorite) }
    }
}
