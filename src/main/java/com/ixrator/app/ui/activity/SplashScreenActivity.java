/*
 * Shows a launch screen with a centered start image and a bottom bar, then finishes itself when a
 * timer runs out, an ad ends or a close broadcast arrives. onCreate locks the screen, registers
 * the close receiver, asks for permissions or initializes the ad SDKs and background data, builds
 * the layout in code and starts a one-second countdown. onResume starts a second one-second chain
 * that asks for a splash ad into splashContainer. Every exit path goes through jumpNextActivity,
 * whose jumped flag lets the exit steps run once. The paused flag, set in onPause and onStop,
 * stops both chains at their next tick.
 */
package com.ixrator.app.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.dsp.core.AdLoader;
import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.AdDisplayController;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.baidu.mobads.AdView;
import com.baidu.mobads.m;
import com.baidu.mobads.n;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dbs.AppLogger;
import com.dbs.ScreenLockManager;
import com.dbs.ScreenOnView;
import com.ixrator.lib.base.app.user.UserInitializer;
import com.ixrator.lib.base.app.user.UserManager;
import com.ixrator.lib.base.data.DataCollector;
import com.ixrator.lib.base.thread.TaskExecutor;
import com.ixrator.mianfei.xiaoshuo.read.utils.ReadUtils;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.utils.ImageLoader;

import java.io.IOException;
import java.io.InputStream;

public class SplashScreenActivity extends AppCompatActivity implements View.OnClickListener, AdLoader.AdLoadListener {

    /**
     * Passed to setResult in onCreate, so the activity that started this one for a result receives
     * it when finish is called.
     */
    public static final int SPLASH_RESULT_CODE = 1109;
    public static final int EXTRA_REQUEST_CODE = 113;
    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
    public static final String SECONDARY_APP_ID = "YOUR_SECONDARY_APP_ID";
    /**
     * Static reference set in onCreate and not cleared in onDestroy.
     */
    public static SplashScreenActivity instance;
    /**
     * Starts as a fixed default and is replaced in onCreate by the default string of a freshly
     * created WebView.
     */
    public static String userAgent = "Mozilla/5.0 (Linux; Android 6.0.1; Nexus 4 Build/MOB31K; wv) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Version/4.0 Chrome/51.0.2704.106 Mobile Safari/537.36";
    public static String screenInfo = ScreenUtils.getScreenInfo();
    /**
     * Action that a broadcast must carry for closeReceiver to end the splash.
     */
    public static String closeAction = "com.action.CLOSE_INTER_VIEW";
    ImageView splashImage;
    LinearLayout bottomLayout;
    private ScreenOnView screenOnView;
    private RelativeLayout backgroundLayout;
    private RelativeLayout splashContainer;
    /**
     * Requested together, but on API 23+ only READ_PHONE_STATE is checked to decide whether to
     * ask.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Ticks of the ad timer; from 6, the ad is requested on the first tick and the splash ends on
     * the sixth, about six seconds after onResume.
     */
    private int adCountdown = 6;
    /**
     * Read by both timer chains; a tick that sees true returns without rescheduling, so that chain
     * ends.
     */
    boolean paused = false;
    /**
     * Ticks of the launch countdown; from 7, jumpNextActivity runs on the seventh tick, about
     * seven seconds after onCreate.
     */
    int splashCountdown = 7;
    /**
     * Set once the exit steps have run, so later callbacks, ticks or broadcasts do nothing.
     */
    boolean jumped = false;
    /**
     * Reveals the ad container on a white background. It is triggered from onLoadSuccess when a DSP
     * ad of type 3 arrives.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // splashContainer stays null until initLayout runs, so a message handled earlier
            // changes nothing.
            if (splashContainer != null) {
                splashContainer.setVisibility(View.VISIBLE);
                backgroundLayout.setBackgroundColor(Color.WHITE);
            }
        }

    };

    /**
     * Registered in onCreate and unregistered in onDestroy; any broadcast with closeAction ends
     * the splash.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            jumpNextActivity();
        }
    };

    /**
     * The screen is locked before super.onCreate. It is unlocked when the splash is left
     * (jumpNextActivity) or through the ad callback in showBaiduAd.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenLockManager.getInstance(this).lockScreen();
        AppLogger.log("开屏界面 启动 onCreate()");

        // Registered before setup so a close broadcast sent while SDKs initialize already ends the
        // splash.
        registerCloseReceiver();
        checkAppInfo();
        instance = this;
        // Runtime permissions exist only from API 23, so older devices initialize at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 缺少权限时, 进入权限配置页面
                ActivityCompat.requestPermissions(this, permissions, 0);
            } else {
                initSdkAndData();
            }
        } else {
            initSdkAndData();
        }
        // The WebView is only used to read its user agent string and is never added to the layout.
        WebView webView = new WebView(this);
        userAgent = webView.getSettings().getUserAgentString();
        super.onCreate(savedInstanceState);
        initLayout();
        startCountdown();
        setResult(SPLASH_RESULT_CODE);
    }

    /**
     * Looks up this package's metadata and discards the result; a NameNotFoundException is only
     * printed.
     */
    private void checkAppInfo() {
        try {
            getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the view tree without XML: a root RelativeLayout holding the inflated bottom bar
     * aligned to the bottom, the white splash container with the start image centered in it, and
     * an empty LinearLayout.
     */
    private void initLayout() {
        //初始化背景
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.view_splash_bottom, null);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_pra);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params);
        splashContainer = new RelativeLayout(this);
        splashContainer.setBackgroundColor(Color.WHITE);
        //开屏展示图片

        splashImage = new ImageView(this);
        splashImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        splashImage.setLayoutParams(imgParams);
        splashImage.setImageResource(R.mipmap.start_bg);
        splashContainer.addView(splashImage);


        //显示开屏广告

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashContainer.setLayoutParams(containerParams);
        // The rule is added after setLayoutParams, but the container holds the same params object,
        // so it still applies at layout time.
        containerParams.addRule(RelativeLayout.ABOVE, R.id.splash_bottom);

        LinearLayout layout = new LinearLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
        layout.setLayoutParams(layoutParams);
        relativeLayout.addView(view);
        relativeLayout.addView(splashContainer);
        relativeLayout.addView(layout);
        setContentView(relativeLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        try {
            if (!paused) {
                // Each resume starts a new ad timer chain; an older chain ends only when its next
                // tick finds paused set.
                startAdTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once set, both chains end at their next tick; onResume restarts only the ad timer, so
        // the launch countdown does not resume.
        paused = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Each tick is one second: it returns if paused, decrements adCountdown, exits at zero,
     * otherwise schedules the next tick.
     */
    private void startAdTimer() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (paused) {
                    return;
                }
                adCountdown--;
                if (adCountdown <= 0) {
                    jumpNextActivity();
                    return;
                }
                // Rescheduled before the ad request, so the countdown keeps running while the ad
                // loads and can end the splash even if no ad callback arrives.
                startAdTimer();
                // True only on the first tick (6 to 5), so the ad is requested once per chain.
                if (adCountdown == 5) {
                    AdManager.showSplashAd(SplashScreenActivity.this, splashContainer, new AdManager.AdListener() {
                        @Override
                        public void onAdLoadFailed(int code, String message) {
                            jumpNextActivity();
                        }

                        @Override
                        public void onAdLoaded(String platform) {

                        }

                        @Override
                        public void onAdFailed(int code, String message) {
                            jumpNextActivity();
                        }

                        @Override
                        public void onAdShown(View shownView) {
                            // Counts each displayed splash ad in AdDisplayController.
                            AdDisplayController.getInstance(SplashScreenActivity.this).increaseSplashCount();
                        }

                        @Override
                        public void onAdClosed() {
                            jumpNextActivity();
                        }

                        @Override
                        public void onClick(View adView) {

                        }
                    });
                }
            }
        }, 1000);
    }

    /**
     * Disables DSP ads, unlocks the screen locked in onCreate and finishes without starting
     * another activity.
     */
    private void jumpNextActivity() {
        try {
            if (!jumped) {
                DspAdManager.getInstance();
                DspAdManager.enabled = false;
                jumped = true;
                AppLogger.log("开屏界面 jumpNextActivity()");
                ScreenLockManager.getInstance(this).unlockScreen();
                finish();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * A denial of any requested permission exits the whole process. Once all are granted,
     * initSdkAndData runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are checked in order; a denial exits the process, so reaching the last index
        // means all were granted. For granted, granted, denied the loop exits at index 2. An empty
        // array, as from a cancelled request, reaches neither branch, so initSdkAndData is not
        // called.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                // Permission Denied
                System.exit(0);
            } else if (i == grantResults.length - 1) {
                initSdkAndData();
            }
        }
    }

    /**
     * Initializes the ad SDKs and syncs the user on the calling thread, then hands the remaining
     * setup to a background task.
     */
    private void initSdkAndData() {
        AdManager.initSdks(this);
        //同步用户信息
        UserManager.getInstance().syncUser();
        initDataAsync();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed, so the user cannot leave the splash with it; other keys go to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Loads an asset through loadBitmap and wraps it. A name containing ".9." after its first
     * character, such as "bar.9.png" (index 3), is checked for a nine-patch chunk; names without
     * it, or whose bitmap has no valid chunk, become a plain BitmapDrawable.
     */
    public static Drawable loadDrawable(Context context, String imageName) {


        Bitmap bitmap = loadBitmap(context, imageName);

        Drawable drawable;

        if (imageName.indexOf(".9.") > 0) {

            byte[] chunk = bitmap.getNinePatchChunk();

            boolean result = NinePatch.isNinePatchChunk(chunk);

            Resources res = context.getResources();

            if (result) {
                // An empty Rect gives the drawable zero padding.
                Rect padding = new Rect();
                drawable = new NinePatchDrawable(res, bitmap, chunk, padding, imageName);
            } else {
                drawable = new BitmapDrawable(res, bitmap);
            }

        } else {

            Resources res = context.getResources();
            drawable = new BitmapDrawable(res, bitmap);

        }

        return drawable;
    }


    public void onClick(View view) {

    }

    /**
     * Decodes an image from the app's assets. A null context or name returns null, and an
     * IOException from opening or closing the stream is printed and yields the bitmap decoded so
     * far, or null.
     */
    public static Bitmap loadBitmap(Context context, String imageName) {


        Bitmap bitmap = null;

        if ((context == null) || (imageName == null)) {
            return null;
        }


        try {

            InputStream inputStream = context.getResources().getAssets().open(imageName);

            bitmap = BitmapFactory.decodeStream(inputStream);

            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }


    /**
     * Runs in parallel with the ad timer from onCreate; each tick returns if paused, decrements
     * splashCountdown, exits at zero and otherwise reschedules.
     */
    public void startCountdown() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (paused) {
                    return;
                }
                splashCountdown--;
                if (splashCountdown <= 0) {
                    jumpNextActivity();
                    return;
                }
                // Once jumpNextActivity has run, the chain stops instead of ticking down to zero.
                if (!jumped){
                    startCountdown();
                }

            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped.
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reveals the ad container only when the bundle holds a ZZAdEntity under "zzAdEntity" whose
     * getDspType is 3; a null bundle, a missing entity or any other type does nothing.
     */
    @Override
    public void onLoadSuccess(String zoneId, Bundle data) {

        if (data != null) {

            ZZAdEntity zzAdEntity = (ZZAdEntity) data.getSerializable("zzAdEntity");
            if (zzAdEntity != null) {
                if (zzAdEntity.getDspType() == 3) {

                    AppLogger.log("<展示开屏> 广告:   getDspType:" + zzAdEntity.getDspType());

                    // Goes through uiHandler, which was created on the activity's thread, so the
                    // view changes run there.
                    uiHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Load failures are ignored; the timers still end the splash.
     */
    @Override
    public void onLoadFailure(String zoneId, Bundle data) {

    }


    public void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(closeAction);

        registerReceiver(closeReceiver,
                filter);
    }


    /**
     * Sets the app SID and creates an m with splashContainer and a listener: its b() unlocks the
     * screen, a() and c() end the splash, and a(String) is ignored.
     */
    public void showBaiduAd() {
        m.b(50);
        AdView.setAppSid(this, "YOUR_BAIDU_APP_SID");
        n splashListener = new n() {
            @Override
            public void b() {
                ScreenLockManager.getInstance(SplashScreenActivity.this).unlockScreen();
            }

            @Override
            public void a() {
                jumpNextActivity();
            }

            @Override
            public void c() {
                jumpNextActivity();
            }

            @Override
            public void a(String reason) {
            }
        };
        new m(this, splashContainer, splashListener, "YOUR_BAIDU_AD_PLACE_ID", true);


    }

    /**
     * Requests a splash ad sized 1080 by 1920 with a 3000 ms limit; errors are only logged and a
     * timeout does nothing, leaving the exit to the timers.
     */
    public void showTouTiaoAd() {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());

        mTTAdNative.loadSplashAd(new AdSlot.Builder()
                        .setCodeId("YOUR_TT_CODE_ID")
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build(),
                new TTAdNative.SplashAdListener() {
                    @MainThread
                    @Override
                    public void onError(int i, String s) {
                        AppLogger.log("穿山甲:" + s);
                    }

                    @MainThread
                    @Override
                    public void onTimeout() {

                    }

                    @MainThread
                    @Override
                    public void onSplashAdLoad(TTSplashAd ttSplashAd) {

                        View splashView = ttSplashAd.getSplashView();
                        // The ad view and a label are both added to splashContainer; the label,
                        // added last, is drawn on top at the bottom left.
                        splashContainer.addView(splashView);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        TextView textView = new TextView(SplashScreenActivity.this);
                        textView.setLayoutParams(params);
                        textView.setText("广告");
                        // ARGB color: alpha 0x6D (109 of 255, about 43 percent) over black, so the
                        // ad shows through the label.
                        textView.setBackgroundColor(Color.parseColor("#6D000000"));
                        textView.setTextColor(Color.WHITE);
                        splashContainer.addView(textView);
                        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int i) {

                            }

                            @Override
                            public void onAdShow(View view, int i) {

                            }

                            // Only a skip ends the splash here; the end of the ad's own time is
                            // ignored and left to the timers.
                            @Override
                            public void onAdSkip() {
                                jumpNextActivity();
                            }

                            @Override
                            public void onAdTimeOver() {

                            }
                        });

                    }
                }, 3000);
    }


    /**
     * Runs the four setup steps in order on a TaskExecutor task, off the main thread; the splash
     * does not wait for them before finishing.
     */
    private void initDataAsync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DataCollector.collect();
                UserInitializer.initialize();
                ImageLoader.INSTANCE.init(getApplicationContext());
                ReadUtils.init(ReadUtils.DEFAULT_CONFIG);
            }
        });
    }

}
