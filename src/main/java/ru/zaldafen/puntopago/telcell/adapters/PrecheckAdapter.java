/*
 * Lists the key/value lines of a payment precheck in a RecyclerView, one row per KeyValue.
 * onBindViewHolder hands each pair to ViewHolder.bind, which shows the key translated through
 * getResourceText and the value as given. The value uses a bold or a medium font depending on
 * isBold. getResourceText resolves template keys against the product's resource list and the
 * current API language, and falls back to the bare key.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.api.API;
import ru.zaldafen.puntopago.telcell.models.KeyValue;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

public class PrecheckAdapter extends RecyclerView.Adapter<PrecheckAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder never reads it.
     */
    private List<KeyValue> data;
    private List<ProductData.ProductPaymentDetail.Product.Resource> resources;

    public PrecheckAdapter(List<KeyValue> data, List<ProductData.ProductPaymentDetail.Product.Resource> resources) {
        this.data = data;
        this.resources = resources;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.precheck_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView valueTv;
        TextView amountTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(KeyValue keyValue) {
            // The views are looked up again on every bind rather than once in the constructor; for
            // a given row the result is the same.
            valueTv = (TextView) itemView.findViewById(R.id.value_tv);
            amountTv = (TextView) itemView.findViewById(R.id.amount_tv);

            valueTv.setText(getResourceText(keyValue.getKey()));
            amountTv.setText(keyValue.getValue());

            // Both branches set a font explicitly, because a recycled row would otherwise keep the
            // typeface left by its previous item.
            if (keyValue.isBold()) {
                Typeface font = ResourcesCompat.getFont(amountTv.getContext(), R.font.sfpro_text_bold);
                amountTv.setTypeface(font);
            } else {
                Typeface font = ResourcesCompat.getFont(amountTv.getContext(), R.font.sfpro_text_medium);
                amountTv.setTypeface(font);
            }


        }
    }

    /**
     * Worked example: "{{&fee}}" becomes "fee". If a resource has key "fee" and one of its values
     * has a locale containing the API language, that value is returned. A null key gives an empty
     * string, and a key with no matching resource comes back stripped but untranslated.
     */
    public String getResourceText(String keyStr) {
        if (keyStr == null) {
            return "";
        }
        // Strip the "{{&" and "}}" template markers around the resource key
        String key = keyStr.replaceAll("\\{\\{\\&", "").replaceAll("\\}\\}", "");
        if (resources == null || resources.isEmpty()) {
            return key;
        }

        for (ProductData.ProductPaymentDetail.Product.Resource resource : resources) {
            if (resource.key.equals(key)) {
                String locale = API.getApiLanguage();
                String value = key;
                // Falls back to the last value when no locale matches
                for (ProductData.ProductPaymentDetail.Product.Resource.Value v : resource.values) {
                    value = v.value;
                    // Uses contains rather than equals, so a locale such as "en_US" matches the
                    // language "en". If resource.values is empty, the loop never runs and the
                    // stripped key is returned.
                    if (v.locale != null && v.locale.contains(locale)) {
                        return v.value;
                    }
                }
                return value;
            }
        }

        return key;
    }
}
