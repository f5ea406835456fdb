/*
 * Opens the ORMLite database offline_ret.db through one helper shared by the whole process, and
 * creates the LottoRetBean table when the database is first created.
 */
package com.jalvofen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jalvofen.net.bean.ret.LottoRetBean;

import java.sql.SQLException;

/**
 * The ORMLite database of the readings fetched through OfflineApi, apart from DBHelper's
 * solartest.db.
 */
public class OrmLiteHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "offline_ret.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Kept for the life of the process; getInstance is synchronized so two threads cannot create
	 * two helpers.
	 */
	private static OrmLiteHelper instance;

	private OrmLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized OrmLiteHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, not the caller's, since this helper outlives any
			// one screen.
			instance = new OrmLiteHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists leaves an existing table as it is.
			TableUtils.createTableIfNotExists(connectionSource, LottoRetBean.class);
		} catch (SQLException e) {
			// onCreate cannot declare the checked SQLException, so it is wrapped, and opening the
			// database then fails.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Raising DATABASE_VERSION calls this, which leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// 只有版本1
	}
}
