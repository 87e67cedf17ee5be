/*
 * Connects InviteReferralFragment to Moxy by declaring the fragment's single presenter field,
 * telling Moxy how to create an InviteReferralPresenter for it, and writing the instance Moxy
 * hands back into the fragment's lateinit presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

class `InviteReferralFragment$$PresentersBinder` : moxy.PresenterBinder<ru.zaldafen.puntopago.telcell.fragments.referral.InviteReferralFragment>() {
    override fun getPresenterFields(): List<moxy.presenter.PresenterField<in ru.zaldafen.puntopago.telcell.fragments.referral.InviteReferralFragment>> = mutableListOf<moxy.presenter.PresenterField<in ru.zaldafen.puntopago.telcell.fragments.referral.InviteReferralFragment>>(PresenterBinder())

    inner class PresenterBinder : moxy.presenter.PresenterField<ru.zaldafen.puntopago.telcell.fragments.referral.InviteReferralFragment>("presenter", null, ru.zaldafen.puntopago.telcell.fragments.referral.InviteReferralPresenter::class.java) {
        override fun bind(target: ru.zaldafen.puntopago.telcell.fragments.referral.InviteReferralFragment, presenter: moxy.MvpPresenter<*>) {
            // The cast expects the presenter built by providePresenter; this assignment is what
            // makes presenter usable in the fragment.
            target.presenter = presenter as ru.zaldafen.puntopago.telcell.fragments.referral.InviteReferralPresenter
        }

        override fun providePresenter(delegated: ru.zaldafen.puntopago.telcell.fragments.referral.InviteReferralFragment): moxy.MvpPresenter<*> {
            // Creates a new presenter with no arguments; the fragment instance passed in is not
            // used.
            return ru.zaldafen.puntopago.telcell.fragments.referral.InviteReferralPresenter()
        }
    }
}
