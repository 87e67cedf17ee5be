package ru.zaldafen.puntopago.telcell.fragments.profile_menu

/**
 * Request codes tell permission results apart, so they must stay distinct.
 */
private const val CAMERA_PERMISSION_REQUEST = 0
private const val GALLERY_PERMISSION_REQUEST = 1
