/*
 * Shows a fixed list of ActionItem rows, each with an icon, a label, an optional divider and an
 * optional "soon" caption. getItemViewType marks coming-soon items, and onCreateViewHolder
 * inflates a separate layout for them, while all other rows use layoutRes. Both layouts go through
 * the same ActionViewHolder, so both must contain the item_icon and header_name IDs. Clicks reach
 * itemClick only for enabled items.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.actions.ActionItem

/**
 * A color of 0 means no tint; any other value is treated as a color resource ID and resolved
 * through ContextCompat.getColor when binding.
 */
class ActionAdapter (
    private val actionItemList: List<ActionItem>,
    private val color: Int = 0,
    private val layoutRes: Int = R.layout.item_action,
    private val itemClick: (ActionItem) -> Unit
) :
    RecyclerView.Adapter<ActionAdapter.ActionViewHolder>() {

    constructor(actionItemList: List<ActionItem>, color: Int, itemClick: (ActionItem) -> Unit):
            this(actionItemList, color, R.layout.item_action, itemClick)

    constructor(actionItemList: List<ActionItem>, itemClick: (ActionItem) -> Unit):
            this(actionItemList, 0, R.layout.item_action, itemClick)


    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(actionItemList[position])
        // The last row gets an INVISIBLE divider, which keeps its space in the layout. For
        // example, with 3 items only position 2 hides it.
        holder.hideDividerIsLastPosition(actionItemList.size-1 == position)
    }

    override fun getItemCount() = actionItemList.size

    /**
     * onCreateViewHolder relies on these two values: 1 selects the coming-soon layout and 0
     * selects layoutRes.
     */
    override fun getItemViewType(position: Int) =
        if(actionItemList[position].isComingSoon) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        var holder: ActionViewHolder?
        if (viewType == 1){
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.cooming_soon_action_layout, parent, false)
            holder = ActionViewHolder(view, color, itemClick)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            holder = ActionViewHolder(view, color, itemClick)
        }
        return holder
    }


    class ActionViewHolder(
        val view: View,
        val color: Int,
        private val itemClick: (ActionItem) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.item_icon)
        private val label: TextView = view.findViewById(R.id.header_name)
        /**
         * The divider and caption views are nullable, so a layout may leave them out and the safe
         * calls then skip them.
         */
        private val divider: View? = view.findViewById(R.id.divider)
        private val coomingSoon: TextView? = view.findViewById(R.id.coming_soon)

        fun bind(actionItem: ActionItem) {
            // A recycled holder may still carry a listener from an enabled item, so disabled items
            // clear it explicitly and turn off clickability.
            if(actionItem.enable){
                view.setOnClickListener {
                    itemClick.invoke(actionItem)
                }
            } else {
                view.setOnClickListener(null)
                view.isClickable = false
            }

            if(color != 0) icon.setColorFilter(
                ContextCompat.getColor(
                view.context,
                color
            ))

            // This runs after the tint, so customColor overrides the adapter color for that item.
            if(actionItem.customColor) icon.clearColorFilter()
            icon.setImageResource(actionItem.drawable)
            // Disabled items get a dimmed label at 0.7 alpha.
            label.alpha = if (actionItem.enable) 1f else 0.7f
            label.text = actionItem.actionName
            coomingSoon?.text = Strings.getInstance().soon()
        }

        fun hideDividerIsLastPosition(isLast: Boolean){
            divider?.visibility = if(isLast) View.INVISIBLE else View.VISIBLE
        }
    }

}
