/*
 * Lets Moxy manage the fragment's single presenter field named "presenter". getPresenterFields
 * returns one PresenterField, whose providePresenter creates a new ASWAPropsPage5Presenter and
 * whose bind casts the given instance into target.presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_5

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ASWAPropsPage5Fragment$$PresentersBinder`: moxy.PresenterBinder<ASWAPropsPage5Fragment>() {

    inner class PresenterBinder: PresenterField<ASWAPropsPage5Fragment>("presenter", null,
            ASWAPropsPage5Presenter::class.java) {

        public override fun bind(target: ASWAPropsPage5Fragment,
                presenter: MvpPresenter<*>) {
            target.presenter = presenter as ASWAPropsPage5Presenter
        }

        public override fun providePresenter(target: ASWAPropsPage5Fragment):
                MvpPresenter<*> = ASWAPropsPage5Presenter()
        }

    override fun getPresenterFields(): MutableList<PresenterField<in ASWAPropsPage5Fragment>> {
        val list = ArrayList<PresenterField<in ASWAPropsPage5Fragment>>(1)
        list.add(PresenterBinder())
        return list
    }
}
