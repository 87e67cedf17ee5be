/*
 * Loads, deletes and shares referrals, writing only to viewState, which handles each command by
 * the strategy set in ReferralListView. Loads and deletes go through ReferralSystemRepository, and
 * their subscriptions are held in requests until onDestroy cancels them. A successful delete
 * triggers a full reload. Sharing asks the AppsFlyer invite helper for a link asynchronously.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import com.appsflyer.CreateOneLinkHttpTask
import com.appsflyer.share.ShareInviteHelper
import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.referral.ReferralFriend
import rx.subscriptions.CompositeSubscription

@InjectViewState
class ReferralListPresenter : BaseMvpPresenter<ReferralListView>() {
    private val referralSystemRepository = ReferralSystemRepository()
    /**
     * Collects every load and delete subscription so onDestroy can cancel any that are still
     * running.
     */
    private val requests = CompositeSubscription()

    fun showReferralFriendList() {
        viewState.showProgress(true)
        // doAfterTerminate hides the progress after either the success handler or the error
        // handler has run.
        val disposable = referralSystemRepository.getReferralList()
            .doAfterTerminate { viewState.showProgress(false) }
            .subscribe(
                { viewState.showReferralList(it)},
                { it.printStackTrace()
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                    // On failure an empty list makes the fragment show its empty block instead of
                    // a stale list.
                    viewState.showReferralList(emptyList())
                }
            )
        requests.add(disposable)
    }

    fun deleteReferral(referralFriend: ReferralFriend){
        viewState.showProgress(true)
        val disposable = referralSystemRepository.deleteReferral(referralFriend)
            .subscribe(
                { showReferralFriendList() },
                {
                    // Only the failure path hides the progress here; on success, the reload
                    // started by showReferralFriendList shows and hides it.
                    viewState.showProgress(false)
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                }
            )
        requests.add(disposable)
    }

    override fun onDestroy() {
        // Unsubscribing cancels pending requests, and any subscription added to requests
        // afterwards is unsubscribed at once.
        requests.unsubscribe()
        super.onDestroy()
    }

    fun onShareClicked() {
        val referrerCustomerId = Prefs.getBuyerId()
        val inviteUrlGenerator = ShareInviteHelper.generateInviteUrl(App.get())
        inviteUrlGenerator.setChannel("phone")
        inviteUrlGenerator.setReferrerCustomerId(referrerCustomerId)
        inviteUrlGenerator.addParameter("is_retargeting", "true")

        val listener = object : CreateOneLinkHttpTask.ResponseListener {
            override fun onResponse(s: String) {
                viewState.shareReferralLink(s)
            }

            override fun onResponseError(s: String) {
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            }
        }

        // The link arrives later through the listener, either to shareReferralLink or as an error
        // toast.
        inviteUrlGenerator.generateLink(App.get(), listener)
    }
}
