/*
 * Exposes an optional personal BonMiner entry and a non-null list of BonMiner entries for the
 * rating.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiner

interface BonRating {
    val personalRating : BonMiner?
    val rating : List<BonMiner>
}
