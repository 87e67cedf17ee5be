/*
 * Integer ids for filter entries; the presenter finds list items and reads their checked flags by
 * these values.
 */
@file:JvmName("HistoryFilterPresenterKt")

package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

const val ALL_TYPE = 1

const val INCOMING_TYPE = 2

const val OUTCOMING_TYPE = 3

const val ALL_STATUS = 4

const val SUCCESS_STATUS = 5

const val PROCESSING_STATUS = 6

const val FAILED_STATUS = 7
