/*
 * Extended-parameter key and the values naming personal data fields that prefill properties.
 */
@file:JvmName("YerevanPaymentEditPresenterKt")

package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.edit_payment

const val PROFILE_DATA: String = "ProfileData"
const val KEY_PASSPORT: String = "pass"
const val KEY_SOCCARD: String = "soccard"
