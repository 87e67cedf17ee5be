package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_1

/**
 * Private to this file, so other files cannot reuse these keys.
 */
private const val CAR_NUMBER = "car_number"
private const val DOCUMENT_NUMBER = "document_number"
private const val EMAIL = "email"
