/*
 * Gson type token for parsing JSON into an ArpiNetPropsResponse.VarksResponse.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.reflect.TypeToken

import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse

internal class ContractsResponseType : TypeToken<ArpiNetPropsResponse.VarksResponse>()
