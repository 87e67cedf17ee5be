/*
 * Base presenter for PaymentChoiceView screens: onClickItem forwards a tapped ButtonSelector to
 * the subclass's onClick, which decides what opens next.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice;

import moxy.MvpPresenter;

import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;

public abstract class BaseChoicePresenter extends MvpPresenter<PaymentChoiceView> {

    void onClickItem(ButtonSelector item) {
        onClick(item);
    }

    public abstract void onClick(ButtonSelector item);
}
