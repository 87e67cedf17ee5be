/*
 * Shows a full-screen dialog with the details of one receipt: a header list, a list of properties,
 * the operator logo, the product name and an optional month row. The caller builds the dialog with
 * newInstance, which packs every value into the fragment arguments. onCreate reads them back into
 * fields, and onViewCreated uses those fields to fill the inflated layout. The properties list
 * gets a TicketsRecyclerAdapter in ignore-bold mode, and the header list gets its own adapter. The
 * dialog must be created through newInstance, because onCreate needs the arguments to be present.
 */
package ru.zaldafen.puntopago.telcell.fragments.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.TicketsHeaderRecyclerAdapter
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenDialogFragment
import ru.zaldafen.puntopago.telcell.models.arm_custom.TicketReceiptDto
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

class ReceiptMoreInfoDialog : FullScreenDialogFragment() {
    /**
     * These fields are filled in onCreate and read in onViewCreated, so they carry the arguments
     * from one lifecycle step to the next.
     */
    private var receiptTicket: ArrayList<TicketReceiptDto>? = null
    private var receiptTicketHeader: ArrayList<TicketReceiptDto>? = null
    private var ticketsRecyclerAdapter: TicketsRecyclerAdapter? = null
    private var productData: ProductData? = null
    private var imageData: LogoImageData? = null
    private var month: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must be set before this runs, so a dialog built without newInstance throws
        // here. Each key read here matches a key written in newInstance, and the casts are
        // unchecked.
        receiptTicket = arguments!!.getSerializable(TICKET_LIST_EXTRA) as ArrayList<TicketReceiptDto>?
        productData = arguments!!.getSerializable(PRODUCT_DATA_EXTRA) as ProductData?
        receiptTicketHeader =
            arguments!!.getSerializable(TICKET_HEADER_LIST_EXTRA) as ArrayList<TicketReceiptDto>?
        imageData = arguments!!.getSerializable(IMAGE_EXTRA) as LogoImageData?
        month = arguments!!.getString(MONTH_EXTRA)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_receipt_more_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing true makes every row use bindIgnoreBold, so isBold is not applied in this dialog
        // and each row uses the item_receipt_more layout as it is.
        ticketsRecyclerAdapter = TicketsRecyclerAdapter(receiptTicket, R.layout.item_receipt_more, true)

        // The month row is changed only when a month was passed; otherwise the layout's own
        // visibility for it is kept.
        if (month != null) {
            requireView().findViewById<ConstraintLayout>(R.id.month_container).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.month_devider).visibility = View.VISIBLE
            // The row reuses the label/value pair of ids, with the month label from Strings on the
            // left and the month value on the right.
            requireView().findViewById<TextView>(R.id.type_payment_tv).text = Strings.getInstance().monthCaps()
            requireView().findViewById<TextView>(R.id.amount_tv).text = month
        }

        requireView().findViewById<RecyclerView>(R.id.properties_rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.properties_rv).adapter = ticketsRecyclerAdapter
        requireView().findViewById<RecyclerView>(R.id.header_rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.header_rv).adapter = TicketsHeaderRecyclerAdapter(receiptTicketHeader)
        ImageUtils.showLogoImage(context, imageData, requireView().findViewById<ImageView>(R.id.operator_img), null, null)
        // Any null link in the chain from productData to the product name leaves the title empty
        // instead of failing.
        requireView().findViewById<TextView>(R.id.product_name_txt).text =
            productData?.productPaymentDetail?.product?.nameProductFromResource ?: ""
        requireView().findViewById<ImageView>(R.id.close_btn).setOnClickListener { dismiss() }
    }

    companion object {
        private const val TICKET_LIST_EXTRA = "ticket_list_extra"
        private const val TICKET_HEADER_LIST_EXTRA = "ticket_list_header_extra"
        private const val PRODUCT_DATA_EXTRA = "product_data_extra"
        private const val IMAGE_EXTRA = "image_extra"
        private const val MONTH_EXTRA = "month_extra"

        /**
         * The two lists are non-null here, so onCreate always finds them after this path. Product,
         * logo and month may be null, and a null month keeps the month row unchanged.
         */
        fun newInstance(
            receiptTicket: ArrayList<TicketReceiptDto>,
            receiptTicketHeader: ArrayList<TicketReceiptDto>,
            productData: ProductData?,
            logoImageData: LogoImageData?,
            month: String?
        ): ReceiptMoreInfoDialog {
            val args = Bundle()
            val fragment = ReceiptMoreInfoDialog()
            args.putSerializable(TICKET_LIST_EXTRA, receiptTicket)
            args.putSerializable(TICKET_HEADER_LIST_EXTRA, receiptTicketHeader)
            args.putSerializable(PRODUCT_DATA_EXTRA, productData)
            args.putSerializable(IMAGE_EXTRA, logoImageData)
            args.putString(MONTH_EXTRA, month)
            fragment.arguments = args
            return fragment
        }
    }
}
