/*
 * Describes a payment option by its title, subtitle and integer type code.
 */
package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable

class PaymentType(
    val title: String,
    val subTitle: String,
    val type: Int
) : Serializable

const val CARD_TYPE = 440
const val WALLET_TYPE = 551
