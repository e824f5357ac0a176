/*
 * Keeps upgrade state in a private SharedPreferences file under two keys: a flag saying whether
 * the update has been applied, and a JSON string that getUpdateMsg turns back into an
 * UpgradeMsgBean with Gson. Every setter opens a fresh editor and commits it at once.
 */
package com.ixrator.app.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixrator.app.upgrade.download.UpgradeMsgBean;
import com.google.gson.Gson;

/**
 * 用于保存升级产品信息
 * ★对应的bean为com.ixrator.app.upgrade.download.UpgradeMsgBean★
 * 用于记录软件是否已升级
 */

public class UpgradePrefs {

    private static final String PREF_NAME = "upgrade_msg";

    /**
     * 保存更新信息的json数据，结构对应UpgradeMsgBean
     */
    private static final String KEY_MSG_UPDATE = "msg_update";

    /**
     * 更新是否完成，true为已更新，false为未更新
     */
    private static final String KEY_IS_UPDATE = "is_update";

    public static SharedPreferences getUpgradePrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置是否升级
     *
     * @param context  Context
     * @param isUpdate true代表已更新，false代表未更新
     */
    public static void setUpdated(Context context, boolean isUpdate) {
        // commit() writes synchronously on the calling thread, so the flag is stored by the time
        // setUpdated returns.
        getUpgradePrefs(context).edit().putBoolean(KEY_IS_UPDATE, isUpdate).commit();
    }

    /**
     * 判断是否已更新，true代表已更新，false代表未更新
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isUpdated(Context context) {
        // A missing key reads as false, so after clearUpdated the app reports that it has not
        // updated.
        return getUpgradePrefs(context).getBoolean(KEY_IS_UPDATE, false);
    }

    public static void setUpdateMsg(Context context, String json) {
        getUpgradePrefs(context).edit().putString(KEY_MSG_UPDATE, json).commit();
    }

    public static void clearUpdated(Context context) {
        getUpgradePrefs(context).edit().remove(KEY_IS_UPDATE).commit();
    }

    public static UpgradeMsgBean getUpdateMsg(Context context) {
        // Before any message is saved the key is absent and defaults to "", which parseJson maps
        // to null, so callers must handle a null bean.
        String json = getUpgradePrefs(context).getString(KEY_MSG_UPDATE, "");
        return parseJson(json, UpgradeMsgBean.class);
    }

    private static <T> T parseJson(String json, Class<T> clz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            Gson gson = new Gson();
            // Malformed JSON is not caught here and surfaces as a Gson parse exception.
            return gson.fromJson(json, clz);
        }
    }
}
