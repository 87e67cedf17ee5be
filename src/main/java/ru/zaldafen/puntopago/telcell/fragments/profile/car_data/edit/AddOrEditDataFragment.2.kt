package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit

/**
 * Shared tag constant; code matching it must use this exact string.
 */
const val SHOW_DATA_TAG = "SHOW_DATA_TAG";
