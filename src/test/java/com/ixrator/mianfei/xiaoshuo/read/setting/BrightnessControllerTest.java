/*
 * Inflates the reader's brightness panel into a BookRankActivity, binds a BrightnessController to
 * it, and checks both the window's screenBrightness and the values saved in ReadSettingManager.
 * The auto checkbox starts checked, with the window at AUTO_BRIGHTNESS. One plus click from there
 * leaves auto mode and gives window 1f and a saved brightness of 100. Checking auto again brings
 * back AUTO_BRIGHTNESS. Because ReadSettingManager is a singleton, a second panel reads the saved
 * value back.
 */
package com.ixrator.mianfei.xiaoshuo.read.setting;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.ixrator.app.ui.activity.BookRankActivity;
import com.ixrator.mianfei.xiaoshuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reader's brightness: automatic by default, set by the buttons, the bar or the checkbox. */
@RunWith(RobolectricTestRunner.class)
public class BrightnessControllerTest {

    /**
     * Reads the value from the window's layout params, which is where the controller writes its
     * changes.
     */
    private static float windowBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void buttonsAndCheckboxChangeTheWindowBrightness() {
        Activity activity = Robolectric.buildActivity(BookRankActivity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(R.layout.read_setting_brightness, null);
        // The controller is built only for its side effects on the views and the window; no
        // reference to it is kept.
        new BrightnessController(activity, root, "READER", "1");
        CheckBox auto = root.findViewById(R.id.read_setting_cb_brightness_auto);
        assertTrue(auto.isChecked());
        assertEquals(BrightnessController.AUTO_BRIGHTNESS, windowBrightness(activity), 0f);

        root.findViewById(R.id.read_setting_iv_brightness_plus).performClick();
        assertFalse(auto.isChecked());
        assertEquals(1f, windowBrightness(activity), 0f);
        assertEquals(100, ReadSettingManager.getInstance().getBrightness());

        auto.performClick();
        assertEquals(BrightnessController.AUTO_BRIGHTNESS, windowBrightness(activity), 0f);
        assertTrue(ReadSettingManager.getInstance().isAutoBrightness());

        // A second panel starts from the saved brightness.
        auto.performClick();
        View again = activity.getLayoutInflater().inflate(R.layout.read_setting_brightness, null);
        new BrightnessController(activity, again, "READER", "1");
        assertEquals(100, ((SeekBar) again.findViewById(R.id.read_setting_sb_brightness)).getProgress());
    }
}
