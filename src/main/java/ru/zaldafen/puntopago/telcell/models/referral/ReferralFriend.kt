/*
 * Referral friend model with integer status codes and Joda dates; defaults describe a processing
 * invite, and only nameFromContacts can change.
 */
package ru.zaldafen.puntopago.telcell.models.referral

import org.joda.time.DateTime

const val INVITE_ACCEPTED = 0
const val INVITE_PROCESSING = 1
const val INVITE_DECLINED = 2


data class ReferralFriend(
    val status: Int = INVITE_PROCESSING,
    val bonsReferralId: String = "",
    val phone: String = "",
    val acceptDate: DateTime? = null,
    val inviteDate: DateTime? = null,
    val bonFromFriend: String = "",
    var nameFromContacts: String? = null
)
