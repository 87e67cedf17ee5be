/*
 * Drives buying a goods item. A click is gated on the user's status. A server precheck then either
 * opens the confirmation screen or shows an error dialog. A lookup by id opens an item from the
 * locally stored list. All output goes through viewState, so results that arrive while no view is
 * attached are queued until a view attaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.bon.confirm.BonGoodsConfirmFragment
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class PurchaseGoodsPresenter : BaseMvpPresenter<PurchaseGoodsView>() {

    /**
     * A null identPermission lets every status buy; otherwise the user's status must be in it.
     * A passed precheck opens the confirmation screen with its transaction.
     */
    fun purchaseGoodsClicked(goods: Goods) {
        if (goods.identPermission != null && !goods.identPermission!!.contains(Prefs.getStatus())) {
            // A user whose status confirmation is still pending gets the pending dialog instead of
            // the identification prompt.
            if (Prefs.isStatusConfirmPending()) {
                viewState.showStatusPendingDialog()
            } else {
                viewState.showIdentDialog()
            }
            // A blocked user never reaches the precheck request.
            return
        }
        // Both the success path and the failure path below hide the progress again.
        viewState.showProgress(true)
        NetworkServices.bonPrecheck(goods.promoItemId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ precheck ->
                viewState.showProgress(false)
                // Only the string "0" counts as success. A null response falls through to the
                // error dialog with the generic retry text.
                if (precheck?.result == "0") {
                    viewState.switchFragment(BonGoodsConfirmFragment.newInstance(goods, precheck))
                } else {
                    viewState.showPurchaseHandleDialog(precheck?.error ?: Strings.getInstance().errorRepeatLater())
                }
            }, {
                it.printStackTrace()
                viewState.showProgress(false)
                viewState.showPurchaseHandleDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * Opens a goods item by id from the stored list; an id not stored opens nothing.
     */
    fun getGoodById(id: String) {
        // The stored lookup runs on the io scheduler, and its result is handled on the main
        // thread, where viewState is called.
        Single.fromCallable { BonProductsManager.getById(id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ goods -> goods?.let { viewState.openGood(it) } }, { it.printStackTrace() })
    }
}
