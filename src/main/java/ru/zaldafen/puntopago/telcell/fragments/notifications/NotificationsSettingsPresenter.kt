/*
 * Loads the push settings from the static NetworkServices and keeps the user's edits until Save:
 * push toggles go into editedPushes, and the quick payments choice goes into
 * expressPaymentEnabled. Save writes that choice to Prefs first. It then closes at once if no push
 * changed, or sends the edits and closes only once the send succeeds.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.PushPermissionRequest
import ru.zaldafen.puntopago.telcell.models.PushState

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Push types on/off and the quick payments switch. Changes are only queued; Save sends the
 * changed push types and closes the screen.
 */
@InjectViewState
class NotificationsSettingsPresenter : BaseMvpPresenter<NotificationsSettingsView>() {

    /**
     * Sent as the request body on Save; it stays as it is after a failed send, so Save can be
     * tried again with the same edits.
     */
    private val editedPushes = PushPermissionRequest()
    /**
     * null until the switch is touched, so Save leaves Prefs alone unless the user changed it.
     */
    private var expressPaymentEnabled: Boolean? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Comes from Prefs, not the server, so it is shown before the settings load starts.
        viewState.setExpressPaymentEnabled(Prefs.isExpressPaymentSettingEnabled())
        viewState.showProgressDialog(true)
        NetworkServices.getNotificationSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgressDialog(false)
                viewState.showSettings(it)
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                viewState.showError()
            })
    }

    /**
     * A type switched back to its first state drops out of the queue (PushState equality is by
     * pushTypeId).
     */
    fun onSettingChanged(pushTypeId: String, isActive: Boolean) {
        // Example: type A shown on; switching it off adds PushState(A, false), and switching it on
        // again removes that entry and leaves nothing to send.
        if (!editedPushes.pushPermissionList.remove(PushState(pushTypeId, isActive))) {
            editedPushes.pushPermissionList.add(PushState(pushTypeId, isActive))
        }
    }

    fun onExpressPaymentChanged(isEnabled: Boolean) {
        expressPaymentEnabled = isEnabled
    }

    fun onSaveClicked() {
        // Written before the push request and kept whether or not that request succeeds.
        expressPaymentEnabled?.let { Prefs.isExpressPaymentSettingEnabled(it) }
        if (editedPushes.pushPermissionList.isEmpty()) {
            viewState.showPrevFragment()
            return
        }
        viewState.showProgressDialog(true)
        NetworkServices.setNotificationsSettings(editedPushes)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgressDialog(false)
                // Flags in Prefs that the push states were changed on the server.
                Prefs.setIsPushStatusUpdated(true)
                viewState.showPrevFragment()
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }
}
