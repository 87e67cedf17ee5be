/*
 * Shows a payment confirmation screen and hands every user action to three Moxy presenters:
 * payment confirmation, autopayment and payment method type. newInstance packs the product,
 * transaction, favorite, metadata and default-method flag into arguments, onCreate copies them
 * into fields, and onViewCreated picks the payment method and sets labels and listeners by product
 * type. The confirm button runs countIsValid, then either adds a favorite first or confirms the
 * payment. The presenters answer through the view overrides below, and onSuccess and onPending
 * save any autopayment before opening the result screen. The fields emoneyData, isPayment and
 * favoriteAdded carry state between these callbacks.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_payment_confirm.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentState
import ru.zaldafen.puntopago.telcell.dialogs.AutoPaymentDialogFragment
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.dialogs.TelcellRequestDoneDialog
import ru.zaldafen.puntopago.telcell.dialogs.favorite_duplicate.FavoriteDuplicateDialog
import ru.zaldafen.puntopago.telcell.dialogs.favorite_duplicate.FavoriteDuplicateView
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite.EditFavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.PaymentView
import ru.zaldafen.puntopago.telcell.fragments.payment.autopayment.AutoPaymentPresenter
import ru.zaldafen.puntopago.telcell.fragments.payment.autopayment.AutoPaymentPresenter.PaymentMethod
import ru.zaldafen.puntopago.telcell.fragments.payment.autopayment.AutoPaymentView
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.interfaces.ConfirmActionHandled
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.PropertyValue
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.getArmParkingProductType

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements the view and dialog callback interfaces, so presenters and dialogs whose target is
 * this fragment drive the screen through the overrides below.
 */
class PaymentConfirmFragment : BaseFragment(), PaymentView, ConfirmActionHandled,
    PaymentMethodTypeView,AutoPaymentView, AutoPaymentDialogFragment.AutoPaymentDialogView, FavoriteDuplicateView {

    /**
     * Built by providePaymentConfirmPresenter from the same argument keys that newInstance writes.
     */
    @InjectPresenter
    lateinit var paymentConfirmPresenter: PaymentConfirmPresenter
    /**
     * Created in onCreate with this fragment as its target and request code 1, and shown only by
     * showAutoPaymentStateDialog.
     */
    private lateinit var autoPaymentDialog: AutoPaymentDialogFragment

    override fun onSubmit() {

    }

    /**
     * Set to true when the confirm button adds a favorite before paying, and to false when the
     * toolbar action adds one. It is passed on in changeFavoriteGroup and forceAddFavorite so the
     * presenter can resume the same flow after the duplicate dialog.
     */
    private var isPayment:Boolean = false

    /**
     * Read from arguments, but setTransferData can replace it. countIsValid and
     * handleNoErrorResponse use whichever object is current.
     */
    private var transactionData: TransactionData? = null
    /**
     * The selected payment source. While it is null, countIsValid fails whenever its checks apply.
     */
    private var emoneyData: EmoneyData? = null
    private var metaData: ArrayList<PropertyValue>? = null
    /**
     * Target request code for the payment method selector dialog, whose result arrives in
     * onActivityResult.
     */
    private val SELECT_PAYMENT_METHOD_RQ = 5124
    /**
     * Comes from arguments. onActivityResult sets it to false, and after that onViewCreated takes
     * the method from the activity instead of a favorite or the default.
     */
    private var isPaymentMethodDefault = true
    private var productData: ProductData? = null
    private var favoritePayment: FavoritePayment? = null
    /**
     * Becomes true in showFavoriteAdded. After that, the confirm button pays directly and onStart
     * keeps the toolbar action hidden.
     */
    private var favoriteAdded: Boolean = false

    @InjectPresenter
    lateinit var autoPaymentPresenter: AutoPaymentPresenter

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    /**
     * The key "product_data_extra" is written as a literal in several places, so it must match the
     * one newInstance uses.
     */
    @ProvidePresenter
    internal fun providePaymentConfirmPresenter(): PaymentConfirmPresenter {
        return PaymentConfirmPresenter(
            requireArguments().getSerializable("product_data_extra") as ProductData?,
            requireArguments().getSerializable(TRANSFER_DATA) as TransactionData?,
            requireArguments().getSerializable(META_DATA_EXTRA) as ArrayList<PropertyValue>?
        )
    }

    /**
     * When there is no transaction data, the autopayment presenter gets an empty string as the
     * payment detail.
     */
    @ProvidePresenter
    internal fun provideAtoPaymentPresenter(): AutoPaymentPresenter {
        val transferData: TransactionData? =
            requireArguments().getSerializable(TRANSFER_DATA) as TransactionData?
        val productData = requireArguments().getSerializable("product_data_extra") as ProductData?
        return AutoPaymentPresenter(productData, transferData?.mainPaymentDetail ?: "")
    }

    override fun getLayoutId(): Int = R.layout.fragment_payment_confirm

    companion object {
        /**
         * Bundle keys shared by newInstance, onCreate and the presenter providers.
         */
        private const val TRANSFER_DATA = "transfer_data"
        private const val EXTRA_FAVORITE = "favorite_extra"
        private const val META_DATA_EXTRA = "meta_data_extra"
        private const val PAYMENT_TYPE_EXTRA = "payment_type_extra"

        /**
         * JvmOverloads produces Java overloads for the default parameters. Every value is stored
         * with putSerializable, including the Boolean that onCreate reads back with getBoolean.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            responseDataFull: TransactionData?, productData: ProductData?=null, favoritePayment: FavoritePayment? = null,
            isPaymentMethodDefault: Boolean = true, metaData: ArrayList<PropertyValue>? = null
        ): PaymentConfirmFragment {
            val args = Bundle()
            args.putSerializable("product_data_extra", productData)
            args.putSerializable(TRANSFER_DATA, responseDataFull)
            args.putSerializable(EXTRA_FAVORITE, favoritePayment)
            args.putSerializable(META_DATA_EXTRA, metaData)
            args.putSerializable(PAYMENT_TYPE_EXTRA, isPaymentMethodDefault)

            val fragment = PaymentConfirmFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Re-reads all arguments each time the fragment is created, while the Moxy presenters keep
     * their own state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transactionData = requireArguments().getSerializable(TRANSFER_DATA) as TransactionData?
        productData = requireArguments().getSerializable("product_data_extra") as ProductData?
        favoritePayment = requireArguments().getSerializable(EXTRA_FAVORITE) as FavoritePayment?
        isPaymentMethodDefault = requireArguments().getBoolean(PAYMENT_TYPE_EXTRA, true)
        metaData = requireArguments().getSerializable(META_DATA_EXTRA) as ArrayList<PropertyValue>?
        autoPaymentDialog = AutoPaymentDialogFragment()
        // Request code 1 links the dialog's callbacks to this fragment.
        autoPaymentDialog.setTargetFragment(this, 1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the product's favoritesDisabled flag into the transaction. showPaymentDetail
        // repeats this because transactionData may have been replaced in the meantime.
        if (productData?.favoritesDisabled == true) {
            transactionData?.setFavDisabled(true)
        }

        // The payment method is chosen in this order: the favorite's source id, then the default
        // method's emoneyData, then the activity's emoneyData. The first two are used only while
        // isPaymentMethodDefault is true. The first branch does not assign the emoneyData field
        // here, so the field changes only if setPaymentMethod is called back.
        if ( favoritePayment?.paymentSourceId != null && isPaymentMethodDefault) {
            paymentMethodTypePresenter.setPaymentMethod(favoritePayment!!.paymentSourceId)
        } else if (getDefaultPaymentMethod().emoneyData != null && isPaymentMethodDefault) {
            paymentMethodTypePresenter.setPaymentMethod(getDefaultPaymentMethod().emoneyData)
            emoneyData = getDefaultPaymentMethod().emoneyData
        } else{
            emoneyData = (activity as MainActivity?)?.emoneyData
            paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.emoneyData)
        }

        addFavoriteBtn.setOnClickListener {
            paymentConfirmPresenter?.addFavoriteBeforePayment()
        }

        removeFavoriteBtn.setOnClickListener {
            paymentConfirmPresenter?.removeFavorite()
        }

        // Partner payouts have no payment method choice, so the method label and container are
        // hidden.
        if (productData!=null && productData?.isPartnerPayout()==true){
            method_type_label?.visibility = View.GONE
            payment_container?.visibility = View.GONE
        }

        // The card type icon starts hidden and is shown only for discount coupon and parking
        // products.
        icon_type_card?.visibility = View.GONE
        method_type_label?.text = strings.paymentTypeSelect()
        payment_type_select_label?.text = strings.paymentTypeSelect()
        comment_label?.text = strings.comment()
        edit_favorite_btn?.text = strings.edit()
        txt_autopay_title.text = strings.enableAutoPaymentTitle()
        txt_autopay_message.text = strings.enableAutoPaymentMessage()
        check_autopay.setOnClickListener { autoPaymentPresenter.toggleStatus() }

        // The autopayment amount field. Every text change goes to autoPaymentPresenter, which can
        // answer through setErrorTextMessage.
        ed_amount.setHint(strings.autoPaymentHint())
        ed_amount.setEmptyNumberHint()
        ed_amount.setCurrency(PhoneMasks.getCurrentCurrency())
        ed_amount.addTextChangedListener{ text ->
            autoPaymentPresenter.autoPaymentValueChanged(text)
        }

        // Runs only when a product was supplied.
        productData?.let { product ->
            if (product.isArmPublicServices() || product.isSevanCoupon()) {
                payment_detail_label?.text = strings.requsite()
            } else {
                payment_detail_label?.text = (product.mainRequisiteName ?: "")
            }
            // This text can be overwritten by the product-type branches below.
            product_name?.text = (product?.productPaymentDetail?.product?.nameProductFromResource?: "")

            // For these products the payment type can be changed through the selector dialog, and
            // the choice comes back in onActivityResult.
            if (product.isDiscountCoupon() ||product.isArmParking()) {
                icon_type_card?.visibility = View.VISIBLE
                payment_type_selected_card?.setOnClickListener {
                    showPaymentTypeSelectorDialog()
                }
                choose_type_card?.setOnClickListener {
                    showPaymentTypeSelectorDialog()
                }
            }

            // Copies the fixed-sum flag and the product name into the transaction.
            transactionData?.let {
                it.setFixSum(product.isFixSum)
                it.setName( product?.productPaymentDetail?.product?.nameProductFromResource ?: "")
            }

            // Shows the conversion block with its progress bars hidden. showConversion fills in
            // the actual values.
            if (product.isCurrencyExchange()) {
                conversion_amount_pb?.visibility = View.GONE
                conversion_rate_pb?.visibility = View.GONE
                conversion_rate_label?.text = strings.conversionRate()
                conversion_amount_label?.text = strings.amountToBeCredit()
                conversion_title?.text = strings.conversion()
                conversion_container?.visibility = View.VISIBLE
                total_sum_txt?.setTextColor(ContextCompat.getColor(context!!, R.color.color_accent))
            }

            // Only the first matching branch runs. Partner payout, wallet or id, and card-to-card
            // hide the header group, while the two withdrawal tags keep it visible.
            if (product.isPartnerPayout()) {
                header_group?.visibility = View.GONE
                product_name?.visibility = View.VISIBLE
                product_name?.text = product.productPaymentDetail.product.nameProductFromResource
            } else if(product.productPaymentDetail?.product?.isTagTrue("CardWithdrawalProduct")==true){
                product_name?.visibility = View.VISIBLE
                product_name?.text = strings.bankCardTransfer()
                } else if(product.productPaymentDetail?.product?.isTagTrue("AccountWithdrawalProduct")==true){
                product_name?.visibility = View.VISIBLE
                product_name?.text = strings.bankAccountTransfer()
            } else if (product.isTelcellWallet()|| product.isTelcellId()) {
                header_group?.visibility = View.GONE
                product_name?.visibility = View.VISIBLE
                product_name?.text = strings.payTelcell()
            } else if (product.isCardToCard) {
                header_group?.visibility = View.GONE
                product_name?.visibility = View.VISIBLE
                product_name?.text = strings.transferToCard()
            }


            // Loads the logo on the io scheduler and shows it on the main thread. Errors are only
            // printed.
            ProductsManager.getButtonByServiceId((product.serviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        ImageUtils.showLogoImage(context, it, product_logo, null, null)
                    },
                    { it.printStackTrace() }
                )
            product_name_txt?.text = product.productNameFromRes

            // Only the presence of the key is checked, not its value. The block is shown only when
            // the Prefs flag also allows autopayment.
            val isAutoPaymentEnabled = product.productPaymentDetail.product.extendedParameters.any { it.key == "AutoPaymenEnabled" }
            val autoPaymentShow = isAutoPaymentEnabled && Prefs.isAutopaymentVisible()
            auto_payment_layout.visibility  = if(autoPaymentShow) View.VISIBLE else View.GONE
        }

        // The favorite-add setting takes priority, so its label wins over the coupon and request
        // labels.
        val isFavoriteAddPayment = Prefs.getIsFavoriteAddPayment()
        if (isFavoriteAddPayment){
            confirm_btn?.text = strings.payAndAddToFav()
        }else{
            if (transactionData?.isCoupon() == true ) {
                confirm_btn?.text = strings.buy()
            } else if (transactionData?.isTelcellRequest() == true) {
                confirm_btn?.text = strings.request()
            } else {
                confirm_btn?.text = strings.confirm()
            }
        }

        // Checked in order: wallet, then partner payout, then Telcell request, then the default. A
        // request also hides the commission and payment containers.
        if (productData?.isTelcellWallet() == true) {
            amount_label?.text = strings.transferSum()
            total_sum_hint?.text = strings.chargedAmount()
        } else if (productData?.isPartnerPayout() == true) {
            amount_label?.text = strings.replenishSum()
            total_sum_hint?.text = strings.amountTransferred()
        } else if (transactionData?.isTelcellRequest() == true) {
            header_group?.visibility = View.GONE
            product_name?.visibility = View.VISIBLE
            method_type_label?.visibility = View.GONE

            amount_label?.text = strings.requestedSum()
            total_sum_hint?.text = strings.amountToBeCredit()
            payment_detail_label?.text = strings.phoneNumber()

            commission_container?.visibility = View.GONE
            payment_container?.visibility = View.GONE

            product_name?.text = strings.requestTelcellMoney()

        } else {
            amount_label?.text = strings.amountFull()
            total_sum_hint?.text = strings.chargedAmount()
        }

        // The comment row appears only when desc is non-null and non-empty.
        transactionData?.let {
            if (it.desc?.isNotEmpty() == true) {
                comment_txt?.text = transactionData?.desc
                comment_txt?.visibility = View.VISIBLE
                comment_label?.visibility = View.VISIBLE
            }
        }

        // Validation comes first. If the favorite-add setting is on and no favorite has been added
        // yet, addFavorite(true) runs with isPayment set to true. Otherwise the payment is
        // confirmed directly.
        confirm_btn?.setOnClickListener {
            if (!countIsValid())
                return@setOnClickListener
            val isFavoriteAddPayment = Prefs.getIsFavoriteAddPayment()
            if (isFavoriteAddPayment && !favoriteAdded){
                isPayment = true
                paymentConfirmPresenter.addFavorite(true)
            }else {
                paymentConfirmPresenter.confirmPaymentClicked()
            }
        }

        // The edit button appears only when the screen was opened from a favorite and the product
        // is not default precheck, public services or wallet.
        favoritePayment?.apply {
            if (productData?.isDefaultPrecheck() == true || productData?.isArmPublicServices() == true || productData?.isTelcellWallet() == true)
                return@apply

            edit_favorite_btn?.setOnClickListener {
                switchFragment(EditFavoriteFragment.newInstance(favoritePayment!!), true)
            }
            edit_favorite_btn?.visibility = View.VISIBLE
        }
    }

    /**
     * Passes the service id as a string, or an empty string when there is no product. The target
     * request code routes the choice to onActivityResult.
     */
    private fun showPaymentTypeSelectorDialog() {
        val d = PaymentMethodSelectorDialog.newInstance(productData?.serviceId?.toString() ?: "", 2)
        d.setTargetFragment(this, SELECT_PAYMENT_METHOD_RQ)
        d.show(fragmentManager!!, "PAYMENT_SELECT")
    }

    /**
     * The toolbar confirm action is visible only while the fragment is started, the favorite-add
     * setting is on and no favorite has been added. onStop hides it again.
     */
    override fun onStart() {
        super.onStart()
        (activity as MainActivity?)?.setShowConfirmActionVisible(Prefs.getIsFavoriteAddPayment() && !favoriteAdded)
    }

    override fun onStop() {
        (activity as MainActivity?)?.setShowConfirmActionVisible(false)
        super.onStop()
    }

    override fun showHint(hint: String) {
        hint_container?.visibility = View.VISIBLE
        title_one_txt?.text = hint
    }

    override fun showFavoriteProgress(isVisible: Boolean) {
        addFavoriteProgress?.visibility = if (isVisible) View.VISIBLE else View.GONE
        favoriteBtnContainer?.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    override fun showFavoriteVisibility(isFavoriteVisible: Boolean) {
        favoriteBtnContainer?.visibility = if (isFavoriteVisible) View.VISIBLE else View.GONE
    }

    /**
     * Exactly one of the add and remove buttons is visible at any time.
     */
    override fun showFavoriteState(isAdded: Boolean) {
        addFavoriteBtn.visibility = if(isAdded) View.GONE else View.VISIBLE
        removeFavoriteBtn.visibility = if(isAdded) View.VISIBLE else View.GONE
    }

    /**
     * Runs for any result delivered to this fragment, whatever the codes are. It switches to
     * non-default mode, reloads the activity's emoneyData into the method presenter, and rebuilds
     * coupon or parking payments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        isPaymentMethodDefault = false
        paymentMethodTypePresenter?.setPaymentMethod((activity as MainActivity?)?.emoneyData)
        when {
            productData?.isDiscountCoupon() == true -> {
                paymentConfirmPresenter?.createCouponPayment(isPaymentMethodDefault)
            }
            productData?.isArmParking() == true -> {
                // Only the types "Fine" and "Parking" trigger a call. Any other type does nothing.
                val type = productData.getArmParkingProductType()
                if (type == "Fine")
                    paymentConfirmPresenter?.createArmParkingFinePayment(isPaymentMethodDefault)
                else if (type == "Parking")
                    // When the transaction has no extList, an empty list is passed.
                    paymentConfirmPresenter?.createArmParkingPayment(transactionData?.extList ?: ArrayList<Pair<String, String>>(), isPaymentMethodDefault)
            }
        }

    }

    /**
     * The subtitle is hidden when null or empty. The image is shown only for a non-null, non-zero
     * resource id.
     */
    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        title_card?.text = title
        if (subtitle.isNullOrEmpty()) {
            subtitle_card?.visibility = View.GONE
        } else {
            subtitle_card?.visibility = View.VISIBLE
        }
        subtitle_card?.text = subtitle
        if (image != null && image != 0) {
            card_type_image?.visibility = View.VISIBLE
            card_type_image?.setImageResource(image)
        } else {
            card_type_image?.visibility = View.GONE
        }
    }

    /**
     * The method is stored in both the activity and the field only when the parent activity is a
     * MainActivity. Otherwise nothing changes.
     */
    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        if (parentActivity != null && parentActivity is MainActivity) {
            (parentActivity as MainActivity).setEmoneyDataMethod(emoneyData)
            this.emoneyData = emoneyData
        }
    }

    override fun showNextFragment(fragment: Fragment, addToBackStack: Boolean) {
        switchFragment(fragment, addToBackStack)
    }

    /**
     * Later validation and the result screen use this object instead of the one from the
     * arguments.
     */
    override fun setTransferData(transferData: TransactionData) {
        this.transactionData = transferData
    }

    override fun showConversion(rate: String?, amount: String?) {
        conversion_amount_txt?.text = amount
        conversion_rate_txt?.text = rate
    }

    override fun nextFragment(fragment: Fragment) {
        switchFragmentClearBack(fragment, false)
    }

    override fun showPaymentDetail(mainPaymentText: String) {
        this.payment_detail_txt?.text = mainPaymentText
        if (transactionData != null && productData?.favoritesDisabled == true)
            transactionData?.setFavDisabled(true)
    }

    /**
     * A null state disables the checkbox. The amount field is visible only when isEnabled is true,
     * and it stays empty for amounts of zero or less. For example, an amount of 1500.0 shows
     * "1500.0". The checkbox's checked state changes only when isEnabled is non-null.
     */
    override fun setAutoPaymentStateChange(autoPaymentState: AutoPaymentState?) {
        val isEnabled: Boolean? = autoPaymentState?.isEnabled
        val amount: Double = autoPaymentState?.amount ?: 0.0
        check_autopay.isEnabled = (isEnabled!=null)
        ed_amount.setErrorText(null)
        ed_amount.visibility = if (isEnabled == true) View.VISIBLE else View.GONE
        ed_amount.setText(if(amount > 0) amount.toString() else "")
        isEnabled?.let {check_autopay.isChecked = it }
    }

    override fun setErrorTextMessage(errorMessage: String?) {
        ed_amount.setErrorText(errorMessage)
    }

    /**
     * Shows the dialog created in onCreate, tagged with the dialog class's simple name.
     */
    override fun showAutoPaymentStateDialog(isEnabled: Boolean) {
        autoPaymentDialog.show(
            requireFragmentManager(),
            AutoPaymentDialogFragment::class.java.simpleName
        )
    }

    /**
     * Disables the autopayment checkbox and reports a generic error.
     */
    override fun onAutoPaymentLoadFailed(throwable: Throwable) {
        check_autopay.isEnabled = false
        showToast(strings.error())
    }

    /**
     * Both values are shown with the AMD suffix appended, whatever currency the amount field uses.
     */
    override fun showAmount(amount: String, totalAmount: String) {
        amount_txt?.text = "$amount AMD"
        total_sum_txt?.text = "$totalAmount AMD"
    }

    override fun showCommission(commissionPercent: String, commission: String) {
        commission_label?.text = strings.commission()
        commission_percent?.text = commissionPercent
        commission_txt?.text = commission
    }

    override fun showNextFragmentWIthNoBackstack(fragment: Fragment) {
        switchFragmentClearBack(fragment, false)
    }

    /**
     * Only saves the autopayment under the invoice id. This callback does not navigate.
     */
    override fun onCardPaymentConfirmed(invoiceId: String, paymentId: String?) {
        trySaveAutoPayment(invoiceId, PaymentMethod.CARD)
    }

    /**
     * The autopayment is saved before the result screen opens. onPending does the same with a
     * different result type.
     */
    override fun onSuccess(paymentId: String) {
        trySaveAutoPayment(paymentId, PaymentMethod.STANDARD)
        handleNoErrorResponse(paymentId, "success_type")
    }

    override fun onPending(paymentId: String) {
        trySaveAutoPayment(paymentId, PaymentMethod.STANDARD)
        handleNoErrorResponse(paymentId, "process_type")
    }

    /**
     * The id must parse as a Long. For example, "12345" is saved, while "" or "abc" is skipped.
     * Saving also requires isEnabled() to return exactly true, so a null result does nothing.
     */
    private fun trySaveAutoPayment(transactionIdString: String, paymentMethod: PaymentMethod) {
        val transactionId = transactionIdString.toLongOrNull()
        transactionId?.let {
            if (autoPaymentPresenter.isEnabled() == true) {
                autoPaymentPresenter.save(it, paymentMethod)
            }
        }
    }

    override fun onFailure(message: String) {
        showErrorDialog(message)
    }

    override fun showBaseFavoriteFragment() {
        backToFragmentWithTag("BaseFavoriteFragment")
    }

    /**
     * The dialog is shown over the screen while the content is replaced with HomeFragment.
     */
    override fun showSuccessRequestDialog() {
        val dialog = TelcellRequestDoneDialog()
        dialog.show(fragmentManager!!, "")
        replaceFragment(HomeFragment())
    }

    /**
     * The progress dialog is hidden only when the fragment manager exists and its back stack is
     * empty.
     */
    override fun handleProgressCloseWithNoBackStack() {
        if (fragmentManager != null) {
            if (fragmentManager!!.backStackEntryCount == 0) {
                paymentConfirmPresenter.hideProgressDialog()
            }
        }
    }

    /**
     * The toolbar action adds a favorite without paying, so isPayment is reset to false.
     */
    override fun onConfirmActionClick() {
        isPayment = false
        paymentConfirmPresenter.addFavorite()
    }

    /**
     * Request code 1 sends the dialog's choices back to changeFavoriteGroup, forceAddFavorite or
     * forceAddFavoriteWithNoBack.
     */
    override fun showDuplicateFavoriteDialog(favoriteId: String, isBackStack: Boolean) {
        val dialog = FavoriteDuplicateDialog.newInstance(true, favoriteId, isBackStack)
        dialog.setTargetFragment(this, 1)
        dialog.show(fragmentManager!!, "dialog")
    }

    /**
     * Passes isPayment on so the presenter continues the flow that started the favorite add.
     */
    override fun changeFavoriteGroup(favioriteId: String?) {
        paymentConfirmPresenter.changeFavoriteGroup(favioriteId, isPayment)
    }

    override fun forceAddFavorite() {
        paymentConfirmPresenter.addFavorite(isPayment,true)
    }

    /**
     * Repeats the add with the force flag, through the button path that does not pay.
     */
    override fun forceAddFavoriteWithNoBack() {
        paymentConfirmPresenter.addFavoriteBeforePayment(true)
    }

    /**
     * Resets the confirm label from "pay and add" to "confirm", so the next click goes straight to
     * confirmPaymentClicked.
     */
    override fun showFavoriteAdded() {
        favoriteAdded=true
        (activity as MainActivity?)?.setShowConfirmActionVisible(false)
        confirm_btn?.text = strings.confirm()
        val message = Strings.getInstance().favAdded()
        showToast(message)
    }

    /**
     * When isToastVisible is false the checks run silently. Every failed check returns false, and
     * all checks passing returns true.
     */
    private fun countIsValid(isToastVisible: Boolean = true): Boolean {
        // Amount and balance are checked only when there is no product or it is a parking product
        if (productData?.isArmParking() != false && transactionData?.isTelcellRequest() != true) {
            // A total that is missing or not a number fails below as insufficient balance.
            val totalSum: Double? = transactionData?.totalSum?.toDoubleOrNull()
            val balancData = DbHelper.getInstance().balanceData
            val accountToShowBalance = Prefs.getSelectedAccountId()
            var accountSum: Double? = null
            // Having no payment method selected counts as insufficient balance.
            val pm = emoneyData ?: run {
                if (isToastVisible) {
                    showDialog(strings.insufficientBalance())
                }
                return false
            }
            // For account payments, the balance of the account chosen in Prefs is used. If that
            // account is missing or its balance is not a number, the overall balance is used.
            // Other method types skip the balance check and face only the min and max limits.
            if (pm.type == EmoneyData.ACCOUNT) {
                balancData ?: run {
                    if (isToastVisible) showDialog(strings.insufficientBalance())
                    return false
                }
                accountSum = balancData.emoneyAccount?.dataList?.find {
                    it.accountId == accountToShowBalance
                }?.balance?.toDoubleOrNull() ?: balancData.balance
            }

            // An account payment with no balance to compare against is rejected as an incorrect
            // value.
            if (emoneyData?.type == EmoneyData.ACCOUNT && accountSum == null) {
                if (isToastVisible) {
                    showDialog(strings.incorrectValue())
                }
                return false
            }

            // accountSum is non-null here for account payments because of the return above. For
            // example, a total of 5000 against an account balance of 3000 exceeds the balance.
            val isExceedsBalance =
                totalSum != null && emoneyData?.type == EmoneyData.ACCOUNT && totalSum > accountSum!!

            if (totalSum == null || isExceedsBalance) {
                if (isToastVisible) showDialog(strings.insufficientBalance())
                return false
            }

            // Both limits are inclusive. For example, with a minimum of 100 a total of 100 passes,
            // while 99.5 fails and shows the minimum amount followed by "100 AMD".
            val minValue = productData?.minAmount
            val maxValue = productData?.maxAmount
            if (minValue != null && totalSum < minValue) {
                if (isToastVisible) {
                    showDialog(strings.minAmount() + " " + minValue + " " + "AMD")
                }
                return false
            }

            if (maxValue != null && totalSum > maxValue) {
                if (isToastVisible) {
                    showDialog(strings.maxAmount() + " " + maxValue + " " + "AMD")
                }
                return false
            }
        }

        return true
    }

    /**
     * Copies the operator name and product id into the transaction before handing it to the result
     * screen. transactionData must be non-null at this point.
     */
    private fun handleNoErrorResponse(paymentId: String, resultType: String) {
        transactionData?.operatorName = productData?.productNameFromRes
        transactionData?.productId = productData?.productPaymentDetail?.product?.id?.toString()
        showProgressDialog(false)
        val resultFragment = QrResultFragment.newInstance(
            transactionData!!, 538, resultType,
            paymentId, Prefs.getIsFavoriteAddPayment(),false,productData,null
        )
        // The result screen is added to the back stack.
        switchFragment(resultFragment, true)
    }

}
