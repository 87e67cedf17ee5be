/*
 * Feeds the bon home screen. Once per presenter it refreshes the stored goods, applies the
 * server's section switches and asks whether the user won the week. On every view attach it
 * re-reads the referral flag and reloads the balance. Each balance the server returns is written
 * to local storage with its update time, and that stored value backs the display when the server
 * returns nothing. A winner's decision is sent to the server and then followed by a fresh balance
 * load.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_home

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.manager.ConfigurationManager
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.android.schedulers.AndroidSchedulers

@InjectViewState
class BonHomePresenter : BaseMvpPresenter<BonHomeView>() {

    /**
     * Runs on the presenter's first attach, unlike attachView, so the goods refresh, section
     * switches and winner check happen once however often the view re-attaches.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        BonProductsManager.updateGoods()
        ConfigurationManager.getBonInterface()
            .subscribe({
                viewState.setBonPartsVisibility(it.bonShareActive, it.bonTopRatingActive, it.bonRatingActive, it.bonDeactivationDate)
            }, { it.printStackTrace() })
        checkIfUserIsWinnerOfWeek()
    }

    /**
     * Runs on every return to the screen, so bons spent or received elsewhere show at once.
     */
    override fun attachView(view: BonHomeView) {
        super.attachView(view)
        viewState.referralBtnVisibility(Prefs.isReferralVisible())
        loadBonBalance()
    }

    /**
     * The stored balance is shown when the request fails.
     */
    private fun loadBonBalance() {
        NetworkServices.getBonBalance()
            .doOnNext { balance ->
                if (balance != null) {
                    // Saving happens before observeOn, on the thread where the request emits, and
                    // only for a non-null balance.
                    DbHelper.getInstance().putBonBalance(balance)
                    Prefs.setBonBalanceUpdateDate(DateTimeUtils.getCurrentDateTime())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null response falls back to the stored balance and then to 0.0. A stored 12.5
                // shows "12.5", and with nothing stored it shows "0.0".
                viewState.showBonBalance("${(it ?: DbHelper.getInstance().bonBalance)?.balance ?: 0.0}")
            }, {
                it.printStackTrace()
                viewState.showBonBalance("${DbHelper.getInstance().bonBalance?.balance ?: 0.0}")
            })
    }

    /**
     * Last week's winner is asked until the prize is accepted or refused (state 0).
     */
    private fun checkIfUserIsWinnerOfWeek() {
        NetworkServices.checkIfUserIsWinnerOfWeek()
            .subscribe({
                if (it.isWinner && it.state == 0) {
                    viewState.showUserIsWinnerOfWeekDialog(it.bonsWeekRatingId)
                }
            }, { it.printStackTrace() })
    }

    fun sendWeekWinnerDecision(bonsWeekRatingId: Int, decision: Boolean) {
        // A successful decision reloads the balance, and a failure is only logged.
        NetworkServices.sendWeekWinnerDecision(bonsWeekRatingId, decision)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadBonBalance() }, { it.printStackTrace() })
    }

    /**
     * Offline the progress is hidden again and nothing else is shown.
     */
    fun loadBonInfo() {
        viewState.showInfoProgress(true)
        NetworkServices.getBONOffer()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showInfoProgress(false)
                // A null response passes null content to the view.
                viewState.showBonInfo(it?.getContent())
            }, {
                it.printStackTrace()
                viewState.showInfoProgress(false)
            })
    }
}
