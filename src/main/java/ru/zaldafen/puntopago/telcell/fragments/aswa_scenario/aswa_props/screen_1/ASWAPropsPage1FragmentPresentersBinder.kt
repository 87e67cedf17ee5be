/*
 * Tells Moxy how to fill the fragment's page1Presenter field: getPresenterFields returns a single
 * PresenterField whose providePresenter creates the presenter and whose bind assigns it to the
 * fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_1

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ASWAPropsPage1Fragment$$PresentersBinder` : PresenterBinder<ASWAPropsPage1Fragment>() {
    override fun getPresenterFields(): List<PresenterField<in ASWAPropsPage1Fragment>> {
        val list = mutableListOf<PresenterField<in ASWAPropsPage1Fragment>>()

        list += Page1PresenterBinder()

        return list
    }

    inner class Page1PresenterBinder : PresenterField<ASWAPropsPage1Fragment>("page1Presenter", null, ASWAPropsPage1Presenter::class.java) {
        override fun bind(target: ASWAPropsPage1Fragment, presenter: MvpPresenter<*>) {
            target.page1Presenter = presenter as ASWAPropsPage1Presenter
        }

        /**
         * Builds a fresh presenter with no arguments; the fragment passed in is not used.
         */
        override fun providePresenter(delegateTag: ASWAPropsPage1Fragment): MvpPresenter<*> {
            return ASWAPropsPage1Presenter()
        }
    }
}
