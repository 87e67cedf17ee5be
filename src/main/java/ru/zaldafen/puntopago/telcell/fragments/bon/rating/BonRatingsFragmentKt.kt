/*
 * Index constants for the weekly and yearly rating tabs.
 */
@file:JvmName("BonRatingsFragmentKt")

package ru.zaldafen.puntopago.telcell.fragments.bon.rating

const val WEEKLY_RATING_TAB = 0
const val YEARLY_RATING_TAB = 1
