/*
 * Binds the one @InjectPresenter field of UpdateDataStepOneFragment. Moxy reads the field list,
 * gets a presenter from providePresenter, and assigns it to the field through bind.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.update.step_1

import java.util.ArrayList
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `UpdateDataStepOneFragment$$PresentersBinder` : moxy.PresenterBinder<UpdateDataStepOneFragment?>() {
    override fun getPresenterFields(): MutableList<PresenterField<in UpdateDataStepOneFragment?>> {
        // Capacity 1 matches the single presenter field added below.
        val presenters: MutableList<PresenterField<in UpdateDataStepOneFragment?>> = ArrayList(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<UpdateDataStepOneFragment?>("presenter", null,
                                                                             UpdateDataStepOnePresenter::class.java) {
        override fun bind(target: UpdateDataStepOneFragment?,
                          presenter: MvpPresenter<*>) {
            // The cast holds for presenters made by providePresenter below, and target must be
            // non-null.
            target!!.presenter = presenter as UpdateDataStepOnePresenter
        }

        override fun providePresenter(target: UpdateDataStepOneFragment?): MvpPresenter<*> {
            // Each call builds a new presenter with no arguments.
            return UpdateDataStepOnePresenter()
        }
    }
}
