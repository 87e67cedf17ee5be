/*
 * BonException subtype with a fixed goods-list network message, catchable through its base type.
 */
package ru.zaldafen.puntopago.telcell.exception

class RemoteGoodsListException : BonException("error while getting goods list from network")
