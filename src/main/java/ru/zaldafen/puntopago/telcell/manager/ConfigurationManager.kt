/*
 * Turns named configuration rows (Vars read through App.db's varsDao) into typed objects by
 * parsing their JSON values with Gson. The getters return RxJava Singles that read on the io
 * scheduler and deliver on the Android main thread. Each getter looks a row up by key, parses it,
 * and falls back to a default value or an error. On first access, the init block subscribes to
 * every emission of all vars and copies selected flags into Prefs. It also fetches a contact
 * number through getStaticRefs and stores it unless the number is blank.
 */
package ru.zaldafen.puntopago.telcell.manager

import com.google.gson.Gson

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.bookmaker.BookmakerRaffleData
import ru.zaldafen.puntopago.telcell.models.bookmaker.BookmakerRaffleStatus
import ru.zaldafen.puntopago.telcell.models.cards.response.BankBinsCatalog
import ru.zaldafen.puntopago.telcell.models.configuration.AppConfig
import ru.zaldafen.puntopago.telcell.models.configuration.MobileQuickSumConfig
import ru.zaldafen.puntopago.telcell.models.configuration.Vars
import ru.zaldafen.puntopago.telcell.models.configuration_interface.BonBingVisibilityInterface
import ru.zaldafen.puntopago.telcell.models.configuration_interface.BonInterface
import ru.zaldafen.puntopago.telcell.models.configuration_interface.IdentLimitDetails
import ru.zaldafen.puntopago.telcell.models.configuration_interface.MovementSheetInterface

object ConfigurationManager {
    /**
     * Shared database handle; every read, and the delete in clearVars, goes through its varsDao.
     */
    private val roomDataBaseInstance = App.db

    /**
     * Runs once, when the object is first referenced, so the first call to any getter also starts
     * both subscriptions; their Disposables are not kept, so nothing here cancels them.
     */
    init {
        roomDataBaseInstance.varsDao.getAllObs()
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Each emission carries the whole list; every row is passed on, and only the
                // MovementSheet and AppConfig names have any effect.
                it.forEach {
                    setupPrefsVars(it)
                }
            },{
                it.printStackTrace()
            })

        // If the number is blank, the throw in doOnSuccess turns success into an error, so only
        // the stack trace is printed and Prefs is not written.
        NetworkServices.getStaticRefs(Strings.getInstance().currentLng(), "contactNumber")
                .map { it.data.contactNumber }
                .doOnSuccess { if (it.isBlank()) throw RuntimeException("Empty support phone number") }
                .subscribe( { phone ->
                    Prefs.setSupportPhoneNumber(phone)
                }, {
                    it.printStackTrace()
                })
    }

    fun getExpressSum(): Single<MobileQuickSumConfig> {
        return getSingleConstantConfig(MobileQuickSumConfig::class.java, "ExpressSum")
    }

    fun getBankBinsCatalog(): Single<BankBinsCatalog> {
        return getSingleConstantConfig(BankBinsCatalog::class.java, "BankBins")
    }

    fun getBonBingInterface(): Single<BonBingVisibilityInterface> {
        return getSingleConstantConfig(BonBingVisibilityInterface::class.java, "BonBing")
    }

    fun getPersonificationDetailsUrl(): Single<IdentLimitDetails> {
        return getSingleConstantConfig(IdentLimitDetails::class.java, "IdentLimitDetails")
    }

    fun getBonInterface(): Single<BonInterface> {
        // Keyed by the BON_INTERFACE constant, so the row name is "BonInterface".
        return getSingleConstantConfig(BonInterface::class.java, BON_INTERFACE)
    }

    /**
     * Both lookups are zipped into one Pair and keyed by class simple name, for example
     * "BookmakerRaffleData". A missing status falls back to the given default, but missing raffle
     * data makes the whole Single fail.
     */
    fun getBookmakerRaffleData(): Single<Pair<BookmakerRaffleData, BookmakerRaffleStatus>> {
        return getSingleConstantConfig(BookmakerRaffleData::class.java)
            .zipWith(getSingleConstantConfig(BookmakerRaffleStatus::class.java, BookmakerRaffleStatus("0", BookmakerRaffleStatus.NON)), BiFunction { t1, t2-> Pair(t1, t2) })
    }

    /**
     * Deletes on a new raw thread and returns at once, with no completion signal, so a read
     * started right after may still see the old rows.
     */
    fun clearVars() = Thread {
        roomDataBaseInstance.varsDao.deleteAll()
    }.start()


    /**
     * MovementSheet sets a single flag, and AppConfig applies each of its named switches to Prefs.
     * Unmatched names and values that fail to parse change nothing.
     */
    internal fun setupPrefsVars(varItem: Vars) {
        when (varItem.name) {
            MOVEMENT_SHEET -> {
                val isEnabled = getConstantConfig(MovementSheetInterface::class.java, varItem)?.enabled
                if (isEnabled != null) Prefs.isMovementSheetVisible(isEnabled)
            }
            APP_CONFIG -> {
                // filterNotNull drops null list entries; a failed parse gives null here, so no
                // Prefs flag is touched.
                val isEnabled = getConstantConfig(AppConfig::class.java, varItem)?.appConfigList?.filterNotNull()
                if (isEnabled != null) {
                    for (item in isEnabled) {
                        val enabled = item.enabled
                        when (item.name) {
                            EXPRESS_PAYMENTS -> Prefs.isExpressPaymentEnabled(enabled)
                            APP_CONFIG_REFERRAL -> Prefs.isReferralVisible(enabled)
                            "terminalHistory" -> Prefs.isHistoryTerminalVisible(enabled)
                            NFC-> Prefs.isNfcVisible(enabled)
                            HAYASTAN_GRATS -> {
                                Prefs.isHayastanGratsVisible(enabled)
                            }
                            AUTOPAYMENTS -> {
                                Prefs.isAutopaymentVisible(enabled)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Uses the class simple name as the key, so BookmakerRaffleStatus::class.java looks up the row
     * named "BookmakerRaffleStatus".
     */
    private fun <T> getSingleConstantConfig(classType: Class<T>, defValue: T? = null): Single<T> {
        return getSingleConstantConfig(classType, classType.simpleName, defValue)
    }

    /**
     * Reads the whole table once per subscription. The result comes from the parsed named row,
     * then from defValue, and otherwise the Single errors with the class and key in its message.
     */
    private fun <T> getSingleConstantConfig(classType: Class<T>, name : String, defValue: T? = null): Single<T> {
        return roomDataBaseInstance.varsDao.getAllSingle()
            .map {
                getConstantConfig(classType, it, name)
                        ?: defValue
                        ?: throw RuntimeException("no such var object: $classType with key: $name ")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * The first row whose name matches exactly is used. A missing row, a null value and a parse
     * failure all return null, so callers cannot tell these cases apart. Backslashes are removed
     * before parsing, so {\"enabled\":true} becomes {"enabled":true}.
     */
    internal fun <T> getConstantConfig(classType: Class<T>, configurationResponse: List<Vars>?, name: String): T? {
        configurationResponse?.firstOrNull { it.name == name }?.value?.let {
            try {
                return Gson().fromJson(it.replace("\\", ""), classType)
            } catch (ex: Exception) {
                return null
            }
        }
        return null
    }

    /**
     * Same parsing for a single row; a null value throws at !!, which is caught, so it also
     * returns null.
     */
    private fun <T> getConstantConfig(classType: Class<T>, varItem: Vars): T? {
        try {
            return Gson().fromJson(varItem.value!!.replace("\\", ""), classType)
        } catch (ex: Exception) {
            return null
        }
    }
}

/**
 * Keys are compared exactly, including case, against Vars.name in setupPrefsVars and the getters.
 */
private const val MOVEMENT_SHEET = "MovementSheet"
private const val APP_CONFIG = "AppConfig"
private const val APP_CONFIG_REFERRAL = "referral"
private const val BON_INTERFACE = "BonInterface"
private const val BON_INTERFACE_OVERRIDE = "BonInterfaceOverride"


/**
 * Switch names inside the AppConfig list, each matched in setupPrefsVars to one Prefs setter.
 */
private const val EXPRESS_PAYMENTS = "expressPayments"
private const val NFC = "nfc"
private const val HAYASTAN_GRATS = "hayastanGrats"
private const val AUTOPAYMENTS = "autopayments"
