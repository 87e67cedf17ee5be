/*
 * Form fields arrive through the change callbacks and are read only when confirm runs. A precheck
 * request and a confirm request then run in sequence under one progress indicator. The balance
 * comes from local storage once, on first attach, and is not refreshed here. Every failure,
 * whether validation, a rejected precheck or confirm, or a thrown error, ends in showAmountError.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_purse

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.SuccessResponseFragment
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.validation.Validators
import ru.zaldafen.puntopago.telcell.validation.isValid
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Gives bons to a wallet phone: the amount is checked against the BonPurse product's limits and
 * the stored bon balance, then the server prechecks and confirms the transfer.
 */
@InjectViewState
class BonPursePrecheckPresenter : BaseMvpPresenter<BonPursePrecheckView>() {

    /**
     * Null until getBonWallet delivers; it supplies the amount limits and is passed to the view
     * for phone validation.
     */
    private var productData: ProductData? = null
    /**
     * Falls back to 0.0 when no balance is stored.
     */
    private var balance = 0.0
    /**
     * Raw text from the view, validated only inside confirm.
     */
    private var amount = "0"
    private var phone = ""
    private var comment = ""

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        balance = DbHelper.getInstance().bonBalance?.balance ?: 0.0
        viewState.showBalance(FormatAmountUtils.getAmountWithCurrency(balance, "BON"))
        // Starts hidden, and this presenter only ever sends false.
        viewState.setVisibilityForNextAction(false)
        ProductsManager.getBonWallet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                productData = it
                viewState.setPhoneNumberValidation(it)
            }, { it.printStackTrace() })
    }

    fun amountChanged(amount: String) {
        this.amount = amount
    }

    fun phoneNumberChanged(phone: String) {
        this.phone = phone
    }

    fun setCommentText(comment: String) {
        this.comment = comment
    }

    fun confirm() {
        // Expects productData to have arrived from getBonWallet before the user confirms.
        val product = productData!!
        val errors = isValid(Validators.bonAmountCurrency(product.minAmount, product.maxAmount, balance), amount)
        if (errors.hasError()) {
            // Only the first validation error is shown, and no request is sent.
            viewState.showAmountError(errors.errors().first().errorMessage)
            return
        }
        viewState.showProgress(true)
        NetworkServices.bonPursePrecheck(amount, phone, comment)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ precheck ->
                if (precheck?.result == 0) {
                    sendConfirm(precheck.transCode)
                } else {
                    viewState.showProgress(false)
                    viewState.showAmountError(precheck?.error ?: Strings.getInstance().errorRepeatLater())
                }
            }, ::showError)
    }

    private fun sendConfirm(transCode: String?) {
        NetworkServices.bonPurseConfirm(transCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ confirm ->
                viewState.showProgress(false)
                // Confirm success is the string "0". The success screen shows the formatted amount
                // and the recipient phone.
                if (confirm?.result == "0") {
                    viewState.switchFragment(SuccessResponseFragment.newInstance(Strings.getInstance().bonSuccess(),
                        "${FormatAmountUtils.getAmountWithCurrency(amount, "BON")} → $phone"))
                } else {
                    // A rejected confirm shows only the generic retry text, not the server's
                    // error.
                    viewState.showAmountError(Strings.getInstance().errorRepeatLater())
                }
            }, ::showError)
    }

    /**
     * Shared failure handler for both requests: it logs the error, hides the progress and shows
     * the generic retry text.
     */
    private fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        viewState.showProgress(false)
        viewState.showAmountError(Strings.getInstance().errorRepeatLater())
    }
}
