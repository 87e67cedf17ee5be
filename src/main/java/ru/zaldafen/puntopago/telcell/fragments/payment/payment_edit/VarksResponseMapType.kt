/*
 * Gson type token for parsing a JSON object into a string-to-string map.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.reflect.TypeToken

internal class VarksResponseMapType : TypeToken<Map<String?, String?>>()
