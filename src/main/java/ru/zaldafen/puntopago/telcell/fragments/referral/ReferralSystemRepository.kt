/*
 * Wraps the referral endpoints of NetworkServices in Rx streams that run each request on the io
 * scheduler and deliver results on the Android main thread. The friend list is converted from
 * response models into ReferralFriend values. An invite response with a failure code is turned
 * into a stream error. Delete and accept calls are passed through with only the thread switching
 * added.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import retrofit2.Response
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.exception.ReferralProgramException
import ru.zaldafen.puntopago.telcell.models.referral.INVITE_ACCEPTED
import ru.zaldafen.puntopago.telcell.models.referral.INVITE_PROCESSING
import ru.zaldafen.puntopago.telcell.models.referral.InviteReferralFriendResponse
import ru.zaldafen.puntopago.telcell.models.referral.ReferralFriend
import ru.zaldafen.puntopago.telcell.models.referral.ReferralFriendResponse
import ru.zaldafen.puntopago.telcell.models.referral.ReferralListResponse
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils
import rx.Completable
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class ReferralSystemRepository {
    private val networkServices = NetworkServices

    /**
     * The map step comes before observeOn, so each response is converted off the main thread.
     */
    fun getReferralList(): Observable<List<ReferralFriend>> = networkServices.getReferralFriendList()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .map { response -> mapResponse(response) }
            .observeOn(AndroidSchedulers.mainThread())

    private fun mapResponse(response: ReferralListResponse?): List<ReferralFriend> {
        // A null response or a null list yields an empty list instead of an error.
        return if (response == null || response.list == null) {
            emptyList<ReferralFriend>()
        } else {
            response.list!!.map {
                referralResponseToReferral(it)
            }
        }
    }

    private fun referralResponseToReferral(response: ReferralFriendResponse): ReferralFriend {
        // acceptedTime stays null for a pending invite, and the same null check picks the status
        // below.
        val acceptedTime = if (response.timeAccepted != null) {
            DateTimeUtils.convertToDateTime(response.timeAccepted!!, "yyyy-MM-dd HH:mm:ss")
        } else null

        // 0 when the invitation was accepted, 1 while it is still pending
        val status = if (response.timeAccepted != null) INVITE_ACCEPTED else INVITE_PROCESSING
        // A missing id or phone becomes an empty string, so ReferralFriend never receives null for
        // these fields.
        val referralId = response.bonsReferralId ?: ""
        val phone = response.phone ?: ""
        val reward = FormatAmountUtils.getAmountWithCurrency(response.referrerSum, "")
        val createdTime = DateTimeUtils.convertToDateTime(response.timeCreated, "yyyy-MM-dd HH:mm:ss")
        return ReferralFriend(status, referralId, phone, acceptedTime, createdTime, reward)
    }

    fun inviteFriend(phone: String): Observable<InviteReferralFriendResponse> = networkServices.inviteReferralFriend(phone)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .doOnNext {
                // Any result other than "0" is thrown inside doOnNext, so subscribers get onError.
                // A non-blank error text becomes a ReferralProgramException, and anything else
                // becomes a generic RuntimeException.
                when {
                    it.result != "0" -> when {
                        !it.error.isNullOrBlank() -> throw ReferralProgramException(it.error)
                        else -> throw RuntimeException("unknown exception")
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * toCompletable drops the emitted value and signals only completion or error.
     */
    fun deleteReferral(referralFriend: ReferralFriend): Completable = NetworkServices.deleteReferralFriend(referralFriend)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toCompletable()

    /**
     * No status check is made here, so callers receive the raw Retrofit Response.
     */
    fun checkReferral(deepLink: String): Observable<Response<Any>> {
        return NetworkServices.acceptReferral(deepLink)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
    }
}
