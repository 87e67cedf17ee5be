/*
 * Shows each ButtonSelector as a row with a title, an optional amount and a clickable container,
 * and passes taps to a ScenarioClickListener. Titles can be localized through an optional resource
 * list. A resource whose key equals the selector's title supplies values per locale, and a value
 * whose locale matches the current app language replaces the title. ScreenSelector rows also show
 * their amount in AMD. setSelector swaps in a new list and redraws every row.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.langs.Langs;
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

import rx.Observable;

public class ChoiceOptionAdapter extends RecyclerView.Adapter<ChoiceOptionAdapter.ChoiceViewHolder> {

    private List<ButtonSelector> selector;
    private ScenarioClickListener listener;
    private List<ProductData.ProductPaymentDetail.Product.Resource> resources;

    public ChoiceOptionAdapter(List<ButtonSelector> items, List<ProductData.ProductPaymentDetail.Product.Resource> resources, ScenarioClickListener listener) {
        this.listener = listener;
        this.selector = items;
        this.resources = resources;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setSelector(ArrayList<ButtonSelector> selector) {
        this.selector = selector;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChoiceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choice_payment_option, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder viewHolder, int i) {
        viewHolder.bind(selector.get(i), listener);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, or this call throws.
        return selector.size();
    }

    /**
     * It is non-static so that bind can read the adapter's resources list.
     */
    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.payBtnTxt)
        TextView payBtn;
        @BindView(R.id.buttonContainer)
        View btn;
        @BindView(R.id.amountTxt)
        TextView amountTxt;

        ChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ButtonSelector data, ScenarioClickListener scenarioListener) {

            if (resources != null) {
                // Clears text left over from the row's previous item, because the completion check
                // below uses empty text to decide on the fallback.
                payBtn.setText(null);
                // Localized title for the current app language, falling back to the raw title
                Observable.from(resources).filter(res -> res.key.equals(data.getTitle())).
                    flatMap(res -> Observable.from(res.values)).
                    filter(res -> res.locale.contains(Langs.getLang(Prefs.getAppLang()))).
                    subscribe(lang -> {
                    // Runs for each matching value in order, so when several values match, the
                    // last one wins. Locale matching uses contains, a substring test against the
                    // code from Langs.getLang.
                    payBtn.setText(lang.value);
                }, Throwable::printStackTrace, () -> {
                    // Observable.from emits synchronously, so this runs before bind returns. If
                    // nothing matched, the text is still empty from the reset above.
                    if (TextUtils.isEmpty(payBtn.getText())) {
                        payBtn.setText(data.getTitle());
                    }
                });

            } else {
                payBtn.setText(data.getTitle());
            }

            // Hidden by default, so a recycled row never keeps the amount from a ScreenSelector it
            // showed earlier.
            amountTxt.setVisibility(View.GONE);
            if (data instanceof ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input.ScreenSelector) {
                ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input.ScreenSelector screenSelector = (ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input.ScreenSelector) data;
                if (screenSelector.amount != null && screenSelector.amount.value != null) {
                    // The amount is the value's String.valueOf text plus " AMD", so a value
                    // printing as 5000 shows as "5000 AMD".
                    String amountValue = String.valueOf(screenSelector.amount.value);
                    amountValue = amountValue + " AMD";
                    amountTxt.setText(amountValue);
                    amountTxt.setVisibility(View.VISIBLE);
                }
            }
            // The listener is set again on every bind, so a recycled row always reports its
            // current item.
            btn.setOnClickListener(v -> scenarioListener.onScenarioClick(data));
        }
    }

    public interface ScenarioClickListener {
        void onScenarioClick(ButtonSelector scenario);
    }
}
