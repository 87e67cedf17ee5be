/*
 * Registers the fragment's single Moxy-managed presenter field. getPresenterFields returns one
 * PresenterField. Its providePresenter passes creation to the fragment's own providePresenter, and
 * its bind stores the result in the fragment's lateinit presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

class `ShareBonusCardFragment$$PresentersBinder`
    : moxy.PresenterBinder<ru.zaldafen.puntopago.telcell.fragments.bonus_cards.ShareBonusCardFragment>() {
    override fun getPresenterFields()
    :MutableList<moxy.presenter.PresenterField<in ShareBonusCardFragment>> {

        val presenterBinder = PresenterBinder()

        ArrayList<moxy.presenter.PresenterField<in ru.zaldafen.puntopago.telcell.fragments.bonus_cards.ShareBonusCardFragment>>(1).let {
            it.add(presenterBinder)
            return it
        }

    }

    // The field name, a null tag and the presenter class tell Moxy what to create for the
    // fragment.
    inner class PresenterBinder : moxy.presenter.PresenterField<ShareBonusCardFragment>(
        "presenter", null, ru.zaldafen.puntopago.telcell.fragments.bonus_cards.ShareBonusCardPresenter::class.java) {

        override fun bind(target: ShareBonusCardFragment,
                          presenter: moxy.MvpPresenter<out moxy.MvpView>) {
            // The cast holds because providePresenter below always returns a
            // ShareBonusCardPresenter.
            target.presenter = presenter as ru.zaldafen.puntopago.telcell.fragments.bonus_cards.ShareBonusCardPresenter
        }

        override fun providePresenter(
            delegateProvider: ShareBonusCardFragment): moxy.MvpPresenter<out moxy.MvpView> {

            val presenter = delegateProvider.providePresenter()

            return presenter

        }

    }


}
