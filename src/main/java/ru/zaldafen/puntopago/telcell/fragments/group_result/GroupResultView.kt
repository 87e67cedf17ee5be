/*
 * Empty Moxy view contract shared by GroupResult and GroupResultFragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.group_result

import moxy.MvpView

interface GroupResultView: MvpView
