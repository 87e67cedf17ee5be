/*
 * Runs an amount-entry screen. On first attach it pushes the logo title, the amount hint and the
 * quick-sum buttons to the view state. After that it checks each typed amount against the
 * product's minimum and maximum and shows or hides the next action. When next is pressed on a
 * global-credit product, it sends the last typed text to NetworkServices.globalCredit and then
 * either opens the step-one fragment or shows a dialog. The `input` field links validation to that
 * request, and `creditSubscription` is kept so onDestroy can cancel the request.
 */
package ru.zaldafen.puntopago.telcell.fragments.amount_requisite

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.global_credit.GlobalCreditStepOneFragment
import ru.zaldafen.puntopago.telcell.manager.ConfigurationManager
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

@InjectViewState
class AmountRequisitePresenter(private val productData: ProductData,
                               private val buttonData: ButtonData) :
        BaseMvpPresenter<AmountRequisiteView>() {

    private val networkServices = NetworkServices
    private var input: String = ""
    /**
     * Holds the pending credit request so onDestroy can cancel it; the express-sum subscription
     * goes to addToDisposable instead.
     */
    private var creditSubscription: Subscription? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        setupLogoTitle()
        setupTitle()
        setupAmountHint()
        setQuickAmount()
    }

    private fun setQuickAmount() {
        // The group to show comes from the product's extended parameter with key
        // "ExpressSumConfig"; if that parameter is absent, no quick amounts are requested.
        val quickAmountGroupName = productData.productPaymentDetail?.product?.extendedParameters?.find { x -> x.key == "ExpressSumConfig"}?.value
        if (quickAmountGroupName != null) {
            val disposable = ConfigurationManager.getExpressSum().subscribe({
                val quickSumList = arrayListOf<Int>()
                // Groups are read only when `enabled` is exactly true; if it is false or null, an
                // empty list is still sent to the view.
                if (it.enabled == true) it.groups?.forEach() {
                    // Every group with the matching name adds its values, so two matching groups
                    // give one combined list.
                    if (it.name == quickAmountGroupName) it.values?.let { it1 -> quickSumList.addAll(it1) }
                }

                viewState.showFastAmount(quickSumList)
            }, { t -> t.printStackTrace() })
            addToDisposable(disposable)
        }
    }

    fun handleAmount(amount: String) {
        defaultAmountHandle(amount)
    }

    private fun setupTitle() {

    }

    private fun setupAmountHint() {
        // The next action stays hidden until handleAmount accepts a value.
        viewState.showNextAction(false)
        when {
            productData.isGlobalCredit -> viewState.showAmountHint(Strings.getInstance().inputCreditAmount())
        }
    }


    private fun setupLogoTitle() {
        when {
            productData.isGlobalCredit -> viewState.showLogoTitle(productData.productNameFromRes, buttonData)
        }
    }

    private fun defaultAmountHandle(input: String) {
        this.input = input
        // Text that is not a number, such as "" or "12a", gives null and shows the incorrect-value
        // hint.
        val value = input.toDoubleOrNull()
        if (value == null) {
            viewState.showErrorHint(Strings.getInstance().incorrectValue())
            viewState.showNextAction(false)
        } else {
            val minValue = productData.minAmount
            val maxValue = productData.maxAmount
            // The bounds are inclusive and a null bound is skipped; with min 1000 and max 500000,
            // "500" fails the minimum, "600000" fails the maximum, and "1000" passes.
            when {
                minValue != null && value < minValue -> {
                    viewState.showErrorHint("${Strings.getInstance().minAmount()} $minValue AMD")
                    viewState.showNextAction(false)
                }
                maxValue != null && value > maxValue -> {
                    viewState.showErrorHint("${Strings.getInstance().maxAmount()} $maxValue AMD")
                    viewState.showNextAction(false)
                }
                else -> {
                    viewState.showNextAction(true)
                    // Passing null clears any earlier error hint.
                    viewState.showErrorHint(null)
                }
            }
        }
    }

    fun onNextActionClicked() {
        when {
            productData.isGlobalCredit -> createGlobalCreditPayment()
        }
    }

    private fun createGlobalCreditPayment() {
        // Hiding the next action and the keyboard and showing progress before the call keeps the
        // user from pressing next again while the request runs.
        viewState.showNextAction(false)
        viewState.showKeyboard(false)
        viewState.showProgress(true)
        // Sends the stored text as typed, not the parsed number, and delivers results on the main
        // thread so the viewState calls run on the UI thread.
        creditSubscription = networkServices.globalCredit(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                               viewState.showNextAction(true)
                               var dialogMessage: String? = null
                               // A result of 0 is success; otherwise the server's error text is
                               // shown, or a generic retry message if there is none.
                               when {
                                   it.result == 0 -> viewState.switchFragment(GlobalCreditStepOneFragment.newInstance(productData, it))
                                   it.error != null -> dialogMessage = it.error
                                   else -> dialogMessage = Strings.getInstance().errorRepeatLater()
                               }
                               dialogMessage?.let { viewState.showDialog(it) }
                               viewState.showProgress(false)
                           },
                           {
                               // On a network or stream failure the screen is restored and a
                               // generic retry dialog is shown.
                               viewState.showNextAction(true)
                               viewState.showProgress(false)
                               viewState.showDialog(Strings.getInstance().errorRepeatLater())
                               it.printStackTrace()
                           }
                )

    }

    override fun onDestroy() {
        // Cancels a credit request still in flight so its callbacks no longer reach the view
        // state.
        creditSubscription?.unsubscribe()
        super.onDestroy()
    }

}
