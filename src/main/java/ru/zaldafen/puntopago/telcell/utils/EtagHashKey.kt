/*
 * Shared constant names for stored hashes of favorite groups and bonus card lists.
 */
package ru.zaldafen.puntopago.telcell.utils

const val FAVORITE_GROUP_HASH = "fav_group_hash"
const val BONUS_CARD_LIST_HASH = "bonus_card_list_hash"
