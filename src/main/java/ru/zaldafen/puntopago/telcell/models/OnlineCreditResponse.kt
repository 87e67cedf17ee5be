/*
 * Carries the result of a credit request and a redirect URL; either one may be null.
 */
package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable

class OnlineCreditResponse(
    val result: String?,
    val redirectUrl: String?
) : Serializable
