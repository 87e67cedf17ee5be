/*
 * An abstract BaseFragment subtype that adds no members or behavior of its own.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_base

import ru.zaldafen.puntopago.telcell.fragments.BaseFragment

abstract class BonBaseFragment : BaseFragment()
