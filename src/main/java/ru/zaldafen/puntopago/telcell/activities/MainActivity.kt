package ru.zaldafen.puntopago.telcell.activities

/**
 * Tag for the base main fragment. Lookups must use this exact string.
 */
const val BASE_MAIN_FRAGMENT = "BASE_MAIN_FRAGMENT"
