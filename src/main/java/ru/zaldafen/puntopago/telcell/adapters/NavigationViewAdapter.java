/*
 * Supplies the rows of a navigation drawer list to a RecyclerView. The constructor fills a list of
 * NavigationItem entries once, in display order, and some entries depend on Prefs flags at that
 * moment. onCreateViewHolder inflates a row layout whose views ButterKnife binds into ViewHolder,
 * and onBindViewHolder passes the item at the position to ViewHolder.bind, which shows the title,
 * the icon and an optional count badge. A tap on a row goes to the NavigationViewClickListener
 * given to the constructor and carries the NavigationItem, so the caller can act on its itemType.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.Strings;

public class NavigationViewAdapter extends RecyclerView.Adapter<NavigationViewAdapter.ViewHolder> {
    private NavigationViewClickListener navigationViewClickListener;

    /**
     * Filled only in the constructor, and nothing in this class adds or removes entries
     * afterwards, so positions stay stable and getItemCount is just the list size.
     */
    private List<NavigationItem> list = new ArrayList<>();
    private Strings strings = new Strings();

    public NavigationViewAdapter(NavigationViewClickListener navigationViewClickListener) {
        this.navigationViewClickListener = navigationViewClickListener;
        // Runs once per adapter, so the optional entries reflect the Prefs values at construction;
        // if those flags change later, a new adapter is needed.
        initNavigationMenu();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A non-static inner class, so items can only be created through an adapter instance, as
     * initNavigationMenu does. The itemType codes are ints that a click listener can compare
     * against; they are not list positions and are not contiguous (BRANCHES is 13, and no code is
     * 10).
     */
    public class NavigationItem {
        public static final int TELCELL = 0;

        public static final int HOME = 1;
        public static final int PAYMENT_HISTORY = 2;
        public static final int PROMO = 3;
        public static final int SETTINGS = 4;
        public static final int PROFILE = 5;
        public static final int REPLENISH = 6;
        public static final int FAVORITE = 7;
        public static final int SERVICES = 8;
        public static final int WITHDRAWAL = 9;
        public static final int CARDS = 11;
        public static final int COUPONS = 12;
        public static final int BILLS = 14;
        public static final int BONUS_CARDS = 15;
        public static final int GIFT_CARDS = 16;
        public static final int AUTO = 17;
        public static final int CONTACT_US = 18;
        public static final int MY_COSTS = 19;
        public static final int COVID_QR = 20;
        public static final int REFERRAL_SYSTEM = 21;
        public static final int BRANCHES = 13;

        private int itemType;
        private String title;
        /**
         * Stays 0 unless setCount is called; bind hides the badge for 0 and shows any other value
         * as text, negative values included.
         */
        private int count;
        private int imageRes;

        NavigationItem(int itemType, String title, int imageRes) {
            this.itemType = itemType;
            this.title = title;
            this.imageRes = imageRes;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public String getTitle() {
            return title;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getItemType() {
            return itemType;
        }
    }

    /**
     * Inner rather than static so that bind can read the adapter's navigationViewClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.menu_name)
        TextView menuName;

        @BindView(R.id.count_image)
        View countImage;

        @BindView(R.id.count_txt)
        TextView countTxt;

        @BindView(R.id.new_hint)
        TextView newHint;

        @BindView(R.id.menu_icon)
        AppCompatImageView menuIcon;

        public ViewHolder(View view) {
            super(view);
            // Fills the five @BindView fields from this row's view.
            ButterKnife.bind(this, view);
        }

        void bind(NavigationItem item) {
            if (item.getCount() == 0) {
                countImage.setVisibility(View.GONE);
                countTxt.setVisibility(View.GONE);
            } else {
                countImage.setVisibility(View.VISIBLE);
                countTxt.setVisibility(View.VISIBLE);
                countTxt.setText(String.valueOf(item.count));
            }

            menuName.setText(item.getTitle());
            menuIcon.setImageResource(item.getImageRes());

            // Set again on every bind so that a recycled row reports the item it shows now, not
            // the one it was first bound to.
            itemView.setOnClickListener(view -> {
                if (navigationViewClickListener != null) {
                    navigationViewClickListener.navigationClick(item);
                }
            });
            // Always hidden here; no path in this adapter makes the hint visible.
            newHint.setVisibility(View.GONE);
        }
    }


    public interface NavigationViewClickListener {
        void navigationClick(NavigationItem item);
    }

    /**
     * Entry order here is drawer order. With both Prefs flags false the list holds 9 entries. When
     * their flags are true, COVID_QR is added after BILLS and PROFILE after BRANCHES, giving at
     * most 11. Titles are read from Strings at this moment and this class never refreshes them.
     */
    private void initNavigationMenu() {
        list.add(new NavigationItem(NavigationItem.MY_COSTS, strings.finance(), R.drawable.ic_finance));
        list.add(new NavigationItem(NavigationItem.PAYMENT_HISTORY, strings.paymentHistory(), R.drawable.ic_history));
        list.add(new NavigationItem(NavigationItem.AUTO, strings.carsAndFines(), R.drawable.ic_cars_and_fines));
        list.add(new NavigationItem(NavigationItem.BILLS, strings.myBills(), R.drawable.ic_bills));

        if (Prefs.isMovementSheetVisible()) {
            list.add(new NavigationItem(NavigationItem.COVID_QR, strings.covidTitle(), R.drawable.ic_covid));
        }

        list.add(new NavigationItem(NavigationItem.COUPONS, strings.ticketsAndCoupons(), R.drawable.ic_tickets_and_coupons));
        list.add(new NavigationItem(NavigationItem.BONUS_CARDS, strings.bonusCards(), R.drawable.ic_bonus_cards));
        list.add(new NavigationItem(NavigationItem.GIFT_CARDS, strings.giftCards(), R.drawable.ic_gift_cards));

        list.add(new NavigationItem(NavigationItem.BRANCHES, strings.branchesTermsMap(), R.drawable.ic_map));
        if (Prefs.isBonVisible()) {
            list.add(new NavigationItem(NavigationItem.PROFILE, strings.profile(), R.drawable.ic_profile));
        }
        list.add(new NavigationItem(NavigationItem.CONTACT_US, strings.contactUs(), R.drawable.ic_contact_us));

    }


}
