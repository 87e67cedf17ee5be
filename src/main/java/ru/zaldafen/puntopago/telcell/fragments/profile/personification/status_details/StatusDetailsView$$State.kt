/*
 * View-state proxy for StatusDetailsView, which declares no commands to replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details

import moxy.viewstate.MvpViewState

class `StatusDetailsView$$State` : MvpViewState<StatusDetailsView>(), StatusDetailsView
