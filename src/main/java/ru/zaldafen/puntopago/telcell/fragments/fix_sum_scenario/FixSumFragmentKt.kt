package ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario

/**
 * Bundle keys written by newInstance and read back in the fragment.
 */
private const val MAIN_PAYMENT_DETAIL = "main_payment_detail"

private const val ROAD_POLICE_EXTRA_LIST = "road_police_extra_list"

/**
 * Key passed to getResourceText for the parking list title.
 */
private const val YEAR_TITLE = "YearTitle"
