/*
 * Moxy binder that registers the fragment's single presenter field, named "presenter" with a null
 * tag. It supplies a new presenter instance when Moxy needs one.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_1

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `BazarBlotPropsPage1Fragment$$PresentersBinder` : moxy.PresenterBinder<BazarBlotPropsPage1Fragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BazarBlotPropsPage1Fragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<BazarBlotPropsPage1Fragment>("presenter", null, BazarBlotPropsPage1Presenter::class.java) {

        override fun bind(
            target: BazarBlotPropsPage1Fragment,
            presenter: MvpPresenter<*>
        ) {

            // The cast holds because Moxy passes back the presenter that providePresenter created.
            target.presenter = presenter as BazarBlotPropsPage1Presenter
        }

        /**
         * A new presenter is built only when Moxy holds none for this field.
         */
        override fun providePresenter(fragment: BazarBlotPropsPage1Fragment): MvpPresenter<*> {

            return BazarBlotPropsPage1Presenter()
        }
    }
}
