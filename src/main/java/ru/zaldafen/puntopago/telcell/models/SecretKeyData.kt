package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable

/**
 * The stored data key, wrapped with Encryption.getDefault under the PIN.
 */
class SecretKeyData : Serializable {
    var key: String? = null
}
