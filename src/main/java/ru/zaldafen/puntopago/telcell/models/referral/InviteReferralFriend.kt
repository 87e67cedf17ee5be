/*
 * Referral invite result codes, held as strings rather than integers.
 */
package ru.zaldafen.puntopago.telcell.models.referral

const val INVITE_RESULT_SUCCESS = "0"

const val INVITE_RESULT_ALREADY_ACTIVATED = "1"
