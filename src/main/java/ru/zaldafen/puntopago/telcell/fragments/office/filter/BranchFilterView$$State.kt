/*
 * View state for BranchFilterView; it overrides nothing and defines no commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.filter

import moxy.viewstate.MvpViewState

class `BranchFilterView$$State` : MvpViewState<BranchFilterView>(), BranchFilterView
