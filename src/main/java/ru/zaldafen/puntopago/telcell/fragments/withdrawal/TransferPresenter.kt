/*
 * Builds the menu of withdrawal destinations for TransferView and turns a tapped entry into the
 * next screen. On first attach it shows a progress dialog and builds the menu off the main thread
 * from the stored products file. It then hides the dialog and hands over the list. On a tap,
 * actionOnClick matches the entry's id, fetches a product and its button for a fixed service id,
 * and opens an edit or choice fragment, a filtered product list, or an identification dialog.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.product.FilteredProductFragment
import ru.zaldafen.puntopago.telcell.models.actions.ActionItem
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.schedulers.Schedulers

@InjectViewState
class TransferPresenter : MvpPresenter<TransferView>() {
    /**
     * Ids that createActionList stores in each ActionItem and actionOnClick switches on; each must
     * stay distinct for the when branches to match.
     */
    private var WD_BINDED_CARD = 0
    private val WD_BANK_CARD = 1
    private val WD_TELCELL_WALLET = 2
    private val WD_BANK_ACCOUNT = 3
    private val WD_EWALLET = 4
    private val WD_TRANSFER = 5
    private val WD_TRANSFER_BUSINESS = 6

    private val strings = Strings.getInstance()

    /**
     * Moxy calls this once, for the first attached view; all UI commands go through viewState
     * rather than a direct view reference.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showProgressDialog(true)


        // Reading the products file runs on a new thread, and the result comes back on the main
        // thread, where hiding the dialog and passing the list touch the UI.
        Observable.fromCallable { createActionList() }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    viewState.showProgressDialog(false)
                    viewState.initActionsList(it)
                }
    }

    /**
     * Loads the products file once per check. If the file or its product list is null, `?: false`
     * makes the check false, so that entry gets its two flags as false, true.
     */
    private fun createActionList(): ArrayList<ActionItem> {
        val actionsList = ArrayList<ActionItem>()
        val isEWalletProductExistInCountry = ProductsManager.loadProductsDataFromFile()?.productDatas?.any {
            it.productPaymentDetail?.product?.isTagTrue("EWalletWithdrawalProduct") == true
        } ?: false

        // True only if some product has service id 7700754, the same id the WD_TRANSFER_BUSINESS
        // branch fetches on tap.
        val isTelcellBusinessAvailable = ProductsManager.loadProductsDataFromFile()?.productDatas?.any {
            it.serviceId == 7700754L
        } ?: false

        actionsList.add(ActionItem(R.drawable.credit_card_front, WD_BANK_CARD, strings.wdToBankCard()))
        actionsList.add(ActionItem(R.drawable.university, WD_BANK_ACCOUNT, strings.wdToBankAccount()))
        actionsList.add(ActionItem(R.drawable.ic_telcell_logo_square, WD_TELCELL_WALLET, strings.wdToTelcellWallet()))
        actionsList.add(ActionItem(R.drawable.wallet, WD_EWALLET, strings.wdToEwallet(), isEWalletProductExistInCountry, !isEWalletProductExistInCountry))
        actionsList.add(ActionItem(R.drawable.ic_telcell_business, WD_TRANSFER_BUSINESS, strings.toTelcellBusiness(), isTelcellBusinessAvailable, !isTelcellBusinessAvailable, true))
        actionsList.add(ActionItem(R.drawable.money_bill_wave, WD_TRANSFER, strings.moneyTransfer(), false, true))

        return actionsList
    }

    /**
     * itemId is the id carried by the tapped ActionItem; an id matching no branch, or one whose
     * branch is empty, does nothing.
     */
    internal fun actionOnClick(itemId: Int) {
        when (itemId) {
            WD_BINDED_CARD -> {
            }
            WD_BANK_CARD -> {
                // zip waits for one value from each source and pairs them. Each source is moved to
                // the main thread first, so the combining function, which calls viewState, runs
                // there. Errors from either source, or thrown inside the function, reach the error
                // handler below, which only prints the stack trace.
                Observable.zip(ProductsManager.getProductDataByServiceId(7700752).observeOn(AndroidSchedulers.mainThread()),
                        ProductsManager.getButtonByServiceId(7700752).observeOn(AndroidSchedulers.mainThread()),
                        Func2<ProductData, ButtonData?, Unit?> { productData: ProductData, buttonData: ButtonData? ->
                            if (isIdentNeed(productData)) {
                                handleIdentDialogsShow()
                            } else {
                                if (buttonData != null) {
                                    viewState.showNextFragment(PaymentEditFragment.newInstance(productData, buttonData, null))
                                } else {
                                    // With no button for this service, the user gets the products
                                    // tagged CardWithdrawalProduct instead.
                                    viewState.showNextFragment(FilteredProductFragment.newInstance("CardWithdrawalProduct"))
                                }
                            }
                        })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { it.printStackTrace() })
            }
            WD_TELCELL_WALLET -> {
                // Same pattern as the bank card branch, but the product comes from
                // getTelcellOperator while the button is fetched by service id 770075.
                Observable.zip(ProductsManager.getTelcellOperator().observeOn(AndroidSchedulers.mainThread()),
                        ProductsManager.getButtonByServiceId(770075).observeOn(AndroidSchedulers.mainThread()),
                        Func2<ProductData, ButtonData?, Unit?> { productData: ProductData, buttonData: ButtonData? ->
                            if (isIdentNeed(productData)) {
                                handleIdentDialogsShow()
                            } else {
                                if (buttonData != null) {
                                    viewState.showNextFragment(PaymentEditFragment.newInstance(productData, buttonData, null))
                                } else {
                                    // A null button ends the zip with an error, so the stack trace
                                    // is printed and no screen opens.
                                    throw RuntimeException()
                                }
                            }
                        })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { it.printStackTrace() })
            }
            WD_BANK_ACCOUNT -> {
                Observable.zip(ProductsManager.getProductDataByServiceId(77007532).observeOn(AndroidSchedulers.mainThread()),
                        ProductsManager.getButtonByServiceId(77007532).observeOn(AndroidSchedulers.mainThread()),
                        Func2<ProductData, ButtonData?, Unit?> { productData: ProductData, buttonData: ButtonData? ->
                            if (isIdentNeed(productData)) {
                                handleIdentDialogsShow()
                            } else {
                                if (buttonData != null) {
                                    // This branch opens a choice screen rather than an edit
                                    // screen, passing -1 as the last argument.
                                    viewState.showNextFragment(PaymentChoiceFragment.newInstance(productData, buttonData, null, -1))
                                } else {
                                    viewState.showNextFragment(FilteredProductFragment.newInstance("AccountWithdrawalProduct"))
                                }
                            }
                        })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { it.printStackTrace() })
            }
            WD_EWALLET -> {
                // No lookup here: the entry goes straight to products tagged
                // EWalletWithdrawalProduct, the tag createActionList checks.
                viewState.showNextFragment(FilteredProductFragment.newInstance("EWalletWithdrawalProduct"))
            }
            WD_TRANSFER -> {
            }
            WD_TRANSFER_BUSINESS -> {
                Observable.zip(ProductsManager.getProductDataByServiceId(7700754).observeOn(AndroidSchedulers.mainThread()),
                        ProductsManager.getButtonByServiceId(7700754).observeOn(AndroidSchedulers.mainThread()),
                        Func2<ProductData, ButtonData?, Unit?> { productData: ProductData, buttonData: ButtonData? ->
                            if (isIdentNeed(productData)) {
                                handleIdentDialogsShow()
                            } else {
                                if (buttonData != null) {
                                    viewState.showNextFragment(PaymentEditFragment.newInstance(productData, buttonData, null))
                                } else {
                                    throw RuntimeException()
                                }
                            }
                        })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { it.printStackTrace() })
            }
            else -> {
            }
        }
    }

    /**
     * True only when the product lists allowed statuses and the current Prefs status is not among
     * them; a null list means no identification is needed. For example, allowed [A, B] with status
     * C gives true, and with status A gives false.
     */
    private fun isIdentNeed(productData: ProductData): Boolean {
        return if (productData.identPermission != null && !productData.identPermission?.contains(Prefs.getStatus())!!) {
            true
        } else {
            false
        }
    }

    /**
     * Runs when isIdentNeed is true: a pending confirmation shows the pending dialog, and any
     * other status shows the not-identified dialog.
     */
    private fun handleIdentDialogsShow() {
        if (Prefs.isStatusConfirmPending()) {
            viewState.showStatusPendingDialog()
        } else {
            viewState.showNotIdentDialog()
        }
    }
}
