package ru.zaldafen.puntopago.telcell.models.configuration_interface

import java.io.Serializable

/**
 * The "IdentLimitDetails" configuration constant.
 */
class IdentLimitDetails : Serializable
