/*
 * A screen that lists selectable payment options and passes each tap to a Moxy presenter, which
 * then tells the fragment which screen to open next. One of three newInstance factories fills the
 * arguments Bundle, and provideRepositoryPresenter reads the same keys back to build the
 * presenter. If ARM details are present it builds ArmSelectorPresenter, otherwise
 * PaymentChoicePresenter. onViewCreated only prepares the RecyclerView; the adapter arrives later
 * through showListScenario, with this fragment as the click listener. Every navigation method
 * pushes its fragment through switchFragment with true.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_prefill.edit_requisite.EditRequisiteFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.PropertyValue
import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmDetails
import ru.zaldafen.puntopago.telcell.models.confirm_Info.ConfirmInfo
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.Utils

class PaymentChoiceFragment : BaseFragment(), PaymentChoiceView, ChoiceOptionAdapter.ScenarioClickListener
{
    @InjectPresenter
    lateinit var presenter: BaseChoicePresenter
    private var progress: MaterialDialog? = null

    @ProvidePresenter
    fun provideRepositoryPresenter(): BaseChoicePresenter
    {
        val args = requireArguments()
        // Absent keys read back as null, so each factory's missing extras reach the presenter as
        // null rather than failing.
        val product = args.getSerializable(PRODUCT_EXTRA) as ProductData?
        val buttonData = args.getSerializable(IMAGE_EXTRA) as LogoImageData?

        val screenSelectorList: MutableList<ButtonSelector>? =
            if (args.getSerializable(SELECTORS_LIST_EXTRA) != null) args.getSerializable(
                SELECTORS_LIST_EXTRA) as MutableList<ButtonSelector>?
            else null

        // getInt yields 0 when the key was never put, as with the ARM factory, which stores no
        // index.
        val currentPropertyIndex = args.getInt(CURRENT_PROP_INDEX_EXTRA)

        // Only the first factory stores DETAIL_EXTRA. If the key holds a value the cast rejects,
        // the exception is printed and an empty DetailDataMap is returned, not null. So "key
        // absent" gives null, but "key present yet unreadable" gives an empty map.
        val detailDataMap: DetailDataMap? =
            if (args.getSerializable(DETAIL_EXTRA) != null)
            {
                val savedObject: HashMap<Int, DetailData>? = try
                {
                    args.getSerializable(DETAIL_EXTRA) as HashMap<Int, DetailData>?
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                    null
                }
                // Copies the deserialized entries into a fresh DetailDataMap so the presenter
                // always gets that type.
                val res = DetailDataMap()
                if (savedObject != null) res.putAll(savedObject)
                res
            }
            else null
        val confirmInfo = args.getSerializable(INFO_EXTRA) as ConfirmInfo?

        val armDetails = args.getSerializable(ARM_DETAIL) as ArmDetails?
        val metaData = args.getSerializable(META_DATA_EXTRA) as ArrayList<PropertyValue>?

        return if (armDetails != null)
        {
            // ARM details alone decide this branch; detail map, confirm info, selector list and
            // index are ignored here.
            ArmSelectorPresenter(
                product,
                buttonData,
                armDetails,
                metaData
            )
        }
        else
        {
            // Chosen for both the first and second factories; fields each factory did not set
            // arrive as null (or 0 for the index).
            PaymentChoicePresenter(
                product,
                buttonData,
                detailDataMap,
                confirmInfo,
                screenSelectorList,
                currentPropertyIndex
            )
        }
    }

    override fun getLayoutId() = R.layout.fragment_choice_payment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Only layout and scrolling are set here; the list stays empty until the presenter calls
        // showListScenario.
        val rlb: RecyclerView = requireView().findViewById(R.id.option_list)
        rlb.isNestedScrollingEnabled = false
        rlb.layoutManager = LinearLayoutManager(context)
    }

    override fun showProgress()
    {
        // The dialog is modal and cannot be cancelled by the user, so only hideProgress closes it.
        // A second call replaces the stored reference, leaving the earlier dialog unreachable.
        progress = MaterialDialog.Builder(requireContext())
            .content(getStrings().pleaseWait())
            .progress(true, 0)
            .cancelable(false)
            .autoDismiss(false)
            .show()
    }

    override fun hideProgress()
    {
        // Does nothing if showProgress was never called.
        progress?.dismiss()
    }

    override fun showTitle(text: String)
    {
        requireView().findViewById<TextView>(R.id.choice_title_tv).text = text
    }

    override fun showError(error: Throwable)
    {
        // Shows the throwable's localized message as a toast.
        Utils.showToast(context, error.localizedMessage)
    }

    override fun showNextFragment(fragment: Fragment)
    {
        switchFragment(fragment, true)
    }

    override fun showListScenario(selectors: ArrayList<ButtonSelector>, resources: ArrayList<ProductData.ProductPaymentDetail.Product.Resource>?)
    {
        val optionList: RecyclerView = requireView().findViewById(R.id.option_list)
        // Passing this as the ScenarioClickListener routes taps to onScenarioClick and on to the
        // presenter.
        optionList.adapter = ChoiceOptionAdapter(
            selectors,
            resources,
            this
        )
    }

    override fun showPaymentConfirmFragment(
        detailDataMap: DetailDataMap,
        sumText: String,
        mainPaymentDetail: String,
        logoImageData: LogoImageData,
        productData: ProductData,
        responseDataFull: TransactionData
    )
    {
    }

    override fun showPaymentEditFragment(product: ProductData, map: DetailDataMap)
    {
    }


    override fun showPaymentEditFragment(
        product: ProductData,
        imageData: LogoImageData,
        selectorList: List<ButtonSelector>,
        currentPropertyIndex: Int
    )
    {
        // The selector list must really be an ArrayList at runtime; any other List implementation
        // makes this cast throw.
        switchFragment(
            PaymentEditFragment.newInstance(
                product,
                imageData,
                selectorList as ArrayList<ButtonSelector>,
                false,
                null,
                null,
                null,
                currentPropertyIndex
            ), true
        )
    }

    override fun showPaymentChoiceFragment(
        productData: ProductData,
        logoImageData: LogoImageData,
        screenSelectorList: List<ButtonSelector>,
        currentPropertyIndex: Int
    )
    {
        // Opens a new instance of this same screen through the selector-list factory, so the next
        // presenter is a PaymentChoicePresenter with no detail map or confirm info.
        switchFragment(
            newInstance(
                productData,
                logoImageData,
                screenSelectorList,
                currentPropertyIndex
            ), true
        )
    }

    override fun showToast(message: String)
    {
        super.showToast(message)
    }

    override fun showRequisiteFragment(product: ProductData, imageData: LogoImageData, selector: ButtonSelector)
    {
        // Hands the tapped selector, with product and logo, to the requisite-editing screen.
        switchFragment(EditRequisiteFragment.newInstance(product, imageData, selector), true)
    }


    companion object
    {
        // These keys are shared by the factories and provideRepositoryPresenter; a key renamed on
        // one side only silently turns that extra into null.
        private const val PRODUCT_EXTRA = "product_extra"
        private const val IMAGE_EXTRA = "image_extra"
        private const val SELECTORS_LIST_EXTRA = "selectors_list"
        private const val SELECTOR_EXTRA = "button_selector"
        private const val CURRENT_PROP_INDEX_EXTRA = "current_property_index"
        private const val DETAIL_EXTRA = "detail_extra"
        private const val INFO_EXTRA = "info_extra"
        private const val META_DATA_EXTRA = "meta_data_extra"
        private const val ARM_DETAIL = "arm_details"

        // Stores no selector list, so the presenter receives null for it.
        fun newInstance(
            product: ProductData,
            buttonData: LogoImageData?,
            detailMap: DetailDataMap?,
            info: ConfirmInfo,
            currentPropertyIndex: Int
        ): Fragment
        {
            val args = Bundle()
            args.putSerializable(PRODUCT_EXTRA, product)
            args.putSerializable(IMAGE_EXTRA, buttonData)
            args.putInt(CURRENT_PROP_INDEX_EXTRA, currentPropertyIndex)
            args.putSerializable(DETAIL_EXTRA, detailMap)
            args.putSerializable(INFO_EXTRA, info)
            val fragment = PaymentChoiceFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(
            product: ProductData,
            buttonData: LogoImageData?,
            screenSelectorList: List<ButtonSelector>?,
            currentPropertyIndex: Int
        ): Fragment
        {
            val args = Bundle()
            args.putSerializable(PRODUCT_EXTRA, product)
            args.putSerializable(IMAGE_EXTRA, buttonData)
            // The list must be Serializable at runtime (an ArrayList, for example), otherwise this
            // cast throws; null passes through unchanged.
            args.putSerializable(SELECTORS_LIST_EXTRA, screenSelectorList as Serializable?)
            args.putInt(CURRENT_PROP_INDEX_EXTRA, currentPropertyIndex)
            val fragment = PaymentChoiceFragment()
            fragment.arguments = args
            return fragment
        }

        // Storing ARM_DETAIL is what makes provideRepositoryPresenter pick ArmSelectorPresenter.
        fun newInstance(
            product: ProductData?,
            buttonData: LogoImageData?,
            armDetails: ArmDetails,
            metaData: ArrayList<PropertyValue>
        ): Fragment
        {
            val args = Bundle()
            args.putSerializable(PRODUCT_EXTRA, product)
            args.putSerializable(IMAGE_EXTRA, buttonData)
            args.putSerializable(ARM_DETAIL, armDetails)
            args.putSerializable(META_DATA_EXTRA, metaData)
            val fragment = PaymentChoiceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onScenarioClick(selector: ButtonSelector)
    {
        // Every option tap is handed to the presenter, which decides the next step.
        presenter.onClickItem(selector)
    }
}
