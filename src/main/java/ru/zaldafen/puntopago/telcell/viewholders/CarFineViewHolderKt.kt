/*
 * Tests whether a requisite string is digits only, for choosing a row icon.
 */
@file:JvmName("CarFineViewHolderKt")

package ru.zaldafen.puntopago.telcell.viewholders

fun String.isGai() = matches("^[0-9]+$".toRegex())
