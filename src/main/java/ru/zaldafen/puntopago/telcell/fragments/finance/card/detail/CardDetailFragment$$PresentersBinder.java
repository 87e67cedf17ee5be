/*
 * Tells Moxy how to create and inject the fragment's presenter. getPresenterFields returns one
 * field entry. Its providePresenter asks the fragment for a new presenter, and its bind stores the
 * presenter Moxy hands back into the fragment's presenter field.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.detail;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class CardDetailFragment$$PresentersBinder extends moxy.PresenterBinder<CardDetailFragment> {

    @Override
    public List<PresenterField<? super CardDetailFragment>> getPresenterFields() {
        List<PresenterField<? super CardDetailFragment>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterBinder());
        return presenters;
    }

    public class PresenterBinder extends PresenterField<CardDetailFragment> {
        public PresenterBinder() {
            // Moxy uses the "presenter" tag together with CardDetailPresenter.class to identify
            // this presenter entry.
            super("presenter", null, CardDetailPresenter.class);
        }

        @Override
        public void bind(@NonNull CardDetailFragment target, @NonNull MvpPresenter presenter) {
            // The cast holds because providePresenter below only ever creates a
            // CardDetailPresenter.
            target.presenter = (CardDetailPresenter) presenter;
        }

        @NonNull
        @Override
        public MvpPresenter<?> providePresenter(@NonNull CardDetailFragment target) {
            return target.provideCardDetailPresenter();
        }
    }
}
