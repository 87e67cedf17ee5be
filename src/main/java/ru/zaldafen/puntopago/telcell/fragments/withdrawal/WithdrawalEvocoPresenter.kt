/*
 * Drives a withdrawal screen where the user types an amount. Each amount is first validated
 * locally. It is then debounced and sent as a commission query. The final withdrawal is posted
 * with the last amount that passed validation. On first attach the presenter shows an optional
 * description, reads the FilialId value from the product schema and subscribes the amount stream.
 * Any amount pushed before that subscription is lost, because a PublishSubject keeps no history.
 * amountChanged feeds the stream, and both the stream's subscriber and acceptWithdrawal report
 * through viewState while sharing the amount and filialId fields.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.EvocoWithdrawalRequest
import ru.zaldafen.puntopago.telcell.models.EvocoWithdrawalResponse
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils
import ru.zaldafen.puntopago.telcell.validation.Validators
import ru.zaldafen.puntopago.telcell.validation.isValid
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

@InjectViewState
class WithdrawalEvocoPresenter(
    private val networkServices: NetworkServices,
    private val productData: ProductData,
    private val balance: String
) : BaseMvpPresenter<WithdrawalEvocoView>() {

    /**
     * Holds the last amount that passed validateAmount and stays 0.0 until one does;
     * acceptWithdrawal sends it as it stands.
     */
    private var amount = 0.0
    /**
     * Empty when the schema has no FilialId AutoComplete value; it is sent in both the commission
     * query and the withdrawal.
     */
    private var filialId = ""
    private val amountSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Kept apart from addToSubscriptions so onDestroy can unsubscribe the long-lived amount stream
     * itself.
     */
    private var amountSubscription: Subscription? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Only a parameter with key ExtraInfoMessage and value exactly "true" counts, and its
        // title is used as a resource key, not as display text.
        val extendedParameter = productData.productPaymentDetail.product.extendedParameters?.firstOrNull {
            it.key == "ExtraInfoMessage" && it.value == "true"
        }

        if (extendedParameter != null) {
            val description = productData.productPaymentDetail.product.getResourceText(extendedParameter.title)
            viewState.showDescriptionText(description)
        }

        // setupAmountSubject subscribes the stream once per presenter; without it, amountChanged
        // would emit into a subject nobody listens to.
        setupFilialId()
        setupAmountSubject()
    }

    private fun setupFilialId() {

        // Walks to the FilialId property, then to its AutoComplete extended parameter; a missing
        // step anywhere gives an empty string rather than null.
        filialId = productData
            .productPaymentDetail
            .product
            .propertySchema
            .properties
            .firstOrNull { it.id == "FilialId" }
            ?.extendedParameters
            ?.firstOrNull { it.key == "AutoComplete" }
            ?.value
            .orEmpty()
    }

    fun acceptWithdrawal() {
        // Progress shows and the action is disabled while the request runs, and both outcomes
        // below undo this.
        viewState.showProgress(true)
        viewState.nextActionEnabled(false)
        // This is a three-argument request, while the commission query in setupAmountSubject
        // passes a fourth true.
        val subscription = networkServices.evocoWithdrawal(
            EvocoWithdrawalRequest(
                amount,
                true,
                filialId
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: EvocoWithdrawalResponse ->
                viewState.showProgress(false)
                viewState.nextActionEnabled(true)
                // Only the exact result "0" counts as success; any other code shows the fail
                // dialog with no subtitle.
                if (response.result == "0") {
                    // TerminalTitle text fills the success subtitle's format pattern.
                    val terminalTitle = productData.productPaymentDetail.product.getResourceText("TerminalTitle")
                    viewState.showResultDialog(
                        isSuccess = true,
                        title = Strings.getInstance().evocoResultTitleSuccess(),
                        subtitle = String.format(Strings.getInstance().evocoResultSubtitleSuccess(), terminalTitle)
                    )
                } else {
                    viewState.showResultDialog(
                        isSuccess = false,
                        title = Strings.getInstance().evocoResultTitleFail(),
                        subtitle = null
                    )
                }
            }, {
                // A transport or parsing error ends the same way as a non-zero result.
                viewState.showProgress(false)
                viewState.nextActionEnabled(true)
                viewState.showResultDialog(
                    isSuccess = false,
                    title = Strings.getInstance().evocoResultTitleFail(),
                    subtitle = null
                )
            })

        // addToSubscriptions comes from BaseMvpPresenter.
        subscription.addToSubscriptions()
    }

    /**
     * Any input disables the action at once. For valid input the commission result decides
     * whether to enable it again, and also checks the total against the balance.
     */
    fun amountChanged(amount: String, balance: String) {

        // Validation here uses the balance passed in, while the stream's later check uses the
        // constructor's balance.
        val amountValidation = validateAmount(amount, balance)
        nextActionEnabled(false)
        setAmountErrorMessage(amountValidation.second)

        amountSubject.onNext(amount)
    }

    /**
     * Returns (valid, message). Unparseable text such as "abc" and "0" both become 0.0 and give
     * (false, ""), so no error text shows. Only a nonzero value that passes the AMD validator is
     * stored in amount, and a failed check leaves the earlier value in place.
     */
    private fun validateAmount(amount: String, balance: String): Pair<Boolean, String> {
        val sum = amount.toDoubleOrNull() ?: 0.0
        val balanceValue = balance.toDoubleOrNull() ?: 0.0
        val validator = with(Validators) { productData.validatorAmountAMD(balanceValue) }

        if (sum == 0.0) {
            return Pair(false, "")
        } else {
            val result = isValid(validator, amount)
            if (result.hasError()) {
                // Only the first validator error is shown.
                return Pair(false, result.errors().first().errorMessage)
            }
        }
        this.amount = sum

        return Pair(true, "")
    }

    /**
     * The spinner shows on every emission. A request goes out after 400 ms without input, also for
     * text equal to the previous one, so the action that input disabled is decided again. switchMap
     * drops a pending response once newer text arrives. Total = amount + commission, so "1000" with
     * com "50" gives "1050.0". A missing com counts as 0.
     */
    private fun setupAmountSubject() {
        // debounce runs off the main thread, so the second observeOn brings results back for
        // viewState. After a failed query, doOnError shows the error state and retry resubscribes
        // to amountSubject, so the next typed amount is handled as usual.
        amountSubscription = amountSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // This sits before debounce, so the spinner appears on every keystroke, not only
                // when a query goes out.
                viewState.showCommissionProgress(true)
            }
            .debounce(400, TimeUnit.MILLISECONDS)
            // Fetches the commission for the entered amount and builds the total
            .switchMap { amount ->
                networkServices
                    .evocoWithdrawal(
                        EvocoWithdrawalRequest(
                            amount.toDoubleOrNull() ?: 0.0,
                            true,
                            this.filialId,
                            true
                        )
                    )
                    .toObservable()
                    .map { response ->
                        val totalAmount = (amount.toDoubleOrNull() ?: 0.0) + (response.com?.toDoubleOrNull() ?: 0.0)
                        // amount keeps the raw typed text so the subscriber can validate it again,
                        // and commission falls back to "0" for display.
                        Amount(
                            amount = amount,
                            totalAmount = totalAmount.toString(),
                            commission = response.com ?: "0"
                        )
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { showCommissionError() }
            .retry()
            .subscribe({ amount: Amount ->
                if ((amount.totalAmount.toDoubleOrNull() ?: 0.0) > (balance.toDoubleOrNull() ?: 0.0)) {
                    // For example, with balance "1000", typing "1000" with com "50" gives a total
                    // of 1050.0, which is more than 1000. The action then stays off with the
                    // insufficient-balance message, even though the amount alone fits.
                    nextActionEnabled(false)
                    setAmountErrorMessage(Strings.getInstance().insufficientBalance())
                } else {
                    // Running validation again here is the only path that turns the action back on
                    // after amountChanged disabled it; it also stores the amount again.
                    val amountValidation = validateAmount(amount.amount, balance)
                    nextActionEnabled(amountValidation.first)
                    setAmountErrorMessage(amountValidation.second)
                }

                // totalAmount is a Double string such as "1050.0" before getAmountWithCurrency
                // formats it.
                viewState.showCommissionProgress(false)
                viewState.showCommissionValues(
                    commissionValue = FormatAmountUtils.getAmountWithCurrency(amount.commission),
                    amountWithCurrency = FormatAmountUtils.getAmountWithCurrency(amount.totalAmount)
                )

            }, {
                showCommissionError()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The amount stream was never passed to addToSubscriptions, so it is released here
        // explicitly.
        amountSubscription?.unsubscribe()
    }

    private fun showCommissionError() {
        // The action stays disabled until a later successful query enables it again.
        nextActionEnabled(false)
        viewState.showCommissionProgress(false)
        viewState.showCommissionValues(
            commissionValue = Strings.getInstance().error(),
            amountWithCurrency = Strings.getInstance().error()
        )
    }

    private fun nextActionEnabled(isEnabled: Boolean) {
        viewState.nextActionEnabled(isEnabled)
    }

    private fun setAmountErrorMessage(message: String) {
        viewState.setErrorMessage(message)
    }
}
