/*
 * Gson type token for parsing a JSON array of string-to-string maps.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

internal class VarksResponseListType : TypeToken<ArrayList<Map<String?, String?>>>()
