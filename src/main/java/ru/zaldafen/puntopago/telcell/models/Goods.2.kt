package ru.zaldafen.puntopago.telcell.models

/**
 * Status codes are strings, so compare them as text, not numbers.
 */
const val HOTDEAL = "1"
const val EXLUSIVE = "2"
const val BESTSELLER = "3"
const val NEW = "4"
const val ACTIVE = "5"
const val SOLDOUT = "6"
const val COMING_SOON = "7"
