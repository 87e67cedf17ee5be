/*
 * Shared duration, in milliseconds, for the pie and total animations.
 */
@file:JvmName("MyCostsInfoFragmentKt")

package ru.zaldafen.puntopago.telcell.fragments.my_costs

const val PIE_ANIMATION_DURATION = 1000
