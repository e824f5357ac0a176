package com.ixrator.app.upgrade.download;

/** The upgrade message the app keeps (see UpgradePrefs). */
public class UpgradeMsgBean {
}
