/*
 * Binds each position of a fixed list to the single image view of an item_banner row, and passes
 * the tapped item to onClick; the list itself is never changed here.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.db.banner.screen.Image
import ru.zaldafen.puntopago.telcell.interfaces.INotification
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

/**
 * Horizontal banner strip: home banners (remote URL or image file) and result-screen banner
 * images (image file). A tap hands the item back.
 */
class BannerAdapter<T : INotification>(
    private val items: List<T>,
    private val onClick: (T) -> Unit
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.banner_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val item = items[position]
        // Only a Banner can carry a URL, so an Image, or a Banner whose imageUrl is null, takes
        // the file branch.
        val imageUrl = (item as? Banner)?.imageUrl
        if (imageUrl != null) {
            Glide.with(holder.image).load(imageUrl).into(holder.image)
        } else {
            // The file name is wrapped in a ButtonData with an empty first argument so the shared
            // logo loader can draw it; an item that is neither type gives a null name.
            val fileName = if (item is Image) item.name else (item as? Banner)?.fileName
            ImageUtils.showLogoImage(holder.image.context, ButtonData("", fileName), holder.image, null, null)
        }
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
