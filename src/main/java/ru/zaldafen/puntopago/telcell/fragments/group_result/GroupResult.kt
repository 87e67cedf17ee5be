/*
 * Presenter for GroupResultView that adds nothing beyond BaseMvpPresenter's own behaviour.
 */
package ru.zaldafen.puntopago.telcell.fragments.group_result

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter

@InjectViewState
class GroupResult : BaseMvpPresenter<GroupResultView>()
