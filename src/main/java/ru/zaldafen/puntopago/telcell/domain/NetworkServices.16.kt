package ru.zaldafen.puntopago.telcell.domain

import android.util.Base64
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.db.BonGroup
import ru.zaldafen.puntopago.telcell.db.BonShop
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.BonPursePrecheck
import ru.zaldafen.puntopago.telcell.models.ResultResponse
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods
import ru.zaldafen.puntopago.telcell.models.bonus_cards.CreateNewBonusCardResponse
import ru.zaldafen.puntopago.telcell.models.nfc.SendCashCodeResponse
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

// Builds signed API requests for bonus cards, NFC data, bonus purse, favorite goods, promos and shops.
object NetworkServices {
    fun createNewBonusCard(partnerId: String): Observable<CreateNewBonusCardResponse?> {
        // accountData is read on every call, so a changed account key id applies to the next
        // request.
        val accountData = DbHelper.getInstance().accountData
        val requestBody = "{\"create\":\"true\", \"partner\":\"$partnerId\"}"
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val md5 = this.getMd5Hash(requestBody)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        // The header signs the method, body hash, path, key id and date together, so the body, its
        // hash and the date sent below must be exactly the ones used here; any change to the body
        // string after hashing breaks the signature.
        val md5AuthHeader =
            generateAuthHeader("POST", md5, "clients/bonuscards", key, accessKeyId, currentDate)
        return getSafetyObservable(
            API.getApi()
                .createNewBonusCard(md5AuthHeader.trim(), this.getMd5Hash(requestBody), currentDate, requestBody)
        )
            .doOnError { throwable -> LogHelperKt.logApiError("createNewBonusCardObservable", throwable.toString()) }
            .map { dataResponse -> dataResponse.getResult() }
            .map { response -> response }
    }
    fun sendNFCData(shopCashCode: String?): Observable<SendCashCodeResponse?> {
        // NO_WRAP keeps the Base64 text on one line, so no line breaks end up inside the JSON
        // string value.
        val encodedCashCode = Base64.encodeToString(shopCashCode?.toByteArray(),
            Base64.NO_WRAP)
        val lang = Langs.getLang(Prefs.getAppLang())
        val accountData = DbHelper.getInstance().accountData
        val requestBody = "{\"shopCashCode\" : \"" + encodedCashCode + "\" , \"lang\" : \"" + lang + "\" }"
        // The same timestamp goes into the signature and into the date header, so it is read once
        // and reused.
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()

        val md5 = this.getMd5Hash(requestBody)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val authHeader =
            generateAuthHeader("POST", md5, "clients/invoices", key, accessKeyId, currentDate)
        // No scheduler is set here, so the request runs on whatever thread subscribes.
        return API.getApi()
            .sendNFCData(authHeader.trim(), this.getMd5Hash(requestBody), currentDate, requestBody)
    }


/* ============= new bonus purse ================= */

    /* promo list */
    fun getBonGroupsList(): Observable<List<BonGroup>> {
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val postString = "{\"lang\":\"" + getLang() + "\", \"groups\":true}"
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val authHeader =
            generateAuthHeader("POST", md5Hash, "bons/promo", key, accessKeyId, currentDate)
        // The cache write in doOnNext runs on the io thread before results switch to the main
        // thread, so subscribers see groups already stored.
        return API.getApi()
            .getBonGroupsList(authHeader.trim(),
                    this.getMd5Hash(postString), currentDate, postString)
            .subscribeOn(Schedulers.io())
            .map { listDataResponse -> listDataResponse.getResult() }
            .doOnNext { bonGroups -> LogHelperKt.log("Bon Groups size " + bonGroups.size) }
            .doOnNext { bonGroups -> DbHelper.getInstance().setBonGroupList(bonGroups) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /* purse precheck*/
    fun bonPursePrecheck(
        sum: String,
        target: String,
        comment: String
    ): Observable<BonPursePrecheck?> {
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.setSum(sum)
        emoneyRequestData.setTarget(target)
        // The precheck flag asks the purse endpoint to validate sum and target without moving
        // funds.
        emoneyRequestData.setPrecheck(true)
        emoneyRequestData.setDesc(comment)
        emoneyRequestData.setLang(getLang())
        val postString = emoneyRequestData.toJson()
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()
        val md5AuthHeader =
            generateAuthHeader("POST", md5Hash, "bons/purse", key, accountData?.accessKeyId, currentDate)
        // With no observeOn, the precheck result is delivered on the io thread.
        return API.getApi()
            .bonPursePrecheck(md5AuthHeader.trim(),
                    this.getMd5Hash(postString), currentDate, postString)
            .map { bonPursePrecheckData -> bonPursePrecheckData.result }
            .subscribeOn(Schedulers.io())
    }

    fun deleteFavoriteGoods(promoItemId: String): Observable<ResultResponse?> {
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        // promoItemId is placed without quotes, so the server receives it as a JSON number and the
        // caller must pass a numeric string.
        val postString = "{\"delete\": true, \"promoItemId\":$promoItemId}"
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()
        val authHeader = generateAuthHeader("POST", md5Hash, "bons/favorites", key, accountData.accessKeyId,
            currentDate)
        return API.getApi()
            .deleteFavoriteGoods(authHeader.trim(),
                    this.getMd5Hash(postString), currentDate, postString)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun addFavoriteGoods(promoItemId: String): Observable<ResultResponse?> {
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val postString = "{\"create\": true, \"promoItemId\":$promoItemId}"
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()
        val authHeader = generateAuthHeader("POST", md5Hash, "bons/favorites", key, accountData.accessKeyId,
            currentDate)
        return API.getApi()
            .addFavoriteGoods(authHeader.trim(),
                    this.getMd5Hash(postString), currentDate, postString)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun checkPlusFiveDialog(): Observable<Boolean?> {
        val accountData = DbHelper.getInstance().accountData

        val currentDate = DateTimeUtils.getCurrentRFC1123Time()

        // The language is fixed at "en" here, unlike the other requests, which use the app
        // language.
        val postString = "{\"haystanData\":true, \"lang\":\"" + "en" + "\"}"
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()


        val authHeader = generateAuthHeader("POST", md5Hash, "clients/history", key,accountData.accessKeyId, currentDate)

        return API.getApi()
            .checkPlusFiveDialog(authHeader.trim(), this.getMd5Hash(postString), currentDate, postString)
            .map { data -> data.result }
            .map { historyPlusFive -> historyPlusFive.isEnabled }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun getFavoriteGoodsList(): Observable<List<FavoriteGoods?>?> {
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        // Even an empty JSON object body is hashed and signed like any other request.
        val postString = "{}"
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()
        val md5AuthHeader =
            generateAuthHeader("POST", md5Hash, "bons/favorites", key, accountData?.accessKeyId, currentDate)

        return API.getApi()
            .getFavoriteGoodsList(md5AuthHeader.trim(),
                    this.getMd5Hash(postString), currentDate, postString)
            .subscribeOn(Schedulers.io())
            .map { favoriteGoodsList -> favoriteGoodsList.result }
            .map { favoriteGoodsListResult -> favoriteGoodsListResult.favorites }
            .map { favoriteGoodsList -> favoriteGoodsList }
            .doOnNext { favoriteGoodsList -> DbHelper.getInstance().addFavoriteGoodsList(favoriteGoodsList) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /* shops */
    val bonShopsList: Observable<List<BonShop>>
        get() {
            // Each read of this property builds a new, separately signed request with a fresh
            // timestamp.
            val accountData = DbHelper.getInstance().accountData
            val currentDate = DateTimeUtils.getCurrentRFC1123Time()
            val postString = "{\"shops\":true}"
            val md5Hash = this.getMd5Hash(postString)
            val key = MemoryCache.getKey()
            val md5AuthHeader =
                generateAuthHeader("POST", md5Hash, "bons/promo", key, accountData?.accessKeyId, currentDate)
            return API.getApi()
                .getBonShopsList(md5AuthHeader.trim(),
                        this.getMd5Hash(postString), currentDate, postString)
                .subscribeOn(Schedulers.io())
                .map { listDataResponse -> listDataResponse.getResult() }
                .doOnNext { bonShops -> LogHelperKt.log("Bon Shops size " + bonShops.size) }
                .flatMap { bonShops ->
                    Observable.from(bonShops).filter { bonShop -> bonShop != null }
                        .toList()
                }
                .doOnNext { bonShops -> DbHelper.getInstance().setShopList(bonShops) }
                .observeOn(AndroidSchedulers.mainThread())
        }

}
