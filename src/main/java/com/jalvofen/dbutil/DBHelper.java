/*
 * Opens the app's local SQLite database, solartest.db, at schema version 1 through Android's
 * SQLiteOpenHelper. onCreate builds each table with CREATE TABLE IF NOT EXISTS, every one keyed by
 * an autoincrement _id. The tables cover the chosen language, users, stations, inverters and their
 * history readings, gateway addresses, parameter settings and offline state.
 */
package com.jalvofen.dbutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * File name inside the app's database directory; every DBHelper opens this same file.
	 */
	private static final String DATABASE_NAME = "solartest.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade instead of onCreate on devices that
	 * already have the file. Tables newly added to onCreate would then not be created there.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file does not yet exist, and IF NOT EXISTS skips any table that
	 * is already present. Columns are varchar text except the double columns of invertorparam, so
	 * numbers in the other tables are stored and compared as text.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//---------选中的语言------
		db.execSQL("CREATE TABLE IF NOT EXISTS rememberlanguage"
				+ "(_id integer primary key autoincrement,"
				+ "language varchar)");
		//---------云平台用户------
		db.execSQL("CREATE TABLE IF NOT EXISTS userinfo "
				+ "(_id integer primary key autoincrement,"
				+ "UserName varchar,"
				+ "Token varchar)");
		//---------电站信息------
		db.execSQL("CREATE TABLE IF NOT EXISTS currentpowerstation "
						+ "(_id integer primary key autoincrement,"
						+ "StationId varchar,"
						+ "Name varchar,"
						+ "TimeArea varchar,"
						+ "City varchar,"
						+ "Country varchar,"
						+ "MoneyType varchar,"
						+ "LastTime varchar)");
		//---------逆变器------
		db.execSQL("CREATE TABLE IF NOT EXISTS invertors "
				+ "(_id integer primary key autoincrement,"
				+ "Sn varchar,"
				+ "LastTime varchar)");
		//---------当前逆变器------
		db.execSQL("CREATE TABLE IF NOT EXISTS currentInvertor "
						+ "(_id integer primary key autoincrement,"
						+ "Sn varchar)");
		//记住用户表
		db.execSQL("CREATE TABLE IF NOT EXISTS rememberuser "
				+ "(_id integer primary key autoincrement,"
				+ "username varchar,"
				+ "password varchar,"
				+ "ischecked varchar)");
		
		// Same as rememberuser, without the ischecked column.
		db.execSQL("CREATE TABLE IF NOT EXISTS saveuser "
				+ "(_id integer primary key autoincrement,"
				+ "username varchar,"
				+ "password varchar)");
		//逆变器历史数据
		db.execSQL("CREATE TABLE IF NOT EXISTS historytieminvertors"
				+ " (_id integer primary key autoincrement, "
				+ "SN varchar," 
				+ "GatewaySN varchar," 
				+ "Temperature varchar," 
				+ "EToday varchar,"
				+ "Vpv1 varchar,"
				+ "Vpv2 varchar," 
				+ "Vpv3 varchar," 
				+ "Ipv1 varchar," 
				+ "Ipv2 varchar,"
				+ "Ipv3 varchar," 
				+ "Iac1 varchar," 
				+ "Iac2 varchar," 
				+ "Iac3 varchar," 
				+ "Vac1 varchar,"
				+ "Vac2 varchar," 
				+ "Vac3 varchar," 
				+ "Fac varchar," 
				+ "Pac varchar," 
				+ "Pac1 varchar,"
				+ "Pac2 varchar," 
				+ "Pac3 varchar," 
				+ "ETotal varchar," 
				+ "HTotal varchar," 
				+ "Mode varchar,"
				+ "GVFaultValue varchar," 
				+ "GFFaultValue varchar," 
				+ "GZFaultValue varchar," 
				+ "TmpFaultValue varchar,"
				+ "PV1FaultValue varchar," 
				+ "PV2FaultValue varchar," 
				+ "PV3FaultValue varchar," 
				+ "GFCIFaultValue varchar,"
				+ "ErrorMessage varchar,"
				+ "Retain varchar,"
				+ "HistoryTime varchar,"
				+ "IpAddress varchar,"
				+ "Date varchar,"
				+ "DetailTime varchar"
				+ ")");
		
		//网关和ip地址的对应表
		db.execSQL("CREATE TABLE IF NOT EXISTS offlineinvertors "
						+ "(_id integer primary key autoincrement,"
						+ "GatewaySN varchar,"
						+ "IpAddress varchar)");
		//参数设置
		db.execSQL("CREATE TABLE IF NOT EXISTS invertorparam "
						+ "(_id integer primary key autoincrement,"
						+ "GatewaySN varchar,"
						+ "IpAddress varchar,"
						+ "Date varchar,"
						+ "MoneyType varchar,"
						+ "Rongl double,"
						+ "Income double,"
						+ "Co2 double,"
						+ "TimeSpace double)");
		//离线模式当前网关
		db.execSQL("CREATE TABLE IF NOT EXISTS offlinecurrentinvertor "
										+ "(_id integer primary key autoincrement,"
										+ "GatewaySN varchar,"
										+ "IpAddress varchar)");
		//离线模式当前逆变器
		db.execSQL("CREATE TABLE IF NOT EXISTS offlinecurrentinverter "
										+ "(_id integer primary key autoincrement,"
										+ "GatewaySN varchar,"
										+ "SN varchar)");
		//离线模式时的通信状态
		db.execSQL("CREATE TABLE IF NOT EXISTS offlinetcpstate "
										+ "(_id integer primary key autoincrement,"
										+ "State varchar)");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER\u807dTABLE\u807dperson\u807dADD\u807dCOLUMN\u807dother\u807dSTRING");
	}
}
