/*
 * Carries one flag saying whether a value passed a regular-expression check; the no-argument
 * constructor leaves it false.
 */
package ru.zaldafen.puntopago.telcell.models;

import java.io.Serializable;

public class MainPropertyData implements Serializable {
    private boolean isPassedRegExp;

    public MainPropertyData(boolean isPassedRegExp) {
        this.isPassedRegExp = isPassedRegExp;
    }

    public MainPropertyData() {
    }

    public boolean isPassedRegExp() {
        return isPassedRegExp;
    }
}
