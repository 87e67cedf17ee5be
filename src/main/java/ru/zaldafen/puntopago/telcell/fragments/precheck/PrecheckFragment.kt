/*
 * Shows the pre-payment check for one product: it fills a read-only list of details, takes an
 * amount in sum_field and checks it before passing it to PrecheckPresenter. Values that
 * newInstance stores in the arguments are read back by providePresenter, the productData delegate,
 * onCreate and onViewCreated, so the key strings must match on both sides. The payment source
 * comes from a favorite, the default method or the activity, and later changes arrive through
 * onActivityResult or setPaymentMethod and update emoneyData. countIsValid reads emoneyData and
 * controls the activity's next action on each edit, and it is checked again in onNextActionClick.
 */
package ru.zaldafen.puntopago.telcell.fragments.precheck

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.Collections

import com.afollestad.materialdialogs.MaterialDialog

import kotlinx.android.synthetic.main.fragment_precheck.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.PrecheckAdapter
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.dialogs.PrecheckMoreInfoDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.html.HtmlInfoFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite.EditFavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.CurrencyInputFilter
import ru.zaldafen.puntopago.telcell.view.FieldView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Serves as the view for both injected presenters and receives the activity's next, home and back
 * actions.
 */
class PrecheckFragment : BaseFragment(), PrecheckView, NextActionHandled,
        PaymentMethodTypeView, HomeButtonListener, OnBackPressedListener {

    /**
     * Created on the first showData call and reused on later calls, so it keeps the list instance
     * it was first given.
     */
    private var adapter: PrecheckAdapter? = null

    /**
     * Set only when setQuickSumList gets a non-empty list; while it is null, edits skip the
     * quick-sum highlight.
     */
    private var quickSumAdapter: QuickSumAdapter? = null

    private var favoritePayment: FavoritePayment? = null

    /**
     * Selected source of funds; when it is null, countIsValid fails with the insufficient-balance
     * message.
     */
    private var emoneyData: EmoneyData? = null
    /**
     * Holds the value of the entry whose key is named by the "CustomApiPaymentParameter"
     * parameter; it is captured in showData and stays null if no entry matches.
     */
    private var roadPolicePaymentId: String? = null

    @InjectPresenter
    lateinit var presenter: PrecheckPresenter

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    /**
     * Called from the presenters binder to build the presenter; the map argument is copied into a
     * DetailDataMap, and an empty map is used if the cast throws. newInstance must receive a
     * non-null detailDataMap, because detailDataMap stays null otherwise when the !! runs.
     */
    @ProvidePresenter
    internal fun providePresenter(): PrecheckPresenter {
        if (arguments?.getSerializable("detail_data_map_extra") != null) {
            detailDataMap = DetailDataMap()
            detailDataMap?.putAll(
                    try {
                        arguments?.getSerializable("detail_data_map_extra") as HashMap<Int, DetailData>
                    } catch (e: Exception) {
                        hashMapOf()
                    }
            )
        }
        // Also passes the favorite's stored sum string, which is null unless newInstance was given
        // favSum.
        return PrecheckPresenter(detailDataMap!!,
                productData, arguments?.getString(FAVORITE_SUM))
    }

    private var detailDataMap: DetailDataMap? = null

    // Product taken from the fragment arguments; a value of another type is rejected
    private var productData: ProductData by BundleExtractorDelegate { thisRef: Fragment ->
        val key = "product_data_extra"
        // A missing argument passes this check, but the cast below to the non-null ProductData
        // then throws.
        val result = thisRef.arguments?.get(key)
        if (result != null && result !is ProductData) {
            throw ClassCastException("Property $key has different class type")
        }
        result as ProductData
    }

    /**
     * Stays true until a result comes back from the payment method selector; after that,
     * PaymentConfirmFragment receives false.
     */
    private var isDefPaymentMethod = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so that onViewCreated can choose the favorite's payment source before
        // any view logic runs.
        favoritePayment = arguments?.getSerializable(FAVORITE_PAYMENT) as FavoritePayment?
    }

    /**
     * When set, back and home both show this dialog instead of leaving the screen.
     */
    var aswaBackPressHandleDialog: AlertDialog? = null

    override fun getLayoutId() = R.layout.fragment_precheck

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        more_txt.text = strings.details()

        loading_title_label.text = strings.loading()
        loading_subtitle_label.text = strings.pleaseWait()

        // Дефолтная оплата + флаг, что пользователь еще ничего не менял
        if (favoritePayment?.paymentSourceId != null && isDefPaymentMethod) {
            // A favorite's source id takes priority over the default method; this branch leaves
            // emoneyData unchanged, so countIsValid keeps its previous value until
            // setPaymentMethod or onActivityResult updates it.
            paymentMethodTypePresenter.setPaymentMethod(favoritePayment!!.paymentSourceId)
        } else if (defaultPaymentMethod.emoneyData != null && isDefPaymentMethod) {
            paymentMethodTypePresenter.setPaymentMethod(defaultPaymentMethod.emoneyData)
            emoneyData = defaultPaymentMethod.emoneyData
        } else {
            paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.emoneyData)
            emoneyData = (activity as MainActivity?)?.emoneyData
        }

        product_name_txt?.text = productData.productPaymentDetail?.product?.nameProductFromResource
        method_type_label.text = strings.paymentTypeSelect()
        sum_field.setScrollOnTouch(scrollView)
        sum_field.setOnFocusChangeListener {
            // Each focus change scrolls to the bottom after 500 ms, once the keyboard has had time
            // to appear.
            scrollView?.postDelayed({
                scrollView?.smoothScrollTo(0, scrollView?.bottom ?: 0)
            }, 500)
            // The first focus clears any prefilled text, but only once; a quick-sum tap also sets
            // amountClicked, so a chosen amount is not wiped.
            if (!amountClicked) {
                sum_field?.setText("")
                amountClicked = true
            }
        }

        sum_field?.addTextChangedListener {
            quickSumAdapter?.setSelected(sum_field.text.toString())
            // Every edit runs validation with errors shown; the next action is visible only while
            // the amount is valid, and countIsValid writes the error text on the invalid path.
            if (countIsValid(true)) {
                (activity as MainActivity?)?.setShowNextActionVisible(true)
                sum_field.setErrorText(null)
            } else {
                (activity as MainActivity?)?.setShowNextActionVisible(false)
            }
        }

        sum_field?.setCurrency(PhoneMasks.getCurrentCurrency())
        sum_field?.setEmptyNumberHint()
        // The logo lookup runs on a new thread and is drawn on the main thread; errors are only
        // printed.
        ProductsManager.getButtonByServiceId(productData.serviceId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ logoImageData ->
                    ImageUtils.showLogoImage(context, logoImageData as LogoImageData?,
                            product_logo, product_name_txt, null)
                }, { it.printStackTrace() })
        sum_field?.setFilters(CurrencyInputFilter.getFilter())

        // Partner payouts hide method selection; countIsValid also accepts any amount for them.
        if (productData.isPartnerPayout) {
            method_type_label.visibility = View.GONE
            cardSelectionContainer.visibility = View.GONE
        }

        sum_field?.hint = if (productData.isShantTv) strings.amountFull() else strings.enterOrChooseAmount()
        key_values_rv?.layoutManager = LinearLayoutManager(context)

        // Road police and bazar blot products override the hint set just above and hide the
        // field's more icon.
        if (productData.isRoadPolice) {
            sum_field?.showIconMore(View.GONE)
            sum_field?.hint = Strings.getInstance().amountFull()
        }

        if (productData.isBazarBlot) {
            sum_field?.showIconMore(View.GONE)
            sum_field?.hint = Strings.getInstance().amountFull()
        }

        if (arguments?.getSerializable(KEY_VALUES_EXTRA) != null) {
            // Shows key values passed in the arguments, with no optional entries; this call
            // creates the adapter that later showData calls reuse.
            showData(arguments?.getSerializable(KEY_VALUES_EXTRA) as ArrayList<KeyValue>, listOf())
        }

        val product = productData.productPaymentDetail.product
        // Switches the field between decimal and integer input, depending on whether the product
        // allows fractional sums.
        if (product.isFractionalSum) {
            sum_field?.setDesimalSum()
        } else {
            sum_field?.setIntSum()
        }

        if (productData.productPaymentDetail?.product?.isTagTrue("CardWithdrawalProduct") == true) {
            title_txt?.visibility = View.VISIBLE
            title_txt?.text = strings.bankCardTransfer()
        }

        if (Prefs.getIsFavoriteAddPayment()) {
            favorite_name?.visibility = View.VISIBLE
            payment_name_label?.visibility = View.VISIBLE
            payment_name_label.text = strings.paymentName()
        }

        payment_type_selected_card?.setOnClickListener {
            // The selector targets this fragment with request code 1, so its result comes back in
            // onActivityResult.
            PaymentMethodSelectorDialog.newInstance(productData.serviceId?.toString()
                    ?: "", 2).apply {
                setTargetFragment(this@PrecheckFragment, 1)
            }.show(fragmentManager!!, "PAYMENT_SELECT")
        }
        // The edit button appears only when the screen was opened for a saved favorite, and it
        // opens that favorite for editing.
        favoritePayment?.let { payment ->
            edit_favorite_btn?.visibility = View.VISIBLE
            edit_favorite_btn?.text = strings.edit()
            edit_favorite_btn?.setOnClickListener {
                switchFragment(EditFavoriteFragment.newInstance(payment), true)
            }
        }

        productData.productPaymentDetail?.product?.extendedParameters?.run {
            // Only a parameter with the key "ExtraInfoMessage" and the value "true" shows the
            // hint; its title is resolved through the product's resources.
            firstOrNull { it.key == "ExtraInfoMessage" && it.value == "true" }?.let {
                info_holder.visibility = View.VISIBLE
                suggestion.text = productData.productPaymentDetail.product.getResourceText(it.title)
            }
        }

        handleCreditInfoShow()
    }

    /**
     * Lays the quick sums out four per row; a tap writes the amount and moves the cursor to the
     * end, which fires the text watcher and so validation.
     */
    override fun setQuickSumList(quickSumList: List<Int>) {
        if (quickSumList.isNotEmpty()) {
            quick_sum_rv.visibility = View.VISIBLE
            quick_sum_rv.layoutManager = GridLayoutManager(context, 4)
            quickSumAdapter = QuickSumAdapter(quickSumList) { amount ->
                sum_field.setText(amount.toString())
                sum_field.setSelection(sum_field.text.length)
                amountClicked = true
            }
            quick_sum_rv.adapter = quickSumAdapter
            val amount = sum_field.text.toString()
            // Re-highlights the amount already typed, in case the list arrives after the user has
            // started typing.
            if (amount.isNotEmpty()) {
                quickSumAdapter?.setSelected(amount)
            }
        }
    }

    override fun showProgressDialog(isVisible: Boolean) {
        // Unlike showProgress, this also hides the keyboard while the loading view is shown.
        loading_view.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            Utils.hideKeyboard(loading_view)
        }
    }

    /**
     * Ignores requestCode and resultCode: any result delivered here reloads the activity's current
     * emoneyData and marks the method as chosen by the user.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val mainActivity = activity as MainActivity?
        emoneyData = mainActivity?.emoneyData
        paymentMethodTypePresenter.setPaymentMethod(mainActivity?.emoneyData)
        isDefPaymentMethod = false
        // A CARD source enables the next action without checking the amount; for example, with a
        // card and an empty field, next stays visible.
        if (emoneyData != null && emoneyData?.type == EmoneyData.CARD) {
            sum_field.setErrorText(null)
            mainActivity?.setShowNextActionVisible(true)
        } else if (countIsValid(true)) {
            (activity as MainActivity?)?.setShowNextActionVisible(true)
            sum_field.setErrorText(null)
        } else {
            (activity as MainActivity?)?.setShowNextActionVisible(false)
        }
    }

    override fun showFatalErrorDialog(message: String) {

        // If the fragment is detached or the activity is finishing, it goes back at once without
        // showing a dialog.
        if (context == null || activity == null || requireActivity().isFinishing) {
            backFragment()
        } else {
            requireActivity().runOnUiThread {
                MaterialDialog.Builder(requireActivity())
                        .content(message)
                        .positiveText(strings.close())
                        .dismissListener {
                            // Runs on any dismissal, not only the close button, so the screen
                            // always leaves after the error.
                            backFragment()
                        }
                        .build()
                        .show()
            }
        }

    }

    override fun showProgress(isVisible: Boolean) {
        loading_view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showNextFragment(responseDataFull: TransactionData) {
        // Copies the name typed in the favorite field into the transaction before the confirm
        // screen receives it.
        responseDataFull.favoriteName = favorite_name?.text.toString()
        switchFragment(PaymentConfirmFragment.newInstance(responseDataFull,
                productData, favoritePayment, isDefPaymentMethod), true, true)
    }

    override fun backFragment() {
        activity?.onBackPressed()
    }

    /**
     * For each entry, scans the product's extended parameters: "CustomApiPaymentSum" with a value
     * equal to the entry key locks the sum to the entry value; "BlotClub.Packets" with a key equal
     * to the entry key locks it and marks the entry for removal; "CustomApiPaymentParameter"
     * captures the road police id. Only these side effects matter here.
     */
    override fun showData(keyValues: MutableList<KeyValue>, optionalKeyValue: List<KeyValue>) {
        var aswaKeyValue: KeyValue? = null
        keyValues.filterIsInstance<KeyValue>()
                .mapNotNull { keyValue ->
                    (productData.productPaymentDetail?.product?.extendedParameters
                            ?: arrayListOf())
                            .map { parameter ->
                                if ((parameter.key == "CustomApiPaymentSum")
                                        and (keyValue.key == parameter.value)) {
                                    val fieldView = sum_field
                                    fieldView.setText(keyValue.value)
                                    fieldView.setErrorText(null)
                                    fieldView.isEnabled = false
                                }
                                if ((parameter.key == "BlotClub.Packets"
                                   ) and (keyValue.key == parameter.key)) {
                                    val fieldView = sum_field
                                    fieldView.setText(keyValue.value)
                                    fieldView.setErrorText(null)
                                    fieldView.isEnabled = false
                                    aswaKeyValue = keyValue
                                }
                                if (parameter.key == "CustomApiPaymentParameter"
                                        && keyValue.key == parameter.value) {
                                    roadPolicePaymentId = keyValue.value
                                }
                            }
                }

        // Mogo fills the amount from the payable-amount entry with all whitespace removed, so "12
        // 500" becomes "12500".
        if (productData.isMogo) {
            keyValues.filterIsInstance<KeyValue>()
                    .asSequence()
                    .filter { it.key == strings.payableAmount() }
                    .forEach { keyValue ->
                        sum_field?.setText(keyValue.value.replace("\\s".toRegex(), ""))
                    }
        }
        // Aswa fills and locks the field with the payment-sum entry; only the last matching entry
        // is remembered and removed from the list. Removing null when nothing matched leaves the
        // list unchanged.
        if (productData.isAswa) {
            val fieldView = sum_field
            keyValues
                    .asSequence()
                    .filterIsInstance<KeyValue>()
                    .filter { it.key == strings.paymentSum() }
                    .forEach {
                        fieldView.setText(it.value)
                        fieldView.setErrorText(null)
                        fieldView.isEnabled = false
                        aswaKeyValue = it
                    }
            keyValues.remove(aswaKeyValue)
        }

        if (productData.isShantTv) {
            val fieldView = sum_field
            keyValues
                    .asSequence()
                    .filterIsInstance<KeyValue>()
                    .filter { it.key == strings.paymentSum() }
                    .forEach {
                        fieldView.setText(it.value)
                        fieldView.isEnabled = false
                        aswaKeyValue = it
                    }
            keyValues.remove(aswaKeyValue)
        }
        keyValues.remove(aswaKeyValue)
        // Road police keeps only the entries returned by the presenter's flag filter, in place,
        // then sorts them with KeyValue's order comparator.
        if (productData.isRoadPolice) {
            val filterKeyValuesByFlag = presenter.filterKeyValuesByFlag(keyValues)
            keyValues.clear()
            keyValues.addAll(filterKeyValuesByFlag)
            Collections.sort(keyValues, KeyValue.getComByOrder())
        }

        // Built only once, so later calls reattach the same adapter and its original list.
        if (adapter == null)
            adapter = PrecheckAdapter(keyValues, productData.productPaymentDetail?.product?.resources)
        key_values_rv!!.adapter = adapter
        // The more button appears only when optional entries exist; if the list is not an
        // ArrayList, the as? cast passes null to the dialog.
        if (optionalKeyValue.isNotEmpty()) {
            more_btn.visibility = View.VISIBLE
            more_btn.setOnClickListener {
                PrecheckMoreInfoDialog.newInstance(productData,
                        requireArguments().getSerializable("logo_image_data_extra") as LogoImageData?,
                        optionalKeyValue as? ArrayList<KeyValue>)
                        .apply {
                            setTargetFragment(this@PrecheckFragment, 1)
                        }.show(fragmentManager!!, "")
            }
        }
    }

    private var amountClicked = false

    /**
     * Partner payouts and road police go to the presenter without local validation; every other
     * product needs a non-empty, valid amount.
     */
    override fun onNextActionClick() {
        if (productData.isPartnerPayout) {
            presenter.createPayoutConfirm(sum_field.text.toString())
        } else {
            if (productData.isRoadPolice) {
                presenter.createRoadPolicePayment(sum_field.text.toString(), roadPolicePaymentId)
            } else {
                if (sum_field.length() != 0 && countIsValid(true)) {
                    presenter.confirmPayment(sum_field.text.toString())
                }
            }
        }
    }

    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        title_card?.text = title
        // The subtitle is hidden when it is null or empty, and an image id of 0 or null hides the
        // image.
        if (subtitle.isNullOrEmpty())
            subtitle_card?.visibility = View.GONE
        else
            subtitle_card?.visibility = View.VISIBLE
        subtitle_card?.text = subtitle
        if (image == null || image == 0)
            card_type_image?.visibility = View.GONE
        else {
            card_type_image?.visibility = View.VISIBLE
            card_type_image?.setImageDrawable(ContextCompat.getDrawable(requireContext(), image))
        }
    }

    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        // Applies only when hosted by MainActivity; writing the field's own text back fires the
        // text watcher, so the amount is checked again against the new source.
        if (parentActivity != null && parentActivity is MainActivity) {
            (parentActivity as MainActivity).setEmoneyDataMethod(emoneyData)
            this.emoneyData = emoneyData
            sum_field.setText(sum_field.text.toString())
        }
    }

    override fun setSum(value: String) {
        sum_field?.setErrorText(null)
        // Clears the old error first; the text watcher then validates the new value.
        sum_field?.setText(value!!)
    }

    /**
     * Checks run in a fixed order: source present, sum parseable, balance known, sum within
     * balance, minimum, maximum. Only ACCOUNT sources are checked against a balance.
     * isToastVisible only controls the error text; success always clears it.
     */
    private fun countIsValid(isToastVisible: Boolean = true): Boolean {
        if (productData.isPartnerPayout) {
            return true
        }
        val fieldView = sum_field as FieldView
        // Commas become dots, so "12,5" parses as 12.5; any other text gives null and shows the
        // incorrect-value error.
        val sum = fieldView.text.toString().replace(",", ".").toDoubleOrNull()
        var balance: Double? = null
        val balanceData = DbHelper.getInstance().balanceData
        val selectedAccountId = Prefs.getSelectedAccountId()

        if (emoneyData == null) {
            if (isToastVisible) {
                fieldView.setErrorText(strings.insufficientBalance())
            }
            return false
        } else if (emoneyData?.type == EmoneyData.ACCOUNT) {
            if (balanceData == null) {
                if (isToastVisible) {
                    fieldView.setErrorText(strings.insufficientBalance())
                }
                return false
            }
            val emoneyAccount = balanceData.emoneyAccount
            if (emoneyAccount != null) {
                if (emoneyAccount.dataList != null) {
                    // Uses the balance of the selected account, falling back to the total balance
                    // when that account is missing or its balance does not parse.
                    balance = emoneyAccount.dataList.find { it.accountId == selectedAccountId }?.balance?.toDoubleOrNull()
                            ?: balanceData.balance
                } else {
                    balance = balanceData.balance
                }
            } else {
                balance = balanceData.balance
            }
        }
        val minAmount = productData.minAmount
        val maxAmount = productData.maxAmount
        when {
            sum == null -> {
                if (isToastVisible) {
                    fieldView.setErrorText(strings.incorrectValue())
                }
                return false
            }
            (emoneyData?.type == EmoneyData.ACCOUNT)
                    && (balance == null) -> {
                if (isToastVisible) {
                    fieldView.setErrorText(strings.incorrectValue())
                }
                return false
            }
            (emoneyData?.type == EmoneyData.ACCOUNT)
                    && (sum > balance!!) && !Prefs.getIsFavoriteAddPayment() -> {
                if (isToastVisible) {
                    fieldView.setErrorText(strings.insufficientBalance())
                }
                return false
            }
            // Example: with minAmount 100, an input of "50" shows the minimum message followed by
            // "100" and "AMD".
            minAmount != null && sum < minAmount -> {
                if (isToastVisible) {
                    fieldView.setErrorText(strings.minAmount() + " " + minAmount + " " + "AMD")
                }
                return false
            }
            maxAmount != null && sum > maxAmount -> {
                if (isToastVisible) {
                    fieldView.setErrorText(strings.maxAmount() + " " + maxAmount + " " + "AMD")
                }
                return false
            }
            else -> {
                fieldView.setErrorText(null)
                return true
            }
        }

    }

    override fun onHomeButtonClick() {
        // The home button follows the same rule as back: show the dialog if it is set, otherwise
        // go back through the activity.
        if (aswaBackPressHandleDialog != null)
            aswaBackPressHandleDialog?.show()
        else
            (activity as BaseActivity?)?.baseBackPressed()
    }

    override fun onBackPressed() {
        if (aswaBackPressHandleDialog != null)
            aswaBackPressHandleDialog?.show()
        else
            (activity as BaseActivity?)?.baseBackPressed()
    }
    
    private fun handleCreditInfoShow() {
        // The icon appears only when the product has a "ContentInfo" parameter; a tap sends its
        // value to the presenter, which answers through showCreditInfo.
        getContentInfoExtendedParameter(productData)?.let { contentInfoExtendedParameter ->
            credit_info_iv.visibility = View.VISIBLE
            credit_info_iv.setOnClickListener {
                getCreditInfo(contentInfoExtendedParameter.value)
            }

        }
    }

    private fun getContentInfoExtendedParameter(productData: ProductData): ExtendedParameter? =
            productData.productPaymentDetail.product.extendedParameters.let {
                it.find { it.key == "ContentInfo" }
            }

    private fun getCreditInfo(creditOrganizationTag: String) {
        presenter.getCreditInfo(creditOrganizationTag)
    }

    override fun showCreditInfo(creditInfoContent: String) {
        // Opens the HTML content on the back stack, so back returns to this screen.
        switchFragment(HtmlInfoFragment.fromString(creditInfoContent), true)
    }

    /**
     * Argument keys; the literal keys "detail_data_map_extra" and "product_data_extra" must stay
     * equal to the strings read in providePresenter and the productData delegate.
     */
    companion object {
        private const val MAIN_PAYMENT_DETAIL = "main_payment_detail"
        private const val TRANS_CODE = "trans_code"
        private const val INECO_VALUE = "INECO_VALUE"
        private const val KEY_VALUES_EXTRA = "key_values_extra"
        private const val FAVORITE_SUM = "favorite_sum"
        private const val FAVORITE_PAYMENT = "favorite_payment"
        private const val EXTRA_FAVORITE = "favorite_extra"

        /**
         * Stores every parameter in the arguments so that they survive recreation; the favorite
         * flag and the transaction values are only written here.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(detailDataMap: DetailDataMap?, transCode: String?, mainPaymentDetail: String?,
                        productData: ProductData, favorite: Boolean = false,
                        keyValues: ArrayList<KeyValue>? = null,
                        favSum: String? = null,
                        favoritePayment: FavoritePayment? = null) =
                PrecheckFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("detail_data_map_extra", detailDataMap)
                        putString(TRANS_CODE, transCode)
                        putString(MAIN_PAYMENT_DETAIL, mainPaymentDetail)
                        putSerializable(KEY_VALUES_EXTRA, keyValues)
                        putSerializable("product_data_extra", productData)
                        putBoolean(EXTRA_FAVORITE, favorite)
                        putString(FAVORITE_SUM, favSum)
                        putSerializable(FAVORITE_PAYMENT, favoritePayment)
                    }
                }
    }
}
