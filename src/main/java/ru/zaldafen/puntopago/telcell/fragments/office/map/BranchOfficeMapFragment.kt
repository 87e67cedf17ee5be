package ru.zaldafen.puntopago.telcell.fragments.office.map

const val OFFICE_EXTRA = "office_extra"
const val FILTER_EXTRA = "filter_extra"
const val OFFICE_LIST_EXTRA = "office_list_extra"
/**
 * Permission request codes must differ so each result can be routed to its own action.
 */
const val SHOW_MY_LOCATION_PERMISSION = 511
const val SHOW_DIRECTIONS_PERMISSION = 512
