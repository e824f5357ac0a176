/*
 * Lists rank categories in a RecyclerView. setCategories replaces the adapter's own copy of the
 * list and refreshes it. Each bound row carries its bean in the view tag. This lets the shared
 * click listener, which receives only the view, find out which category was tapped. A row whose
 * bean reports selected gets the selected text color on one background, and other rows get the
 * normal color on another background.
 */
package com.ixrator.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrator.app.bean.BookRankCategoryBean;
import com.zzdm.ad.R;

import java.util.ArrayList;
import java.util.List;

public class RankCategoryAdapter extends RecyclerView.Adapter {

    private List<BookRankCategoryBean> categories = new ArrayList<>();

    private Context context;

    private RankItemClickListener listener;

    /**
     * Text colors are resolved once in the constructor and shared by every row.
     */
    private int selectedColor;

    private int normalColor;

    public RankCategoryAdapter(Context context, RankItemClickListener listener){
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
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(com.shuduoduo.xiaoshuo.R.layout.book_rank_category_item,
                parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        categoryHolder.bind(categories.get(position));
        // The listener receives only the view, so it reads the bean from this tag.
        categoryHolder.itemView.setTag(categories.get(position));
        // A new forwarding listener is set on each bind. The listener given to the constructor
        // must be non-null, or the click throws.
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
     * An inner class, so bind can read the adapter's colors and context.
     */
    class CategoryHolder extends RecyclerView.ViewHolder{

        private TextView nameView;

        public CategoryHolder(View itemView){
            super(itemView);
            nameView = itemView.findViewById(com.shuduoduo.xiaoshuo.R.id.book_rank_category_name);
        }

        public void bind(BookRankCategoryBean bean){
            nameView.setText(bean.getName());
            // Both branches set the text color and the background, so a recycled row never keeps
            // the previous category's look.
            if (bean.getSelected()){
                nameView.setTextColor(selectedColor);

                nameView.setBackgroundColor(ContextCompat.getColor(context, com.teltaza.statistics.R.color.white));
            }else {
                nameView.setTextColor(normalColor);

                nameView.setBackgroundColor(ContextCompat.getColor(context, com.shuduoduo.xiaoshuo.R.color.color_F7F7F7));
            }

        }
    }

    /**
     * Gets the tapped row view, and its tag holds the BookRankCategoryBean.
     */
    public interface RankItemClickListener {
        void onClick(View view);
    }
}
