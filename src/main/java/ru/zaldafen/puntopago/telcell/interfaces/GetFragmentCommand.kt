/*
 * A Serializable command that yields a Fragment, so it can be stored wherever Serializable values
 * are accepted, such as a Bundle.
 */
package ru.zaldafen.puntopago.telcell.interfaces

import androidx.fragment.app.Fragment

import java.io.Serializable

interface GetFragmentCommand : Serializable {
    val fragment: Fragment
}
