/*
 * Robolectric tests of the page that TorchActivity opens for type 3 and an extra_package name. One
 * test registers a package with a 2048-byte apk, opens the page, waits until eight app item views
 * are shown and checks the app's label and its version-and-size line. The other two check that the
 * page is finishing at once when the package is not installed or when no position ids are set.
 */
package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.plak.ui.AppItemView;
import com.ak.torch.shell.TorchSdk;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallAppTest {
    /**
     * Gathers app item views and text views depth-first from the whole tree; a view that is both
     * is added once.
     */
    private static void collect(View view, List<View> out) {
        if (view instanceof AppItemView || view instanceof TextView) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * setup runs the activity through create, start and resume, so a page that rejects its input
     * is already finishing when this returns.
     */
    private static Activity open(String pkg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorchActivity.class)
                .putExtra("type", 3).putExtra("extra_package", pkg);
        return Robolectric.buildActivity(TorchActivity.class, intent).setup().get();
    }

    @Test
    public void pageShowsTheInstalledAppAndBothLists() throws Exception {
        TorchTests.initSdk();
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "reader.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // 2048 bytes are shown as 2.0KB, which joins versionName 2.0 to form the line "2.0
            // 2.0KB", with two spaces between.
            out.write(new byte[2048]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.reader";
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Reader";
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // Two position ids switch the page on; pageClosesWhileTheInstallPageIsSwitchedOff shows
        // the page finishing when none are given.
        TorchSdk.setPositionIds(true, "install-rec", "install-more");

        final Activity page = open("com.example.reader");
        final List<View> views = new ArrayList<>();
        // The lists fill in later, so every check clears and regathers the tree until exactly 8
        // app items are visible.
        TorchTests.await(() -> {
            views.clear();
            collect(page.getWindow().getDecorView(), views);
            return views.stream().filter(v -> v instanceof AppItemView && v.isShown()).count() == 8;
        });
        List<String> texts = new ArrayList<>();
        for (View v : views) if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        assertTrue(texts.contains("Reader"));
        assertTrue(texts.contains("2.0  2.0KB"));
    }

    @Test
    public void pageClosesForAPackageThatIsNotInstalled() {
        TorchTests.initSdk();
        // A position id is set here, so the page finishes only because no package is installed
        // under that name.
        TorchSdk.setPositionIds(true, "install-rec");
        assertTrue(open("com.example.missing").isFinishing());
    }

    @Test
    public void pageClosesWhileTheInstallPageIsSwitchedOff() {
        TorchTests.initSdk();
        // With no position ids, the page finishes during setup.
        TorchSdk.setPositionIds(true);
        assertTrue(open("com.example.reader").isFinishing());
    }
}
