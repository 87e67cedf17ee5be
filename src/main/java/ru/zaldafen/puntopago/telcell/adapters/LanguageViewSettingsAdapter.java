/*
 * Shows the three app languages in a settings list, marks the one matching the stored app language
 * with a selection image and a semibold font, and passes a tapped language's Langs value to a
 * listener. Fonts are loaded when the adapter is attached to a RecyclerView and used on every
 * bind, and ButterKnife fills each holder's views when the holder is created.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.langs.Langs;

public class LanguageViewSettingsAdapter extends RecyclerView.Adapter<LanguageViewSettingsAdapter.LanguageViewHolder> {

    /**
     * Set only in onAttachedToRecyclerView, so rows bound after attachment get the loaded fonts.
     */
    private Typeface fontSemiBold;
    private Typeface fontRegular;
    private Context context;
    private LanguageItemListener listener;

    public LanguageViewSettingsAdapter(LanguageItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        fontSemiBold = ResourcesCompat.getFont(recyclerView.getContext(), R.font.sfpro_text_semibold);
        fontRegular = ResourcesCompat.getFont(recyclerView.getContext(), R.font.sfpro_text_regular);
    }

    /**
     * Order here is Russian, English, Armenian, unlike the other language adapter; the list is
     * static and shared by every instance.
     */
    private static ArrayList<LanguageItem> items = new ArrayList<>();

    static {
        items.add(LanguageItem.RUSSIA);
        items.add(LanguageItem.ENGLAND);
        items.add(LanguageItem.ARMENIA);
    }

    private enum LanguageItem {

        ARMENIA("Հայերեն", R.drawable.ic_arm_flag, Langs.ARM),
        RUSSIA("Русский", R.drawable.ic_rus_flag, Langs.RUS),
        ENGLAND("English", R.drawable.ic_english_flag, Langs.ENG);

        private String title;
        private int imageRes;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_language_settings, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        // Runs each time a row is shown, so rebinding after the stored language changes moves the
        // mark to the new row.
        holder.bindView(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.language_tv)
        TextView countryNameTv;

        @BindView(R.id.choosen_lang_image)
        ImageView choosenLangImage;

        @BindView(R.id.divider)
        View divider;

        LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the three @BindView fields through the matching ViewBinding class; if
            // item_language_settings lacks any of those ids, this call fails.
            ButterKnife.bind(this, itemView);
        }

        void bindView(LanguageItem item, LanguageItemListener listener) {
            countryNameTv.setText(item.getTitle());
            // Compares the stored language with this item's Langs value. Example: if Prefs returns
            // Langs.ENG, only the English row shows the image and uses semibold, while the other
            // two hide it and use regular.
            if (Prefs.getAppLang() == item.getLangPosition()) {
                choosenLangImage.setVisibility(View.VISIBLE);
                countryNameTv.setTypeface(fontSemiBold);
            } else {
                // Both branches set visibility and font because a recycled holder may still show a
                // previous row's selection.
                choosenLangImage.setVisibility(View.GONE);
                countryNameTv.setTypeface(fontRegular);
            }

            // The listener is reattached on each bind so it reports the item currently bound; a
            // null listener ignores taps.
            itemView.setOnClickListener(view -> {
                if (listener != null)
                    listener.onClickLanguage(item.getLangPosition());
            });
        }
    }

    public interface LanguageItemListener {
        void onClickLanguage(int langPosition);
    }
}
