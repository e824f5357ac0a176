/*
 * Runs a three-tab category screen: a left list of rank categories drives a ViewPager whose first
 * two pages follow the default gender and whose third page is the books page, plus a search entry
 * and a floating promotion button. CategoryPresenter fills the category lists through
 * onCategoryListLoaded and the float button through onSiteLoaded. While the "all" entry
 * (DEFAULT_ID) is selected, the pager holds BookCategoryFragment pages. Choosing a real category
 * rebuilds it with BookRankFragment pages for the two gender tabs, and later choices only reload
 * the visible rank page. A CategoryRefreshEvent rebuilds tabs, indicator and site data.
 */
package com.ixrator.app.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.app.adapter.CategoryPagerAdapter;
import com.ixrator.app.adapter.RankCategoryAdapter;
import com.ixrator.app.event.CategoryRefreshEvent;
import com.ixrator.app.bean.BookCategoryListBean;
import com.ixrator.app.bean.BookRankCategoryBean;
import com.ixrator.app.bean.BookSiteBean;
import com.ixrator.app.presenter.CategoryPresenter;
import com.ixrator.app.common.util.GenderUtils;
import com.ixrator.app.common.data.DataCacheManager;
import com.ixrator.app.ui.view.ScaleTransitionPagerTitleView;
import com.ixrator.app.ui.view.CategoryPageView;
import com.ixrator.app.ui.widget.HXLinePagerIndicator;
import com.ixrator.lib.base.log.AppLogger;
import com.ixrator.mianfei.xiaoshuo.book.router.navigator.BookNavigator;
import com.ixrator.mianfei.xiaoshuo.read.navigator.SearchNavigator;
import com.ixrator.mod.ad.AdManager;
import com.ixrator.mod.ad.bean.AdSiteBean;
import com.ixrator.mod.ad.view.AdViewHolder;
import com.ixrator.mod.stats.CategoryStats;
import com.ixrator.mod.stats.StatsReporter;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.ui.fragment.BaseFragment;
import com.teltaza.base.utils.ImageLoader;
import com.teltaza.base.utils.ResUtils;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.zzdm.ad.router.BaseData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCategoryFragment extends BaseFragment implements CategoryPageView {
    private ViewPager viewPager;
    /**
     * Pages currently handed to pagerAdapter; refreshTabs clears this list and replaces it with a
     * new one on each rebuild.
     */
    private List<Fragment> fragments;
    private RecyclerView categoryRecycler;
    private RankCategoryAdapter categoryAdapter;
    private TextView searchText;
    private FrameLayout loadPromptLayout;
    private CategoryPresenter categoryPresenter;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Rank pages for the two gender tabs, created on the first refreshTabs that sees a real
     * category id and kept for later rebuilds.
     */
    private BookRankFragment maleRankFragment;
    private BookRankFragment femaleRankFragment;
    /**
     * Category pages, created on first use and reused; bookCategoryFragment is also the third page
     * when rank pages are shown.
     */
    private BookCategoryFragment maleCategoryFragment;
    private BookCategoryFragment femaleCategoryFragment;
    private BookCategoryFragment bookCategoryFragment;
    protected PromptLayoutHelper loadPromptView;

    /**
     * Tab labels in pager order; refreshTabs swaps the first two when the default gender is not 1.
     */
    private List<String> tabTitles = Arrays.asList("男生", "女生", "图书");
    /**
     * Once loaded, each list starts with allCategoryItem. In this class bookRankList is filled
     * with that entry alone, so lookups on it resolve to DEFAULT_ID.
     */
    private List<BookRankCategoryBean> maleRankList = new ArrayList<>();
    private List<BookRankCategoryBean> femaleRankList = new ArrayList<>();
    private List<BookRankCategoryBean> bookRankList = new ArrayList<>();

    private static final long DEFAULT_ID = -1L;
    /**
     * One instance is inserted at index 0 of all three lists, so its selected flag is shared
     * between them; it is also the fallback returned by getItemOrDefault.
     */
    private BookRankCategoryBean allCategoryItem = new BookRankCategoryBean(DEFAULT_ID, "分类", true);
    /**
     * Id chosen by the last list tap; compared with the newly tapped id to choose between
     * reloading the rank page and rebuilding the pager.
     */
    private long selectedCategoryId = DEFAULT_ID;
    /**
     * Position in the category list, shared by all tabs and kept at 0 or above. With selectedIndex
     * 3, switching tabs selects item 3 of the new tab's list, or allCategoryItem when that list
     * has fewer than 4 entries.
     */
    private int selectedIndex = 0;
    /**
     * Pager position that refreshTabs and initTabIndicator restore after a rebuild.
     */
    private int currentPage = 0;

    /**
     * Cleared by the first refreshTabs that finds a rank page current under a real id.
     */
    private boolean firstLoad = true;

    private BookSiteBean suspensionSite;
    /**
     * Set by onRefreshEvent so that onSiteLoaded skips its exposure report; reportSiteStats then
     * sends it once and clears the flag.
     */
    private boolean pendingStats;
    /**
     * Ad behind the float button when the suspension site names an ad channel; null when it does
     * not.
     */
    private AdSiteBean adSite;
    private ImageView recommendFloatButton;

    /**
     * Sends the float exposure held back after a refresh, and does nothing unless one is pending
     * and site data has arrived; type 1 reports the book id and other types report -1.
     */
    public void reportSiteStats() {
        if (pendingStats && suspensionSite != null) {
            pendingStats = false;
            StatsReporter.reportEpFloat(suspensionSite.getSuspensionSite().getType() ==
                    1 ? suspensionSite.getSuspensionSite().getBookId() : -1, 0,
                    "CLASS", "7 + CLASS + " + GenderUtils.getGender());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters: bindViews sets viewPager, which currentGender reads. initRecycler creates
        // categoryPresenter and categoryAdapter before refreshTabs can hand the presenter to rank
        // pages. initTabIndicator binds to the adapter that refreshTabs has just installed.
        setContentView(R.layout.category_new_fragment);
        bindViews();
        initRecycler();
        refreshTabs();
        initTabIndicator();
        // Receives CategoryRefreshEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void bindViews() {
        searchText = (TextView) findView(R.id.search_text);
        viewPager = (ViewPager) findView(R.id.category_viewpager);
        recommendFloatButton = (ImageView) findView(R.id.recommend_float_button);
        // Both clicks land in onClick, which tells them apart by view id.
        recommendFloatButton.setOnClickListener(this);
        searchText.setOnClickListener(this);
        loadPromptLayout = (FrameLayout) findView(com.zzdm.ad.R.id.load_prompt_layout);
        // Runs for every page change, including those started by tab title clicks.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Kept so that refreshTabs can restore this page after the pager is rebuilt.
                currentPage = position;
                int gender = currentGender();
                // Re-marks the new tab's list and hands it to the adapter, because the left list
                // always shows the list of the current page's gender.
                BookRankCategoryBean category = allCategoryItem;
                if (gender == 1) {
                    category = getItemOrDefault(maleRankList, selectedIndex);
                    markSelected(category.getId(), maleRankList);
                    categoryAdapter.setCategories(maleRankList);
                } else if (gender == 2) {
                    category = getItemOrDefault(femaleRankList, selectedIndex);
                    markSelected(category.getId(), femaleRankList);
                    categoryAdapter.setCategories(femaleRankList);
                } else if (gender == 3) {
                    category = getItemOrDefault(bookRankList, selectedIndex);
                    markSelected(category.getId(), bookRankList);
                    categoryAdapter.setCategories(bookRankList);
                }
                // Only a rank page loads a rank: a refresh on the books tab can leave category
                // pages under a real id.
                if (category.getId() != DEFAULT_ID && pagerAdapter.getFragment(position) instanceof BookRankFragment) {
                    BookRankFragment fragment = (BookRankFragment) pagerAdapter.getFragment(position);
                    fragment.loadRank(category.getId(), gender);
                }
                // Only the gender tabs report CategoryStats; the books tab sends class tab code 3
                // alone.
                if (gender == 2) {
                    CategoryStats.reportFemaleTab();
                    StatsReporter.reportClassFltab(2);
                } else if (gender == 1) {
                    CategoryStats.reportMaleTab();
                    StatsReporter.reportClassFltab(1);
                } else {
                    StatsReporter.reportClassFltab(3);
                }
            }
        });
    }

    private void initRecycler() {
        categoryRecycler = (RecyclerView) findView(R.id.book_rank_category);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryAdapter = new RankCategoryAdapter(getContext(), new RankCategoryAdapter.RankItemClickListener() {
            @Override
            public void onClick(View view) {
                // Each row's tag holds its bean. A tap on the entry already selected does nothing,
                // so the pager is not rebuilt for it.
                BookRankCategoryBean category = (BookRankCategoryBean) view.getTag();
                if (category == null) {
                    return;
                }
                if (category.getSelected()) {
                    return;
                }
                long id = category.getId();
                int gender = currentGender();
                if (gender == 1) {
                    markSelected(id, maleRankList);
                    categoryAdapter.setCategories(maleRankList);
                    // indexOf finds the tapped bean by equality; a result of -1 is turned into 0
                    // below, so getItemOrDefault never gets a negative index.
                    selectedIndex = maleRankList.indexOf(category);
                } else if (gender == 2) {
                    markSelected(id, femaleRankList);
                    categoryAdapter.setCategories(femaleRankList);
                    selectedIndex = femaleRankList.indexOf(category);
                } else if (gender == 3) {
                    markSelected(id, bookRankList);
                    categoryAdapter.setCategories(bookRankList);
                    selectedIndex = bookRankList.indexOf(category);
                }
                selectedIndex = selectedIndex == -1 ? 0 : selectedIndex;
                // Two real ids in a row only need the visible rank page reloaded. Any change to or
                // from DEFAULT_ID calls refreshTabs, which swaps category pages for rank pages or
                // back; selectedIndex is set first because refreshTabs reads it through
                // currentCategoryId. Example: on the male tab with "all" selected, tapping index 2
                // with id 15 rebuilds the pager with rank pages and loads rank 15.
                if (selectedCategoryId != DEFAULT_ID && id != DEFAULT_ID && pagerAdapter.getCurrentFragment() instanceof
                        BookRankFragment) {
                    BookRankFragment fragment = (BookRankFragment) pagerAdapter.getCurrentFragment();
                    fragment.loadRank(category.getId(), gender);
                } else {
                    refreshTabs();
                }
                // Updated only after the branch above, which compares against the previous id.
                selectedCategoryId = category.getId();
                if (id != DEFAULT_ID) {
                    // The long id is narrowed to int for the stats call.
                    StatsReporter.reportClassRankTab((int) id);
                }
            }
        });
        categoryRecycler.setAdapter(categoryAdapter);
        // Created here, before the first refreshTabs; it reports back through onCategoryListLoaded
        // and onSiteLoaded.
        categoryPresenter = new CategoryPresenter(this);
        categoryPresenter.loadCategories();
        categoryPresenter.loadSiteData();
    }

    private void initTabIndicator() {
        MagicIndicator rankIndicator = (MagicIndicator) findView(R.id.category_indicator);
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counts the current tabTitles, so calling initTabIndicator again after
                // refreshTabs shows the reordered labels.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setPadding(ResUtils.dp2px(16), 0, ResUtils.dp2px(16), ResUtils.dp2px(3));
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(19);
                titleView.setNormalColor(getResources().getColor(R.color.text_gray_666));
                titleView.setSelectedColor(getResources().getColor(com.zzdm.ad.R.color.standard_red_main_color_c1));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the current tab is ignored; any other tap moves the pager, and
                        // its page listener does the reloading.
                        if (index == viewPager.getCurrentItem()) {
                            return;
                        }
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                indicator.setRoundRadius(ResUtils.dp2px(10));
                indicator.setMode(HXLinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setColors(getResources().getColor(com.zzdm.ad.R.color.standard_red_main_color_c1));
                return indicator;
            }
        });
        rankIndicator.setNavigator(navigator);
        // Links indicator and pager scrolling; the onPageSelected call then highlights the
        // restored page on a rebuilt indicator.
        ViewPagerHelper.bind(rankIndicator, viewPager);
        rankIndicator.onPageSelected(currentPage);
    }

    private void refreshTabs() {
        // Old pages are removed from the pager's layout before the list is replaced.
        if (fragments != null) {
            viewPager.removeAllViewsInLayout();
            fragments.clear();
        }
        fragments = new ArrayList<>();
        if (GenderUtils.getGender() == 1) {
            tabTitles = Arrays.asList("男生", "女生", "图书");
        } else {
            tabTitles = Arrays.asList("女生", "男生", "图书");
        }
        // Read before the rebuild: DEFAULT_ID builds category pages and any real id builds rank
        // pages. The first call from initView sees index 0, which is allCategoryItem in every list
        // or the fallback for empty lists, so category pages are always built first.
        long categoryId = currentCategoryId();
        int gender = currentGender();
        if (categoryId == DEFAULT_ID) {
            initCategoryFragments();
        } else {
            initRankFragments();
        }
        // The adapter is created once with the activity's fragment manager and later only given
        // new data.
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryPagerAdapter(getActivity().getSupportFragmentManager(), fragments, tabTitles);
        } else {
            pagerAdapter.setData(fragments, tabTitles);
        }
        // The limit equals the tab count, so every page stays alive offscreen.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setAdapter(pagerAdapter);
        // Restores the page that was current before the rebuild.
        viewPager.setCurrentItem(currentPage);
        if (categoryId != DEFAULT_ID && pagerAdapter.getCurrentFragment() instanceof BookRankFragment) {
            if (!firstLoad || currentGender() == GenderUtils.getGender()) {
                //非初始状态立即刷新, 初始状态仅在当前页与默认性别一致时加载
                ((BookRankFragment) pagerAdapter.getCurrentFragment()).loadRank(categoryId, gender);
            }
            // Only cleared on a pass that reached a rank page under a real id, so rebuilds with
            // category pages keep the first-load rule.
            firstLoad = false;
        }
    }

    /**
     * Each page gets a type argument of 1, 2 or 3 and the shared float listener; the first two are
     * ordered like tabTitles.
     */
    private void initCategoryFragments() {
        if (maleCategoryFragment == null) {
            maleCategoryFragment = new BookCategoryFragment();
            maleCategoryFragment.setFloatAnimListener(animListener);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            maleCategoryFragment.setArguments(bundle);
        }
        if (femaleCategoryFragment == null) {
            femaleCategoryFragment = new BookCategoryFragment();
            femaleCategoryFragment.setFloatAnimListener(animListener);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            femaleCategoryFragment.setArguments(bundle);
        }
        if (bookCategoryFragment == null) {
            bookCategoryFragment = new BookCategoryFragment();
            bookCategoryFragment.setFloatAnimListener(animListener);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            bookCategoryFragment.setArguments(bundle);
        }
        if (GenderUtils.getGender() == 1) {
            fragments.add(maleCategoryFragment);
            fragments.add(femaleCategoryFragment);
        } else {
            fragments.add(femaleCategoryFragment);
            fragments.add(maleCategoryFragment);
        }
        fragments.add(bookCategoryFragment);
    }

    private void initRankFragments() {
        if (maleRankFragment == null) {
            maleRankFragment = new BookRankFragment();
            maleRankFragment.setFloatAnimListener(animListener);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_male", true);
            maleRankFragment.setArguments(bundle);
            // Rank pages load through this presenter, so it must exist before this runs.
            maleRankFragment.setPresenter(categoryPresenter);
        }
        if (femaleRankFragment == null) {
            femaleRankFragment = new BookRankFragment();
            femaleRankFragment.setFloatAnimListener(animListener);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_male", false);
            femaleRankFragment.setArguments(bundle);
            femaleRankFragment.setPresenter(categoryPresenter);
        }
        if (GenderUtils.getGender() == 1) {
            fragments.add(maleRankFragment);
            fragments.add(femaleRankFragment);
        } else {
            fragments.add(femaleRankFragment);
            fragments.add(maleRankFragment);
        }
        // The third page reuses bookCategoryFragment, which the first refreshTabs creates through
        // initCategoryFragments.
        fragments.add(bookCategoryFragment);
    }

    /**
     * The helper wraps load_prompt_layout and is created on first use.
     */
    protected PromptLayoutHelper getLoadPromptView() {
        View view = findView(com.zzdm.ad.R.id.load_prompt_layout);
        if (loadPromptView == null) {
            loadPromptView = new PromptLayoutHelper(view);
        }
        return loadPromptView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(CategoryRefreshEvent event) {
        // Holds back the float exposure until reportSiteStats, since onSiteLoaded skips it while
        // this is set.
        pendingStats = true;
        refreshTabs();
        // Rebuilt after refreshTabs because the tab order may change with the default gender.
        initTabIndicator();
        categoryPresenter.loadSiteData();
    }

    public void reloadData() {
        // The same rebuild as a refresh event, without reloading site data or holding back stats.
        refreshTabs();
        initTabIndicator();
    }

    public void reportLaunchFromDesktop() {
        StatsReporter.reportClassTab(2);
        AppLogger.d("app#", "分类--从桌面启动");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.search_text) {
            SearchNavigator.INSTANCE.openSearch("CLASS");
            StatsReporter.reportClassF4();
        } else if (view.getId() == R.id.recommend_float_button) {
            // Type 1 opens the book detail. Type 3 opens the ad link and reports the click when an
            // ad was resolved. Any other case opens the site's own link. Every branch ends with a
            // float click report.
            if (suspensionSite.getSuspensionSite().getType() == 1) {
                BookNavigator.openBookDetail(getActivity(), suspensionSite.getSuspensionSite().getBookId() + "", new BaseData(""), "BOOKSTORE",
                        17, "7 + CLASS + " + GenderUtils.getGender());
            } else if (suspensionSite.getSuspensionSite().getType() == 3 && adSite != null) {
                BookNavigator.openUrl(getActivity(), adSite.getLinkUrl());
                com.ixrator.mod.ad.report.AdReporter.reportClick(adSite);
            } else {
                BookNavigator.openUrl(getActivity(), suspensionSite.getSuspensionSite().getLink());
            }
            StatsReporter.reportFloat(suspensionSite.getSuspensionSite().getType() == 1 ? suspensionSite.getSuspensionSite().getBookId() : -1L, 0,
                    "CLASS", "7 + CLASS + " + GenderUtils.getGender());
        }
    }

    @Override
    public String getTitle() {
        return ResUtils.getString(R.string.tab_category);
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    public boolean isFirstCategoryAtTop() {
        // Only page 0 is checked, and only while it is a category page; rank pages or an empty
        // list yield false.
        if (!getFragments().isEmpty()) {
            Fragment fragment = getFragments().get(0);
            if (fragment != null && fragment instanceof BookCategoryFragment) {
                return ((BookCategoryFragment) fragment).isAtTop();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
        getLoadPromptView().showPrompt(PromptLayoutHelper.STATUS_LOADING, null);
    }

    @Override
    public void hideLoading() {
        getLoadPromptView().hide();
    }

    /**
     * A cached left/right category pair is read as indices 0 and 1. With no full pair cached, a
     * retry prompt reloads the categories and any category fragments already built.
     */
    @Override
    public void loadData() {
        List<BookCategoryListBean> cache = DataCacheManager.getInstance().getCategoryLeft();
        if (cache != null && cache.size() > 1) {
            onCategoryListLoaded(cache.get(0), cache.get(1));
        } else {
            getLoadPromptView().showPrompt(PromptLayoutHelper.STATUS_NET_ERROR, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    categoryPresenter.loadCategories();
                    if (maleCategoryFragment != null) {
                        maleCategoryFragment.reload();
                    }
                    if (femaleCategoryFragment != null) {
                        femaleCategoryFragment.reload();
                    }
                    if (bookCategoryFragment != null) {
                        bookCategoryFragment.reload();
                    }
                }
            });
        }
    }

    @Override
    public void onCategoryListLoaded(BookCategoryListBean leftBean, BookCategoryListBean rightBean) {
        // Left items fill the male list and right items the female list. selectedIndex is not
        // reset here.
        maleRankList.clear();
        femaleRankList.clear();
        bookRankList.clear();
        maleRankList.addAll(leftBean.getItems());
        femaleRankList.addAll(rightBean.getItems());
        // allCategoryItem goes first in each list, marked selected; the books list gets nothing
        // else.
        allCategoryItem.setSelected(true);
        maleRankList.add(0, allCategoryItem);
        femaleRankList.add(0, allCategoryItem);
        bookRankList.add(0, allCategoryItem);
        // The adapter shows the default gender's list; for a default gender other than 1 or 2 it
        // is left unchanged.
        if (GenderUtils.getGender() == 1) {
            categoryAdapter.setCategories(maleRankList);
        } else if (GenderUtils.getGender() == 2) {
            categoryAdapter.setCategories(femaleRankList);
        }
    }

    @Override
    public void onSiteLoaded(BookSiteBean bookSiteBean) {
        // The float shows only for type 3 or when an icon path exists; otherwise it is hidden and
        // the earlier suspensionSite is kept.
        if (bookSiteBean.getSuspensionSite().getType() == 3 || bookSiteBean.getSuspensionSite().getIconPath() != null) {
            suspensionSite = bookSiteBean;
            // With an ad channel code, the button shows the ad's picture through an AdViewHolder
            // and reports its exposure; a missing ad, picture or holder hides it. Without a code,
            // the site's icon is loaded and adSite is cleared so onClick cannot use a stale ad.
            if (!TextUtils.isEmpty(bookSiteBean.getSuspensionSite().getAdChannalCode())) {
                adSite = AdManager.getInstance().getAdSite(getActivity(), bookSiteBean.getSuspensionSite().getAdChannalCode());
                if (adSite != null && !TextUtils.isEmpty(adSite.getPicUrl())) {
                    AdViewHolder viewHolder = AdManager.getInstance().createAdHolder(getActivity(), adSite.getChannelCode(), adSite);
                    if (viewHolder != null) {
                        recommendFloatButton.setVisibility(View.VISIBLE);
                        viewHolder.render(null, recommendFloatButton, 30, null);
                        viewHolder.onExposed();
                    } else {
                        recommendFloatButton.setVisibility(View.GONE);
                    }
                } else {
                    recommendFloatButton.setVisibility(View.GONE);
                }
            } else {
                adSite = null;
                recommendFloatButton.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(getActivity(), bookSiteBean.getSuspensionSite().getIconPath(), recommendFloatButton);
            }
            // Skipped while a refresh is pending; reportSiteStats sends it instead.
            if (!pendingStats) {
                Log.i("INSTANCE", "loadSiteData: ");
                StatsReporter.reportEpFloat(suspensionSite.getSuspensionSite().getType() ==
                        1 ? suspensionSite.getSuspensionSite().getBookId() : -1, 0, "CLASS",
                        "7 + CLASS + " + GenderUtils.getGender());
            }
        } else {
            recommendFloatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Category and rank pages call these to hide and show the float button. Each direction cancels
     * the other and starts from the current translation, so a reversed slide continues from where
     * it stopped. Sliding out moves the button 400 px right in 200 ms; sliding in returns it to 0
     * in 600 ms.
     */
    private CategoryPresenter.FloatAnimListener animListener = new CategoryPresenter.FloatAnimListener() {
        @Override
        public void onSlideOut() {
            if (slideInAnimator != null) {
                slideInAnimator.cancel();
            }
            slideOutAnimator = ObjectAnimator.ofFloat(recommendFloatButton, "translationX",
                    recommendFloatButton.getTranslationX(), 400);
            slideOutAnimator.setDuration(200);
            slideOutAnimator.start();
        }

        @Override
        public void onSlideIn() {
            if (slideOutAnimator != null) {
                slideOutAnimator.cancel();
            }
            slideInAnimator = ObjectAnimator.ofFloat(recommendFloatButton, "translationX",
                    recommendFloatButton.getTranslationX(), 0);
            slideInAnimator.setDuration(600);
            slideInAnimator.start();
        }
    };

    /**
     * Hold the running slides so that the opposite direction can cancel them.
     */
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator slideInAnimator;

    /**
     * Sets selected on every bean whose id equals id and clears it on the rest, so beans sharing
     * an id are all marked. The copy, clear and addAll leave the same beans in the same order.
     * Because allCategoryItem is shared, marking one list also changes that flag in the others.
     */
    private void markSelected(long id, List<BookRankCategoryBean> rankCategoryBeanList) {
        List<BookRankCategoryBean> rankCategoryBeanListNew = new ArrayList<>(rankCategoryBeanList);
        for (BookRankCategoryBean bean : rankCategoryBeanListNew) {
            if (bean.getId() == id) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        rankCategoryBeanList.clear();
        rankCategoryBeanList.addAll(rankCategoryBeanListNew);
        rankCategoryBeanListNew.clear();
    }

    /**
     * Returns allCategoryItem for a null list or an index past the end, e.g. index 3 on a list of
     * 2; index is expected to be 0 or more.
     */
    private BookRankCategoryBean getItemOrDefault(List<BookRankCategoryBean> list, int index) {
        if (list != null && list.size() > index) {
            return list.get(index);
        }
        return allCategoryItem;
    }

    /**
     * Resolves selectedIndex in the list of the current page's gender; the books tab reads
     * bookRankList.
     */
    private long currentCategoryId() {
        int gender = currentGender();
        if (gender == 1) {
            return getItemOrDefault(maleRankList, selectedIndex).getId();
        } else if (gender == 2) {
            return getItemOrDefault(femaleRankList, selectedIndex).getId();
        }
        return getItemOrDefault(bookRankList, selectedIndex).getId();
    }

    // 1 男生, 2 女生, 3 图书; 前两页的顺序取决于默认性别
    private int currentGender() {
        // On the first two pages, a default gender other than 1 or 2 falls through to 1; pages
        // from 2 on give 3. Example: default gender 2 on page 1 gives 1.
        if (viewPager.getCurrentItem() == 0) {
            if (GenderUtils.getGender() == 1) {
                return 1;
            } else if (GenderUtils.getGender() == 2) {
                return 2;
            }
        } else if (viewPager.getCurrentItem() == 1) {
            if (GenderUtils.getGender() == 1) {
                return 2;
            } else if (GenderUtils.getGender() == 2) {
                return 1;
            }
        } else {
            return 3;
        }
        return 1;
    }
}
