package ru.zaldafen.puntopago.telcell.fragments.global_credit

/**
 * Same key value step one uses for the product data.
 */
private const val PRODUCT_DATA_EXTRA = "PRODUCT_DATA_EXTRA"
private const val STEP_ONE_RESULT_EXTRA = "STEP_ONE_RESULT_EXTRA"
