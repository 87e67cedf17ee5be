/*
 * Lists the six presenter fields of MainActivity for Moxy. Each PresenterField knows the field
 * name and presenter class, how to create that presenter and how to assign it back into the
 * activity. Moxy creates a presenter through providePresenter only when it holds none for that
 * field, and calls bind on each activity instance, so one presenter is shared across recreated
 * activities. Five binders construct their presenters directly; the bottom-navigation binder asks
 * MainActivity.prodiveBottomPresenter so the presenter starts on HOME_TAB. A new @InjectPresenter
 * field in MainActivity needs a matching binder here.
 */
package ru.zaldafen.puntopago.telcell.activities

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.activities.account.AccountPresenter
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.dialogs.new_bill.NewBillPresenter
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandlePresenter
import ru.zaldafen.puntopago.telcell.fragments.product.ProductSelectedPresenter

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>(){

    override fun getPresenterFields(): MutableList<PresenterField<in MainActivity>> {
        // The initial capacity fits the six binders added below.
        val presenterBinders = ArrayList<PresenterField<in MainActivity>>(6)

        presenterBinders.add(BalancePresenterBinder())

        presenterBinders.add(AccountPresenterBinder())

        presenterBinders.add(NewBillPresenterBinder())

        presenterBinders.add(BottomNavigationPresenterBinder())

        presenterBinders.add(NotificationPresenterBinder())
        presenterBinders.add(ProductSelectedPresenterBinder())

        return presenterBinders
    }

    inner class ProductSelectedPresenterBinder : PresenterField<MainActivity>("productSelectedPresenter", null, ProductSelectedPresenter::class.java) {

        override fun bind(activity: MainActivity, presenter: MvpPresenter<*>) {
            // Each cast relies on the presenter having come from this field's providePresenter, so
            // it matches the declared class.
            activity.productSelectedPresenter = presenter as ProductSelectedPresenter
        }

        override fun providePresenter(activity: MainActivity): MvpPresenter<*> {
            // A new presenter per call; Moxy stores it and hands the same one to later bind calls.
            return ProductSelectedPresenter()
        }
    }

    inner class NotificationPresenterBinder : PresenterField<MainActivity>("notificationPresenter", null, NotificationClickHandlePresenter::class.java) {

        override fun bind(activity: MainActivity, presenter: MvpPresenter<*>) {
            activity.notificationPresenter = presenter as NotificationClickHandlePresenter
        }

        override fun providePresenter(activity: MainActivity): MvpPresenter<*> {
            return NotificationClickHandlePresenter()
        }
    }

    inner class BottomNavigationPresenterBinder : PresenterField<MainActivity>("bottomNavigationPresenter", null, BottomNavigationPresenter::class.java) {

        override fun bind(activity: MainActivity, presenter: MvpPresenter<*>) {
            activity.bottomNavigationPresenter = presenter as BottomNavigationPresenter
        }

        override fun providePresenter(activity: MainActivity): MvpPresenter<*> {
            // Delegates to the activity's @ProvidePresenter method, which passes HOME_TAB to the
            // presenter's constructor.
            return activity.prodiveBottomPresenter()
        }
    }

    inner class NewBillPresenterBinder : PresenterField<MainActivity>("newBillPresenter", null, NewBillPresenter::class.java) {

        override fun bind(activity: MainActivity, presenter: MvpPresenter<*>) {
            activity.newBillPresenter = presenter as NewBillPresenter
        }

        override fun providePresenter(activity: MainActivity): MvpPresenter<*> {
            return NewBillPresenter()
        }
    }

    inner class AccountPresenterBinder : PresenterField<MainActivity>("accountPresenter", null, AccountPresenter::class.java) {

        override fun bind(activity: MainActivity, presenter: MvpPresenter<*>) {
            activity.accountPresenter = presenter as AccountPresenter
        }

        override fun providePresenter(activity: MainActivity): MvpPresenter<*> {
            return AccountPresenter()
        }
    }

    inner class BalancePresenterBinder : PresenterField<MainActivity>("balancePresenter", null, BalancePresenter::class.java) {

        override fun bind(activity: MainActivity, presenter: MvpPresenter<*>) {
            activity.balancePresenter = presenter as BalancePresenter
        }

        override fun providePresenter(activity: MainActivity): MvpPresenter<*> {
            return BalancePresenter()
        }
    }

}
