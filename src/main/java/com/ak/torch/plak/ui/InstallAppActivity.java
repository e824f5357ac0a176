/*
 * Shows a page for an app that has just been installed, with up to two lists of other apps to
 * download taken from ad responses. onCreate checks the configuration and the package, registers a
 * receiver that closes the page on a broadcast, reads the installed app's icon, name, version and
 * size, starts a background preload and builds the page. The preload calls loadAds once per slot,
 * and each LoadCallback writes its list into pendingAds under its slot and releases a shared
 * latch. showAds takes such a slot map, then filters, dedupes and fills both lists; detachActivity
 * unregisters the receiver.
 */
package com.ak.torch.plak.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.ak.base.app.AppContext;
import com.ak.base.storage.FileUtils;
import com.ak.base.utils.AppUtils;
import com.ak.common.task.TaskExecutor;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.nativead.AdLoader;
import com.ak.torch.core.loader.nativead.MultiAdLoader;
import com.ak.torch.core.loader.view.reward2.RewardActivityBase;
import com.ak.torch.plak.model.AppInfo;
import com.ak.torch.shell.adspace.AdSpace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

public final class InstallAppActivity extends RewardActivityBase {

  AppInfo appInfo;
  String key;
  InstalledView installedView;
  private CloseReceiver closeReceiver;
  /**
   * Maps slot index to ad list and is written by LoadCallback; a slot whose load failed has no
   * entry.
   */
  SparseArray<List<AdController>> pendingAds = new SparseArray<>();

  /**
   * Puts the ads into a TreeSet ordered by app_pkg, so among ads sharing a package only the first
   * in input order is kept and the result comes back sorted by package; ads without app_pkg all
   * count as the empty package and collapse to one.
   */
  private static List<AdController> dedupeByPackage(List<AdController> rawAdControllers) {
    if (rawAdControllers.size() == 0) return new ArrayList<>();

    Set<AdController> set = new TreeSet<>(new PackageNameComparator());
    set.addAll(rawAdControllers);
    return new ArrayList<>(set);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String installedPackage = getActivity().getIntent().getStringExtra("extra_package");
    key = getActivity().getIntent().getStringExtra("key");

    // The page needs download enabled, a package name from the launching intent and at least one
    // position id for loadAds; if any is missing it closes before registering anything.
    if (!SdkConfig.downloadEnabled
            || TextUtils.isEmpty(installedPackage)
            || SdkConfig.hosts == null
            || SdkConfig.hosts.length == 0) {
      getActivity().finish();
      return;
    }

    // A registration failure is only logged, so closeReceiver can be set while not registered;
    // detachActivity wraps unregistering in its own try for that case.
    try {
      closeReceiver = new CloseReceiver();
      IntentFilter closeIntent = new IntentFilter();
      closeIntent.addAction("sdk.action.close.installed");
      getActivity().registerReceiver(closeReceiver, closeIntent);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // If the package is not installed the activity finishes there.
    try {
      PackageManager packageManager = AppContext.getInstance().getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(installedPackage, 0);
      appInfo = new AppInfo();
      appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
      appInfo.setName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
      appInfo.setVersion(packageInfo.versionName);
      // The displayed size is the byte length of the installed APK at sourceDir, formatted for
      // display.
      appInfo.setSize(FileUtils.formatSize(new File(packageInfo.applicationInfo.sourceDir).length()));
    } catch (PackageManager.NameNotFoundException e) {
      getActivity().finish();
      return;
    }

    // The preload runs on the IO executor because PreloadTask blocks on a latch until both slots
    // answer; its result callback runs on the main executor.
    TaskExecutor.execute(new PreloadTask(this), TaskExecutor.IO_EXECUTOR)
            .then(new PreloadResultCallback(this), TaskExecutor.MAIN_EXECUTOR);

    installedView = new InstalledView(getActivity());
    installedView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    getActivity().setContentView(installedView);

    // Reaching this line means the package lookup succeeded, so appInfo is set.
    installedView.bind(appInfo);
    installedView.getInstallButton().setOnClickListener(new InstallClickListener(this));
    installedView.getCloseButton().setOnClickListener(new CloseClickListener(this));
  }

  @Override
  public void detachActivity() {
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
    // the error is caught and logged before the base class detaches.
    try {
      if (closeReceiver != null) getActivity().unregisterReceiver(closeReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.detachActivity();
  }

  /**
   * Removes in place from pendingAdEntities every ad whose app_pkg matches that of any ad in
   * pendingAdControllers, and returns that same list. Example: existing packages {a, b} and new
   * {b, c} leave {c}. If either list is empty, pendingAdEntities comes back unchanged; missing
   * packages compare as the empty string, so they match each other.
   */
  static List<AdController> excludeSamePackages(List<AdController> pendingAdControllers, List<AdController> pendingAdEntities) {
    if (pendingAdControllers.size() == 0 || pendingAdEntities.size() == 0)
      return pendingAdEntities;

    List<AdController> existPackages = new ArrayList<>();

    for (int i = 0; i < pendingAdEntities.size(); i++) {
      for (int j = 0; j < pendingAdControllers.size(); j++) {
        String oldPkg = pendingAdControllers.get(j).getExtraJson().optString("app_pkg", "");
        String newPkg = pendingAdEntities.get(i).getExtraJson().optString("app_pkg", "");

        if (oldPkg.equals(newPkg)) {
          existPackages.add(pendingAdEntities.get(i));
          break;
        }
      }
    }

    // Matches are gathered first and removed after the loops, because removing inside the indexed
    // loop would shift the indexes.
    pendingAdEntities.removeAll(existPackages);
    return pendingAdEntities;
  }

  @Override
  public boolean onKeyUp(KeyEvent event) {
    // Back on key-up closes the page; other keys return false and are left for other handling.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      getActivity().finish();
      return true;
    }
    return false;
  }

  // Slot 0 fills the recommend list; slot 1 fills the second list, minus packages already recommended.
  void showAds(SparseArray<List<AdController>> ads) {
    // Nothing is drawn once the activity is finishing; an empty map hides both lists.
    if (!getActivity().isFinishing()) {
      if (ads.size() == 0) {
        installedView.setRecommendVisible(false);
      } else {
        List<AdController> firstAds = ads.get(0);
        List<AdController> recommendAds = new ArrayList<>();
        if (firstAds != null && firstAds.size() > 0) {
          for (AdController ad : firstAds) {
            // Only ads with action type 2 whose package is not already on the device are offered.
            if (ad.getActionType() == 2 && !AppUtils.isInstalled(ad.getExtraJson().optString("app_pkg"))) {
              recommendAds.add(ad);
            }
          }
          // Dedupe runs after filtering, so an installed or wrong-type ad cannot knock out a
          // usable ad with the same package.
          recommendAds = dedupeByPackage(recommendAds);
          if (recommendAds.size() > 0) {
            installedView.getRecommendList().setAdapter(new AppListAdapter(getActivity(), recommendAds));
            installedView.setRecommendVisible(true);
            installedView.getRecommendList().refresh();
          } else {
            installedView.setRecommendVisible(false);
          }
        } else {
          installedView.setRecommendVisible(false);
        }
        // Slot 1 is still filled when the first list is hidden; recommendAds is then empty and
        // excludes nothing.
        List<AdController> secondAds = ads.get(1);
        if (secondAds != null && secondAds.size() > 0) {
          List<AdController> candidates = new ArrayList<>();
          for (AdController ad : secondAds) {
            if (ad.getActionType() == 2 && !AppUtils.isInstalled(ad.getExtraJson().optString("app_pkg"))) {
              candidates.add(ad);
            }
          }
          // Example: recommended {a, b} and slot 1 candidates {b, b, c} dedupe to {b, c} and then
          // leave {c}.
          List<AdController> moreAds = excludeSamePackages(recommendAds, dedupeByPackage(candidates));
          if (moreAds.size() > 0) {
            installedView.getMoreList().setAdapter(new AppListAdapter(getActivity(), moreAds));
            installedView.setMoreVisible(true);
            installedView.getMoreList().refresh();
            return;
          }
          installedView.setMoreVisible(false);
          return;
        }
      }
      // Reached for an empty map, or when slot 1 is absent or empty, so the second list is hidden.
      installedView.setMoreVisible(false);
    }
  }

  /**
   * Starts one multi-loader for a position id with a single 200 by 200 space and a timeout of 12.
   * The callback carries the slot index and the latch, so the answer lands in pendingAds under
   * that slot. For slot 1, load is also called with the installed app's size text before start.
   */
  void loadAds(String positionId, int index, CountDownLatch latch) {
    AdLoader loader = new MultiAdLoader(getActivity(), new LoadCallback(this, latch, index),
            new AdSpace(positionId).addSize(200, 200)).setTimeout(12);
    if (index == 1) {
      loader.load(appInfo.getSize(), null);
    }
    loader.start();
  }

  private final class CloseReceiver extends BroadcastReceiver {

    private InstallAppActivity activity;

    private CloseReceiver() {
      this.activity = InstallAppActivity.this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if ("sdk.action.close.installed".equals(intent.getAction())) {
        // The broadcast can arrive after the page has been detached or while it is already
        // closing; it is then ignored.
        if (activity.getActivity() == null || activity.getActivity().isFinishing()) {
          return;
        }
        activity.getActivity().finish();
      }
    }
  }
}
