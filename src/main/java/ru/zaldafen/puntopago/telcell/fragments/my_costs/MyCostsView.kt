/*
 * View contract for the my-costs screen, which declares no commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.MvpView

interface MyCostsView : MvpView {

}
