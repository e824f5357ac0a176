/*
 * Shows book comments in a list. Each row reuses a holder kept in the view's tag. setComments
 * copies a new list in and refreshes the rows. When the holder binds a row, it fills in the
 * avatar, nick and rating at once. The comment text is set by a Runnable posted with a 100 ms
 * delay, which reads the line count and cuts the text to three lines plus "...". The open button
 * toggles between that cut text and the full text saved in its tag.
 */
package com.ixrator.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrator.app.bean.CommentItemBean;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍评论列表
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * The adapter owns this list, and setComments copies entries into it. Later changes to the
     * caller's list do not reach the rows until the next setComments.
     */
    private List<CommentItemBean> comments = new ArrayList<>();

    private Context context;

    public CommentAdapter(Context context){
        this.context = context;
    }


    /**
     * A null list leaves the current rows as they are and sends no notification. An empty list
     * clears every row.
     */
    public void setComments(List<CommentItemBean> comments){
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing. A negative position
        // still reaches get and throws.
        if (position < comments.size()){
            return comments.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CommentHolder holder;
        if (view == null){
            // Inflates against the parent for its layout params, but does not attach, because the
            // ListView adds the returned view itself.
            view = LayoutInflater.from(context).inflate(R.layout.book_comment_item,viewGroup,false);
            holder = new CommentHolder(view);
            view.setTag(holder);
        }else {
            holder = (CommentHolder)view.getTag();
        }
        // Unlike getItem, this reads the list without a bounds check, so the position must be
        // below getCount.
        holder.bind(context, comments.get(position));
        return view;
    }


    /**
     * Caches the row's child views so that recycled rows skip findViewById. One holder lives in
     * each row view's tag.
     */
    public static class CommentHolder{

        public ImageView logo;
        public TextView nick;
        public RatingBar ratingBar;
        public TextView contentLabel;
        public TextView contentView;
        public RelativeLayout resumeLayout;
        public View openButton;
        /** The text set still waiting from the last bind; a new bind drops it. */
        private Runnable pendingContent;


        public CommentHolder(View itemView){
            logo = itemView.findViewById(R.id.book_comment_item_logo);
            nick = itemView.findViewById(R.id.book_comment_item_nick);
            ratingBar = itemView.findViewById(R.id.book_comment_item_ratingbar);
            contentLabel = itemView.findViewById(R.id.tv_comment);
            contentView = itemView.findViewById(R.id.book_comment_item_comment);
            resumeLayout = itemView.findViewById(R.id.booke_detail_resume_layout);
            openButton = itemView.findViewById(R.id.book_detail_open);
            // Starts visible, but bind decides the real state for each comment.
            openButton.setVisibility(View.VISIBLE);
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button toggles: over three lines it collapses to three lines and trims
                    // five characters (as far as there are) before appending "...", otherwise it
                    // restores the full text saved in the button's tag.
                    if (contentView.getLineCount() > 3) {
                        contentView.setMaxLines(3);
                        // Offset just past the third line.
                        int end = contentView.getLayout().getLineEnd(2);
                        // For example, if the third line ends at offset 120, the text becomes the
                        // first 115 characters followed by "...".
                        contentView.setText(contentView.getText().subSequence(0, Math.max(end-5, 0)) + "...");
                    }else {
                        contentView.setMaxLines(1073741823);
                        // The full text was stored in this tag by bind. When content is empty the
                        // button is hidden, so this branch is not reached with a stale tag.
                        contentView.setText((String)view.getTag());
                    }
                    // The button hides itself after either branch. Only the next bind's Runnable
                    // shows it again, and only for text over three lines.
                    openButton.setVisibility(View.GONE);
                }
            });
        }

        public void bind(final Context context, final CommentItemBean item){

            // An empty avatar shows the default image and an empty nick no text, so a recycled
            // row keeps nothing of the previous comment.
            ImageLoader.INSTANCE.displayImage(context,item.getAvatar(),logo,R.mipmap.icon_book_detail_default);

            nick.setText(item.getNick());

            // A zero vote hides the rating and its label; any other vote shows them again.
            if (item.getVote() == 0){
                ratingBar.setVisibility(View.INVISIBLE);
                contentLabel.setVisibility(View.INVISIBLE);
            }else {
                ratingBar.setVisibility(View.VISIBLE);
                contentLabel.setVisibility(View.VISIBLE);
                ratingBar.setRating(item.getVote());
            }

            // Cancels the Runnable from this row's earlier bind. Otherwise, on a recycled row, the
            // previous comment's text could land here after the delay.
            contentView.removeCallbacks(pendingContent);
            if (!TextUtils.isEmpty(item.getContent())){
                // Keeps the untruncated text so the open button can restore it after the cut
                // below.
                openButton.setTag(item.getContent());
                pendingContent = new Runnable(){
                    @Override
                    public void run() {
                        contentView.setText(item.getContent());
                        contentView.setVisibility(View.VISIBLE);
                        if (contentView.getLineCount() > 3) {
                            // Captures the full line count before shrinking to three lines, so it
                            // can be restored at the end.
                            int lineCount = contentView.getLineCount();
                            contentView.setMaxLines(3);
                            openButton.setVisibility(View.VISIBLE);
                            int end = contentView.getLayout().getLineEnd(2);
                            // Clamps the offset to 4 so that end-4 is never negative. For example,
                            // an offset of 100 keeps the first 96 characters plus "...", and an
                            // offset of 2 keeps none.
                            if (end < 4){
                                end = 4;
                            }
                            contentView.setText(contentView.getText().subSequence(0, end-4) + "...");
                            // Puts max lines back to the count before the cut instead of leaving
                            // it at three.
                            contentView.setMaxLines(lineCount);
                        }else {
                            openButton.setVisibility(View.GONE);
                        }
                    }
                };
                // The text is set 100 ms later rather than at bind time, so the line counts above
                // are read from the delayed run.
                contentView.postDelayed(pendingContent,100);
            }else {
                // TextUtils.isEmpty covers both null and "", so either case clears the text and
                // hides the button.
                contentView.setText("");
                openButton.setVisibility(View.GONE);
            }
        }
    }
}
