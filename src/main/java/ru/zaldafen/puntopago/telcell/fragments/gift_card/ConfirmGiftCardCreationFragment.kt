/*
 * Shows a confirmation screen for sending a gift card to a recipient phone number. The fragment
 * reads a serialized GiftCardCreateRequest and a default-method flag from its arguments, and
 * builds ConfirmGiftCardCreationPresenter from that request. The presenter pushes the payment
 * details into showPaymentData and runs the send flow when the confirm button is pressed, while
 * the fragment only renders the results and navigates. A second presenter,
 * PaymentMethodTypePresenter, receives emoney data from setupPaymentMethod and renders the chosen
 * method through setMethodInfo. Both providePresenter and onCreate unwrap arguments with !!, so
 * the fragment must be created through newInstance.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_confirm_gift_card_creation.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenTransparentDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.models.GiftCardCreateRequest
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.utils.formatPhoneNumber

/**
 * Фрагмент подтверждения отправки выпущенной подарочной карты на номер телефона получателя
 */
class ConfirmGiftCardCreationFragment : BaseFragment(), ConfirmGiftCardCreationView, PaymentMethodTypeView {

    /**
     * Презентер для выбора метода оплаты
     */
    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    /**
     * Presenter этого фрагмента
     */
    @InjectPresenter
    lateinit var presenter: ConfirmGiftCardCreationPresenter

    /**
     * Использовать ли метод оплаты по умолчанию
     */
    private var isDefault: Boolean = true

    /**
     * Провайдит инстанс [ConfirmGiftCardCreationPresenter]
     * return [ConfirmGiftCardCreationPresenter]
     */
    @ProvidePresenter
    fun providePresenter(): ConfirmGiftCardCreationPresenter {
        // Throws if the fragment has no arguments. The cast needs the serializable request that
        // newInstance stores under REQUEST_EXTRA.
        val request = arguments!!.getSerializable(REQUEST_EXTRA) as GiftCardCreateRequest
        return ConfirmGiftCardCreationPresenter(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getBoolean returns false when the key is absent, so a bundle without this extra
        // turns off the field's default of true.
        isDefault = arguments!!.getBoolean(IS_DEFAULT_EXTRA)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three helpers touch synthetic view references, which exist only once the view is
        // created, so they run here and not in onCreate.
        setupStaticTexts()
        setupListeners()
        setupPaymentMethod()
    }

    override fun getLayoutId() = R.layout.fragment_confirm_gift_card_creation

    /**
     * Заполняет поля платежной информации
     * [requisite] - номер телефона получателя
     * [amount] - сумма, которую надо зачислить на счет карты
     * [comment] - коммент к платежу
     */
    override fun showPaymentData(requisite: String, amount: String, comment: String?) {
        payment_detail_txt.text = requisite.formatPhoneNumber()
        // The amount string is shown unchanged with AMD appended, so "5000" becomes "5000 AMD".
        // The charged total repeats the same value and adds nothing to it.
        amount_txt.text = "$amount AMD"
        total_sum_txt.text = "$amount AMD"

        // The test is true both for null (null != false) and for blank text, so null or "  " hides
        // the comment label and text. The else branch does not set them back to VISIBLE.
        if (comment?.isBlank() != false) {
            comment_txt.visibility = View.GONE
            comment_label.visibility = View.GONE
        } else {
            comment_txt.text = comment
        }
    }

    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        title_card.text = title
        // The text is assigned even when the subtitle is hidden, so the view receives null or ""
        // in that case.
        if (subtitle == null || subtitle == "") {
            subtitle_card.visibility = View.GONE
        } else {
            subtitle_card.visibility = View.VISIBLE
        }
        subtitle_card.text = subtitle
        // A resource id of 0 is treated the same as no image.
        if (image == null || image == 0) {
            card_type_image.visibility = View.GONE
        } else {
            card_type_image.visibility = View.VISIBLE
            card_type_image.setImageResource(image)
        }

    }

    override fun showSuccessDialog() {
        // After the dialog is shown, the back stack is unwound to the fragment tagged
        // "GiftCardFragment". fragmentManager!! throws if the fragment is detached.
        val dialog = FullScreenTransparentDialog.newInstance(strings.cardSended(), null)
        dialog.show(fragmentManager!!, "")
        backToFragmentWithTag("GiftCardFragment")
    }

    private fun setupPaymentMethod() {
        // The default method's emoney data is used only when it exists and the isDefault argument
        // is true. Otherwise the activity's emoneyData is used, and a null activity passes null
        // through the nullable cast.
        if (defaultPaymentMethod.emoneyData != null && isDefault) {
            paymentMethodTypePresenter.setPaymentMethod(defaultPaymentMethod.emoneyData)
        } else {
            val act = activity as MainActivity?
            paymentMethodTypePresenter.setPaymentMethod(act?.emoneyData)
        }
    }

    private fun setupListeners() {
        confirm_btn.setOnClickListener { presenter.onSendClicked() }
    }

    private fun setupStaticTexts() {
        payment_detail_label.text = strings.phoneNumber()
        total_sum_hint.text = strings.chargedAmount()
        amount_label.text = strings.giftAmount()
        comment_label.text = strings.giftText()
        product_name.text = strings.createCard()
        confirm_btn.text = strings.sendGiftCard()
        method_type_label.text = strings.paymentTypeSelect()
        icon_type_card.visibility = View.GONE
    }

    /**
     * Does nothing on this screen; the chosen method is shown through setMethodInfo.
     */
    override fun setPaymentMethod(emoneyData: EmoneyData?) {}

    override fun switchFragment(fragment: Fragment, addToBackStack: Boolean) {
        // Forwards to the three-argument base overload with false as the last argument. The
        // presenter calls this when it opens the card-action screen.
        super.switchFragment(fragment, addToBackStack, false)
    }

    companion object {
        private const val REQUEST_EXTRA = "request_extra"
        private const val IS_DEFAULT_EXTRA = "is_default_extra"

        const val FRAGMENT_TAG = "create_goftcard_f"

        /**
         * Both extras are written here, and providePresenter and onCreate later read them back.
         */
        fun newInstance(request: GiftCardCreateRequest, isDefault: Boolean): ConfirmGiftCardCreationFragment {
            val fragment = ConfirmGiftCardCreationFragment()
            val bundle = Bundle()
            bundle.putSerializable(REQUEST_EXTRA, request)
            bundle.putBoolean(IS_DEFAULT_EXTRA, isDefault)
            fragment.arguments = bundle
            return fragment
        }
    }
}
