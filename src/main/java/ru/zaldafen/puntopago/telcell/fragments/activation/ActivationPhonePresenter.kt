/*
 * Registers the phone number with the server for activation and then moves the view on to SMS
 * confirmation. On the first view attach it clears stored user, additional and configuration data
 * and resets the status flags. In the forgot-password case it then resends the number saved in
 * Prefs. activatePhone combines the number, the Android ID and the push token into a request,
 * saves the returned account and switches the view. The push token is cached in a field that
 * TokenEvent updates through the event bus, which is registered here and released in onDestroy.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import android.content.Context
import android.provider.Settings

import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson

import moxy.InjectViewState

import org.greenrobot.eventbus.Subscribe

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.TokenEvent
import ru.zaldafen.puntopago.telcell.manager.ConfigurationManager
import ru.zaldafen.puntopago.telcell.models.PhoneNumberData
import ru.zaldafen.puntopago.telcell.repo.ProfileRepository
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class ActivationPhonePresenter(private val isForgotPassword: Boolean = false, private val profileRepository: ProfileRepository) : BaseMvpPresenter<ActivationPhoneView>(){

    private var token = ""

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        ConfigurationManager.clearVars()
        regEventBus()
        DbHelper.getInstance().deleteUserData()
        DbHelper.getInstance().deleteAdditionalData() // Удаляем дополнительную информацию
        profileRepository.deletePersonificationStatus()

        DefaultPaymentMethod.getInstance().initEmoneyData()
        Prefs.setStatus(0)
        Prefs.setEntity(false) // Вернем значение - это физ. лицо
        if (isForgotPassword){
            // If no phone data was saved, an empty string is sent as the number.
            activatePhone(getPhoneNumberFromMemory())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegEventBus()
    }

    fun activatePhone(phoneNumber: String) {
        val androidId =
                Settings.Secure.getString(App.get()!!.contentResolver,
                        Settings.Secure.ANDROID_ID)

        // Fetches the token only while the cache is empty; if it is still empty, the request
        // carries just the GCM: prefix.
        updateToken()

        val phoneData = PhoneNumberData(
                phoneNumber,
                androidId,
                "GCM:$token"
        ).toString()

        // Saved before the request so that getPhoneNumberFromMemory can later parse it back with
        // Gson.
        Prefs.setPhoneData(phoneData)

        viewState.showProgress(isProgress = true)

        NetworkServices.registerObservable(phoneData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { data ->
                    DbHelper.getInstance().putAccountData(data) //сохранить аккаунт
                    Prefs.setClientId(data.accountId!!.toString())

                    App.get().firebaseAnalytics.setUserId(data.accountId!!.toString())
                    App.get().firebaseAnalytics.setUserProperty("client_id", data.accountId!!.toString())

                    val sp = App.get().getSharedPreferences("sp_main",
                            Context.MODE_PRIVATE)
                    val editPhone = sp.edit()
                    editPhone.putString("sp_settings_phone", phoneNumber)
                    editPhone.putString("sp_locale_choice","")
                    editPhone.apply()
                }
                .subscribe({
                    viewState.showProgress(isProgress = false)
                    viewState.switchFragment(fragment = ActivationSmsFragment(),addToBackstack = true, isRootFragment = true)
                }, {
                    it.printStackTrace()
                    viewState.showProgress (isProgress = false)
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                })
    }

    private fun getPhoneNumberFromMemory(): String {
        val data = Prefs.getPhoneData()
        return if (data != null) {
            val phoneData: PhoneNumberData = Gson().fromJson(data, PhoneNumberData::class.java)
            phoneData.phoneNumber
        } else {
            ""
        }
    }

    private fun updateToken() {
        if (token.isEmpty()) {
            token = FirebaseInstanceId.getInstance().token ?: ""
        }
    }

    @Subscribe
    fun onEvent(event: TokenEvent) {
        // A null token empties the cache, so the next updateToken asks Firebase again.
        token = event.token ?: ""
    }

}
