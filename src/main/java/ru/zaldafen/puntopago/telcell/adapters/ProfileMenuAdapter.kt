/*
 * Shows the profile menu entries in a RecyclerView. setData copies the given items and redraws the
 * list, onBindViewHolder fills each row through ProfileMenuHolder, and a tap on a row is passed to
 * the ProfileMenuItemSelected listener.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R

class ProfileMenuAdapter(private val clickListener: ProfileMenuItemSelected): RecyclerView.Adapter<ProfileMenuHolder>(){

    private val itemList = arrayListOf<ProfileMenuItem>()

    /**
     * The list is copied, so later changes to the caller's list do not show until setData is
     * called again.
     */
    fun setData(itemList: List<ProfileMenuItem>){
        this.itemList.clear()
        this.itemList.addAll(itemList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileMenuHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_profile_menu, parent, false)
        return ProfileMenuHolder(view)
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: ProfileMenuHolder, position: Int) {
       val item = itemList[position]
       // The item is captured at bind time, and the listener is reset on every bind so a recycled
       // row never reports its previous item.
       holder.itemView.setOnClickListener { clickListener.onItemClicked(item) }
       holder.bind(item)
    }

    /**
     * Callback implemented by the screen that owns the menu.
     */
    interface ProfileMenuItemSelected{
        fun onItemClicked(item: ProfileMenuItem)
    }

}
