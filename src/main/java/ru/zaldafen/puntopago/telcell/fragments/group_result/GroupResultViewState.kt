/*
 * Holds GroupResultView state; the view declares no methods to record.
 */
package ru.zaldafen.puntopago.telcell.fragments.group_result

import moxy.viewstate.MvpViewState

open class `GroupResultView$$State` : MvpViewState<GroupResultView>(), GroupResultView
