/*
 * View state for UpdateDataStepOneView; with no view methods, it queues nothing.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.update.step_1

import moxy.viewstate.MvpViewState

class `UpdateDataStepOneView$$State` : MvpViewState<UpdateDataStepOneView>(), UpdateDataStepOneView
