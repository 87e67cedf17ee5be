/*
 * Mutable pair whose toString prints both values as "f: …, s: …".
 */
package ru.zaldafen.puntopago.telcell.utils

import java.util.Locale

class EditablePair<F, S>(var f: F, var s: S) {
    override fun toString(): String = String.format(Locale.ENGLISH, "f: %s, s: %s", f, s)
}
