/*
 * Shows a list of Bank objects as bank_row views, each displaying the bank's name in a single
 * TextView. The adapter reads the list passed to its constructor on every call and reuses rows
 * through a ViewHolder tag.
 */
package co.pellavio.ontrack.adapters.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Bank;
import co.pellavio.ontrack.managers.ApplicationManager;

import java.util.ArrayList;

public class BanksAdapter extends BaseAdapter
{
    private ArrayList<Bank> banks;

    private LayoutInflater inflater;

    public BanksAdapter(ArrayList<Bank> banks)
    {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The caller's list itself is kept, not a copy, so changes the caller makes to it appear
        // after notifyDataSetChanged.
        this.banks = banks;
    }

    @Override
    public int getCount()
    {
        return banks.size();
    }

    @Override
    public Object getItem(int position)
    {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;

        // Only one row layout exists, so any recycled view carries this ViewHolder in its tag.
        if(view == null)
        {
            view = inflater.inflate(R.layout.bank_row, viewGroup, false);

            holder = new ViewHolder();

            holder.tvBank = (TextView) view.findViewById(R.id.tv_bank);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        Bank bank = banks.get(position);

        holder.tvBank.setText(bank.getBankName());

        return view;
    }

    private class ViewHolder
    {
        private TextView tvBank;
    }
}
