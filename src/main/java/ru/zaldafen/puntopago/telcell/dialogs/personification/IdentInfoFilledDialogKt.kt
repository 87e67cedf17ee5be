/*
 * Declares a top-level integer constant, reachable from Java as
 * IdentInfoFilledDialogKt.SUPPORT_CENTER.
 */
@file:JvmName("IdentInfoFilledDialogKt")

package ru.zaldafen.puntopago.telcell.dialogs.personification

const val SUPPORT_CENTER = 12
