/*
 * Orders ad controllers by the app_pkg string in their extra JSON, treating a missing value as
 * empty; the TreeSet in dedupeByPackage treats a result of zero as a duplicate and drops it.
 */
package com.ak.torch.plak.ui;

import com.ak.torch.core.ad.AdController;

import java.util.Comparator;

final class PackageNameComparator implements Comparator {
  @Override
  public int compare(Object left, Object right) {
    AdController prev = (AdController) left;
    AdController next = (AdController) right;

    String pkg1 = prev.getExtraJson().optString("app_pkg", "");
    String pkg2 = next.getExtraJson().optString("app_pkg", "");
    return pkg1.compareTo(pkg2);
  }
}
