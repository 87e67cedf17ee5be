/*
 * Binds the fragment's myCostsInfoPresenter field for Moxy. getPresenterFields returns one
 * PresenterField that names the field and the presenter class, with a null tag. Moxy calls
 * providePresenter to build the presenter through the fragment's @ProvidePresenter method, then
 * bind to store it. Both use non-null assertions, so a null fragment throws NullPointerException.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MyCostsInfoFragment$$PresentersBinder` :
    PresenterBinder<ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsInfoFragment?>() {
    inner class MyCostsInfoPresenterBinder :
        PresenterField<ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsInfoFragment?>(
            "myCostsInfoPresenter",
            null,
            ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsInfoPresenter::class.java
        ) {
        public override fun bind(
            target: ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsInfoFragment?,
            presenter: MvpPresenter<*>?
        ) {
            // The cast throws ClassCastException if Moxy hands over another presenter type.
            target!!.myCostsInfoPresenter = presenter as MyCostsInfoPresenter
        }

        public override fun providePresenter(delegated: ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsInfoFragment?): MvpPresenter<*> {
            return delegated?.provideMyCostsInfoPresenter()!!
        }
    }

    public override fun getPresenterFields(): MutableList<PresenterField<in ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsInfoFragment?>?> {
        var presenterBinders =
            ArrayList<PresenterField<in ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsInfoFragment?>?>(
                1
            )
        // Exactly one field is registered, matching the single @InjectPresenter field.
        var presenterBinder = MyCostsInfoPresenterBinder()
        presenterBinders.add(presenterBinder)
        return presenterBinders
    }
}
