/*
 * Downloads the remote configuration, saves parts of it locally and tells callers which stored
 * payment methods may be used for given service or shop ids. init() runs the network chain on the
 * io scheduler. Its doOnNext steps store the GPS proximity settings, replace the Room vars table
 * and save the support email. The lookups read the PaymentSources variable back from that table
 * through getPaymentConfig, so they reflect the last fetch that was saved. Each lookup finds a
 * source list per id and combines the lists if there are several. filterPaymentMethods then marks
 * the balance entries that are not allowed, and the result is delivered on the Android main
 * thread.
 */
package ru.zaldafen.puntopago.telcell.utils

import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationGpsSettingsRaw
import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationPaymentMethodRaw
import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationResponse
import ru.zaldafen.puntopago.telcell.models.configuration.EmailConfig
import rx.Observable
import rx.schedulers.Schedulers

object PaymentMethodsConfigurationManager {
    /**
     * App.db is read once, when this object is first accessed, so the database must already exist
     * by then.
     */
    private val roomDataBaseInstance: AppDatabase = App.db

    /**
     * Both callbacks are empty, so network or parsing errors are dropped. The emitted
     * PaymentSources object is also ignored; only the side effects of the chain take effect.
     */
    fun init() {
        getConfigFromNetwork()
            .subscribe({
                       },
                       {
                       })
    }

    private fun getConfigFromNetwork(): Observable<ConfigurationPaymentMethodRaw> {
        return NetworkServices.getConfiguration()
            .doOnNext { configResponse ->
                try {
                    val configString = configResponse.response.varList.firstOrNull { it.name == "ProximityPush" }?.value
                    // Backslashes are removed from the raw value before Gson parses it. If no
                    // ProximityPush variable exists, a null string reaches Gson.
                    val gpsSettings = Gson().fromJson(configString?.replace("\\", ""), ConfigurationGpsSettingsRaw::class.java)
                    DbHelper.getInstance().setConfigurationGps(gpsSettings)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .doOnNext { configResponse ->
                try {
                    // Deleting and inserting inside one Room transaction means that if either step
                    // throws, the change is rolled back and the previously stored vars stay in
                    // place.
                    roomDataBaseInstance.runInTransaction {
                        roomDataBaseInstance.varsDao.deleteAll()
                        roomDataBaseInstance.varsDao.insert(configResponse.response.varList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .doOnNext { configResponse ->
                val configString = configResponse.response.varList.firstOrNull { it.name == "TelcellBusinessContacts" }?.value
                // If parsing fails, the result is null, so the stored support email only changes
                // when a parsed config carries a non-null email.
                val emailConfig = try {
                    Gson().fromJson(configString?.replace("\\", ""), EmailConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                emailConfig?.let {
                    if (it.email != null) {
                        Prefs.setSupportEmail(it.email)
                    }
                }
            }
            .doOnNext { setupConfigConstants(it) }
            .map { it.response.varList.firstOrNull { variable -> variable.name == "PaymentSources" }?.value }
            .map { Gson().fromJson(it?.replace("\\", ""), ConfigurationPaymentMethodRaw::class.java) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reads from the local vars table, not from the network. If no PaymentSources variable is
     * stored, the first map yields null, which RxJava 2 delivers to the subscriber as an error.
     */
    private fun getPaymentConfig(): Single<ConfigurationPaymentMethodRaw> {
        return roomDataBaseInstance.varsDao.getAllSingle()
            .map { it?.firstOrNull { variable -> variable.name == "PaymentSources" }?.value }
            .map { Gson().fromJson(it?.replace("\\", ""), ConfigurationPaymentMethodRaw::class.java) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    /**
     * Takes the first custom product entry whose non-blank serviceId matches. If there is no
     * match, or the match has a null sourceList, the products default list is used, and then an
     * empty list. For example, with custom [{serviceId "12", ["card"]}] and default
     * ["card","purse"], id "12" gives ["card"] and id "7" gives ["card","purse"].
     */
    fun getPaymentMethodsForServiceId(
        serviceId: String
    ): Single<List<EmoneyData>> {
        return getPaymentConfig()
            .map { configResponse ->
                configResponse.products?.custom?.asSequence()
                    ?.filter { it?.serviceId.isNullOrBlank().not() }
                    ?.firstOrNull { it!!.serviceId == serviceId }
                    ?.sourceList ?: configResponse.products?.sourceList ?: emptyList()
            }
            .map(::filterPaymentMethods)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Shops are matched against invoices.custom, but an unmatched shop falls back to
     * products.sourceList, not to an invoices default. Empty lists are dropped, so a shop without
     * methods does not narrow the result.
     */
    fun getPaymentMethodsForShopId(
        shopIdList: List<String>
    ): Single<List<EmoneyData>> {
        return getPaymentConfig()
            .map { configResponse ->
                val sourceLists = shopIdList
                    .map { shopId ->
                        configResponse?.invoices?.custom?.asSequence()
                            ?.filter { it?.shopId.isNullOrBlank().not() }
                            ?.firstOrNull { it!!.shopId == shopId }
                            ?.sourceList ?: configResponse?.products?.sourceList ?: emptyList()
                    }
                    .filter { it.isNotEmpty() }
                // Only the methods allowed for every shop remain
                allowedByAll(sourceLists)
            }
            .map(::filterPaymentMethods)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same resolution as the single-service overload, run once per id. The resulting lists are
     * then intersected.
     */
    fun getPaymentMethodsForServiceId(
        serviceIdList: List<String>
    ): Single<List<EmoneyData>> {
        return getPaymentConfig()
            .map { configResponse ->
                val sourceLists = serviceIdList
                    .map { serviceId ->
                        configResponse?.products?.custom?.asSequence()
                            ?.filter { it?.serviceId.isNullOrBlank().not() }
                            ?.firstOrNull { it!!.serviceId == serviceId }
                            ?.sourceList ?: configResponse?.products?.sourceList ?: emptyList()
                    }
                    .filter { it.isNotEmpty() }
                // Only the methods allowed for every service remain
                allowedByAll(sourceLists)
            }
            .map(::filterPaymentMethods)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Matches against invoices.custom and falls back to the products default list, as in the
     * multi-shop version.
     */
    fun getPaymentMethodsForShopId(
        shopId: String
    ): Single<List<EmoneyData>> {
        return getPaymentConfig()
            .map { configResponse ->
                configResponse.invoices?.custom?.asSequence()
                    ?.filter { it?.shopId.isNullOrBlank().not() }
                    ?.firstOrNull { it!!.shopId == shopId }
                    ?.sourceList ?: configResponse.products?.sourceList ?: emptyList()
            }
            .map(::filterPaymentMethods)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Keeps only the methods allowed in every list; for example ["card","purse"] and ["card","sas"]
     * leave ["card"]. With no lists, e.g. when every shop has an empty list, the result is empty,
     * which filterPaymentMethods treats as no restriction. With nothing in common, a placeholder
     * that matches no method makes filterPaymentMethods disable every entry.
     */
    private fun allowedByAll(sourceLists: List<List<String>>): List<String> {
        if (sourceLists.isEmpty()) return emptyList()
        // The fold starts from the first list's set, so intersecting that list with itself leaves
        // it unchanged.
        return sourceLists.fold(sourceLists.first().toSet()) { acc, list ->
            acc.intersect(list)
        }.toList().takeIf { it.isNotEmpty() } ?: listOf("")
    }

    private fun filterPaymentMethods(availableMap: List<String>): List<EmoneyData> {
        // The returned entries come from the balance data held by DbHelper, and their isAvailable
        // flags are changed in place.
        val localConfig = DbHelper.getInstance().getBalanceData()
        val emoneyAccount = localConfig.emoneyAccount
        val dataList = emoneyAccount.dataList
        // An empty list applies no restriction, so every entry keeps whatever flag it already had.
        if (availableMap.isNotEmpty()) {
            dataList.forEach {
                // Types map to the keys "card", "purse" and "sas", and any other type is disabled.
                // For example, ["card"] leaves CARD entries untouched and disables ACCOUNT and SAS
                // entries.
                if ((it.type == EmoneyData.CARD && availableMap.contains("card")) ||
                    (it.type == EmoneyData.ACCOUNT && availableMap.contains("purse")) ||
                    (it.type == EmoneyData.SAS && availableMap.contains("sas"))
                ) {
                    //no update
                } else {
                    // The flag is only ever set to false here, never back to true.
                    it.isAvailable = false
                }
            }
        }
        return dataList
    }

    private fun setupConfigConstants(configResponse: ConfigurationResponse) {
    }
}
