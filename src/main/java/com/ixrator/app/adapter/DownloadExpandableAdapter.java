/*
 * Lists a book's chapters in expandable groups and lets the user pick chapters to download. At
 * construction it reads the book's download records on an IO thread. It keeps the ids of chapters
 * whose files the checker confirms and deletes the other records, then refreshes on the main
 * thread through setChapters. Group checkboxes and child row clicks change the beans' checked
 * flags and selectedChapters together, and pass that same list to the activity after each change.
 * Chapters already downloaded show a label in place of a checkbox and cannot be selected.
 */
package com.ixrator.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrator.app.bean.BookDownloadChapterBean;
import com.ixrator.app.bean.BookDownloadChapterListBean;
import com.ixrator.app.bean.BookDownloadDBBean;
import com.ixrator.app.ui.activity.BookDownloadActivity;
import com.ixrator.mianfei.xiaoshuo.read.utils.ChapterDownloadChecker;
import com.ixrator.mianfei.xiaoshuo.read.utils.DownloadDbHelper;
import com.shuduoduo.xiaoshuo.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class DownloadExpandableAdapter extends BaseExpandableListAdapter {

    private BookDownloadActivity activity;
    private String bookId;
    private List<BookDownloadChapterListBean> chapterGroups;
    /**
     * This one list instance is handed to the activity on every update, so the activity sees the
     * same object each time.
     */
    private List<BookDownloadChapterBean> selectedChapters;
    /**
     * Ids are stored as strings, so isDownloaded compares String.valueOf of each chapter's id.
     */
    private List<String> downloadedChapterIds;
    /**
     * This is 0 until setChapters runs, so the refresh after loading does not clear the selection
     * unless index 1 was set earlier.
     */
    private int pageIndex;

    public DownloadExpandableAdapter(BookDownloadActivity activity, String bookId, List<BookDownloadChapterListBean> chapters){
        this.activity = activity;
        this.bookId = bookId;
        this.chapterGroups = chapters;
        selectedChapters = new ArrayList<>();
        downloadedChapterIds = new ArrayList<>();
        // Starts the asynchronous load. Rows drawn before it completes show every chapter as not
        // downloaded.
        loadDownloadedChapters();
    }

    private void loadDownloadedChapters(){
        Observable.create(new ObservableOnSubscribe<BookDownloadDBBean>() {
            @Override
            public void subscribe(ObservableEmitter<BookDownloadDBBean> e) throws Exception {
                // Runs on the io scheduler, so the database query and the file checks stay off the
                // main thread.
                List<BookDownloadDBBean> downloadChapterList = DownloadDbHelper.getInstance().queryByBookId(bookId);
                for(BookDownloadDBBean downloadBook:downloadChapterList){
                    // For example, a record with chapterId 12 adds "12" if the checker confirms
                    // the chapter, and otherwise its database row is deleted.
                    if(ChapterDownloadChecker.getInstance().isChapterDownloaded(bookId, String.valueOf(downloadBook.chapterId))){
                        downloadedChapterIds.add(String.valueOf(downloadBook.chapterId));
                    }else{
                        DownloadDbHelper.getInstance().delete(downloadBook);
                    }
                }
                // The source emits no items and only completes, so onNext never runs.
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableObserver<BookDownloadDBBean>() {
            @Override
            public void onNext(BookDownloadDBBean item) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Redraws with the current groups and page index, so rows now show their
                // downloaded state.
                setChapters(chapterGroups, pageIndex);
            }
        });
    }

    /**
     * Null is ignored entirely. Index 1 empties the selection and reports the empty list to the
     * activity, while any other index keeps the current selection.
     */
    public void setChapters(List<BookDownloadChapterListBean> chapters, int index){
        if (chapters != null) {
            pageIndex = index;
            if(index == 1) {
                selectedChapters.clear();
                activity.updateSelectedChapters(selectedChapters);
            }
            this.chapterGroups = chapters;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return chapterGroups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return chapterGroups.get(i).getChapters().size();
    }

    @Override
    public Object getGroup(int i) {
        return chapterGroups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return chapterGroups.get(i).getChapters().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions within their level.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_book_download_group, parent, false);
            holder = new GroupHolder();
            holder.arrowIcon = convertView.findViewById(R.id.iv_arrow);
            holder.intervalLabel = convertView.findViewById(R.id.tv_cahpter_interval);
            holder.checkBox = convertView.findViewById(com.zzdm.ad.R.id.checkbox);
            holder.downloadView = convertView.findViewById(R.id.tv_download);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        if (isExpanded) {
            holder.arrowIcon.setImageResource(R.mipmap.bd_arrow_down);
        } else {
            holder.arrowIcon.setImageResource(R.mipmap.bd_arrow_right);
        }

        // The label spans the first and last chapters' seqNum, for example 1 and 50 give
        // "第1章—第50章". A group with no chapters would make get(0) throw.
        String startChapterTitle = "第" + chapterGroups.get(groupPosition).getChapters().get(0).getSeqNum() + "章";
        String endChapterTitle = "第" + chapterGroups.get(groupPosition).getChapters()
                .get(chapterGroups.get(groupPosition).getChapters().size() - 1).getSeqNum() + "章";
        holder.intervalLabel.setText(startChapterTitle + "—" + endChapterTitle);

        // INVISIBLE keeps the checkbox's space, so the downloaded label can take its place without
        // shifting the row.
        if(isAllDownloaded(chapterGroups.get(groupPosition).getChapters())) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.downloadView.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.downloadView.setVisibility(View.GONE);
        }
        // The checked state always comes from the bean, so a recycled view shows this group's
        // state.
        holder.checkBox.setChecked(chapterGroups.get(groupPosition).isChecked());

        // The listener is replaced on each bind so it captures the current groupPosition.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDownloadChapterListBean chapterList = chapterGroups.get(groupPosition);
                // Checking selects only chapters not yet downloaded and unchecks downloaded ones.
                // The contains check keeps chapters that were already selected from being added
                // twice. Unchecking clears and removes every chapter in the group.
                boolean nowCheck = !chapterList.isChecked();
                if (nowCheck){
                    for (BookDownloadChapterBean chapter:chapterList.getChapters()){
                        chapter.setChecked(!isDownloaded(chapter));
                        if(chapter.isChecked() && !selectedChapters.contains(chapter)){
                            selectedChapters.add(chapter);
                        }
                    }
                }else{
                    for(BookDownloadChapterBean chapter:chapterList.getChapters()){
                        chapter.setChecked(false);
                        selectedChapters.remove(chapter);
                    }
                }
                chapterList.setChecked(nowCheck);
                notifyDataSetChanged();
                // Reports the list after the redraw so the activity gets the final selection.
                activity.updateSelectedChapters(selectedChapters);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_book_download_child, parent, false);
            holder = new ChildHolder();
            holder.titleView = convertView.findViewById(R.id.tv_cahpter_name);
            holder.checkBox = convertView.findViewById(com.zzdm.ad.R.id.checkbox);
            holder.downloadView = convertView.findViewById(R.id.tv_download);
            holder.rootView = convertView.findViewById(R.id.layout_root_view);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final BookDownloadChapterBean chapter = chapterGroups.get(groupPosition).getChapters().get(childPosition);
        holder.titleView.setText(chapter.getTitle());
        if(isDownloaded(chapter)){
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.downloadView.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.downloadView.setVisibility(View.GONE);
        }

        holder.checkBox.setTag(chapter);
        holder.checkBox.setChecked(chapter.isChecked());
        // The whole row takes the click, and the checkbox only mirrors the chapter's flag.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A downloaded chapter always takes the uncheck path, so it can never become
                // selected.
                boolean nowCheck = isDownloaded(chapter)?false:!chapter.isChecked();
                if (nowCheck) {
                    chapter.setChecked(true);
                    selectedChapters.add(chapter);
                    // The group turns checked only once each chapter is checked or downloaded.
                    if(isAllSelected(chapterGroups.get(groupPosition).getChapters())){
                        chapterGroups.get(groupPosition).setChecked(true);
                    }
                }else{
                    chapter.setChecked(false);
                    selectedChapters.remove(chapter);
                    // Any unchecked chapter clears the group's flag, even if it was already
                    // unchecked.
                    chapterGroups.get(groupPosition).setChecked(false);
                }
                notifyDataSetChanged();
                activity.updateSelectedChapters(selectedChapters);
            }
        });

        return convertView;
    }

    /**
     * Downloaded chapters count as selected, and an empty list returns true.
     */
    private boolean isAllSelected(List<BookDownloadChapterBean> chapterBeans){
        for(BookDownloadChapterBean chapterBean:chapterBeans){
            boolean isSelected = chapterBean.isChecked() || isDownloaded(chapterBean);
            if(!isSelected){
                return false;
            }
        }
        return true;
    }

    /**
     * An empty list returns true.
     */
    private boolean isAllDownloaded(List<BookDownloadChapterBean> chapterBeans){
        for(BookDownloadChapterBean chapterBean:chapterBeans){
            if(!isDownloaded(chapterBean)){
                return false;
            }
        }
        return true;
    }

    private boolean isDownloaded(BookDownloadChapterBean chapterBean){
        return downloadedChapterIds.contains(String.valueOf(chapterBean.getId()));
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Caches a group row's views in its tag.
     */
    static class GroupHolder {
        ImageView arrowIcon;
        TextView intervalLabel;
        CheckBox checkBox;
        TextView downloadView;
    }

    /**
     * Caches a chapter row's views in its tag.
     */
    static class ChildHolder {
        TextView titleView;
        CheckBox checkBox;
        LinearLayout rootView;
        TextView downloadView;
    }
}
