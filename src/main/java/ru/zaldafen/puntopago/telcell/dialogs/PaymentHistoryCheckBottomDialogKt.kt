/*
 * Holds the shared Strings instance that supplies the dialog's localized labels.
 */
@file:JvmName("PaymentHistoryCheckBottomDialogKt")

package ru.zaldafen.puntopago.telcell.dialogs

import ru.zaldafen.puntopago.telcell.Strings

internal var strings: Strings = Strings.getInstance()
