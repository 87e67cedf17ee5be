/*
 * ReferralProgramException subtype with a fixed message, so handlers of the base type also catch
 * it.
 */
package ru.zaldafen.puntopago.telcell.exception

class UserAlreadyExist : ReferralProgramException("user already exist")
