/*
 * Handles the two referral actions: sending an invite for a phone number through
 * ReferralSystemRepository, and building a share link with the AppsFlyer invite helper. Results
 * reach the fragment only through viewState, so Moxy can queue them while no view is attached.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import com.appsflyer.CreateOneLinkHttpTask
import com.appsflyer.share.ShareInviteHelper

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.exception.ReferralProgramException
import ru.zaldafen.puntopago.telcell.utils.addToComSub

@InjectViewState
class InviteReferralPresenter : BaseMvpPresenter<InviteReferralView>() {

    private val referralSystemRepository = ReferralSystemRepository()

    fun onInviteFriendClicked(phoneNumber: String) {
        viewState.showProgress(true)

        // The typed local number is trimmed and prefixed, so "12345678" becomes "+37412345678".
        referralSystemRepository.inviteFriend("+374" + phoneNumber.trim())
                .subscribe({
                    viewState.showProgress(false)
                    viewState.closeFragment()
                }, {
                    it.printStackTrace()
                    viewState.showProgress(false)
                    if (it is ReferralProgramException) {
                        viewState.showDialog(it.message!!)
                    } else {
                        viewState.showToast(Strings.getInstance().errorRepeatLater())
                    }
                })
                .addToComSub(comSub)
    }

    fun onShareClicked() {
        val buyerId = Prefs.getBuyerId()
        val linkGenerator = ShareInviteHelper.generateInviteUrl(App.get())
        // The link carries the channel, the buyer id from Prefs as the referrer, and a retargeting
        // flag.
        linkGenerator.setChannel("phone")
        linkGenerator.setReferrerCustomerId(buyerId)
        linkGenerator.addParameter("is_retargeting", "true")

        // Link generation is asynchronous: the URL arrives in onResponse, and the error text
        // passed to onResponseError is dropped in favour of a generic toast.
        linkGenerator.generateLink(App.get(), object : CreateOneLinkHttpTask.ResponseListener {
            override fun onResponse(shareUrl: String) {
                viewState.shareReferralLink(shareUrl)
            }

            override fun onResponseError(error: String) {
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            }
        })
    }
}
