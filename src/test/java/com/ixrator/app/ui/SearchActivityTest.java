package com.ixrator.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrator.app.Waits;
import com.ixrator.app.ui.activity.SearchActivity;
import com.shuduoduo.xiaoshuo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search page with its presenters on the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void open() throws Exception {
        StandInServer.start();
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    private String rows() {
        LinearLayout list = activity.findViewById(R.id.search_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i)).getText()).append('|');
        }
        return rows.toString();
    }

    private String prompt() {
        ViewGroup prompt = activity.findViewById(R.id.load_prompt_layout);
        return prompt.getVisibility() == View.VISIBLE ? ((TextView) prompt.getChildAt(0)).getText().toString() : "";
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.search_input)).setText(keyword);
        activity.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void showsWhatEverybodySearchesThenTheBooksAKeywordFinds() {
        Waits.until(() -> rows().equals("星河剑主|重生|医仙|大明|大明锦衣卫 · 史官|凤栖梧桐 · 素心|") && prompt().isEmpty());
        search("星河");
        Waits.until(() -> rows().startsWith("星河剑主 · 云中客|为你推荐|") && prompt().isEmpty());
        search("无此书");
        Waits.until(() -> prompt().equals(activity.getString(R.string.prompt_empty)));

        LinearLayout list = activity.findViewById(R.id.search_list);
        search("星河");
        Waits.until(() -> list.getChildCount() > 0);
        controller.pause().stop().destroy();
        Waits.until(() -> StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST /Api/bookcity/SearchCount ")
                && r.contains("%22keyword%22%3A%22%E6%98%9F%E6%B2%B3%22%2C%22count%22%3A2")));
    }

    @Test
    public void aTappedKeywordSearchesItsBooks() {
        Waits.until(() -> rows().endsWith("凤栖梧桐 · 素心|"));
        ((LinearLayout) activity.findViewById(R.id.search_list)).getChildAt(2).performClick();
        Waits.until(() -> rows().equals("都市最强医仙 · 林小北|"));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.contains("keyword=%E5%8C%BB%E4%BB%99&searchType=1")));
    }
}
