/*
 * Wires GroupResultFragment's WOFAvailablePresenter field into Moxy, with getPresenterFields
 * returning a single PresenterField for it. Moxy uses providePresenter to create the presenter and
 * bind to store it. bind assigns the fragment's field directly, so renaming that field means
 * changing bind too.
 */
package ru.zaldafen.puntopago.telcell.fragments.group_result

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.bon.wheel_of_fortune.WOFAvailablePresenter

/**
 * PresenterBinder for [GroupResultFragment].
 */
open class `GroupResultFragment$$PresentersBinder` : PresenterBinder<GroupResultFragment>() {

    override fun getPresenterFields(): List<PresenterField<in GroupResultFragment>> {
        val presenters: MutableList<PresenterField<in GroupResultFragment>> = ArrayList(1)
        presenters.add(WOFAvailablePresenterBinder())
        return presenters
    }

    open inner class WOFAvailablePresenterBinder : PresenterField<GroupResultFragment>(
        "WOFAvailablePresenter",
        null,
        WOFAvailablePresenter::class.java
    ) {
        override fun bind(target: GroupResultFragment, presenter: MvpPresenter<*>) {
            target.WOFAvailablePresenter = presenter as WOFAvailablePresenter
        }

        override fun providePresenter(fragmentObj: GroupResultFragment): MvpPresenter<*> {
            return fragmentObj.provideWOFAvailablePresenter()
        }

    }
}
