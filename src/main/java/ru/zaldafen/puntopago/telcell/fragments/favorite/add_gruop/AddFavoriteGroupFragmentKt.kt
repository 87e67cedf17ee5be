/*
 * Two private string constants, compiled into the AddFavoriteGroupFragmentKt class.
 */
@file:JvmName("AddFavoriteGroupFragmentKt")

package ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop

private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"
