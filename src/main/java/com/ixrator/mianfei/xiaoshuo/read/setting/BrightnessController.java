/*
 * Drives the reader's screen brightness from a 0–100 seek bar, an auto checkbox and minus/plus
 * buttons, and applies the choice as the activity window's brightness override. Construction loads
 * the saved auto flag and level into the widgets before attaching listeners, then applies the
 * result once. Dragging the bar switches auto off and applies each step; the level is saved and
 * stats are reported when the drag ends. The buttons jump to 0 or 100. Auto mode sets a negative
 * window value, so the window follows the system brightness.
 */
package com.ixrator.mianfei.xiaoshuo.read.setting;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.ixrator.mianfei.xiaoshuo.R;
import com.ixrator.mod.stats.CategoryStats;
import com.ixrator.mod.stats.StatsReporter;
import com.teltaza.base.utils.ResUtils;

/**
 * 屏幕亮度控制器
 */

public class BrightnessController implements View.OnClickListener {

    private Activity activity;
    private SeekBar brightnessSeekBar;
    private CheckBox autoCheckBox;

    private String statPage, statSource;
    /**
     * Mirrors the checkbox; while true, applyBrightness ignores the bar's value.
     */
    private boolean autoBrightness = true;
    /** 自动亮度标识 */
    public static final float AUTO_BRIGHTNESS = -0.1F;

    public BrightnessController(Activity activity, View root, String fromPage, String fromSource) {
        this.statPage = fromPage;
        this.statSource = fromSource;
        init(activity, root);
    }

    private void init(Activity activity, View root) {
        this.activity = activity;
        brightnessSeekBar = root.findViewById(R.id.read_setting_sb_brightness);
        // Widens the bar's touch area to 500 px above and below it. Such touches are re-sent to
        // the bar at its vertical centre with x clamped to its width; for example, with left 40
        // and width 600, x 20 maps to 0 and x 700 maps to 600.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect seekBarRect = new Rect();
                brightnessSeekBar.getHitRect(seekBarRect);
                if ((event.getY() >= (seekBarRect.top - 500)) && (event.getY() <= (seekBarRect.bottom + 500))) {
                    float y = seekBarRect.top + seekBarRect.height() / 2;
                    float x = event.getX() - seekBarRect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > seekBarRect.width()) {
                        x = seekBarRect.width();
                    }
                    return brightnessSeekBar.onTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            event.getAction(), x, y, event.getMetaState()));
                }
                // Touches outside that band are left to other handlers.
                return false;
            }
        });
        autoCheckBox = root.findViewById(R.id.read_setting_cb_brightness_auto);
        initAutoBrightness();
        initBrightnessSeek();
        root.findViewById(R.id.read_setting_iv_brightness_minus).setOnClickListener(this);
        root.findViewById(R.id.read_setting_iv_brightness_plus).setOnClickListener(this);
        applyBrightness();
    }

    private void initAutoBrightness() {
        autoBrightness = ReadSettingManager.getInstance().isAutoBrightness();
        // The box is checked before its listener is attached, so restoring the state neither saves
        // it again nor reports stats.
        autoCheckBox.setChecked(autoBrightness);
        autoCheckBox.setOnCheckedChangeListener(checkListener);
    }

    private void initBrightnessSeek() {
        int lastProgress = ReadSettingManager.getInstance().getBrightness();
        // A negative stored level falls back to the current brightness; for example, a system
        // value of 128 gives 128/255 ≈ 0.50 and progress 50.
        if (lastProgress < 0) {
            lastProgress = (int) (currentBrightness() * 100);
        }
        brightnessSeekBar.setMax(100);
        // Progress is set before the listener is attached, so the restored value does not turn
        // auto off.
        brightnessSeekBar.setProgress(lastProgress);
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    private void applyBrightness() {
        float brightness = autoBrightness ? AUTO_BRIGHTNESS
                : brightnessSeekBar.getProgress() / 100f;
        setWindowBrightness(brightness);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Any progress change, including one from the minus/plus buttons, turns auto off.
            // Unchecking the box also runs checkListener, which saves the flag.
            if (autoBrightness) {
                autoBrightness = false;
                autoCheckBox.setChecked(autoBrightness);
            }
            applyBrightness();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The level is saved once per drag, when the drag ends, not on every step.
            ReadSettingManager.getInstance().saveBrightness(seekBar.getProgress());
            CategoryStats.reportBrightnessChange();
            StatsReporter.reportReadBn(statPage, statSource);
        }
    };

    /**
     * 设置窗口亮度
     */
    private void setWindowBrightness(float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * 获取当前亮度值
     */
    private float currentBrightness() {
        float curBrightnessValue = 0;
        curBrightnessValue = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means no override, so the system setting (0–255) is read and
        // scaled to 0–1.
        if (curBrightnessValue < 0) {
            try {
                curBrightnessValue = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                curBrightnessValue /= 255.0f;
            } catch (android.provider.Settings.SettingNotFoundException e) {
                // If the setting is missing, the negative window value is returned unchanged.
                e.printStackTrace();
            }
        }
        return curBrightnessValue;
    }

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            autoBrightness = isChecked;
            applyBrightness();
            ReadSettingManager.getInstance().setAutoBrightness(autoBrightness);
            // The text colour marks the on state, with a lighter red in night mode; the off state
            // uses grey.
            if (isChecked) {
                autoCheckBox.setTextColor(ResUtils.getColor(
                        ReadSettingManager.getInstance().isNightMode() ?
                        R.color.standard_red_main_light : R.color.standard_red_main_color_c1));
                CategoryStats.reportAutoBrightness();
                StatsReporter.reportReadSbn(statPage, statSource);
            } else {
                autoCheckBox.setTextColor(ResUtils.getColor(R.color.color_898989));
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.read_setting_iv_brightness_minus) {
            // Setting the progress goes through onProgressChanged, which applies the level; the
            // value is saved here because no drag ends.
            brightnessSeekBar.setProgress(0);
            ReadSettingManager.getInstance().saveBrightness(0);
            CategoryStats.reportBrightnessChange();
        } else if (v.getId() == R.id.read_setting_iv_brightness_plus) {
            brightnessSeekBar.setProgress(brightnessSeekBar.getMax());
            ReadSettingManager.getInstance().saveBrightness(brightnessSeekBar.getMax());
            CategoryStats.reportBrightnessChange();
        }
        // Reported for either button, and for any other view routed to this listener.
        StatsReporter.reportReadBn(statPage, statSource);
    }
}
