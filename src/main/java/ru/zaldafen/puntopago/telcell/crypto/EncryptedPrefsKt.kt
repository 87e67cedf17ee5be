/*
 * Top-level constants, visible to Java through the class EncryptedPrefsKt.
 */
@file:JvmName("EncryptedPrefsKt")

package ru.zaldafen.puntopago.telcell.crypto

const val PIN = "pin"

private const val SECRET_SHARED_PREFS = "secret_shared_prefs"
