/*
 * Shows the system biometric prompt from a fragment and checks whether weak-class biometrics can
 * be used. One prompt configuration is shared by every call.
 */
package ru.zaldafen.puntopago.telcell.crypto

import android.content.Context

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import ru.zaldafen.puntopago.telcell.Strings

object BiometricUtils {

    /**
     * Built once, when the object is first used, so the title and button texts stay in the
     * language active at that moment.
     */
    private val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle(Strings.getInstance().verifyYourIdentity())
        .setNegativeButtonText(Strings.getInstance().cancel())
        .build()

    fun authenticate(
        fragment: Fragment,
        callback: BiometricPrompt.AuthenticationCallback
    ) = BiometricPrompt(fragment, ContextCompat.getMainExecutor(fragment.requireContext()), callback)
        .authenticate(promptInfo)

    /**
     * Only BIOMETRIC_SUCCESS counts as true. Statuses such as no hardware or nothing enrolled give
     * false.
     */
    fun canAuthenticate(context: Context): Boolean {
        return BiometricManager
            .from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
    }
}
