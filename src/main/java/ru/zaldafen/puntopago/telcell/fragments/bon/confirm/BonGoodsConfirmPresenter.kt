/*
 * Drives the BON purchase confirmation. On first view attach it shows the goods and the stored BON
 * balance. confirmPurchase sends the precheck's transaction code over the network and maps the
 * reply to a dialog state. All view calls go through Moxy's viewState. The waiting dialog is
 * requested before the request starts, and each reply or failure ends in exactly one
 * setHandleDialogState call.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.confirm

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseStateHandleDialog
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.bon.BonTransactionPrecheck
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import rx.android.schedulers.AndroidSchedulers

@InjectViewState
class BonGoodsConfirmPresenter(private val goods: Goods, private val transaction: BonTransactionPrecheck) : BaseMvpPresenter<BonGoodsConfirmView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showGoods(goods)
        // When no BON balance is stored, the balance shows as 0.0 BON.
        viewState.showBalance(
            FormatAmountUtils.getAmountWithCurrency(
                DbHelper.getInstance().bonBalance?.balance ?: 0.0,
                "BON"
            )
        )
    }

    fun confirmPurchase() {
        viewState.showPurchaseHandleDialog()

        // transCode must be non-null, or this throws after the waiting dialog has already been
        // requested. Both callbacks run on the main thread.
        NetworkServices.bonConfirm(transaction.transCode!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bonTransactionConfirm ->

                when {
                    // Result 0 maps to SUCCESS and 101 to LIMIT_ERROR. Any other code, a null
                    // reply or a null result becomes OTHER_ERROR.
                    bonTransactionConfirm?.result != null && bonTransactionConfirm.result.toInt() == 0 -> viewState.setHandleDialogState(BonPurchaseStateHandleDialog.State.SUCCESS)
                    bonTransactionConfirm?.result != null && bonTransactionConfirm.result.toInt() == 101 -> viewState.setHandleDialogState(BonPurchaseStateHandleDialog.State.LIMIT_ERROR)
                    else -> viewState.setHandleDialogState(BonPurchaseStateHandleDialog.State.OTHER_ERROR)
                }
            }, { throwable ->
                if (!Utils.isNetworkOn(App.get())) {
                    // The error state is chosen by the network status at the moment of failure:
                    // offline gives NO_NETWORK, and any failure while online gives NETWORK_BUSY.
                    viewState.setHandleDialogState(BonPurchaseStateHandleDialog.State.NO_NETWORK)
                } else {
                    viewState.setHandleDialogState(BonPurchaseStateHandleDialog.State.NETWORK_BUSY)
                }

                throwable.printStackTrace()
            })
    }

}
