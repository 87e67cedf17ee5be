package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings

private const val CHANGE_PHONE_REQUEST_CODE = 51

/**
 * getRefs matches these type values; any other string loads nothing.
 */
const val ABOUT = "about"
const val OFFER = "offer"
