/*
 * Builds the replenish menu and turns taps on it into navigation. On the first view attach it
 * builds the action list on a background thread, because that reads product data from a file, and
 * then, on the main thread, hides the progress dialog and hands the list to the view. Each entry
 * carries one of the integer ids below, and the fragment sends the tapped id back to
 * actionOnClick, which maps it to the next screen or a message.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.fragments.card_list.CardListFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardFragment
import ru.zaldafen.puntopago.telcell.fragments.office.map.BranchOfficeMapFragment
import ru.zaldafen.puntopago.telcell.fragments.product.FilteredProductFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_request.RequestTelcellMoneyFragment
import ru.zaldafen.puntopago.telcell.models.actions.ActionItem
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class ReplenishFinancePresenter : BaseMvpPresenter<ReplenishFinanceView>() {

    /**
     * These action ids are shared by createActionList and actionOnClick and must stay distinct,
     * because a click is resolved by comparing against them in turn.
     */
    private var REPLENISH_BANK_CARD = 0
    private val REPLENISH_BANK_PAYMENT = 1
    private val REPLENISH_WITH_TERMINAL = 2
    private val REPLENISH_WITH_OFFICE_TELCELL = 3
    private val REPLENISH_CURRENT_CARD = 4
    private val COMING_SOON = 5
    private val REPLENISH_BOOKMAKER = 6
    private val REPLENISH_BY_TELCELL = 7
    private val CASH_TRANSFER_REPLENISH = 8
    private val REPLENISH_ONLINE_CREDIT = 9
    private val strings = Strings.getInstance()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // This is paired with showProgressDialog(false) once the list arrives.
        viewState.showProgressDialog(true)

        // fromCallable delays createActionList until subscription, so the file read runs on the
        // new thread.
        Observable.fromCallable { createActionList() }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProgressDialog(false)
                    viewState.initActionsList(it)
                })
    }

    private fun createActionList(): ArrayList<ActionItem> {
        val list = arrayListOf<ActionItem>()

        // Entries appear in the order added: attached card, bank card, office, microcredit, cash
        // transfer, bookmaker, request.
        list.add(ActionItem(R.drawable.credit_card_blank, REPLENISH_CURRENT_CARD, strings.replenishAttachedCard()))
        list.add(ActionItem(R.drawable.credit_card_front, REPLENISH_BANK_CARD, strings.replenishBankCard()))
        list.add(ActionItem(R.drawable.map_marker_alt, REPLENISH_WITH_OFFICE_TELCELL, strings.replenishOnOfficeTelcell()))

        // True when any loaded product is tagged as a microcredit withdrawal product
        val isFoundMicrocredit = ProductsManager.loadProductsDataFromFile()?.productDatas?.let found@{
            // A null load result or null productDatas makes the whole expression false. Otherwise
            // the loop reads the data again, skips products whose payment detail or nested product
            // is null, and returns true at the first tagged one. Example: with three products and
            // only the second tagged, it stops after two and yields true; with none tagged it
            // reaches false.
            for (product in ProductsManager.loadProductsDataFromFile()!!.productDatas){
                product.productPaymentDetail?.let{detail ->
                    detail.product?.let {
                        if(it.isTagTrue("MicrocreditWithdrawalProduct")){
                            return@found true
                        }
                    }
                }
            }
            false
        } ?: false

        // The found flag and its negation are passed as the last two ActionItem arguments.
        list.add(ActionItem(R.drawable.hand_holding_usd, REPLENISH_ONLINE_CREDIT, strings.microCreditReplenish(), isFoundMicrocredit, !isFoundMicrocredit))

        // True when any loaded product is tagged as a money transfer withdrawal product
        val isFoundTransfer = ProductsManager.loadProductsDataFromFile()?.productDatas?.let found@{
            // This is the same search as above, for the money-transfer tag, which matches the tag
            // actionOnClick passes to FilteredProductFragment for this entry.
            for (product in ProductsManager.loadProductsDataFromFile()!!.productDatas){
                product.productPaymentDetail?.let{detail ->
                    detail.product?.let {
                        if(it.isTagTrue("MoneyTransferWithdrawalProduct")){
                            return@found true
                        }
                    }
                }
            }
            false
        } ?: false

        list.add(ActionItem(R.drawable.money_bill_wave, CASH_TRANSFER_REPLENISH, strings.cashTransferReplenish(), isFoundTransfer, !isFoundTransfer))

        // The bookmaker and request entries get a constant true as their fourth argument, whatever
        // products are loaded.
        list.add(ActionItem(R.drawable.dice, REPLENISH_BOOKMAKER, strings.bookmakerReplenish(), true))
        list.add(ActionItem(R.drawable.ic_telcell_logo_square, REPLENISH_BY_TELCELL, strings.telcellReplenishRequest(), true))

        return list
    }

    /**
     * Compares the id with each constant in turn; COMING_SOON and any unknown id match nothing, so
     * the tap does nothing. The bank payment and terminal ids only show a not-ready message, and
     * every other id opens a screen with false passed for animate.
     */
    fun actionOnClick(itemId: Int){
        if (itemId == REPLENISH_BANK_CARD){
            viewState.showNextFragment(ReplenishCardFragment.newInstance(), false)
        } else if (itemId == REPLENISH_CURRENT_CARD){
            viewState.showNextFragment(CardListFragment.newInstance(CardListFragment.REPLENISH_CARD), false)
        } else if (itemId == REPLENISH_BANK_PAYMENT){
            viewState.showMessage(Strings.getInstance().bankReplenishNotReady())
        } else if (itemId == REPLENISH_WITH_TERMINAL){
            viewState.showMessage(Strings.getInstance().terminalReplenishNotReady())
        } else if (itemId == REPLENISH_WITH_OFFICE_TELCELL){
            viewState.showNextFragment(BranchOfficeMapFragment.newInstance(), false)
        } else if (itemId == REPLENISH_ONLINE_CREDIT){
            viewState.showNextFragment(FilteredProductFragment.newInstance("MicrocreditWithdrawalProduct"), false)
        } else if (itemId == REPLENISH_BOOKMAKER){
            viewState.showNextFragment(FilteredProductFragment.newInstance("BookmakerWithdrawalProduct"), false)
        } else if (itemId == REPLENISH_BY_TELCELL){
            viewState.showNextFragment(RequestTelcellMoneyFragment.newInstance(), false)
        } else if (itemId == CASH_TRANSFER_REPLENISH){
            viewState.showNextFragment(FilteredProductFragment.newInstance("MoneyTransferWithdrawalProduct"), false)
        }
    }
}
