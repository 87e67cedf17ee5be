/*
 * Shows a payment summary screen. newInstance packs the arguments and onCreate reads them back.
 * onViewCreated then fills a key-value list through PrecheckAdapter, shows the product logo and
 * name, and reveals an info panel when the product has an enabled ExtraInfoMessage parameter.
 * Pressing next passes the stored command's fragment to switchFragment. Build it with newInstance,
 * because onCreate uses requireArguments and casts the list and command to non-null types.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_info

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.PrecheckAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.GetFragmentCommand
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

class PaymentInfoFragment : BaseFragment(), NextActionHandled {

    /**
     * These keys must match the string literals in newInstance. If one side changes alone,
     * onCreate finds no value under the key.
     */
    private val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    private val LOGOIMAGE_EXTRA = "LOGOIMAGE_EXTRA"
    private val KEY_VALUE_EXTRA = "KEY_VALUE_EXTRA"
    private val COMMAND_EXTRA = "COMMAND_EXTRA"

    private var productData: ProductData? = null
    private var logoImageData: LogoImageData? = null
    private lateinit var command: GetFragmentCommand
    private lateinit var keyValueList: List<KeyValue>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The product and logo may be null. Later reads use safe calls, so a null product gives an
        // empty name and no info panel.
        productData = requireArguments().getSerializable(PRODUCT_EXTRA) as ProductData?

        logoImageData = requireArguments().getSerializable(LOGOIMAGE_EXTRA) as LogoImageData?
        keyValueList = requireArguments().getSerializable(KEY_VALUE_EXTRA) as List<KeyValue>
        // Casting to a non-null type throws if the command or the list argument is missing.
        command = requireArguments().getSerializable(COMMAND_EXTRA) as GetFragmentCommand
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.properties_rv).layoutManager = LinearLayoutManager(context)
        // The adapter gets the product's resources, or null when any link in the chain is null.
        requireView().findViewById<RecyclerView>(R.id.properties_rv).adapter = PrecheckAdapter(
            keyValueList,
            productData?.productPaymentDetail?.product?.resources
        )

        ImageUtils.showLogoImage(
            context, logoImageData,
            requireView().findViewById<ImageView>(R.id.product_logo),
            null,
            null
        )
        requireView().findViewById<TextView>(R.id.product_name_txt).text =
            productData?.productNameFromRes ?: ""

        // Picks the first extended parameter whose key is ExtraInfoMessage and whose value is
        // exactly "true". Any other value, such as "TRUE" or "1", leaves the panel at its
        // layout-default visibility.
        var extraInfoParameter: ExtendedParameter? =
            productData?.productPaymentDetail?.product?.extendedParameters?.firstOrNull { it ->
                it.key == "ExtraInfoMessage" && it.value == "true"
            }

        if (extraInfoParameter != null) {
            requireView().findViewById<LinearLayout>(R.id.info_holder).visibility = View.VISIBLE
            val text: String? =
                productData?.productPaymentDetail?.product?.getResourceText(extraInfoParameter.title)
            requireView().findViewById<AppCompatTextView>(R.id.suggestion).text = text
        }
    }

    override fun onNextActionClick() {
        // Navigates to the fragment held by the command received in the arguments.
        switchFragment(command.fragment, true)
    }

    companion object {
        fun newInstance(
            keyValueList: ArrayList<KeyValue>,
            productData: ProductData?,
            logoImageData: LogoImageData?,
            command: GetFragmentCommand
        ): PaymentInfoFragment {
            val fragment = PaymentInfoFragment()
            val args = Bundle()
            args.putSerializable("KEY_VALUE_EXTRA", keyValueList)
            args.putSerializable("PRODUCT_EXTRA", productData)
            args.putSerializable("COMMAND_EXTRA", command)
            args.putSerializable("LOGOIMAGE_EXTRA", logoImageData)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_payment_info
    }
}
