/*
 * Keeps ad-info JSON strings in an SQLite table and hands them out in batches tagged with a lot
 * number. insertAd adds rows with a save time and no lot. lockAds stamps up to a given number of
 * untagged rows with one lot number and returns them under that key. Tagged rows stay until
 * deleteByLotNumber removes their lot, and getAdsGroupedByLot returns every tagged row still
 * present, grouped by lot. All methods go through one lazily created instance whose helper is
 * bound to the DspAdManager context.
 */
package com.android.sdk.ad.dsp.core.common.database.adinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;
import com.android.sdk.ad.dsp.core.common.database.model.AdInfoModel;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <数据库>广告信息
 */
public class AdInfoDao {

	/** 数据库表名称 */
	public static final String TABLE_NAME = "AD_INFO";
	/** 数据表-ID */
	public static final String ID_COLUMN = "_ID";
	/** 数据表-广告详细信息 */
	public static final String AD_INFO_COLUMN = "AD_INFO";
	/** 数据表-上传批次号 */
	public static final String UPLOAD_LOT_COLUMN = "UPLOAD_LOT_NUMBER";
	/** 数据表-保存时间 */
	public static final String SAVE_TIME_COLUMN = "SAVE_TIME";

	/** 创建表-SQL语句 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " + AD_INFO_COLUMN + " TEXT, " + UPLOAD_LOT_COLUMN + " TEXT, " + SAVE_TIME_COLUMN + " NUMERIC)";

	/** 单例模式-实例 */
	private static volatile AdInfoDao instance;

	/** 单例模式-构造函数私有化 */
	private AdInfoDao() {}

	/** 数据库Helper */
	private DataBaseHelper dbHelper = DataBaseHelper.getInstance(DspAdManager.getInstance().getContext());

	/**
	 * 获取广告信息数据库操作唯一实例
	 * 
	 * @return 唯一实例
	 */
	public static synchronized AdInfoDao getInstance() {
		// Creation runs the dbHelper field initializer, so DspAdManager must already hold a
		// context before the first call.
		if (AdInfoDao.instance == null) {
			synchronized (AdInfoDao.class) {
				if (AdInfoDao.instance == null) {
					AdInfoDao.instance = new AdInfoDao();
				}
			}
		}
		return AdInfoDao.instance;
	}

	/**
	 * 获取数据库待上传的广告信息，上传批次号不为空
	 * @return 按上传批次号分组的广告信息, 无数据时为null
	 */
	public Map<String, List<AdInfoModel>> getAdsGroupedByLot() {
		Cursor cursor = null;
		Map<String, List<AdInfoModel>> lotMap = null;
		try {
			// Only rows already given a lot by lockAds are read; untagged rows are left for the
			// next lock.
			cursor = this.dbHelper.query(TABLE_NAME, new String[] { AD_INFO_COLUMN, UPLOAD_LOT_COLUMN }, " " + UPLOAD_LOT_COLUMN + " IS NOT NULL", null, null, null, null);

			if ((null != cursor) && (cursor.getCount() > 0)) {
				lotMap = new HashMap<String, List<AdInfoModel>>();
				while (cursor.moveToNext()) {
					AdInfoModel adReport = new AdInfoModel();
					adReport.setAdInfo(cursor.getString(cursor.getColumnIndex(AD_INFO_COLUMN)));
					adReport.setUploadLotNumber(cursor.getString(cursor.getColumnIndex(UPLOAD_LOT_COLUMN)));
					// A row whose lot is an empty string is dropped, so no empty key ever enters
					// the map.
					if (TextUtils.isEmpty(adReport.getUploadLotNumber())) {
						continue;
					}

					// Rows are appended to their lot's list, so lots "A", "A", "B" give {A: two
					// models, B: one model}.
					List<AdInfoModel> lotList = lotMap.get(adReport.getUploadLotNumber());
					if (null == lotList) {
						lotList = new ArrayList<AdInfoModel>();
					}
					lotList.add(adReport);
					lotMap.put(adReport.getUploadLotNumber(), lotList);
				}
			}

			// Stays null when the query finds no tagged rows.
			return lotMap;
		} catch (Throwable exception) {
			Logger.error("DSP", "<DSP数据库>查询上传失败广告信息异常.", exception);
			// Returns whatever was grouped before the failure, which may be a partial map or null.
			return lotMap;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取待上传的广告信息，并且对信息进行锁定, 锁定为当前时间搓。
	 * 
	 * @param size
	 *            锁定的最大条数, 不在1到100之间时按100处理
	 * @return 以批次号为键的广告信息, 无数据时为null
	 */
	public synchronized Map<String, List<AdInfoModel>> lockAds(int size) {

		// Out-of-range sizes fall back to the cap: 0 or 250 becomes 100, while 50 is kept.
		if ((size <= 0) || (size > 100)) {
			size = 100;
		}

		// 基于时间搓作为标记获取广告信息记录
		Cursor cursor = null;
		Map<String, List<AdInfoModel>> adInfoArray = null;
		try {
			// The current time in milliseconds becomes the lot number shared by every row stamped
			// in this call.
			String lotNumber = String.valueOf(System.currentTimeMillis());

			StringBuilder updateLotSQL = new StringBuilder();
			// The lot is written as a bare number; the TEXT column stores it as text, so the
			// string-bound query below matches it.
			updateLotSQL.append("UPDATE ").append(TABLE_NAME).append(" SET ").append(UPLOAD_LOT_COLUMN).append(" = ").append(lotNumber);
			updateLotSQL.append(" WHERE ").append(ID_COLUMN).append(" IN (SELECT ").append(ID_COLUMN).append(" FROM ").append(TABLE_NAME).append(" WHERE ").append(UPLOAD_LOT_COLUMN).append(" IS NULL");
			// LIMIT 0,size takes at most size untagged rows from offset 0; with no ORDER BY, which
			// rows are chosen is not specified.
			updateLotSQL.append(" LIMIT 0,").append(size).append(")");

			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
			database.execSQL(updateLotSQL.toString());

			// Reading back by the new lot returns exactly the rows the UPDATE just tagged.
			cursor = this.dbHelper.query(TABLE_NAME, new String[] { AD_INFO_COLUMN }, " " + UPLOAD_LOT_COLUMN + " = ?", new String[] { lotNumber }, null, null, null);
			if ((null != cursor) && (cursor.getCount() > 0)) {
				adInfoArray = new HashMap<String, List<AdInfoModel>>();

				List<AdInfoModel> adInfoList = new ArrayList<AdInfoModel>();
				while (cursor.moveToNext()) {
					AdInfoModel adInfoModel = new AdInfoModel();
					adInfoModel.setAdInfo(cursor.getString(cursor.getColumnIndex(AD_INFO_COLUMN)));
					adInfoList.add(adInfoModel);
				}

				// The result has one entry, keyed by this call's lot number.
				adInfoArray.put(lotNumber, adInfoList);
			}
		} catch (Throwable exception) {
			// If the failure comes after the UPDATE, the tagged rows remain and are later returned
			// by getAdsGroupedByLot.
			Logger.error("DSP", "<DSP数据库>查询广告信息异常.", exception);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return adInfoArray;
	}

	/**
	 * 添加广告信息到数据库
	 * 
	 * @param adInfo
	 *            广告信息JSON结构
	 * @return true添加成功,false添加失败
	 */
	public boolean insertAd(String adInfo) {
		if (TextUtils.isEmpty(adInfo)) {
			Logger.warn("DSP_DB", "<DSP数据库>添加广告信息失败, 广告信息为空.");
			return false;
		}

		SQLiteDatabase database = null;
		try {
			database = this.dbHelper.getWritableDatabase();
			database.beginTransaction();

			ContentValues values = new ContentValues();
			values.put(AD_INFO_COLUMN, adInfo); // 广告信息的JSON结构
			// The lot column is left NULL, which makes the new row eligible for lockAds.
			values.put(SAVE_TIME_COLUMN, System.currentTimeMillis()); // 广告信息保存时间
			// On an insert failure, returning before setTransactionSuccessful makes the
			// endTransaction in finally roll back.
			if (database.insert(TABLE_NAME, null, values) == -1) {
				return false;
			}

			database.setTransactionSuccessful();
			Logger.info("DSP_DB", "<DSP数据库>数据统计, 添加广告信息成功, 广告信息::->" + adInfo);
			return true;
		} catch (Throwable exception) {
			Logger.error("DSP", "<DSP数据库>数据统计, 添加广告信息到DB异常., 广告信息::->" + adInfo, exception);
		} finally {
			if (null != database) {
				try {
					database.endTransaction();
				} catch (Throwable exception) {
					exception.printStackTrace();
				}
			}
		}

		// Reached only when an exception was thrown inside the transaction.
		return false;
	}

	/**
	 * 删除锁定的广告信息
	 * 
	 * @param adInfoLockKey
	 *            上传批次号
	 * @return true有数据被删除
	 */
	public boolean deleteByLotNumber(String adInfoLockKey) {
		if (TextUtils.isEmpty(adInfoLockKey)) {
			Logger.warn("DSP_DB", "<DSP数据库>广告信息, 删除锁定广告信息失败, 删除数据条件上传批次号为空.");
			return false;
		}

		try {
			int count = this.dbHelper.delete(TABLE_NAME, " " + UPLOAD_LOT_COLUMN + " = ?", new String[] { adInfoLockKey });
			Logger.info("DSP_DB", "<DSP数据库>广告信息, 删除锁定广告信息成功[批次号:" + adInfoLockKey + "], 影响数据条数::->" + count);

			// An unknown lot deletes nothing and yields false, the same result as an empty key or
			// an error.
			return (count > 0);
		} catch (Throwable exception) {
			Logger.error("DSP", "<DSP数据库>删除广告信息异常.", exception);
		}

		return false;
	}
}
