/*
 * Drives the main screen's category tab end to end on the test server. openTab builds MainActivity
 * and answers the splash screen it starts. The helpers then read the current pager page, tap
 * sidebar rows and collect the visible rank names. The tests switch between category and rank
 * pages across gender tabs, recover from a failed load through the retry prompt, and open search,
 * book detail and an ad link. Every check that depends on a network answer goes through
 * Waits.until, which runs the main looper while it polls.
 */
package com.ixrator.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbs.ServerHost;
import com.ixrator.app.adapter.CategoryPagerAdapter;
import com.ixrator.app.adapter.RankCategoryAdapter;
import com.ixrator.app.bean.BookSiteBean;
import com.ixrator.app.common.data.DataCacheManager;
import com.ixrator.app.event.CategoryRefreshEvent;
import com.ixrator.app.ui.activity.BookDetailActivity;
import com.ixrator.app.ui.activity.MainActivity;
import com.ixrator.app.ui.activity.SearchActivity;
import com.ixrator.app.ui.activity.SplashScreenActivity;
import com.ixrator.app.ui.fragment.BookCategoryFragment;
import com.ixrator.app.ui.fragment.BookRankFragment;
import com.ixrator.app.ui.fragment.NewCategoryFragment;
import com.ixrator.mod.ad.AdManager;
import com.ixrator.mod.ad.bean.AdConfigBean;
import com.ixrator.mod.ad.converter.AdSiteListConverter;
import com.shuduoduo.xiaoshuo.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tab as the launcher holds it, on the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    private MainActivity main;

    @Before
    public void server() throws Exception {
        StandInServer.start();
        // The cached left-hand category list is cleared so that each test loads its categories
        // from the server afresh.
        DataCacheManager.getInstance().setCategoryLeft(null);
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the splash screen for a result. Answering it with SPLASH_RESULT_CODE
        // lets the main screen go on to build its tabs.
        Intent splash = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        shadowOf(main).receiveResult(splash, SplashScreenActivity.SPLASH_RESULT_CODE, null);
    }

    private Fragment currentPage() {
        ViewPager pager = main.findViewById(R.id.category_viewpager);
        // The adapter's getCurrentFragment is used because the ViewPager does not hand out the
        // fragment of its current page.
        return ((CategoryPagerAdapter) pager.getAdapter()).getCurrentFragment();
    }

    private void pickCategory(int position) {
        RecyclerView sidebar = main.findViewById(R.id.book_rank_category);
        // Rows are laid out after the data arrives, so the tap waits until the row at that
        // position has a view.
        Waits.until(() -> sidebar.getLayoutManager().findViewByPosition(position) != null);
        sidebar.getLayoutManager().findViewByPosition(position).performClick();
    }

    private String rankNames() {
        // A page without a created view gives an empty string, so waits on rank names keep polling
        // instead of failing with a null pointer.
        if (currentPage().getView() == null) {
            return "";
        }
        RecyclerView list = currentPage().getView().findViewById(R.id.rank_list);
        StringBuilder names = new StringBuilder();
        // Only attached child rows are read, so the result is the visible rank names, separated by
        // spaces and trimmed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.rank_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void pickingCategoriesSwitchesBetweenCategoryAndRankPages() {
        openTab();
        assertEquals("分类", ((TextView) main.findViewById(R.id.main_tab)).getText().toString());
        ViewPager pager = main.findViewById(R.id.category_viewpager);
        assertEquals("男生 女生 图书", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " "
                + pager.getAdapter().getPageTitle(2));
        RecyclerView sidebar = main.findViewById(R.id.book_rank_category);
        // Four sidebar entries show that the category answer has been bound; the first page is
        // then the category grid.
        Waits.until(() -> sidebar.getAdapter().getItemCount() == 4);
        assertTrue(currentPage() instanceof BookCategoryFragment);

        pickCategory(1);
        // Row 1 swaps the page to a rank list and waits for that category's two titles from the
        // server.
        Waits.until(() -> currentPage() instanceof BookRankFragment && rankNames().equals("星河剑主 九霄神帝"));
        TextView picked = (TextView) sidebar.getLayoutManager().findViewByPosition(1);
        // The picked row is drawn in the main red colour, which is how the selection is shown.
        assertEquals(main.getResources().getColor(R.color.standard_red_main_color_c1), picked.getCurrentTextColor());

        pickCategory(0);
        // Row 0 switches back to the category page.
        Waits.until(() -> currentPage() instanceof BookCategoryFragment);
        // From "all" straight to another category: the rank page shows the new category.
        pickCategory(2);
        Waits.until(() -> currentPage() instanceof BookRankFragment && rankNames().equals("都市最强医仙 重返少年时"));
        // Another gender tab shows its own categories and the rank of the one in the same row.
        pager.setCurrentItem(1);
        Waits.until(() -> rankNames().equals("总裁的契约妻 时光微凉"));
        // Row 2 of the second tab is checked by its label, to show the sidebar was rebuilt for
        // that tab.
        assertEquals("现言", ((TextView) sidebar.getLayoutManager().findViewByPosition(2)).getText().toString());
        // A refresh on the books tab brings back the category pages, which a gender tab then shows.
        pager.setCurrentItem(2);
        EventBus.getDefault().post(new CategoryRefreshEvent());
        pager.setCurrentItem(0);
        Waits.until(() -> currentPage() instanceof BookCategoryFragment);
        ((RankCategoryAdapter) sidebar.getAdapter()).setCategories(null);
        // Null categories must empty the sidebar, leaving no child rows.
        Waits.until(() -> sidebar.getChildCount() == 0);
    }

    @Test
    public void aFailedLoadShowsTheRetryPromptAndRetryLoads() {
        // The backend address is read from a system property, so pointing it at port 1 of
        // localhost makes the load fail. The old value is restored in finally even if the wait
        // times out.
        String server = System.getProperty(ServerHost.SETTING);
        System.setProperty(ServerHost.SETTING, "http://127.0.0.1:1");
        View prompt;
        try {
            openTab();
            // The prompt layout comes from another module's R class, not the app's own.
            prompt = main.findViewById(com.zzdm.ad.R.id.load_prompt_layout);
            Waits.until(() -> prompt.getVisibility() == View.VISIBLE && ((TextView) ((android.view.ViewGroup) prompt).getChildAt(0))
                    .getText().toString().equals(main.getString(R.string.prompt_net_error)));
        } finally {
            System.setProperty(ServerHost.SETTING, server);
        }
        // The retry tap comes after the real address is restored, so the reload reaches the
        // server. The sidebar fills with four entries and the prompt hides.
        prompt.performClick();
        RecyclerView sidebar = main.findViewById(R.id.book_rank_category);
        Waits.until(() -> sidebar.getAdapter().getItemCount() == 4 && prompt.getVisibility() == View.GONE);
    }

    @Test
    public void searchEntryAndFloatingButtonOpenTheirScreens() {
        openTab();
        main.findViewById(R.id.search_text).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ImageView floatButton = main.findViewById(R.id.recommend_float_button);
        // The floating button stays hidden until the site data has arrived.
        Waits.until(() -> floatButton.getVisibility() == View.VISIBLE);
        floatButton.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("book_id"));
        assertEquals("BOOKSTORE", detail.getStringExtra("page"));
        assertEquals(17, detail.getIntExtra("source", 0));

        // An ad site of the app's ad module: its link opens on a tap and the click is reported.
        AdManager.getInstance().getDaoSession(main).getAdConfigBeanDao().insert(new AdConfigBean(null, "float_ad", 1, 5, "",
                new AdSiteListConverter().toSiteList("[{\"channelCode\":\"float_ad\",\"picUrl\":\"http://img.shuduoduo.example/ad.png\","
                        + "\"linkUrl\":\"http://www.shuduoduo.example/ad\"}]")));
        // The tab fragment is fetched from the main content container, so a site can be passed to
        // it directly without a network round trip.
        NewCategoryFragment tab = (NewCategoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // A suspension site of type 3 naming the float_ad channel makes the button use the ad row
        // inserted above. The tap opens that row's linkUrl, not the site's own link.
        tab.onSiteLoaded(Waits.bean("{\"suspensionSite\":{\"type\":3,\"adChannalCode\":\"float_ad\",\"link\":\"http://x.example\"}}",
                BookSiteBean.class));
        floatButton.performClick();
        assertEquals("http://www.shuduoduo.example/ad", shadowOf(main).getNextStartedActivity().getDataString());
        // The click report goes out in the background, so the test waits for a request carrying
        // action=AD_CLICK.
        Waits.until(() -> StandInServer.requests().stream().anyMatch(r -> r.contains("action=AD_CLICK")));
    }
}
