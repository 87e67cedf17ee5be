/*
 * Reads product data, an optional logo and a list of key-value pairs from its arguments and shows
 * them full screen. The pairs go into a PrecheckAdapter list, the logo goes through ImageUtils,
 * and the product name sits above. Absent values fall back to empty or null rather than failing.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.PrecheckAdapter
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

/**
 * Full-screen list of the precheck values that the precheck screen keeps behind its "more" button.
 */
class PrecheckMoreInfoDialog : FullScreenDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_receipt_more_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no product data, the adapter gets null resources and the name is empty.
        val productData = requireArguments().getSerializable(PRODUCT_DATA_EXTRA) as ProductData?
        @Suppress("UNCHECKED_CAST")
        val keyValues = requireArguments().getSerializable(KEY_VALUES_EXTRA) as ArrayList<KeyValue>? ?: arrayListOf()
        val recyclerView = view.findViewById<RecyclerView>(R.id.properties_rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = PrecheckAdapter(keyValues, productData?.productPaymentDetail?.product?.resources)
        // The logo is passed as read, so it may be null when the caller had none.
        ImageUtils.showLogoImage(context, requireArguments().getSerializable(IMAGE_EXTRA) as LogoImageData?,
            view.findViewById<ImageView>(R.id.operator_img), null, null)
        view.findViewById<TextView>(R.id.product_name_txt).text =
            productData?.productPaymentDetail?.product?.nameProductFromResource ?: ""
        // This is the only explicit close control; an outside touch can also close the dialog
        // through the base.
        view.findViewById<ImageView>(R.id.close_btn).setOnClickListener { dismiss() }
    }

    companion object {
        private const val PRODUCT_DATA_EXTRA = "product_data_extra"
        private const val IMAGE_EXTRA = "image_extra"
        private const val KEY_VALUES_EXTRA = "key_values_extra"

        @JvmStatic
        fun newInstance(productData: ProductData, logoImageData: LogoImageData?, keyValues: ArrayList<KeyValue>?) =
            PrecheckMoreInfoDialog().apply {
                // A null key-value list is stored as null and read back as an empty list.
                arguments = bundleOf(PRODUCT_DATA_EXTRA to productData, IMAGE_EXTRA to logoImageData, KEY_VALUES_EXTRA to keyValues)
            }
    }
}
