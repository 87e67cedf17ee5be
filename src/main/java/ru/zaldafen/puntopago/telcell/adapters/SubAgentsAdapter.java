/*
 * Lists sub-agent accounts in a themed spinner. Each row shows the account's phone number and,
 * when a balance with the same account id exists, that balance in parentheses. getView and
 * getDropDownView build the same agent_dropdown row and reuse it through a ViewHolder stored as
 * the view tag. They differ in one point: a newly inflated closed-spinner row shows the popup
 * indicator, while a newly inflated dropdown row hides it. The dropdown helper supplies the themed
 * inflater for both and holds the theme set through setDropDownViewTheme.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import java.util.ArrayList;

import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.models.AccountData;
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData;

public class SubAgentsAdapter extends BaseAdapter implements ThemedSpinnerAdapter {
    /**
     * Holds the dropdown theme and supplies the inflater that applies it.
     */
    private final ThemedSpinnerAdapter.Helper mDropDownHelper;

    /**
     * Agents set the count and the positions; balances are only searched for each row, so they may
     * be fewer, more or in any order.
     */
    private ArrayList<AccountData> mAgents;
    private ArrayList<BalanceData> mBalances;

    public SubAgentsAdapter(Context context, ArrayList<AccountData> objects, ArrayList<BalanceData> balanceData) {
        mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
        mAgents = objects;
        mBalances= balanceData;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView nameTextView;
        TextView phone;
        TextView agentBalanceTextView;

        // A new row stores its three text views in a ViewHolder tag, so recycled rows skip the
        // lookups.
        if (convertView == null) {
            // Inflate the drop down using the helper's LayoutInflater
            LayoutInflater inflater = mDropDownHelper.getDropDownViewInflater();
            view = inflater.inflate(R.layout.agent_dropdown, parent, false);
            ViewHolder holder = new ViewHolder();
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            phone = (TextView) view.findViewById(R.id.phone);
            agentBalanceTextView = (TextView) view.findViewById(R.id.agentBalanceTextView);

            holder.nameTextView = nameTextView;
            holder.phone = phone;
            holder.agentBalanceTextView = agentBalanceTextView;

            view.setTag(holder);
            ImageView ind = (ImageView) view.findViewById(R.id.popup_ind);
            // Dropdown rows hide the indicator; its visibility is set only when the row is
            // inflated.
            ind.setVisibility(View.INVISIBLE);
        } else {
            view = convertView;
            ViewHolder holder = (ViewHolder) convertView.getTag();
            nameTextView = holder.nameTextView;
            agentBalanceTextView = holder.agentBalanceTextView;
            phone = holder.phone;
        }

        AccountData agent = mAgents.get(position);

        // Cleared first, so a recycled row keeps no stale balance when none matches. The search is
        // linear and the first match wins: for agent id 7 with balances for ids 3 and 7, the text
        // becomes "(" + balance of id 7 + ")".
        agentBalanceTextView.setText("");
        for (BalanceData balance : mBalances) {
            if (balance.getAccountId() == agent.getAccountId()) {
                agentBalanceTextView.setText("(" + balance.getBalance() + ")");
                break;
            }
        }

        // The name view is always emptied, and only the phone number is shown.
        nameTextView.setText("");
        phone.setText(agent.getPhoneNumber());

        return view;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        mDropDownHelper.setDropDownViewTheme(theme);
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return mDropDownHelper.getDropDownViewTheme();
    }

    @Override
    public int getCount() {
        return mAgents.size();
    }

    @Override
    public Object getItem(int position) {
        return mAgents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the position rather than the account when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView nameTextView;
        TextView phone;
        TextView agentBalanceTextView;

        if (convertView == null) {
            // Inflate the drop down using the helper's LayoutInflater
            LayoutInflater inflater = mDropDownHelper.getDropDownViewInflater();
            view = inflater.inflate(R.layout.agent_dropdown, parent, false);
            ViewHolder holder = new ViewHolder();
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            phone = (TextView) view.findViewById(R.id.phone);
            agentBalanceTextView = (TextView) view.findViewById(R.id.agentBalanceTextView);

            holder.nameTextView = nameTextView;
            holder.phone = phone;
            holder.agentBalanceTextView = agentBalanceTextView;

            view.setTag(holder);
            ImageView ind = (ImageView) view.findViewById(R.id.popup_ind);
            // The closed spinner row shows the popup indicator.
            ind.setVisibility(View.VISIBLE);
        } else {
            view = convertView;
            ViewHolder holder = (ViewHolder) convertView.getTag();
            nameTextView = holder.nameTextView;
            agentBalanceTextView = holder.agentBalanceTextView;
            phone = holder.phone;
        }

        AccountData agent = mAgents.get(position);

        // Same balance lookup as in the dropdown row.
        agentBalanceTextView.setText("");
        for (BalanceData balance : mBalances) {
            if (balance.getAccountId() == agent.getAccountId()) {
                agentBalanceTextView.setText("(" + balance.getBalance() + ")");
                break;
            }
        }

        nameTextView.setText("");
        phone.setText(agent.getPhoneNumber());

        return view;
    }

    /**
     * Row view cache stored as the view tag.
     */
    private class ViewHolder {

        public TextView agentBalanceTextView;
        public TextView nameTextView;

        public TextView phone;
    }
}
