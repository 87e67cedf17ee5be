/*
 * Lists three fixed language choices in a RecyclerView, each row showing a flag and a name written
 * in that language, and passes the tapped language's Langs value to a listener. Rows come from a
 * static list filled once per class load, so every adapter instance shares the same items and
 * order.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.langs.Langs;

public class LanguageViewAdapter extends RecyclerView.Adapter<LanguageViewAdapter.LanguageViewHolder> {

    /**
     * Cached from the first parent passed to onCreateViewHolder and reused to inflate later rows.
     */
    private Context context;
    private LanguageItemListener listener;

    public LanguageViewAdapter(LanguageItemListener listener) {
        this.listener = listener;
    }

    /**
     * Row order is Armenian, Russian, English; getItemCount and the last-row check both rely on
     * this list's size.
     */
    private static ArrayList<LanguageItem> items = new ArrayList<>();

    static {
        items.add(LanguageItem.ARMENIA);
        items.add(LanguageItem.RUSSIA);
        items.add(LanguageItem.ENGLAND);
    }

    private enum LanguageItem {

        ARMENIA("ՀԱՅԵՐԵՆ", R.drawable.ic_arm_flag, Langs.ARM),
        RUSSIA("РУССКИЙ", R.drawable.ic_rus_flag, Langs.RUS),
        ENGLAND("ENGLISH", R.drawable.ic_english_flag, Langs.ENG);

        private String title;
        private int imageRes;
        /**
         * Holds the Langs constant handed to the listener, not the row index.
         */
        private int langPosition;

        LanguageItem(String name, int imageRes, int langPosition) {
            this.title = name;
            this.imageRes = imageRes;
            this.langPosition = langPosition;
        }

        public String getTitle() {
            return title;
        }

        public int getImageRes() {
            return imageRes;
        }

        public int getLangPosition() {
            return langPosition;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        holder.bindView(items.get(position), listener);
        // The last row hides its divider, and every other row sets its divider visible again
        // because a recycled holder may still have it hidden. With three items, only position 2
        // hides it.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView flagIv;
        View divider;
        TextView countryNameTv;

        LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Views are looked up on every bind rather than once in the constructor, and the click
         * listener is replaced each time so it reports the item currently shown.
         */
        void bindView(LanguageItem item, LanguageItemListener listener) {
            flagIv = (AppCompatImageView) itemView.findViewById(R.id.flag_country_iv);
            divider = itemView.findViewById(R.id.divider);
            countryNameTv = (TextView) itemView.findViewById(R.id.language_tv);

            flagIv.setImageResource(item.getImageRes());
            countryNameTv.setText(item.getTitle());

            itemView.setOnClickListener(view -> {
                // A null listener makes taps do nothing.
                if (listener != null)
                    listener.onClickLanguage(item.getLangPosition());
            });
        }
    }

    public interface LanguageItemListener {
        void onClickLanguage(int langPosition);
    }
}
