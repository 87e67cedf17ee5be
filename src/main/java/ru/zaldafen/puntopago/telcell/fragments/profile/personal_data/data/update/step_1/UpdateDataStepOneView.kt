/*
 * Marker view for the step-one screen; it declares no callbacks.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.update.step_1

import moxy.MvpView

interface UpdateDataStepOneView : MvpView
