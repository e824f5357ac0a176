/*
 * A minimal AbsPageFragment whose presenter logs its load, resume and pause calls to a static
 * list. The test adds it to a BookRankActivity, shows the network-error prompt, clicks it, hides
 * the page and dismisses loading, then compares the whole log. The expected order is: load on
 * creation, resumed, load again from the prompt click, paused when the page is hidden.
 */
package com.teltaza.base.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrator.app.ui.activity.BookRankActivity;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.presenter.AbsPagePresenter;
import com.teltaza.base.presenter.view.IPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The fragment page base: its presenter loads on creation, follows visibility and retries after an error. */
@RunWith(RobolectricTestRunner.class)
public class AbsPageFragmentTest {
    /**
     * Static and never cleared, so the exact comparison covers every call made since the class was
     * loaded.
     */
    static final List<String> CALLS = new ArrayList<>();

    public static class Page extends AbsPageFragment {
        @Override
        protected AbsPagePresenter<?> onCreatePage(Bundle savedInstanceState) {
            // The content view is set inside onCreatePage, before the presenter is returned.
            setContentView(R.layout.book_rank_fragment);
            return new AbsPagePresenter<IPageView>(this) {
                @Override
                public void loadPageData(boolean isRefresh) {
                    CALLS.add("load " + isRefresh);
                }

                @Override
                public void onPageResumed() {
                    CALLS.add("resumed");
                }

                @Override
                public void onPagePaused() {
                    CALLS.add("paused");
                }
            };
        }
    }

    @Test
    public void loadsFollowsVisibilityAndRetries() {
        BookRankActivity activity = Robolectric.buildActivity(BookRankActivity.class).setup().get();
        Page page = new Page();
        // commitNow runs the transaction synchronously, so the fragment's view and presenter exist
        // before showNetworkError is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.showNetworkError();
        ViewGroup prompt = page.getView().findViewById(R.id.load_prompt_layout);
        // The prompt layout's first child is expected to carry the network-error string.
        assertEquals(activity.getString(R.string.prompt_net_error), ((TextView) prompt.getChildAt(0)).getText().toString());
        // Clicking the prompt is the retry: it produces the second "load false".
        prompt.performClick();
        page.setUserVisibleHint(false);
        page.dismissLoading();
        // dismissLoading hides the prompt entirely (GONE).
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals("[load false, resumed, load false, paused]", CALLS.toString());
    }
}
