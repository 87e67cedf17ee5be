/*
 * Presenter that asks the network layer to bind a card and turns the reply into view commands: a
 * progress dialog around the request, then either navigation to ActionWithCardFragment with the
 * returned actionUrl or a toast. It keeps at most one pending request in bindCardSubscription,
 * cancelled on a new click and on destroy.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind

import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.AddCardStrategy
import rx.Subscription

@InjectViewState
class BindCardPresenter : MvpPresenter<BindCardView>() {

    private var bindCardSubscription: Subscription? = null

    internal fun clickAddCard() {
        // Unsubscribing first means a second tap drops the earlier reply, so only the latest
        // request can open a screen or show a toast.
        bindCardSubscription?.unsubscribe()
        bindCardSubscription = bindCardSub()
    }

    override fun onDestroy() {
        bindCardSubscription?.unsubscribe()
        super.onDestroy()
    }

    private fun bindCardSub(): Subscription {
        viewState.showProgressDialog(true)
        return NetworkServices
                .bindCreditCard()
                .subscribe(
                        {
                            // Takes the first component of the reply; actionUrl and error are read
                            // from it below.
                            val (data) = it
                            viewState.showProgressDialog(false)
                            data.apply {
                                if (!actionUrl.isNullOrEmpty()) {
                                    viewState.showNextFragment(ActionWithCardFragment.newInstance(actionUrl, AddCardStrategy()), true)
                                } else {
                                    // With no actionUrl the server's error text is shown if
                                    // present, otherwise a generic retry-later message.
                                    error?.apply { viewState.showToast(this) } ?: viewState.showToast(Strings.getInstance().errorRepeatLater())
                                }
                            }
                        },
                        {
                            // On failure the dialog is hidden before the toast so it does not stay
                            // open.
                            viewState.showProgressDialog(false)
                            it.printStackTrace()
                            viewState.showToast(Strings.getInstance().errorRepeatLater())
                        }
                )
    }

}
