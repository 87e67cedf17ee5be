/*
 * Says what the screen shows after a card operation succeeds or fails, with or without message
 * text; instances must be serializable.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy;

import java.io.Serializable;

import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardView;

public interface ActionCardStrategy extends Serializable {
    void success(ActionWithCardView activity);
    void failed(ActionWithCardView activity, String message);
    void failed(ActionWithCardView activity);
}
