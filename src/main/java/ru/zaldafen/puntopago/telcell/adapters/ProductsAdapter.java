/*
 * Shows payment buttons in a RecyclerView, matches each one to its product by service id, and
 * filters the buttons by product search tags. The adapter keeps the full button list and a
 * filtered list; getItemCount and onBindViewHolder read only the filtered one. updateButtons and
 * the Filter each replace the filtered list and then refresh. On bind, an Rx lookup on a new
 * thread finds the ProductData whose service id matches the button's and passes it to
 * ViewHolder.bind on the main thread. bind picks the label and sets a click handler that reports
 * the product and the button to the listener.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.products.ProductsData;
import ru.zaldafen.puntopago.telcell.utils.ImageUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> implements Filterable {
    private final String TAG = getClass().getSimpleName();

    private Context context;
    /**
     * Full list as supplied; the rows show filteredButtonDataList instead, which is the same list
     * object until a query of two or more characters replaces it.
     */
    private List<ButtonData> buttonDataList;
    private List<ButtonData> filteredButtonDataList;

    /**
     * Source for both the per-row product lookup and the tag search; when it is null, rows get no
     * product and any search longer than one character comes back empty.
     */
    private ProductsData productsData;
    private ProductClickListener productClickListener;
    /**
     * Set only by hideNameText; once it is true it stays true for every later bind.
     */
    private boolean hideName = false;
    /**
     * Layout resource inflated for every row; it must contain thumb_img, name_tv and progress_bar,
     * while the other bound views are optional.
     */
    private Integer layout;

    /**
     * Affects only holders created after the call; existing holders keep the layout they were
     * inflated from.
     */
    public void setLayout(Integer layout) {
        this.layout = layout;
    }

    /**
     * Points both lists at the same object, so any active filter is dropped until the filter runs
     * again.
     */
    public void updateButtons(List<ButtonData> buttonDataList) {
        this.buttonDataList = buttonDataList;
        filteredButtonDataList = buttonDataList;
        notifyDataSetChanged();
    }

    public ProductsAdapter(Context context,
                           ProductsData productsData,
                           List<ButtonData> buttonDataList,
                           ProductClickListener productClickListener,
                           Integer layout) {
        this.context = context;
        this.layout = layout;
        this.buttonDataList = buttonDataList;
        this.filteredButtonDataList = buttonDataList;
        this.productsData = productsData;
        this.productClickListener = productClickListener;
    }

    /**
     * Uses R.layout.product_item as the row layout.
     */
    public ProductsAdapter(Context context,
                           ProductsData productsData,
                           List<ButtonData> buttonDataList,
                           ProductClickListener productClickListener) {
        this(context, productsData, buttonDataList, productClickListener, R.layout.product_item);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Clears the recycled image first, so a reused row does not show the previous button's
        // logo while the new one loads.
        viewHolder.imageView.setImageResource(0);
        viewHolder.imageView.setVisibility(View.VISIBLE);

        ButtonData buttonData = filteredButtonDataList.get(position);
        // The container can be missing from the layout and the colour can be missing or invalid;
        // both failures are swallowed and leave the background unchanged. For example, "FF0000"
        // becomes "#FF0000" and parses to red.
        try {
            viewHolder.containerLayout.setBackgroundColor(Color
                    .parseColor("#" + buttonData.getBackgroundColor()));
        } catch (Exception e){
        }

        // A recycled holder may still have a lookup running for its old position; unsubscribing
        // stops that result from binding stale data into this row.
        if (viewHolder.lookupSubscription != null) {
            viewHolder.lookupSubscription.unsubscribe();
            viewHolder.lookupSubscription = null;
        }
        if (productsData != null) {
            // Scans the products on a new thread and keeps the first one whose service id matches
            // the button's, or emits null when none match. The result is delivered on the main
            // thread, so bind can receive a null product.
            viewHolder.lookupSubscription = Observable
                    .from(productsData.productDatas)
                    .subscribeOn(Schedulers.newThread())
                    .onErrorReturn(throwable -> null)
                    .filter(productData -> {
                        return productData.getServiceId() != null
                                && productData.getServiceId() == buttonData.getServiceId();
                    })
                    .firstOrDefault(null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .toSingle()
                    .subscribe(
                            productData -> viewHolder.bind(productData, buttonData, hideName)
                    );
        }

        // Starts the logo load for this button with the row's image, name and progress views,
        // separately from the product lookup above.
        ImageUtils.showLogoImage(context, buttonData, viewHolder.imageView, viewHolder.nameTv, viewHolder.progressBar);
    }

    /**
     * Called when a row is tapped; productData is null when no product matched the button's
     * service id.
     */
    public interface ProductClickListener {
        void onItemClick(ProductData productData, ButtonData buttonData);
    }

    /**
     * Makes every later bind hide the name label unless list-services mode is on; nothing here
     * turns it back off.
     */
    public void hideNameText(){
        hideName = true;
    }

    @Override
    public int getItemCount() {
        return filteredButtonDataList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; performFiltering computes the list and
        // publishResults applies it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<ButtonData> filteredlist;
                // Queries of zero or one character restore the full list, so "a" shows everything
                // while "ab" runs the tag search. buttonDataList must be an ArrayList here, or the
                // cast throws.
                if (charString.length() > 1) {
                    filteredlist = getSearchResults(charString);
                } else {
                    filteredlist = (ArrayList<ButtonData>) buttonDataList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.count = filteredlist.size();
                filterResults.values = filteredlist;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the computed list and redraws all rows.
                filteredButtonDataList = (ArrayList<ButtonData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Matches the query case-insensitively as a substring of each product's search tags. On a
     * product's first matching tag, it adds every non-group button whose non-zero service id
     * matches that product's. For example, "Tel" matches the tag "telcell", and each button
     * sharing that product's service id is collected. A button can appear more than once when
     * several matching products share its service id.
     */
    private ArrayList<ButtonData> getSearchResults(String charString) {
        ArrayList<ButtonData> filteredList = new ArrayList<>();
        if (productsData == null) {
            return filteredList;
        }
        for (ProductData productData : productsData.productDatas) {
            for (String string : productData.getSearchTags()) {
                if (string.toLowerCase().contains(charString.toLowerCase())) {
                    for (ButtonData buttonData : productsData.buttons) {
                        if (productData.getServiceId() != null
                                && buttonData.serviceId != 0
                                && productData.getServiceId() == buttonData.serviceId
                                && !buttonData.isGroup) {
                            filteredList.add(buttonData);
                        }
                    }
                    // Stops at the first matching tag, so a product with several matching tags
                    // adds its buttons only once.
                    break;
                }
            }
        }
        return filteredList;
    }

    /**
     * Holds one row's views and the subscription of its current product lookup; ButterKnife binds
     * the views, and the Nullable ones may be missing from some layouts.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @Nullable @BindView(R.id.buy_txt) TextView buyTxt;
        @Nullable @BindView(R.id.subname_tv) TextView subnameTxt;
        @BindView(R.id.thumb_img) ImageView imageView;
        @BindView(R.id.name_tv) TextView nameTv;
        @BindView(R.id.progress_bar) ProgressBar progressBar;
        @Nullable @BindView(R.id.container_layout) ViewGroup containerLayout;

        View itemView;
        /**
         * The pending product lookup started by onBindViewHolder, cancelled before the next lookup
         * starts.
         */
        Subscription lookupSubscription;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        /**
         * Fills the subtitle and buy text, then picks the label. A ButtonName parameter is used
         * first, replaced by ListButtonName when list-services mode is on, and resolved through
         * the button's resource text. Without either, the product's button name is used; otherwise
         * no label is shown. A ButtonTextVisible value of "false" hides the label the same way
         * hideNameText does.
         */
        public void bind(ProductData productData, ButtonData buttonData, Boolean hideName) {
            if (productData != null && productData.getProductPaymentDetail() != null
                    && productData.getProductPaymentDetail().product != null
                    && productData.getProductPaymentDetail().product.getDescription() != null
                    && subnameTxt != null) {

                subnameTxt.setText(productData.getProductPaymentDetail().product.getResourceText(productData.getProductPaymentDetail().product.getDescription()));
            }

            if (buyTxt != null) {
                buyTxt.setText(Strings.getInstance().buy());
            }

            String text = "";
            String listText = null;
            boolean textFound = false;

            // Every parameter is scanned, so when a key repeats the last value wins.
            if (buttonData.extendedParameters != null) {
                for (ExtendedParameter parameter : buttonData.extendedParameters) {
                    if (parameter.key.equals("ButtonName")) {
                        text = parameter.value;
                        textFound = true;
                    }

                    if (parameter.key.equals("ListButtonName") && Prefs.isListServices()) {
                        listText = parameter.value;
                        textFound = true;
                    }

                    if (!hideName) {
                        if (parameter.key.equals("ButtonTextVisible")) {
                            if (parameter.value.equals("false"))
                                hideName = true;
                        }
                    }
                }
            }

            // Copies the button's favourites-disabled flag onto the product; this only sets the
            // flag and never clears it.
            if (productData != null && buttonData.isFavoritesDisabled()) {
                productData.setFavoritesDisabled(true);
            }

            // ListButtonName takes priority: with ButtonName=A and ListButtonName=B in list mode,
            // the label comes from B.
            if (listText != null) text = listText;

            // Once a name parameter was found, an empty or null resource text hides the label
            // rather than falling back to the product name.
            if (textFound) {
                String buttonName = buttonData.getResourceText(text);
                if (buttonName != null && !buttonName.equals("")) {
                    nameTv.setVisibility(View.VISIBLE);
                    nameTv.setText(buttonName);
                } else {
                    nameTv.setVisibility(View.GONE);
                }
            } else if (productData != null && productData.getProductPaymentDetail() != null
                    && productData.getProductPaymentDetail().product != null) {
                String text_product = productData.getProductPaymentDetail().product.getNameProductForButton();
                nameTv.setVisibility(View.VISIBLE);
                nameTv.setText(text_product);
                if (text_product.isEmpty()) {
                    nameTv.setVisibility(View.GONE);
                }
            } else {
                nameTv.setVisibility(View.GONE);
            }

            // The listener is read at tap time, and the handler captures this bind's product and
            // button, so a tap reports the latest bind.
            itemView.setOnClickListener(view -> {
                if (productClickListener != null) {
                    productClickListener.onItemClick(productData, buttonData);
                }
            });

            // Runs last so it overrides any visibility set above; in list-services mode the label
            // is kept.
            if (hideName) {
                if (!Prefs.isListServices())
                nameTv.setVisibility(View.GONE);
            }
        }
    }
}
