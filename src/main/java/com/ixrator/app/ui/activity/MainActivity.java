package com.ixrator.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixrator.app.ui.fragment.NewCategoryFragment;
import com.ixrator.mianfei.xiaoshuo.randompush.RandomPushPresenter;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.ui.activity.BaseActivity;

/**
 * The launcher: it shows the splash screen first (started for its result) and then holds the app's
 * tab, the category tab, with a random book pushed once per start.
 */
public class MainActivity extends BaseActivity {
    private static final int REQUEST_SPLASH = 1;
    /** The source number a book opened from the random push dialog reports. */
    private static final int SOURCE_RANDOM_PUSH = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The splash runs only on a fresh start; an activity recreated with saved state doesn't
        // show it again.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, SplashScreenActivity.class), REQUEST_SPLASH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tab and the random push come only when the splash returns SPLASH_RESULT_CODE; any
        // other result adds nothing.
        if (requestCode == REQUEST_SPLASH && resultCode == SplashScreenActivity.SPLASH_RESULT_CODE) {
            NewCategoryFragment tab = new NewCategoryFragment();
            // commitNow attaches the fragment at once, before its title and
            // reportLaunchFromDesktop are used.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, tab).commitNow();
            ((TextView) findViewById(R.id.main_tab)).setText(tab.getTitle());
            // Only a start whose intent carries CATEGORY_LAUNCHER, as from the launcher icon, is
            // reported.
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
                tab.reportLaunchFromDesktop();
            }
            new RandomPushPresenter(this, getSupportFragmentManager(), SOURCE_RANDOM_PUSH, "CLASS").requestRandomPush(0);
        }
    }
}
