/*
 * Chooses a row layout for each FavoriteGroupViewType entry from the viewType that entry reports.
 * GROUP_ITEM rows inflate item_favorite and all other codes inflate item_add_favorite. Both
 * layouts share one holder class whose name view may be absent.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.FavoriteGroupItem

class FavoriteGroupsAdapter(
        private val groupList: ArrayList<FavoriteGroupViewType>,
        private val clickListener: FavoriteGroupsClick
        ) : RecyclerView.Adapter<FavoriteGroupsAdapter.GroupViewHolder>() {


    /**
     * Each element supplies its own code, so the list decides which layout each row gets.
     */
    override fun getItemViewType(position: Int): Int = groupList[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        // Any code other than GROUP_ITEM falls to the add layout, e.g. ADD_ITEM = 1.
        return if (viewType == GROUP_ITEM) {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_favorite, parent, false)
            GroupViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_favorite, parent, false)
            GroupViewHolder(itemView)
        }
    }

    class GroupViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * The type is nullable so that a layout without name_tv gives null here, and the ?. writes
         * below then do nothing.
         */
        private val nameProduct: TextView? = view.findViewById(R.id.name_tv)
        private val logoImg = view.findViewById<ImageView>(R.id.logo_img)

        fun bind() {
            // This overload takes no item and always writes the same fixed label.
            nameProduct?.text = "Мои кредиты"
        }
        fun bind(favoriteGroup: FavoriteGroupItem) {
            nameProduct?.text = favoriteGroup.name
        }
    }

    interface FavoriteGroupsClick {

    }

    interface FavoriteGroupViewType {
        val viewType: Int
    }

    override fun getItemCount(): Int = groupList.size

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {

    }
}
