/*
 * Presenter for DebtView, built on BaseMvpPresenter. Attaching a view runs only the base class
 * logic. Its fields are typed like the data that DebtView's commands carry: a list of integer ids,
 * and maps from integer ids to texts and to times.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter;
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment;

public class DebtPresenter extends BaseMvpPresenter<DebtView> {
    private List<Integer> progressList = new ArrayList<>();
    private Map<Integer, String> debtList = new HashMap<>();
    private Map<Integer, DateTime> debtListTime = new HashMap<>();
    private DateTime dateTime;

    @Override
    public void attachView(DebtView view) {
        super.attachView(view);
    }

    /**
     * Returns the same payment object it is given, unchanged.
     */
    public FavoritePayment checkFav(FavoritePayment favoritePayment){
        return favoritePayment;
    }

    public void checkStatus(Integer i){
    }

}
