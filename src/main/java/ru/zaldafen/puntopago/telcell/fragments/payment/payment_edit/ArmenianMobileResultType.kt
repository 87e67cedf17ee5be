/*
 * Gson type token that ArmenianMobileCallback uses to parse the results text into
 * ArmenianMobileResult.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.reflect.TypeToken

import ru.zaldafen.puntopago.telcell.models.armenian_mobile.ArmenianMobileResult

internal class ArmenianMobileResultType : TypeToken<ArmenianMobileResult>()
