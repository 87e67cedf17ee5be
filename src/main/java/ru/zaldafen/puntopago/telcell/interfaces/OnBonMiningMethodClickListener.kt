/*
 * Click callback that receives the whole chosen BonMiningMethod object, not just an id.
 */
package ru.zaldafen.puntopago.telcell.interfaces

import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod

interface OnBonMiningMethodClickListener {

    fun onBonMiningMethodClick(bonMiningMethodId: BonMiningMethod)
}
