/*
 * Binds each day's gift bag status into a text row of a RecyclerView. Every row shares one click
 * listener, the NewPersonGiftBagView given to the constructor, which tells rows apart by the
 * Integer position stored as the tapped view's tag.
 */
package com.ixrator.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrator.app.bean.BookNewUserBagStatusesBean;
import com.ixrator.app.ui.view.NewPersonGiftBagView;
import com.shuduoduo.xiaoshuo.R;

import java.util.List;

/**
 * The new-user gift bags, one per day, taken (status 3) or not; a tap goes to the row view with the
 * bag's index as the tapped view's tag.
 */
public class NewPersonGiftBagAdapter extends RecyclerView.Adapter<NewPersonGiftBagAdapter.BagHolder> {
    private final Context context;
    private final List<BookNewUserBagStatusesBean> bags;
    private final View.OnClickListener clickListener;

    public NewPersonGiftBagAdapter(Context context, List<BookNewUserBagStatusesBean> bags, NewPersonGiftBagView view) {
        this.context = context;
        // The caller's list is kept, not copied, so a change to it shows only after the adapter is
        // notified.
        this.bags = bags;
        this.clickListener = view;
    }

    @Override
    public BagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BagHolder(LayoutInflater.from(context).inflate(R.layout.book_new_person_gift_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BagHolder holder, int position) {
        BookNewUserBagStatusesBean bag = bags.get(position);
        // Status 3 picks the taken text and every other status the open text, which is then
        // formatted into the day's line.
        holder.textView.setText(context.getString(R.string.gift_bag_day, bag.getDay(),
                context.getString(bag.getStatus() == 3 ? R.string.gift_bag_taken : R.string.gift_bag_open)));
        // Set on each bind, so a recycled row carries the position it now shows.
        holder.textView.setTag(position);
        holder.textView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return bags.size();
    }

    static class BagHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        BagHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_bg);
        }
    }
}
