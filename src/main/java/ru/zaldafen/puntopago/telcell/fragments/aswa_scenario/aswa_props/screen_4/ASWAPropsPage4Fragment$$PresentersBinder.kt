/*
 * Connects the fragment's presenter property to Moxy. One PresenterField, named "presenter" with a
 * null tag, creates a new ASWAPropsPage4Presenter through providePresenter when one is needed.
 * bind then casts the presenter and assigns it to the fragment's lateinit property.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_4

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ASWAPropsPage4Fragment$$PresentersBinder` : moxy.PresenterBinder<ASWAPropsPage4Fragment>() {

    inner class PresenterBinder : PresenterField<ASWAPropsPage4Fragment>(
        "presenter",
        null,
        ASWAPropsPage4Presenter::class.java
    ) {
        override fun bind(target: ASWAPropsPage4Fragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ASWAPropsPage4Presenter
        }
        override fun providePresenter(delegateTag: ASWAPropsPage4Fragment): MvpPresenter<*> {
            return ASWAPropsPage4Presenter()
        }
    }

    /**
     * The list holds only this one binder, so the fragment gets a single presenter.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in ASWAPropsPage4Fragment>> = mutableListOf<PresenterField<in ASWAPropsPage4Fragment>>().apply {
        add(PresenterBinder())
    }
}
