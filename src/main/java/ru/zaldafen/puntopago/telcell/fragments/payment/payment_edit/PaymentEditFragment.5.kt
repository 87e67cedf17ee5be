package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.transitionseverywhere.Fade
import com.transitionseverywhere.Slide
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.ExpressPaymentAdapter
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsHandle
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario.FixSumFragment
import ru.zaldafen.puntopago.telcell.fragments.html.HtmlInfoFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.ExpressPayment
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ErrorViewsHolder

/**
 * Fills in mandatory and optional product properties, shows commission and conversion figures, and
 * moves on to the precheck or fix-sum screens as the presenter directs.
 */
class PaymentEditFragment : BaseFragment(), PaymentEditView, PaymentMethodTypeView, NextActionHandled,
    OnBackPressedListener, HomeButtonListener, ProductPropertiesAdapter.PropertChangedListener,
    ConfirmSmsHandle {

    @InjectPresenter
    lateinit var presenter: PaymentEditPresenter
    private var optionalPropertiesAdapter: ProductPropertiesAdapter? = null
    private var optionalPropertiesArrayList: ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property>? =
        null
    private var mandatoryPropertiesAdapter: ProductPropertiesAdapter? = null
    private var maskTextsMap: HashMap<Int, String>? = null
    private var productData: ProductData? = null
    private var detailDataMap: DetailDataMap? = null

    // Mask texts of the mandatory properties first, then of the optional ones, keyed by position
    private fun getMasksTextMap(): LinkedHashMap<Int, String> {
        val mandatoryPropertiesSize = mandatoryPropertiesAdapter?.maskTextsMap?.size ?: 0
        val map: LinkedHashMap<Int, String> = LinkedHashMap()
        for (i in 0 until mandatoryPropertiesSize) {
            val maskMap = mandatoryPropertiesAdapter!!.maskTextsMap!!
            val maskText = maskMap[i]
            if (maskText != null) {
                map[i] = maskText
            }
        }
        // The optional adapter exists only after the optional list has been shown once, so until
        // then only mandatory texts are returned.
        if (optionalPropertiesAdapter == null) return map
        val optionalSize = optionalPropertiesAdapter!!.maskTextsMap?.size ?: 0
        for (i in mandatoryPropertiesSize until mandatoryPropertiesSize + optionalSize) {
            val maskMap = optionalPropertiesAdapter!!.maskTextsMap
            val maskText = maskMap?.get(i - mandatoryPropertiesSize) ?: ""
            map[i] = maskText
        }
        return map
    }

    override fun onPropertyChanged() {
        setVisibilityForNextAction()
    }

    override fun ovirClicked(request: String) {
        presenter.getDataFromOvir(request)
    }

    override fun confirmSmsDialog(sms: String) {
        presenter.confirmSms(sms, getDetailDataMap())
    }

    fun showOptionalPropertiesList(isVisible: Boolean) {
        if (isVisible) {
            // The adapter is built once from the list and product data held at that moment and
            // reused on every later show.
            if (optionalPropertiesAdapter == null) {
                optionalPropertiesAdapter =
                    ProductPropertiesAdapter(productData, optionalPropertiesArrayList)
            }

            optionalPropertiesAdapter!!.setListener(this)
            if (optionalPropertiesArrayList.isNullOrEmpty()) {
                requireView().findViewById<CardView>(R.id.optional_property_card).visibility =
                    View.GONE
            } else {
                requireView().findViewById<CardView>(R.id.optional_property_card).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.optional_properties_rv).adapter =
                optionalPropertiesAdapter
            val transitionSet =
                TransitionSet().addTransition(Slide(Gravity.LEFT)).addTransition(Fade())
            val parent = requireView().findViewById<LinearLayout>(R.id.card_container)
            TransitionManager.beginDelayedTransition(parent, transitionSet)
        } else {
            // The transition starts before the card is set to GONE so that the hide is captured
            // and animated.
            val transitionSet =
                TransitionSet().addTransition(Slide(Gravity.LEFT)).addTransition(Fade())
            val parent = requireView().findViewById<LinearLayout>(R.id.card_container)
            TransitionManager.beginDelayedTransition(parent, transitionSet)
            requireView().findViewById<CardView>(R.id.optional_property_card).visibility =
                View.GONE
        }
        // Showing or hiding the optional list changes which properties count, so the next-action
        // state is evaluated again.
        setVisibilityForNextAction()
    }

    /**
     * The progress bar takes the place of the reminder text, so exactly one of the two is visible.
     */
    override fun showRemindeBtnProgress(isVisible: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.remindBtnProgress).visibility =
            if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.remind_contract).visibility =
            if (isVisible) View.GONE else View.VISIBLE
    }

    override fun showFixSumFragment() {
        // The current detail map is stored on the fragment before navigating. This opens
        // PrecheckFragment with an empty second argument, not FixSumFragment.
        val detailData = mandatoryPropertiesAdapter!!.getMainPaymentDetail()
        detailDataMap = getDetailDataMap()
        switchFragment(
            PrecheckFragment.newInstance(detailDataMap, "", detailData, productData!!),
            true,
            false
        )
    }

    override fun setProductData(productData: ProductData?) {
        this.productData = productData
    }

    override fun showRequisiteError() {
        // The requisite error appears only when countIsValid(false) passes.
        if (countIsValid(false)) {
            val errorMessage = strings.checkRequisite()
            ErrorViewsHolder.showSingleError(errorMessage)
        }
    }

    override fun showPrecheckFragment(keyValues: ArrayList<KeyValue>?) {
        val detailData = mandatoryPropertiesAdapter!!.getMainPaymentDetail()
        detailDataMap = getDetailDataMap()
        switchFragment(
            PrecheckFragment.newInstance(
                detailDataMap,
                "",
                detailData,
                productData!!,
                false,
                keyValues
            ),
            true,
            false
        )
    }

    override fun showProgressForCommission(isShowing: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.total_summ_pb).visibility =
            if (isShowing) View.VISIBLE else View.GONE
        requireView().findViewById<ProgressBar>(R.id.commission_pb).visibility =
            if (isShowing) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.commission_txt).visibility =
            if (isShowing) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.amount_transfered_tv).visibility =
            if (isShowing) View.GONE else View.VISIBLE
        // The title text is reset on every call, whether progress is being shown or hidden.
        requireView().findViewById<TextView>(R.id.amount_transfered_title_tv).text =
            strings.chargedAmount()
        requireView().findViewById<ProgressBar>(R.id.conversion_amount_pb).visibility =
            if (isShowing) View.VISIBLE else View.GONE
        requireView().findViewById<ProgressBar>(R.id.conversion_rate_pb).visibility =
            if (isShowing) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.conversion_amount_txt).visibility =
            if (isShowing) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.conversion_rate_txt).visibility =
            if (isShowing) View.GONE else View.VISIBLE
    }

    override fun showPaymentData(commission: String, commissionPercent: String, totalSum: String) {
        requireView().findViewById<TextView>(R.id.commission_txt).text = commission
        requireView().findViewById<TextView>(R.id.amount_transfered_tv).text = totalSum
        requireView().findViewById<TextView>(R.id.amount_transfered_title_tv).text =
            strings.chargedAmount()
        requireView().findViewById<TextView>(R.id.commission_percent).text = commissionPercent
    }

    override fun showConversionData(conversionRate: String, conversionAmount: String) {
        requireView().findViewById<TextView>(R.id.conversion_amount_txt).text = conversionAmount
        requireView().findViewById<TextView>(R.id.conversion_rate_txt).text = conversionRate
    }

    override fun showOvirData(ovirData: Map<String, String>?) {
        mandatoryPropertiesAdapter?.setOvirData(ovirData)
        if (ovirData != null) {
            // A non-empty map whose values are all blank, such as {"a" to " "}, still counts as no
            // data and shows the toast. A null map is passed to the adapter but shows no toast.
            val hasData = ovirData.isNotEmpty() && ovirData.values.any { it.isNotBlank() }
            if (!hasData) showToast(strings.unableToFindData())
        }
    }

    override fun showOffer(content: String) {
        switchFragment(HtmlInfoFragment.fromString(content), true)
    }

    override fun setExpressPaymentVisibility(isVisible: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.expressPaymentContainer).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showExpressPaymentList(list: List<ExpressPayment>) {
        // An empty list only reveals the empty icon. Any adapter already set on the list stays in
        // place, and the icon is not hidden again here.
        if (list.isEmpty()) showEmptyExpressPaymentList()
        else requireView().findViewById<RecyclerView>(R.id.expressPaymentRv).adapter =
            ExpressPaymentAdapter(list) {
                presenter.onExpressPaymentClicked(it)
            }
    }

    private fun showEmptyExpressPaymentList() {
        requireView().findViewById<ImageView>(R.id.emptyExpressPaymentIcon).visibility =
            View.VISIBLE
    }

    /**
     * The progress bar and the list are shown alternately, never together.
     */
    override fun showExpressPaymentProgress(isVisible: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.expressPaymentProgress).visibility =
            if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.expressPaymentRv).visibility =
            if (isVisible) View.GONE else View.VISIBLE
    }

    fun nextFragment(fragment: Fragment, addToBackStack: Boolean) {
        switchFragment(fragment, addToBackStack)
    }

    override fun showRoadPoliceSelector(list: ArrayList<Map<String, String>>) {
        // Each !! throws if the main detail, detail map, logo data or product data is null at the
        // time the selector is opened.
        val detailData = mandatoryPropertiesAdapter!!.getMainPaymentDetail()
        detailDataMap = getDetailDataMap()
        switchFragment(
            FixSumFragment.newInstance(
                detailDataMap!!,
                detailData!!,
                getLogoImageData()!!,
                productData!!,
                list
            ), true, false
        )
    }

    /**
     * Next-action visibility is recomputed each time the fragment becomes visible again, for
     * example after returning from a pushed fragment.
     */
    override fun onStart() {
        super.onStart()
        setVisibilityForNextAction()
    }
}
