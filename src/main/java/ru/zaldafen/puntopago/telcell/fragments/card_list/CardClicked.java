/*
 * Callback for a card's delete, rename and replenish actions, each handing over the CardItem the
 * action applies to.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list;

import ru.zaldafen.puntopago.telcell.models.cards.CardItem;

public interface CardClicked {
    void deleteCardClicked(CardItem cardItem);

    void renameCardClicked(CardItem cardItem);

    void replenishCardClicked(CardItem cardItem);
}
