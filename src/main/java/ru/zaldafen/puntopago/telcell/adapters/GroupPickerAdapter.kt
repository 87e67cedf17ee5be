/*
 * Shows favourite groups with a check mark on the current one. A null entry becomes a title row
 * with its own layout. Setting currentGroup rebinds every row, and a row is checked when its item
 * equals that group. A tap on a group row checks it at once and passes the group to
 * GroupPickListener. The adapter itself never changes currentGroup on a tap.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup

class GroupPickerAdapter(
    private val actionItemList: ArrayList<FavoriteGroup>,
    private val listener: GroupPickListener
) : RecyclerView.Adapter<GroupPickerAdapter.ActionViewHolder>() {

    var currentGroup: FavoriteGroup? = null
        set(value) {
            field = value
            // Every row is rebound because both the previously checked row and the newly checked
            // row must update.
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(item = actionItemList[position], currentGroup == actionItemList[position])
        holder.hideDividerIsLastPosition(position == actionItemList.size - 1)
    }

    override fun getItemCount(): Int = actionItemList.size

    // A null entry is shown as the title row
    override fun getItemViewType(position: Int): Int {
        return if (actionItemList[position] == null) 1 else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ActionViewHolder {
        // Type 1 comes from a null entry in getItemViewType. Both types share ActionViewHolder,
        // which skips any view that its layout lacks.
        return if (viewType == 1) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_group_picker_title, parent, false)
            ActionViewHolder(listener = listener, view = view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_group_picker, parent, false)
            ActionViewHolder(listener = listener, view = view)
        }
    }

    class ActionViewHolder(
        val view: View,
        val listener: GroupPickListener
    ) : RecyclerView.ViewHolder(view) {

        /**
         * name is read as non-null, so both layouts are expected to contain R.id.name. The other
         * three views are nullable and are skipped through ?. when absent.
         */
        private val name: TextView = view.findViewById(R.id.name)
        private val image: ImageView? = view.findViewById(R.id.image)
        private val check: CheckBox? = view.findViewById(R.id.check)
        private val divider: View? = view.findViewById(R.id.divider)
        fun bind(item: FavoriteGroup?, isSelected: Boolean) {
            check?.isChecked = isSelected
            name.text = item?.name ?: Strings.getInstance().myGroups()
            // Group id 0 gets the star icon. Every other group, and the null title item, gets the
            // folder icon.
            if (item?.groupId == 0L) {
                image?.setImageResource(R.drawable.star_solid)
            } else image?.setImageResource(R.drawable.folder_open)
            // Title rows get no click listener, so tapping them does nothing.
            if (item != null) view.setOnClickListener {
                check?.isChecked = true
                listener.onGroupClicked(item)
            }
        }

        fun hideDividerIsLastPosition(isLast: Boolean) {
            // INVISIBLE keeps the divider's space in the layout, so the last row keeps the same
            // height as the others.
            divider?.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
        }
    }

    interface GroupPickListener {
        fun onGroupClicked(item: FavoriteGroup)
    }
}
