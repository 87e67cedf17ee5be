/*
 * Lets Moxy fill SingleAccessFragment's @InjectPresenter field. Its one PresenterField is tagged
 * "presenter" with no presenter id; it creates a new SingleAccessPresenter when Moxy has none
 * stored for it, and bind casts and assigns the presenter that Moxy hands back.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import moxy.MvpPresenter
import moxy.presenter.PresenterField
import ru.zaldafen.puntopago.telcell.fragments.SingleAccessPresenter

class `SingleAccessFragment$$PresentersBinder` : moxy.PresenterBinder<SingleAccessFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in SingleAccessFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<SingleAccessFragment>("presenter", null, SingleAccessPresenter::class.java) {

        override fun bind(target: SingleAccessFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SingleAccessPresenter
        }

        override fun providePresenter(target: SingleAccessFragment): MvpPresenter<*> {
            return SingleAccessPresenter()
        }
    }
}
