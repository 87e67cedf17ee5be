/*
 * Holds a private file-level key equal to the fragment's favorite-flag argument key.
 */
@file:JvmName("ArpiNetPage1FragmentKt")

package ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_1

private const val ADD_FAVORITE_FLAG = "add_favorite_payment_flag"
