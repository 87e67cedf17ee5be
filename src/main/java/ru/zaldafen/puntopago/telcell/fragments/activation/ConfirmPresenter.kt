/*
 * Checks a 4-character PIN against the stored PIN hash, then either hands the PIN to fingerprint
 * setup or unlocks the data encryption key. Unlocking runs on a new thread, and the result comes
 * back on the main thread. On the first unlock, the data key from DbHelper is re-wrapped under a
 * PIN-derived cipher and saved in Prefs. The key unwrapped from Prefs is then placed in both App
 * and MemoryCache before the view moves on.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Encryption
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.FacebookEvents

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

@InjectViewState
class ConfirmPresenter : MvpPresenter<ConfirmView>() {


    fun onConfirm(text: String, isFingerprintInit: Boolean) {
        // Input of any other length is ignored, with no message shown.
        if (text.length == 4) {
            val hashPin = Prefs.getHashPin()
            val md5Hash = NetworkServices.getMd5Hash(text)

            // A null stored hash means no PIN is stored, so it takes the invalid-password branch.
            if (hashPin != null && hashPin == md5Hash) {
                // This returns before any key is loaded; the view gets the plain PIN.
                if (isFingerprintInit) {
                    viewState.showFingerprintInitDialog(text)
                    return
                }

                viewState.hideKeyboard()
                viewState.showProgress()

                encrypObs(text)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<Boolean> {
                        override fun call(b: Boolean) {
                            FacebookEvents.onActivation()
                            viewState.showNextActivity()
                        }
                    }, object : Action1<Throwable> {
                        // On failure only the progress indicator is hidden; no message is shown.
                        override fun call(t: Throwable) {
                            viewState.hideProgress()
                        }
                    })
            } else {
                viewState.hideProgress()
                viewState.showMessage(Strings.getInstance().invalidPassword())
            }

        }
    }

    private fun encrypObs(cleanText: String): Observable<Boolean> {
        // The body runs only when subscribed, and it emits exactly one value before completing.
        return Observable.unsafeCreate { emitter ->
            val codeEncryption = Encryption.getDefaultFast(cleanText, cleanText, ByteArray(16))


            // The wrapped key is created only once, and later calls go straight to decrypting it.
            if (Prefs.getSecretKey() == null) {
                // ключ шифрования для шифрования общего ключа шифрования данных
                val defaultEncryption =
                    Encryption.getDefault(cleanText, cleanText, ByteArray(16))


                // защищаем ключ данных
                val key = DbHelper.getInstance().secretKeyData.key

                val decryptedOrNull = defaultEncryption.decryptOrNull(key)
                val encryptKey = codeEncryption.encryptOrNull(decryptedOrNull)
                Prefs.setSecretKey(encryptKey)
            }

            // расшифровываем собственно ключ шифрования данных
            val decryptOrNull = codeEncryption.decryptOrNull(Prefs.getSecretKey())

            // добавляем его в память
            App.get().key = decryptOrNull
            // Both stores are set before onNext, so the next activity already finds the key.
            MemoryCache.setKey(decryptOrNull)

            // Emits true for any non-zero status, for example 2 gives true and 0 gives false.
            emitter.onNext(Prefs.getStatus() != 0)
            emitter.onCompleted()
        }
    }

}
