/*
 * Connects InecoSelectorFragment's presenter field to Moxy. It declares that one field, creates
 * the presenter through the fragment's provideSelectorPresenter, and then assigns the result into
 * the lateinit presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.ineco

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `InecoSelectorFragment$$PresentersBinder` : moxy.PresenterBinder<InecoSelectorFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in InecoSelectorFragment>> {
        val presenterFields = ArrayList<PresenterField<in InecoSelectorFragment>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }


    /**
     * The name "presenter" matches the fragment's property, and the tag is null.
     */
    inner class PresenterBinder : PresenterField<InecoSelectorFragment>("presenter", null, InecoSelectorPresenter::class.java) {

        override fun bind(target: InecoSelectorFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as InecoSelectorPresenter
        }


        override fun providePresenter(delegateTag: InecoSelectorFragment): MvpPresenter<*> = delegateTag.provideSelectorPresenter()
    }

}
