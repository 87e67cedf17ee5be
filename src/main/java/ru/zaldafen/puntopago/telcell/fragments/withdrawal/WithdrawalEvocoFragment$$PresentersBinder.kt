/*
 * Connects WithdrawalEvocoFragment's presenter field to Moxy: the single PresenterField creates a
 * WithdrawalEvocoPresenter through the fragment's presenterFactory and assigns it to the
 * fragment's presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `WithdrawalEvocoFragment$$PresentersBinder` : moxy.PresenterBinder<ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalEvocoFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalEvocoFragment>> {
        return mutableListOf(
                PresenterBinder()
        )
    }

    inner class PresenterBinder : PresenterField<ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalEvocoFragment>(
            "presenter",
            null,
            ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalEvocoPresenter::class.java
    ){
        override fun bind(
                target: ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalEvocoFragment,
                presenter: MvpPresenter<*>
        ) {
            // The cast relies on the instance coming from providePresenter below, and until bind
            // runs, reading the lateinit presenter throws.
            target.presenter = presenter as WithdrawalEvocoPresenter
        }

        override fun providePresenter(
                target: ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalEvocoFragment
        ): MvpPresenter<*> {
            // Creation goes through the fragment so the presenter gets the fragment's product
            // argument and the activity balance.
            return target.presenterFactory()
        }
    }
}
