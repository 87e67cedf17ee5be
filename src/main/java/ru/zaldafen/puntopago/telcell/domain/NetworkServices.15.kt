package ru.zaldafen.puntopago.telcell.domain

import com.google.gson.Gson
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.AcceptBonusCardRequest
import ru.zaldafen.puntopago.telcell.models.AccountData
import ru.zaldafen.puntopago.telcell.models.Content
import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.ShareBonusCardRequest
import ru.zaldafen.puntopago.telcell.models.ShareBonusCardResponse
import ru.zaldafen.puntopago.telcell.models.referral.DeleteReferralRequest
import ru.zaldafen.puntopago.telcell.models.referral.DeleteReferralResponse
import ru.zaldafen.puntopago.telcell.models.referral.InviteReferralFriendRequest
import ru.zaldafen.puntopago.telcell.models.referral.InviteReferralFriendResponse
import ru.zaldafen.puntopago.telcell.models.referral.ReferralFriend
import ru.zaldafen.puntopago.telcell.models.referral.ReferralListRequest
import ru.zaldafen.puntopago.telcell.models.referral.ReferralListResponse
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Observable

// Bonus-card, shared-card, referral and offer requests. Each request body is hashed,
// signed with the auth header and sent through the API.
class NetworkServices {

    /**
     * Добавить бонусную карту партнёра
     */
    fun addBonusCard(partnerId: String, num: String): Observable<String> {
        val accountData = DbHelper.getInstance().accountData
        // Values are spliced into the JSON text as given. This exact string is what gets hashed
        // and sent.
        val content = "{\"add\":\"true\", \"partner\":\"$partnerId\", \"num\":\"$num\"}"
        // Taken once and reused for both the signature and the time header, so both carry the same
        // instant.
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(content)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "clients/bonuscards"
        val method = "POST"
        // The signature covers method, path, body hash, time and key id. The request must carry
        // exactly this content and time string, or the header and body no longer match.
        val authHeader = generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)
        // Strips every character up to U+0020 from both ends: spaces, tabs, CR, LF and other
        // control characters. Characters inside the header are kept.
        val cleanedHeader = authHeader.trim { it <= ' ' }
        // Errors are printed and still passed on to the subscriber. A success item becomes its
        // toString form.
        return getSafetyObservable(
            API.getApi().addBonusCard(cleanedHeader, getMd5Hash(content), time, content)
        )
            .doOnError { it.printStackTrace() }
            .map { it.toString() }
    }

    /**
     * Удалить бонусную карту
     */
    fun deleteBonusCard(partnerId: String?, cardId: String?): Observable<Boolean> {
        val accountData = DbHelper.getInstance().accountData
        // A null partnerId or cardId is written into the body as the text null inside quotes.
        val content =
            "{\"remove\":\"true\", \"partner\":\"$partnerId\", \"card\":\"$cardId\"}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(content)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "clients/bonuscards"
        val method = "POST"
        val authHeader: String = generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)

        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }

        // Send cleaned authorization header
        return getSafetyObservable(
            API.getApi().deleteBonusCard(cleanedHeader, getMd5Hash(content), time, content)
        )
            .map { it.isSuccess() }
    }


    /**
     * Поделиться бонусной картой с другим пользователем по номеру телефона
     */
    fun shareBonusCard(partnerId: String, cardId: String, phone: String): Observable<Boolean> {
        val accountData = DbHelper.getInstance().accountData
        val content = ShareBonusCardRequest(partnerId, cardId, phone).toJson()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(content)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "clients/bonuscards"
        val method = "POST"
        val authHeader = generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)
        val cleanedHeader = authHeader.trim { it <= ' ' }
        // Success here means the response carried a dataResponse, not the isSuccess() flag used by
        // the delete calls.
        return getSafetyObservable<DataResponse<ShareBonusCardResponse>>(
            API.getApi().shareBonusCard(cleanedHeader, getMd5Hash(content), time, content)
        )
            .map { it.dataResponse != null }
    }

    /**
     * Принять или отклонить переданную бонусную карту
     */
    fun acceptSharedBonusCard(isAccepted: Boolean, partnerId: String, cardId: String): Observable<Boolean> {
        val accountData = DbHelper.getInstance().accountData
        val content = AcceptBonusCardRequest(isAccepted, partnerId, cardId).toJson()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(content)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "clients/bonuscards"
        val method = "POST"
        val authHeader = generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)
        val cleanedHeader = authHeader.trim { it <= ' ' }

        // Accept and reject both report true whenever a dataResponse is present, so the result
        // does not say which choice was made.
        return getSafetyObservable(
            API.getApi().acceptSharedBonusCard(cleanedHeader, getMd5Hash(content), time, content)
        )
            .map { it.dataResponse != null }

    }

    /**
     * Удалить переданную бонусную карту
     */
    fun denySharedBonusCard(partnerId: String, cardId: String): Observable<Boolean> {
        val accountData = DbHelper.getInstance().accountData
        // This uses the same path as deleteBonusCard. The removeShared key in the body is what
        // marks this as a shared-card removal.
        val content = "{\"removeShared\":\"true\", \"partner\":\"$partnerId\", \"card\":\"$cardId\"}"

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(content)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "clients/bonuscards"
        val method = "POST"
        val authHeader = generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)

        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }

        // This goes through the deleteBonusCard call, and success is read from isSuccess() as
        // there.
        return getSafetyObservable(
            API.getApi().deleteBonusCard(cleanedHeader, getMd5Hash(content), time, content)
        )
            .map { it.isSuccess() }
    }

    /**
     * Список приглашённых друзей
     */
    fun getReferralFriendList(): Observable<ReferralListResponse> {
        val accountData = DbHelper.getInstance().accountData

        // The body is the request's toString output, not the Gson form used in
        // inviteReferralFriend. It is hashed and sent unchanged.
        val referralRequestJson = ReferralListRequest("").toString()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(referralRequestJson)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "bons/referralList"
        val method = "POST"
        val authHeader: String =
            generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)

        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }

        // The map runs inside getSafetyObservable, so only dataResponse reaches the caller. A
        // missing dataResponse is passed on as null, unlike in deleteReferralFriend.
        return getSafetyObservable(
            API.getApi().getReferralFriendList(
                cleanedHeader,
                getMd5Hash(referralRequestJson),
                time,
                referralRequestJson
            )
                .map { it.dataResponse }
        )
    }

    /**
     * Скрыть приглашённого друга
     */
    fun deleteReferralFriend(referralFriend: ReferralFriend): Observable<DeleteReferralResponse> {
        val accountData = DbHelper.getInstance().accountData
        val deleteReferralRequest = DeleteReferralRequest(
            referralFriend.bonsReferralId
        ).toString()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(deleteReferralRequest)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "bons/referralHide"
        val method = "POST"
        val authHeader: String =
            generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)
        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }
        // A missing dataResponse becomes an IllegalStateException, so subscribers get onError
        // instead of a null item.
        return getSafetyObservable(
            API.getApi().deleteReferral(
                cleanedHeader,
                getMd5Hash(deleteReferralRequest), time, deleteReferralRequest
            )
                .map { it.dataResponse }
                .doOnNext { if (it == null) throw IllegalStateException("remove referal error") }
        )
    }

    /**
     * Пригласить друга по номеру телефона
     */
    fun inviteReferralFriend(phoneNumber: String): Observable<InviteReferralFriendResponse> {
        val accountData = DbHelper.getInstance().accountData
        val invite = InviteReferralFriendRequest(phoneNumber, getLang())
        // Serialized once, so the string that is hashed is the same string that is sent.
        val referralInviteRequest = Gson().toJson(invite)
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(referralInviteRequest) // Calculate MD5 Hash
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "bons/referralInvite"
        val method = "POST"
        val authHeader: String =
            generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)
        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }
        return getSafetyObservable(
            API.getApi().inviteReferralFriend(
                cleanedHeader,
                getMd5Hash(referralInviteRequest), time, referralInviteRequest
            )
                .map { it.dataResponse }
        )
    }


    fun getBONOffer(): Observable<Content?> {
        // accountData is nullable here. With no stored account, accessKeyId is null and is still
        // passed to generateAuthHeader.
        val accountData: AccountData? = DbHelper.getInstance().accountData

        val StandardInputJSONOffer: String =
            "{\"name\":\"bons_offer\",\"lang\":\"" + getLang() + "\"}"

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(StandardInputJSONOffer)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData?.accessKeyId
        val path = "clients/content"
        val method = "POST"
        val authHeader: String =
            generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)

        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }

        val offer = API.getApi().getOffer(
            cleanedHeader,
            getMd5Hash(StandardInputJSONOffer), time, StandardInputJSONOffer
        )

        // Emits dataResponse, which may be null, hence the Content? type.
        return getSafetyObservable(offer)
            .map { it.dataResponse }
    }
}
