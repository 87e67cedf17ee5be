/*
 * Connects ArpiNetPage1Fragment to Moxy's presenter handling: getPresenterFields returns a list
 * holding one field descriptor for the fragment's presenter property. That descriptor's
 * providePresenter delegates to the fragment's proviePresenter, and its bind stores the presenter
 * Moxy supplies back into the fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_1

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ArpiNetPage1Fragment$$PresentersBinder` : PresenterBinder<ArpiNetPage1Fragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ArpiNetPage1Fragment>> {
        return mutableListOf<PresenterField<in ArpiNetPage1Fragment>>().apply {
            add(PresenterBinder())
        }

    }


    inner class PresenterBinder : PresenterField<ArpiNetPage1Fragment>
    (
        "presenter",
        null,
        ArpiNetPage1Presenter::class.java
    ) {

        override fun bind(
            fragment: ArpiNetPage1Fragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws if Moxy supplies a presenter of another type.
            fragment.presenter = presenter as ArpiNetPage1Presenter
        }

        override fun providePresenter(fragment: ArpiNetPage1Fragment): MvpPresenter<*> {
            return fragment.proviePresenter()
        }


    }

}
