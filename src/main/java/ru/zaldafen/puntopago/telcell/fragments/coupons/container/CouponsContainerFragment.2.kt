package ru.zaldafen.puntopago.telcell.fragments.coupons.container

/**
 * Four distinct Int codes, 0 through 3, one for each list kind.
 */
const val COUPONS = 0
const val TICKETS = 1
const val BONS = 2
const val GIFT_COUPONS = 3
