/*
 * Shows a bill whose data all come from the arguments Bundle. providePresenter reads five
 * serialized values and builds ReceiptPresenter, which then calls back the view methods to fill
 * the header list, the property list, the month, the amount and the logo. The fragment reads the
 * product data again itself when it needs the product name or opens the details dialog. Pay hands
 * the trimmed sum text to the presenter together with whether a favorite came in. Navigation
 * either switches forward with back-stack entry or pops the back stack.
 */
package ru.zaldafen.puntopago.telcell.fragments.receipt

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.TicketsHeaderRecyclerAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.PropertyValue
import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmSelectorItem
import ru.zaldafen.puntopago.telcell.models.arm_custom.TicketReceiptDto
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

/**
 * The bill of a public-utility account (one ArmSelectorItem, or the first one of a favorite's
 * debt): header rows, the month, the basic rows (the rest behind "details"), and the sum to pay,
 * filled from the bill's payment row.
 */
class ReceiptFragment : BaseFragment(), ReceiptView {

    /**
     * Filled by the presenters binder with the presenter that providePresenter builds below.
     */
    @InjectPresenter
    lateinit var presenter: ReceiptPresenter

    /**
     * The product data must be in the arguments, since it is cast as non-null. The image,
     * selector, favorite and metadata may each be null.
     */
    @Suppress("UNCHECKED_CAST")
    @ProvidePresenter
    fun providePresenter() = ReceiptPresenter(
        requireArguments().getSerializable(PRODUCT_DATA_EXTRA) as ProductData,
        requireArguments().getSerializable(IMAGE_EXTRA) as LogoImageData?,
        requireArguments().getSerializable(SELECTOR_EXTRA) as ArmSelectorItem?,
        requireArguments().getSerializable(FAVORITE_EXTRA) as FavoritePayment?,
        requireArguments().getSerializable(META_DATA_EXTRA) as ArrayList<PropertyValue>?
    )

    override fun getLayoutId() = R.layout.fragment_receipt

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both lists use vertical linear layouts here; their adapters are set later by
        // showHeadertList and showReceiptList.
        view.findViewById<RecyclerView>(R.id.header_rv).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.properties_rv).layoutManager = LinearLayoutManager(context)
        view.findViewById<TextView>(R.id.sum_field_hint).text = strings.amount()
        view.findViewById<Button>(R.id.more_btn).text = strings.details()
        view.findViewById<Button>(R.id.more_btn).setOnClickListener { presenter.onMoreClick() }
        view.findViewById<Button>(R.id.confirm_btn).text = strings.pay()
        // The sum is read from the field at click time, so anything the user typed replaces the
        // value set by showAmount. The second argument is true only when a favorite was passed in,
        // and the third is always true.
        view.findViewById<Button>(R.id.confirm_btn).setOnClickListener {
            presenter.onPayClick(view.findViewById<EditText>(R.id.sum_field).text.toString().trim(),
                arguments?.getSerializable(FAVORITE_EXTRA) != null, true)
        }
    }

    override fun showProductImageAndName(imageButton: LogoImageData?, text: String?) {
        // Only the logo is shown from imageButton; the name is set separately below.
        ImageUtils.showLogoImage(context, imageButton, requireView().findViewById<ImageView>(R.id.operator_img), null, null)
        val productData = requireArguments().getSerializable(PRODUCT_DATA_EXTRA) as ProductData
        // The product's resource name wins over text; text is used only when the payment detail,
        // the product or its resource name is missing.
        requireView().findViewById<TextView>(R.id.product_name_txt).text =
            productData.productPaymentDetail?.product?.nameProductFromResource ?: text
    }

    override fun showReceiptList(receiptTicket: ArrayList<TicketReceiptDto>) {
        requireView().findViewById<RecyclerView>(R.id.properties_rv).adapter = TicketsRecyclerAdapter(receiptTicket)
    }

    override fun showHeadertList(receiptTicket: ArrayList<TicketReceiptDto>) {
        requireView().findViewById<RecyclerView>(R.id.header_rv).adapter = TicketsHeaderRecyclerAdapter(receiptTicket)
    }

    /**
     * Opens the details dialog with the given rows, an empty second list, the same product and
     * image as the arguments, and null as the last argument.
     */
    override fun showMoreReceiptList(receiptTicket: ArrayList<TicketReceiptDto>) {
        ReceiptMoreInfoDialog.newInstance(receiptTicket, arrayListOf(),
            requireArguments().getSerializable(PRODUCT_DATA_EXTRA) as ProductData?,
            requireArguments().getSerializable(IMAGE_EXTRA) as LogoImageData?, null)
            .show(requireFragmentManager(), "")
    }

    /**
     * A null month hides the label. Example: month "05" makes the label visible with the month
     * caption followed by ": 05".
     */
    override fun setMonth(month: String?) {
        val monthTxt = requireView().findViewById<TextView>(R.id.month_txt)
        monthTxt.visibility = if (month == null) View.GONE else View.VISIBLE
        monthTxt.text = "${strings.month()}: $month"
    }

    override fun showAmount(sum: String) {
        requireView().findViewById<EditText>(R.id.sum_field).setText(sum)
    }

    /**
     * true adds the switch to the back stack, so going back returns to this bill.
     */
    override fun showNextFragment(confirmFragment: Fragment) {
        switchFragment(confirmFragment, true)
    }

    override fun showFatalErrorDialog(str: String) {
        showErrorDialog(str)
    }

    /**
     * Leaves the bill by popping the activity's fragment back stack, not a child manager.
     */
    override fun backFragment() {
        requireActivity().supportFragmentManager.popBackStack()
    }

    companion object {
        /**
         * Keys of the arguments Bundle; newInstance writes them and providePresenter,
         * showProductImageAndName and showMoreReceiptList read them back.
         */
        private const val PRODUCT_DATA_EXTRA = "product_data_extra"
        private const val IMAGE_EXTRA = "image_extra"
        private const val SELECTOR_EXTRA = "selector_extra"
        private const val FAVORITE_EXTRA = "favorite_extra"
        private const val META_DATA_EXTRA = "meta_data_extra"

        /**
         * All five values go into one Bundle through bundleOf. A null value is stored as a null
         * entry, which getSerializable later reads back as null.
         */
        fun newInstance(
            productData: ProductData?, imageData: LogoImageData?, selectorItem: ArmSelectorItem?,
            favoritePayment: FavoritePayment?, metaData: ArrayList<PropertyValue>?
        ): Fragment = ReceiptFragment().apply {
            arguments = bundleOf(
                PRODUCT_DATA_EXTRA to productData, IMAGE_EXTRA to imageData, SELECTOR_EXTRA to selectorItem,
                FAVORITE_EXTRA to favoritePayment, META_DATA_EXTRA to metaData
            )
        }
    }
}
