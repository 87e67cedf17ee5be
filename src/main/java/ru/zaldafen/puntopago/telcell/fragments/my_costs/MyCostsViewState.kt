/*
 * View state for MyCostsView; with no commands, it has nothing to record or replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.viewstate.MvpViewState

class `MyCostsView$$State` : MvpViewState<MyCostsView>(), MyCostsView {


}
