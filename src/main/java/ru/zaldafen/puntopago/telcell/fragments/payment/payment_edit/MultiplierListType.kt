/*
 * Gson type token for parsing a JSON array into a List of Multiplier.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.reflect.TypeToken

import ru.zaldafen.puntopago.telcell.models.bon.Multiplier

internal class MultiplierListType : TypeToken<List<Multiplier>>()
