/*
 * Connects CouponsHistoryFragment's presenter property to Moxy. The single PresenterField names
 * the field "presenter", providePresenter creates a new CouponsHistoryPresenter when Moxy needs
 * one, and bind casts the presenter Moxy hands back and stores it in the fragment. Renaming or
 * retyping that property requires these bindings to change with it.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import moxy.MvpPresenter
import moxy.presenter.PresenterField

/** @see ru.zaldafen.puntopago.telcell.fragments.coupons.CouponsHistoryFragment
 */
class `CouponsHistoryFragment$$PresentersBinder` : moxy.PresenterBinder<CouponsHistoryFragment>() {

    public override fun getPresenterFields(): List<PresenterField<in CouponsHistoryFragment>> {
        return listOf(PresenterBinder())
    }

    /**
     * @see ru.zaldafen.puntopago.telcell.fragments.coupons.CouponsHistoryFragment
     */
    inner class PresenterBinder : PresenterField<CouponsHistoryFragment>(
            "presenter",
            null,
            CouponsHistoryPresenter::class.java
    ) {

        public override fun bind(
                target: CouponsHistoryFragment,
                presenter: MvpPresenter<*>
        ) {
            target.presenter = presenter as CouponsHistoryPresenter
        }

        public override fun providePresenter(
                delegateTarget: CouponsHistoryFragment
        ): MvpPresenter<*> {
            return CouponsHistoryPresenter()
        }
    }
}
