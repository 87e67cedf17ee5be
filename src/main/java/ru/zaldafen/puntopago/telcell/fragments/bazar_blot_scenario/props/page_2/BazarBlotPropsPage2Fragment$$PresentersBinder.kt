/*
 * Binds the fragment's presenter for Moxy. getPresenterFields returns a single field descriptor,
 * which builds a new BazarBlotPropsPage2Presenter when Moxy asks for one and then stores it in the
 * fragment's presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_2

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `BazarBlotPropsPage2Fragment$$PresentersBinder` : moxy.PresenterBinder<BazarBlotPropsPage2Fragment>() {
    inner class PresenterBinder: PresenterField<BazarBlotPropsPage2Fragment>(
            "presenter", null, BazarBlotPropsPage2Presenter::class.java) {

        override fun bind(target: BazarBlotPropsPage2Fragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.presenter = presenter as BazarBlotPropsPage2Presenter
        }

        override fun providePresenter(target: BazarBlotPropsPage2Fragment): MvpPresenter<*> {
            return BazarBlotPropsPage2Presenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in BazarBlotPropsPage2Fragment>> {
        val presenters = ArrayList<PresenterField<in BazarBlotPropsPage2Fragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }
}
