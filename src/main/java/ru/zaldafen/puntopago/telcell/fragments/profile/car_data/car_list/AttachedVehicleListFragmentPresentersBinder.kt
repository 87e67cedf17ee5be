/*
 * Tells Moxy about the presenter field of AttachedVehicleListFragment. providePresenter creates a
 * new AttachedVehicleListPresenter when Moxy needs one, and bind writes the presenter into the
 * fragment's lateinit presenter field.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_list

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `AttachedVehicleListFragment$$PresentersBinder`:
moxy.PresenterBinder<AttachedVehicleListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in AttachedVehicleListFragment>> {
        return arrayListOf<PresenterField<in AttachedVehicleListFragment>>().apply {
            add(PresenterBinder())
        }
    }

    /**
     * The field is identified by the name "presenter", a null tag and the presenter class.
     */
    inner class PresenterBinder : PresenterField<AttachedVehicleListFragment>(
                "presenter", null, AttachedVehicleListPresenter::class.java
            ) {
        override fun bind(target:AttachedVehicleListFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AttachedVehicleListPresenter
        }

        override fun providePresenter(target:AttachedVehicleListFragment): MvpPresenter<*> {
            return AttachedVehicleListPresenter()
        }
    }
}
