/*
 * Lists rank categories in a RecyclerView with the same data flow as RankCategoryAdapter.
 * setCategories copies the list in, and each row's view tag carries its bean so the click listener
 * can identify it from the view alone. Selection changes only the text color here, and the
 * background is left as the layout sets it.
 */
package com.ixrator.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrator.app.bean.BookRankCategoryBean;
import com.zzdm.ad.R;

import java.util.ArrayList;
import java.util.List;

public class RankCategorySimpleAdapter extends RecyclerView.Adapter {

    private List<BookRankCategoryBean> categories = new ArrayList<>();

    private Context context;

    private SimpleRankItemClickListener listener;

    /**
     * Resolved once in the constructor and shared by every row.
     */
    private int selectedColor;

    private int normalColor;

    public RankCategorySimpleAdapter(Context context, SimpleRankItemClickListener listener){
        this.context = context;
        this.listener = listener;
        selectedColor = context.getResources().getColor(R.color.standard_red_main_color_c1);
        normalColor = context.getResources().getColor(com.shuduoduo.xiaoshuo.R.color.color_898989);
    }

    /**
     * Null input empties the list; the view is notified either way.
     */
    public void setCategories(List<BookRankCategoryBean> categories){
        this.categories.clear();
        if(categories != null){
            this.categories.addAll(categories);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SimpleCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimpleCategoryHolder(LayoutInflater.from(context).inflate(com.shuduoduo.xiaoshuo.R.layout.book_rank_category_item,
                parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SimpleCategoryHolder categoryHolder = (SimpleCategoryHolder) holder;
        categoryHolder.bind(categories.get(position));
        // The listener receives only the view, so the bean travels in this tag.
        categoryHolder.itemView.setTag(categories.get(position));
        // A new listener is set on each bind and forwards to the constructor's listener, which
        // must be non-null when a row is clicked.
        categoryHolder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                listener.onClick(view);

            }
        });

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * An inner class, so bind reads the adapter's resolved colors.
     */
    class SimpleCategoryHolder extends RecyclerView.ViewHolder{

        private TextView nameView;

        public SimpleCategoryHolder(View itemView){
            super(itemView);
            nameView = itemView.findViewById(com.shuduoduo.xiaoshuo.R.id.book_rank_category_name);
        }

        public void bind(BookRankCategoryBean bean){
            nameView.setText(bean.getName());
            // Both branches set the color, so a recycled row never keeps the previous category's
            // selected color.
            if (bean.getSelected()){
                nameView.setTextColor(selectedColor);
            }else {
                nameView.setTextColor(normalColor);
            }

        }
    }

    /**
     * Gets the tapped row view, and its tag holds the BookRankCategoryBean.
     */
    public interface SimpleRankItemClickListener {
        void onClick(View view);
    }
}
