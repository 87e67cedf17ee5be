/*
 * Connects VehicleDetailsFragment to Moxy through one presenter field. The presenter comes from
 * the fragment's provideShowDataPresenter, and the resulting instance is assigned to
 * vehicleDetailsPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `VehicleDetailsFragment$$PresentersBinder` : PresenterBinder<VehicleDetailsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in VehicleDetailsFragment>> =
        mutableListOf(VehicleDetailsPresenterBinder())

    inner class VehicleDetailsPresenterBinder : PresenterField<VehicleDetailsFragment>(
        "vehicleDetailsPresenter",
        null,
        VehicleDetailsPresenter::class.java
    ) {
        override fun bind(target: VehicleDetailsFragment, presenter: MvpPresenter<*>) {
            target.vehicleDetailsPresenter = presenter as VehicleDetailsPresenter
        }

        // The fragment's arguments must already be set here, because the factory reads the vehicle
        // id from them.
        override fun providePresenter(delegateTarget: VehicleDetailsFragment): MvpPresenter<*> {
            return delegateTarget.provideShowDataPresenter()
        }
    }
}
