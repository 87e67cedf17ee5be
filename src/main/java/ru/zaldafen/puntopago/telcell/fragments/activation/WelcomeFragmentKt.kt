/*
 * Holds the request code that WelcomeFragment uses for WelcomeActivity's result.
 */
@file:JvmName("WelcomeFragmentKt")

package ru.zaldafen.puntopago.telcell.fragments.activation

const val WELCOME_ACTIVITY_REQUEST_CODE = 999
