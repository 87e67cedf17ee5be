/*
 * Shared read-only view of one ranked entry in a bonus-miner rating.
 */
package ru.zaldafen.puntopago.telcell.db.bon_mining

interface BonMiner {
    val bonsCount: String
    var id: Int?
    val minerName: String
    val positionInRating: Int
    val isCurrentUser: Boolean
}
