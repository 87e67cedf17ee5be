/*
 * Event object carrying one mutable EmoneyData value to whatever receives it.
 */
package ru.zaldafen.puntopago.telcell.events

import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData

class ChoosePaymentOptionEvent(var data: EmoneyData)
