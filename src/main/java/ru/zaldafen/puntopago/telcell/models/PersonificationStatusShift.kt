/*
 * Serializable pair recording a move from oldStatus to newStatus.
 */
package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable

class PersonificationStatusShift(
    val oldStatus: Int,
    val newStatus: Int
) : Serializable
