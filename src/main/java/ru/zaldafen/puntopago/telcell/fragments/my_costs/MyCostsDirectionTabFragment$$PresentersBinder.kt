/*
 * Binds the fragment's myCostsDirectionPresenter field for Moxy. Its single PresenterField names
 * the field, passes a null tag, and asks the fragment to build the presenter through
 * provideMyCostsDirectionPresenter. On bind it writes the presenter back into the field.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * @inheritDoc
 */
class `MyCostsDirectionTabFragment$$PresentersBinder` : PresenterBinder<MyCostsDirectionTabFragment>() {

    /**
     * @inheritDoc
     */
    override fun getPresenterFields(): MutableList<PresenterField<in MyCostsDirectionTabFragment>> =
            mutableListOf(MyCostsDirectionPresenterBinder())

    inner class MyCostsDirectionPresenterBinder : PresenterField<MyCostsDirectionTabFragment>(
            "myCostsDirectionPresenter",
            null,
            MyCostsDirectionPresenter::class.java
    ) {

        /**
         * @inheritDoc
         */
        override fun bind(target: MyCostsDirectionTabFragment, presenter: MvpPresenter<*>?) {
            // The cast relies on the presenter having been created by providePresenter below.
            target.myCostsDirectionPresenter = presenter as MyCostsDirectionPresenter
        }

        /**
         * @inheritDoc
         */
        override fun providePresenter(delegateTarget: MyCostsDirectionTabFragment): MvpPresenter<*> =
                delegateTarget.provideMyCostsDirectionPresenter()
    }
}
