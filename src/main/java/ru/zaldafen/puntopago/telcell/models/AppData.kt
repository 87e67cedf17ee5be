/*
 * Java-serializable holder of version code and name strings, both starting empty.
 */
package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable

class AppData : Serializable {
    var versionCode: String = ""
    var versionName: String = ""
}
