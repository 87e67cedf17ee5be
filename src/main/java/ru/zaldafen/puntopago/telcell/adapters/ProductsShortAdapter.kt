/*
 * Shows a list of product items in a RecyclerView and reports taps to the caller. setData replaces
 * the whole backing list and redraws every row; each bound row forwards its item to the click
 * callback.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R

class ProductsShortAdapter(private val clickListener: ((ProductAdapterItem) -> Unit))
    : RecyclerView.Adapter<ProductViewHolder>() {

    /**
     * The only store of rows, owned by the adapter. It is filled only through setData, so the item
     * count and binding always read the last list passed in.
     */
    private val productList = arrayListOf<ProductAdapterItem>()

    fun setData(itemList: List<ProductAdapterItem>) {
        productList.clear()
        productList.addAll(itemList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.product_item_list, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val productItem = productList[position]
        holder.bind(productItem)
        // The lambda looks up the row by the bound position when the tap happens, so it reports
        // whatever item sits at that index in the list at that time.
        holder.getView().setOnClickListener { clickListener(productList[position]) }

    }

    override fun getItemCount(): Int = productList.size
}
