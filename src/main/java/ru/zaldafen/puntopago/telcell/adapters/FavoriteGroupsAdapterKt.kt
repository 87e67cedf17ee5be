/*
 * View-type codes compared by FavoriteGroupsAdapter, which JVM callers reach through the
 * FavoriteGroupsAdapterKt class.
 */
@file:JvmName("FavoriteGroupsAdapterKt")

package ru.zaldafen.puntopago.telcell.adapters

const val GROUP_ITEM = 0
const val ADD_ITEM = 1
