/*
 * Shows saved favourite payments as RecyclerView cells, or a single add-favourite cell when there
 * are none. getItemViewType reads each item's type, and that type chooses both the layout and the
 * bind path. A favourite cell takes its label from the payment and finds a matching product button
 * that sets the cell's colour and logo. For type 2 it takes the button's own name as the label
 * instead. Taps go to FavoriteListener.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.interfaces.FavItem;
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter;
import ru.zaldafen.puntopago.telcell.models.products.ProductsData;
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment;
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.ParamsItem;
import ru.zaldafen.puntopago.telcell.utils.ImageUtils;

import rx.Observable;

public class FavoriteRecycleAdapter extends RecyclerView.Adapter<FavoriteRecycleAdapter.FavoriteViewHolder> {

    /**
     * Type 0 selects item_favorite and bind. Any other type, such as ADD_FAV_ITEM_TYPE, selects
     * item_add_favorite and bindAddBtn.
     */
    public static final int FAV_ITEM_TYPE = 0;
    public static final int ADD_FAV_ITEM_TYPE = 1;

    private ProductsData productsData;

    private ArrayList<FavItem> favoriteList;

    private FavoriteListener listener;

    /**
     * The caller's list is copied, so later changes to it are not seen. An empty list yields one
     * add cell, and a non-empty list gets no add cell.
     */
    public FavoriteRecycleAdapter(ProductsData  productsData, ArrayList<FavoritePayment> favoriteList, FavoriteListener listener) {
        if (favoriteList.isEmpty()) {
            this.favoriteList = new ArrayList<>();
            // The placeholder is a lambda implementing FavItem, and its only result is
            // ADD_FAV_ITEM_TYPE.
            this.favoriteList.add(() -> ADD_FAV_ITEM_TYPE);
        } else {
            this.favoriteList = new ArrayList<>(favoriteList);
        }
        this.productsData = productsData;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == FAV_ITEM_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
            return new FavoriteViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_favorite, parent, false);
            return new FavoriteViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return favoriteList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, int position) {
        FavItem favoritePayment = favoriteList.get(position);
        if(favoritePayment.getViewType() == FAV_ITEM_TYPE) {
            holder.bind(productsData, favoritePayment, listener);
        } else {
            holder.bindAddBtn(listener);
        }
    }

    @Override
    public int getItemCount() {
        return favoriteList.size();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name_tv)
        TextView nameProduct;

        @BindView(R.id.logo_img)
        ImageView logoImg;

        @BindView(R.id.container_layout)
        PercentFrameLayout containerLayout;

        @BindView(R.id.prb)
        ProgressBar progressBar;

        @BindView(R.id.alpha_layout)
        public RelativeLayout alphaLayout;

        FavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ProductsData productsData, final FavItem favoritePayment, final FavoriteListener listener) {
            // Only type 0 items reach this cast. The add placeholder goes to bindAddBtn, so it
            // never gets here.
            FavoritePayment fav = (FavoritePayment) favoritePayment;
            // Visibility is set on both branches because holders are reused and an earlier bind
            // may have hidden the name.
            if(fav.getInfo().equals("")) nameProduct.setVisibility(View.GONE);
            else {
                nameProduct.setVisibility(View.VISIBLE);
                nameProduct.setText(fav.getInfo());
            }
            // With null productsData the cell shows only the payment text, but the click is still
            // wired below.
            if(productsData != null) {
                long productId = getProductId(fav);
                // Takes the first button whose productId equals the id from the payment params, or
                // whose service id equals the payment's. For example, a param with id 0 and value
                // "42" matches the button with productId 42. With no match, toSingle signals an
                // error that is only printed, and colour and logo stay as they were.
                Observable.from(productsData.buttons)
                        .takeFirst(p ->
                                p.productId == productId
                                        || (fav.getServiceId() != null && p.getServiceId() == fav.getServiceId().longValue())
                        )
                        .toSingle()
                        .subscribe(p -> {
                            try {
                                // A stored colour such as FF8800 becomes #FF8800 before parsing.
                                containerLayout.setBackgroundColor(Color.parseColor("#" + p.getBackgroundColor()));
                            } catch (Exception e){
                                // An invalid colour leaves the default background
                            }
                            //Загружаем логотип продукта
                            ImageUtils.showLogoImage(itemView.getContext(), p, logoImg, null, progressBar);
                        }, Throwable::printStackTrace);
                // Type 2 searches again by service id alone and skips a null or zero id. When
                // nothing matches, the stream ends without calling back.
                if(fav.getType() == 2) {
                    Observable.from(productsData.buttons)
                            .takeFirst(p -> fav.getServiceId()!= null && fav.getServiceId().longValue() != 0L && p.getServiceId() == fav.getServiceId().longValue())
                            .subscribe(p -> {
                                if (p.extendedParameters != null) {
                                    for (ExtendedParameter extendedParameter : p.extendedParameters) {
                                        // If several ButtonName parameters exist, the last one
                                        // processed sets the label. An empty resource text hides
                                        // the label instead.
                                        if (extendedParameter.key.equals("ButtonName")) {
                                            if (p.getResourceText(extendedParameter.value).equals("")) nameProduct.setVisibility(View.GONE);
                                            else {
                                                nameProduct.setText(p.getResourceText(extendedParameter.value));
                                            }
                                        }
                                    }
                                }
                            }, Throwable::printStackTrace);
                }
            }
            // The listener is wired on every bind, so a reused holder reports its current payment.
            initEvents(fav, listener);
        }

        public void bindAddBtn(FavoriteListener listener) {
            itemView.setOnClickListener(view -> listener.onAddClick());
        }

        private void initEvents(FavoritePayment fav, FavoriteListener listener) {
            itemView.setOnClickListener(view -> listener.onClickItem(fav));
        }

        private long getProductId(FavoritePayment favoritePayment) {

            // The first param with id 0 decides the result. Its value is parsed as a long, so
            // "1001" gives 1001 and non-numeric text throws NumberFormatException out of bind. A
            // null value, or no such param, gives -1.
            for (ParamsItem paramsItem : favoritePayment.getParams()) {
                if(paramsItem.getId() == 0) {
                    if(paramsItem.getValue() != null) {
                        return Long.valueOf(paramsItem.getValue());
                    } else {
                        return -1;
                    }
                }
            }

            return -1;
        }
    }

    /**
     * Receives taps on favourite cells, with their payment, and taps on the add cell.
     */
    public interface FavoriteListener {

        void onClickItem(FavoritePayment favoritePayment);

        void onAddClick();
    }
}
