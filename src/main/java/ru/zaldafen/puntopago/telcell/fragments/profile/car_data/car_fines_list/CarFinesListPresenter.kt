package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_fines_list

/**
 * Private state codes, visible only inside this file.
 */
private const val WAIT = 0
private const val OPEN_GROUP_CONFIRM = 1
