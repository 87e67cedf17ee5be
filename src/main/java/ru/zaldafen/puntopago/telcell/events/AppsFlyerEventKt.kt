/*
 * Event-name constants for analytics calls; the JvmName annotation makes Java code reach them
 * through the class AppsFlyerEventKt.
 */
@file:JvmName("AppsFlyerEventKt")

package ru.zaldafen.puntopago.telcell.events

const val ATTACH_BONUS_CARD = "attach_bonus_card"

const val ATTACH_BANK_CARD = "attach_bank_card"

const val FIRST_PAYMENT = "first_payment"

const val ACTIVATION_CODE = "activation_code"

const val ATTACH_PASSPORT = "attach_passport"

const val ATTACH_VEHICLE = "attach_vehicle"

const val ATTACH_EMAIL = "attach_email"
