/*
 * Fills one ranked book row in a list and handles taps on it. onCreate inflates the layout and
 * makes the item its own click listener. onSetData reads the page id, rank id and frequency from
 * the adapter extras, then fills the cover, the text fields, the rank badge and a statistic that
 * depends on the rank id, and registers the row for exposure reporting. onClick reuses the extras
 * saved by onSetData, so it needs a bind to have happened first. It sends click stats and opens
 * the book detail screen, picking its arguments by whether the host context is a BookRankActivity.
 */
package com.ixrator.app.ui.view

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixrator.app.bean.BookRankItemBean
import com.ixrator.app.common.report.ExposureReporter
import com.ixrator.app.ui.activity.BookRankActivity
import com.ixrator.app.ui.widget.CustomImageView
import com.ixrator.lib.base.format.StringFormat
import com.ixrator.mianfei.xiaoshuo.R
import com.ixrator.mianfei.xiaoshuo.book.router.navigator.BookNavigator
import com.ixrator.mianfei.xiaoshuo.read.utils.StringUtil
import com.ixrator.mod.stats.CategoryStats
import com.ixrator.mod.stats.StatsReporter
import com.teltaza.base.c.setHtmlText
import com.teltaza.base.c.setVisible
import com.teltaza.base.ui.item.AbsItemView
import com.teltaza.base.utils.ImageLoader
import com.zzdm.ad.router.BaseData

/**
 * 排行榜单列表item
 */
class RankItemView : AbsItemView<BookRankItemBean>() {

    private var mIsShowRank = false

    /**
     * These extras are copied from the adapter on every bind and stay null until the first bind;
     * onClick reads them to pick the stats calls and their rank id.
     */
    private var frequency:String? = null
    private var rankId:String? = null
    private var pageId:String? = null
    /**
     * This page name is wrapped in BaseData when onClick opens the detail screen.
     */
    var mPageName = "";

    override fun onCreate() {
        setContentView(com.shuduoduo.xiaoshuo.R.layout.book_rank_item_view)
        contentView.setOnClickListener(this)
        // The badge view is made visible once here; setRankPos later changes only its background,
        // text size and text.
        contentView.findViewById<TextView>(R.id.rank_rank_pos).setVisible(true)
        mIsShowRank = false
    }

    override fun onSetData(isFirstSetData: Boolean, isPosChanged: Boolean, isDataChanged: Boolean) {
        // The extras are read again on each bind, so a row always reports the adapter's current
        // page, frequency and rank id.
        pageId = StringFormat.toString(adapter?.getExtra("page_id"))
        frequency = StringFormat.toString(adapter?.getExtra("rankFrequency"))
        rankId = StringFormat.toString(adapter?.getExtra("rankId"))
        ImageLoader.displayImage(context, data.cover, contentView.findViewById<CustomImageView>(R.id.rank_cover),ImageLoader.defaultOptions())
        // An empty field is skipped, so the view keeps whatever text it already holds.
        if (!TextUtils.isEmpty(data.resume)) {
            contentView.findViewById<TextView>(R.id.rank_resume).setHtmlText(data.resume)
        }
        if (!TextUtils.isEmpty(data.authorName)) {
            contentView.findViewById<TextView>(R.id.rank_author).setHtmlText(data.authorName)
        }
        if (!TextUtils.isEmpty(data.name)) {
            contentView.findViewById<TextView>(R.id.rank_name).setHtmlText(data.name)
        }
        //排名
        setRankPos()
        // The score comes from star converted to a Float before formatting.
        contentView.findViewById<TextView>(R.id.tv_score).setHtmlText(StringFormat.toString(data.star.toFloat()))

        // 按榜单类型显示对应的数值
        when (StringFormat.parseInt(rankId, 0)) {
            9001, 9002 -> {
                // Counts are shortened by magnitude. A count of at least 100000000 is divided by
                // 100000000 and gets 亿. A count of at least 10000 is divided as a float and
                // truncated, so 123456 becomes 12.3456 and shows as 12万. A smaller count is shown
                // as it is.
                if (data.realWeekCollect >= 100000000) {
                    contentView.findViewById<TextView>(R.id.tv_rank_value).text =
                        "${(data.realWeekCollect / 100000000)}亿"
                } else if (data.realWeekCollect >= 10000) {
                    contentView.findViewById<TextView>(R.id.tv_rank_value).text =
                        "${((data.realWeekCollect * 1f) / 10000).toInt()}万"
                } else {
                    contentView.findViewById<TextView>(R.id.tv_rank_value).text = "${data.realWeekCollect}"
                }
                // tv_rank_type is cleared in every branch, so only tv_rank_value carries the
                // statistic.
                contentView.findViewById<TextView>(R.id.tv_rank_type).setHtmlText("")
            }
            // Word-count ranks let StringUtil.transformValue do the formatting instead of the
            // inline thresholds.
            9003, 9004 -> {
                contentView.findViewById<TextView>(R.id.tv_rank_value)
                    .setHtmlText(StringUtil.transformValue(data.wordCount))
                contentView.findViewById<TextView>(R.id.tv_rank_type).setHtmlText("")
            }
            9005, 9006 -> {
                contentView.findViewById<TextView>(R.id.tv_rank_value)
                    .setHtmlText(StringUtil.transformValue(data.wordCount))
                contentView.findViewById<TextView>(R.id.tv_rank_type).setHtmlText("")
            }

            9007, 9008 -> {
                // These are the same 亿 and 万 thresholds as the collect branch, applied to
                // realWeekRead.
                if (data.realWeekRead >= 100000000) {
                    contentView.findViewById<TextView>(R.id.tv_rank_value).text =
                        "${(data.realWeekRead / 100000000)}亿"
                } else if (data.realWeekRead >= 10000) {
                    contentView.findViewById<TextView>(R.id.tv_rank_value).text =
                        "${((data.realWeekRead * 1f) / 10000).toInt()}万"
                } else {
                    contentView.findViewById<TextView>(R.id.tv_rank_value).text = "${data.realWeekRead}"
                }
                contentView.findViewById<TextView>(R.id.tv_rank_type).setHtmlText("")
            }

            9011, 9012 -> {
                contentView.findViewById<TextView>(R.id.tv_rank_value)
                    .setHtmlText(StringUtil.transformValue(data.wordCount))
                contentView.findViewById<TextView>(R.id.tv_rank_type).setHtmlText("")
            }
            9017, 9018 -> {
                // These ranks show popularityNum instead of wordCount.
                contentView.findViewById<TextView>(R.id.tv_rank_value)
                    .setHtmlText(StringUtil.transformValue(data.popularityNum))
                contentView.findViewById<TextView>(R.id.tv_rank_type).setHtmlText("")
            }
            else -> {
                contentView.findViewById<TextView>(R.id.tv_rank_value).setHtmlText("")
                contentView.findViewById<TextView>(R.id.tv_rank_type).setHtmlText("")
            }
        }
        // Both branches pass identical arguments, so exposure is registered the same way whatever
        // the host is.
        if(context is BookRankActivity) {
            ExposureReporter.addBookExposure(
                    pageId,
                    rankId,
                    contentView,
                    data.id,
                    data.name,
                    StringFormat.parseInt(frequency, 0),
                    null
            )
        }else{
            ExposureReporter.addBookExposure(
                    pageId,
                    rankId,
                    contentView,
                    data.id,
                    data.name,
                    StringFormat.parseInt(frequency, 0),
                    null
            )
        }
    }

    /**
     * Ranks 1, 2 and 3 get their own badge image, and any other value, including 0 or a negative
     * one, gets icon_rank_four.
     */
    private fun setRankPos() {
        val rankPos = contentView.findViewById<TextView>(R.id.rank_rank_pos)
        rankPos.setBackgroundResource(
            when (data.rank) {
                1 -> com.shuduoduo.xiaoshuo.R.mipmap.icon_rank_first
                2 -> com.shuduoduo.xiaoshuo.R.mipmap.icon_rank_second
                3 -> com.shuduoduo.xiaoshuo.R.mipmap.icon_rank_third
                else -> com.shuduoduo.xiaoshuo.R.mipmap.icon_rank_four
            }
        )
        // A rank above 99 gets the smaller 10f text so three digits such as 100 fit the badge;
        // ranks up to 99 use 12f.
        if (data.rank > 99) {
            rankPos.textSize = 10f
        } else {
            rankPos.textSize = 12f
        }
        rankPos.text = data.rank.toString()
    }

    override fun onClick(view: View) {
        // Nothing happens, neither stats nor navigation, unless canClick allows the tap.
        if (canClick()) {
            // The month-rank stats run only when frequency equals the string form of 2. A null
            // frequency or any other value takes the general rank stats.
            if (StringFormat.toString(2).equals(frequency)) {
                CategoryStats.clickMonthRankBook(rankId, data.id)
                // The host context decides which report is sent: gift or book rank inside
                // BookRankActivity, and the class variants everywhere else.
                if(context is BookRankActivity) {
                    StatsReporter.reportGiftRank(data.id, StringFormat.parseInt(rankId, 0))
                }else{
                    StatsReporter.reportClassGrank(data.id, StringFormat.parseInt(rankId, 0))
                }
            } else {
                CategoryStats.clickRankBook(rankId, data.id)
                if(context is BookRankActivity) {
                    StatsReporter.reportBookRank(data.id, StringFormat.parseInt(rankId, 0))
                }else{
                    StatsReporter.reportClassBrank(data.id, StringFormat.parseInt(rankId, 0))
                }
            }
            // Inside BookRankActivity the detail screen is opened with "RANK" and 5; any other
            // host uses "CLASS" and 19.
            if(context is BookRankActivity) {
                BookNavigator.openBookDetail(
                        context,
                        data.id.toString(),
                        BaseData(mPageName),
                        "RANK",
                        5,
                        ""
                )
            }else{
                BookNavigator.openBookDetail(
                        context,
                        data.id.toString(),
                        BaseData(mPageName),
                        "CLASS",
                        19,
                        ""
                )
            }
        }
    }

}
