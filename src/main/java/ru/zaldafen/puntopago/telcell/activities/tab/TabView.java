/*
 * Single-method contract for handing a Toolbar to a tab screen.
 */
package ru.zaldafen.puntopago.telcell.activities.tab;

import androidx.appcompat.widget.Toolbar;

public interface TabView {
    void setToolbar(Toolbar toolbar);
}
