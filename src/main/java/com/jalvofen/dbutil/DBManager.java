/*
 * Stores the app's login, language, power-station and inverter state in a local SQLite database
 * and reads it back as entity objects. The constructor opens one writable connection through
 * DBHelper, and every method shares it until closeDB is called. Most add methods delete a table's
 * rows and insert one new row inside a single transaction, so those tables act as one-value slots.
 * addInvertors and addinvertors replace a table with a list of rows, while add and addinvertorinfo
 * append without clearing. Query methods walk the whole cursor and keep the last row's values. On
 * an empty table they return a fresh object, null or an empty string.
 */
package com.jalvofen.dbutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvofen.entity.Invertor;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ParamBean;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.entity.RememberUser;
import com.jalvofen.entity.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBManager {

	/**
	 * Only the constructor uses the helper; after that it just keeps a reference to the object
	 * that produced the connection.
	 */
	private DBHelper helper;
	/**
	 * The single connection used by every method. It is never reopened, so every call fails once
	 * closeDB has run.
	 */
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new DBHelper(context);
		// The connection is opened once, here, on the calling thread, not on each call.
		db = helper.getWritableDatabase();
	}

	/**
	 *插入语言
	 */
	public void addLanguage(String language) {
		db.beginTransaction();
		// The delete runs inside the transaction. If the insert then throws, endTransaction rolls
		// back the delete too, and the previous language survives.
		db.execSQL("delete from rememberlanguage"); // 先每次清空再插入
		try {
			// The leading null fills the table's first column. The remaining values bind by
			// position, so their order must match the column order.
			db.execSQL(
					"INSERT INTO rememberlanguage VALUES(null, ?)",
					new Object[] {language});
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}
	/*
	 * 查询当前语言
	 */
	public String queryCurrentLanguage() {
		// Stays null when the table is empty, so callers must handle a missing language.
		String language=null;
		Cursor c = db.rawQuery("SELECT * FROM rememberlanguage", null);
		// Every row is visited and the last one wins. addLanguage keeps at most one row, so this
		// normally reads zero or one row.
		while (c.moveToNext()) {
			// getColumnIndex returns -1 when the name does not match the schema, and getString
			// then fails.
			language = c.getString(c.getColumnIndex("language"));
		}
		c.close();
		return language;
	}

	/**
	 *插入用户信息
	 */
	public void addUserInfo(User user) {
		db.beginTransaction();
		db.execSQL("delete from userinfo"); // 先每次清空再插入
		// The user name and token are replaced together, so a failed insert keeps the old pair
		// rather than leaving the table empty.
		try {
			db.execSQL(
					"INSERT INTO userinfo VALUES(null, ?, ?)",
					new Object[] { user.getUserName(), user.getToken() });
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	/**
	 *插入当前电站信息
	 */
	public void addCurrentPowerStation(PowerStation powerstation) {
		db.beginTransaction();
		db.execSQL("delete from currentpowerstation"); // 先每次清空再插入
		try {
			// Seven values follow the null: id, name, time area, city, country, money type, last
			// update time. querycurrentpowerstationinfo reads them back by column name, so this
			// order must follow the table's columns.
			db.execSQL(
					"INSERT INTO currentpowerstation VALUES(null, ?, ?,?,?,?,?,?)",
					new Object[] { powerstation.getPowerStationId(),
							powerstation.getPowerStationName(),
							powerstation.getTimeArea(),
							powerstation.getCity(),
							powerstation.getCountry(),
							powerstation.getMoneyType(),
							powerstation.getLastUpdateTime() });
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	/**
	 *插入电站下逆变器
	 */
	public void addInvertors(List<Invertor> list) {
		db.beginTransaction();
		// The whole list replaces the table, and an empty list leaves it empty. A null list throws
		// inside the try, so the delete is rolled back.
		db.execSQL("delete from invertors"); // 先每次清空再插入
		try {
			// Each inverter becomes one row of serial and last update time. The loop does no
			// deduplication.
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(
						"INSERT INTO invertors VALUES(null, ?,?)",
						new Object[] { list.get(i).getSn(),list.get(i).getLastUpdateTime()});
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	/**
	 *插入当前逆变器
	 */
	public void addCurrentInvertor(String sn) {
		db.beginTransaction();
		db.execSQL("delete from currentInvertor"); // 先每次清空再插入
		try {
			// Stores only the serial. querycurrentinvertor reads it back and returns an empty
			// string if nothing was stored.
			db.execSQL(
					"INSERT INTO currentInvertor VALUES(null, ?)",
					new Object[] { sn });
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	/**
	 *记住密码
	 */
	public void addRememberUser(String username,String password,String ischecked) {
		db.beginTransaction();
		db.execSQL("delete from rememberuser"); // 先每次清空再插入
		try {
			// The checked flag is stored exactly as the string passed in, and queryrememberuser
			// hands it back unchanged.
			db.execSQL("INSERT INTO rememberuser VALUES(null,?,?,?)",
					new Object[] { username,password,ischecked });
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	/**
	 *保存登录用户及密码
	 */
	public void addSaveUser(String username,String password) {
		db.beginTransaction();
		db.execSQL("delete from saveuser"); // 先每次清空再插入
		try {
			db.execSQL("INSERT INTO saveuser VALUES(null,?,?)",
					new Object[] { username,password });
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}
	
	/**
	 *查询当前用户的用户名和Token
	 */
	public User querycurrentuserinfo() {
		// Returned even when userinfo is empty; its name and token are then left as the User
		// constructor sets them.
		User user =new User();
		Cursor c = db.rawQuery("SELECT * FROM userinfo", null);
		while (c.moveToNext()) {
			user.setUserName(c.getString(c.getColumnIndex("UserName")));
			user.setToken(c.getString(c.getColumnIndex("Token")));
		}
		c.close();
		return user;
	}
	/**
	 *查询当前电站信息
	 */
	public PowerStation querycurrentpowerstationinfo() {
		PowerStation powerStation =new PowerStation();
		Cursor c = db.rawQuery("SELECT * FROM currentpowerstation", null);
		while (c.moveToNext()) {
			// The column names here (StationId, Name, LastTime) differ from the getter names and
			// must match the schema, not the entity.
			powerStation.setPowerStationId(c.getString(c.getColumnIndex("StationId")));
			powerStation.setPowerStationName(c.getString(c.getColumnIndex("Name")));
			powerStation.setCity(c.getString(c.getColumnIndex("City")));			
			powerStation.setCountry(c.getString(c.getColumnIndex("Country")));
			powerStation.setMoneyType(c.getString(c.getColumnIndex("MoneyType")));
			powerStation.setLastUpdateTime(c.getString(c.getColumnIndex("LastTime")));		
			powerStation.setTimeArea(c.getString(c.getColumnIndex("TimeArea")));		
		}
		c.close();
		return powerStation;
	}
	/**
	 *查询逆变器
	 */
	public List<String> queryinvertors() {
		// Only the Sn column is read. The stored last update time is fetched for one inverter
		// through queryinvertorBySn.
		List<String> list=new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT * FROM invertors", null);
		while (c.moveToNext()) {
			list.add(c.getString(c.getColumnIndex("Sn")));
		}
		c.close();
		return list;
	}
	/**
	 *根据SN查询逆变器
	 */
	public Invertor queryinvertorBySn(String Sn) {
		Invertor invertor=new Invertor();
		// Sn is bound as a parameter. If several rows share it, the loop keeps the last row's
		// time; if none match, the returned Invertor has no time set.
		Cursor c = db.rawQuery("SELECT * FROM invertors where Sn=?", new String[]{Sn});
		while (c.moveToNext()) {
			invertor.setLastUpdateTime(c.getString(c.getColumnIndex("LastTime")));
		}
		c.close();
		// Prints the looked-up time to standard output. It has no effect on the result.
		System.out.println(invertor.getLastUpdateTime()+"\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001");
		return invertor;
	}
	/**
	 *查询当前逆变器
	 */
	public String querycurrentinvertor() {
		// Starts as an empty string rather than null, so an empty table yields "".
		String sn="";
		Cursor c = db.rawQuery("SELECT * FROM currentInvertor", null);
		while (c.moveToNext()) {
			sn = c.getString(c.getColumnIndex("Sn"));
		}
		c.close();
		return sn;
	}
	/**
	 *查询记住的用户
	 */
	public RememberUser queryrememberuser() {
		RememberUser rUser=  new RememberUser();
		Cursor c = db.rawQuery("SELECT * FROM rememberuser", null);
		while (c.moveToNext()) {
			rUser.setUsername(c.getString(c.getColumnIndex("username")));
			rUser.setPassword(c.getString(c.getColumnIndex("password")));
			rUser.setIsChecked(c.getString(c.getColumnIndex("ischecked")));
		}
		c.close();
		return rUser;
	}
	/**
	 *查询saveuser表保存的用户名和密码
	 */
	public RememberUser querysaveuser() {
		// Reads saveuser into the same RememberUser type as queryrememberuser but never sets the
		// checked flag.
		RememberUser rUser=  new RememberUser();
		Cursor c = db.rawQuery("SELECT * FROM saveuser", null);
		while (c.moveToNext()) {
			rUser.setUsername(c.getString(c.getColumnIndex("username")));
			rUser.setPassword(c.getString(c.getColumnIndex("password")));
		}
		c.close();
		return rUser;
	}
	/**
	 * 删除remember表记住密码的数据
	 */
	public void deleterememberuser(){
		db.beginTransaction();
		// Empties rememberuser, so queryrememberuser afterwards returns a RememberUser with no
		// fields set.
		db.execSQL("delete from rememberuser");
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction();
	}
	
	
	
	
	///局域网智能管理///
	
	// 插入局域网逆变器IP
		public void addinvertors(List<InvertorBean> invertorlist) {
			db.beginTransaction();
			// Replaces the list of gateways found on the local network with one row of gateway
			// serial and IP per bean.
			db.execSQL("delete from offlineinvertors"); // 先每次清空再插入
			try {
				for (int i = 0; i < invertorlist.size(); i++) {
					db.execSQL(
							"INSERT INTO offlineinvertors VALUES(null, ?, ?)",
							new Object[] {invertorlist.get(i).gatewaySN, invertorlist.get(i).ip });
				}
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} finally {
				db.endTransaction(); // 处理完成
			}
		}

		// 插入当前监控的逆变器
		public void addcurrentinvertor(InvertorBean invertor) {
			String sn = "";
			// Strips one leading zero from the gateway serial: "0A12" becomes "A12" and "A12"
			// stays as it is. Only the first character is checked, so "00A12" becomes "0A12". The
			// serial must be non-null and non-empty, because substring(0, 1) throws otherwise.
			if (invertor.gatewaySN.substring(0, 1).equals("0")) {
				sn = invertor.gatewaySN.substring(1);
			} else {
				sn = invertor.gatewaySN;
			}
			System.out.println(sn);
			db.beginTransaction();
			db.execSQL("delete from offlinecurrentinvertor"); // 先每次清空再插入
			try {
				// Stores the adjusted serial with the bean's IP. querycurrentinvertor_local reads
				// these back from the GatewaySN and IpAddress columns.
				db.execSQL("INSERT INTO offlinecurrentinvertor VALUES(null,?, ?)",
						new Object[] { sn, invertor.ip });
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} finally {
				db.endTransaction(); // 处理完成
			}
		}
		// 插入当前逆变器
		public void addcurrentinverter(InvertorBean invertor) {
			System.out.println("开始插入当前逆变器"+invertor.gatewaySN);
			db.beginTransaction();
			db.execSQL("delete from offlinecurrentinverter"); // 先每次清空再插入
			try {
				// Unlike addcurrentinvertor, this stores the gateway serial as given and pairs it
				// with the inverter serial instead of the IP.
				db.execSQL("INSERT INTO offlinecurrentinverter VALUES(null,?, ?)",
						new Object[] { invertor.gatewaySN, invertor.sn });
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} finally {
				db.endTransaction(); // 处理完成
			}
		}

		// 插入历史时间段数据
		public void add(InvertorBean invertor) {
			// There is no delete here: each call appends one snapshot, so history rows build up
			// and are later filtered by date and serial.
			db.beginTransaction();
			try {
				// Values bind purely by position. The date value comes from invertor.date and must
				// use the same yyyy-MM-dd form that the today queries build, or the row is never
				// matched.
				db.execSQL(
						"INSERT INTO historytieminvertors VALUES(null, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { invertor.sn, invertor.gatewaySN,
								invertor.temperature, invertor.eToday,
								invertor.vPv1, invertor.vPv2, invertor.vPv3,
								invertor.iPv1, invertor.iPv2, invertor.iPv3,
								invertor.iac1, invertor.iac2, invertor.iac3,
								invertor.vac1, invertor.vac2, invertor.vac3,
								invertor.fac, invertor.pac, invertor.pac1,
								invertor.pac2, invertor.pac3, invertor.eTotal,
								invertor.hTotal, invertor.model,
								invertor.gvFaultValue, invertor.gfciFaultValue,
								invertor.gZFaultValue, invertor.tmpFaultValue,
								invertor.pv1FaultValue,
								invertor.pv2FaultValue,
								invertor.pv3FaultValue,
								invertor.gfciFaultValue, invertor.error,
								invertor.retain, invertor.historyTime,
								invertor.ip,invertor.date,invertor.detailTime });
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} finally {
				db.endTransaction(); // 处理完成
			}
		}

		// 插入当前逆变器IP关联的参数信息
		public void addinvertorinfo(InvertorBean invertor, ParamBean paramBean) {
			// Appends without clearing, so invertorparam can hold several rows.
			// querycurrentinvertorparam then returns whichever row the cursor yields last.
			db.beginTransaction();
			try {
				db.execSQL(
						"INSERT INTO invertorparam VALUES(null, ?, ?, ?,?,?,?,?,?)",
						new Object[] { invertor.gatewaySN, invertor.ip,
								invertor.date, paramBean.getMoneyType(),
								paramBean.getRongLiang(),
								paramBean.getIncome(), paramBean.getCo2(),
								paramBean.getTimeSpace() });
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} finally {
				db.endTransaction(); // 处理完成
			}
		}
		
		// 清空后插入当前逆变器IP关联的参数信息
		public void addsideinvertorinfo(InvertorBean invertor, ParamBean paramBean) {
			db.beginTransaction();
			// Clearing first leaves exactly one row, so querycurrentinvertorparam reads back these
			// parameters.
			db.execSQL("delete from invertorparam"); // 先每次清空再插入
			try {
				db.execSQL(
						"INSERT INTO invertorparam VALUES(null, ?, ?, ?,?,?,?,?,?)",
						new Object[] { invertor.gatewaySN, invertor.ip,
								invertor.date, paramBean.getMoneyType(),
								paramBean.getRongLiang(),
								paramBean.getIncome(), paramBean.getCo2(),
								paramBean.getTimeSpace() });
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} finally {
				db.endTransaction(); // 处理完成
			}
		}
		
		// 插入TCP连接状态提示
		public void addtcpstate(String state) {
			db.beginTransaction();
			// Only the latest state is kept. querytcpstate returns null until one has been stored.
			db.execSQL("delete from offlinetcpstate"); // 先每次清空再插入
			try {
				db.execSQL(
						"INSERT INTO offlinetcpstate VALUES(null, ?)",
						new Object[] {state });
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} finally {
				db.endTransaction(); // 处理完成
			}
		}

		// 根据今天日期查找历史时间段数据
		public List<InvertorBean> query(String deviceSn) {
			ArrayList<InvertorBean> invertorlist = new ArrayList<InvertorBean>();
			// This method owns the cursor and closes it after the loop.
			Cursor c = queryTheCursor(deviceSn);
			while (c.moveToNext()) {
				InvertorBean invertor = new InvertorBean();
				// The gateway serial comes from the argument, not from the row, so every bean
				// carries the value that was queried.
				invertor.gatewaySN = deviceSn;
				// Only some of the stored columns are read back. The fault values, model, total
				// hours, retain, IP and date stay unset on the returned beans.
				invertor.sn = c.getString(c.getColumnIndex("SN"));
				invertor.eTotal = c.getString(c.getColumnIndex("ETotal"));
				invertor.eToday = c.getString(c.getColumnIndex("EToday"));
				invertor.historyTime = c.getString(c
						.getColumnIndex("HistoryTime"));
				invertor.pac = c.getString(c.getColumnIndex("Pac"));
				invertor.vPv1 = c.getString(c.getColumnIndex("Vpv1"));
				invertor.iPv1 = c.getString(c.getColumnIndex("Ipv1"));
				invertor.vac1 = c.getString(c.getColumnIndex("Vac1"));
				invertor.iac1 = c.getString(c.getColumnIndex("Iac1"));
				invertor.pac1 = c.getString(c.getColumnIndex("Pac1"));
				invertor.fac = c.getString(c.getColumnIndex("Fac"));
				invertor.temperature = c
						.getString(c.getColumnIndex("Temperature"));
				invertor.vPv2 = c.getString(c.getColumnIndex("Vpv2"));
				invertor.iPv2 = c.getString(c.getColumnIndex("Ipv2"));
				invertor.vPv3 = c.getString(c.getColumnIndex("Vpv3"));
				invertor.iPv3 = c.getString(c.getColumnIndex("Ipv3"));
				invertor.vac2 = c.getString(c.getColumnIndex("Vac2"));
				invertor.iac2 = c.getString(c.getColumnIndex("Iac2"));
				invertor.pac2 = c.getString(c.getColumnIndex("Pac2"));
				invertor.vac3 = c.getString(c.getColumnIndex("Vac3"));
				invertor.iac3 = c.getString(c.getColumnIndex("Iac3"));
				invertor.pac3 = c.getString(c.getColumnIndex("Pac3"));
				invertor.detailTime=c.getString(c.getColumnIndex("DetailTime"));
				invertor.error = c.getString(c.getColumnIndex("ErrorMessage"));
				invertorlist.add(invertor);
			}
			c.close();
			return invertorlist;
		}

		// 根据网关今天日期查找历史时间段数据
		public Cursor queryTheCursor(String deviceSn) {
			// Today's date is formatted as zero-padded year-month-day in the device's default time
			// zone. A row matches only if its date was stored in exactly that form for the same
			// calendar day.
			String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// The caller owns the returned cursor and must close it. String.valueOf turns a null
			// serial into the text "null" rather than throwing.
			Cursor c = db.rawQuery(
					"SELECT * FROM historytieminvertors where Date=? and GatewaySN=?",
					new String[] { nowDate, String.valueOf(deviceSn) });
			return c;
		}
		
		
		// 根据逆变器今天日期查找逆变器历史时间段数据
		public List<InvertorBean> queryInverterHisData(InvertorBean inverter) {
			ArrayList<InvertorBean> invertorlist = new ArrayList<InvertorBean>();
			Cursor c = queryTheCursorInverter(inverter);
			while (c.moveToNext()) {
				InvertorBean invertor = new InvertorBean();
				// Taken from the argument as in query. The columns read are the same, so the same
				// fields stay unset.
				invertor.gatewaySN = inverter.gatewaySN;
				invertor.sn = c.getString(c.getColumnIndex("SN"));
				invertor.eTotal = c.getString(c.getColumnIndex("ETotal"));
				invertor.eToday = c.getString(c.getColumnIndex("EToday"));
				invertor.historyTime = c.getString(c
						.getColumnIndex("HistoryTime"));
				invertor.pac = c.getString(c.getColumnIndex("Pac"));
				invertor.vPv1 = c.getString(c.getColumnIndex("Vpv1"));
				invertor.iPv1 = c.getString(c.getColumnIndex("Ipv1"));
				invertor.vac1 = c.getString(c.getColumnIndex("Vac1"));
				invertor.iac1 = c.getString(c.getColumnIndex("Iac1"));
				invertor.pac1 = c.getString(c.getColumnIndex("Pac1"));
				invertor.fac = c.getString(c.getColumnIndex("Fac"));
				invertor.temperature = c
						.getString(c.getColumnIndex("Temperature"));
				invertor.vPv2 = c.getString(c.getColumnIndex("Vpv2"));
				invertor.iPv2 = c.getString(c.getColumnIndex("Ipv2"));
				invertor.vPv3 = c.getString(c.getColumnIndex("Vpv3"));
				invertor.iPv3 = c.getString(c.getColumnIndex("Ipv3"));
				invertor.vac2 = c.getString(c.getColumnIndex("Vac2"));
				invertor.iac2 = c.getString(c.getColumnIndex("Iac2"));
				invertor.pac2 = c.getString(c.getColumnIndex("Pac2"));
				invertor.vac3 = c.getString(c.getColumnIndex("Vac3"));
				invertor.iac3 = c.getString(c.getColumnIndex("Iac3"));
				invertor.pac3 = c.getString(c.getColumnIndex("Pac3"));
				invertor.detailTime=c.getString(c.getColumnIndex("DetailTime"));
				invertor.error = c.getString(c.getColumnIndex("ErrorMessage"));
				invertorlist.add(invertor);
			}
			c.close();
			return invertorlist;
		}
		
		
		// 根据网关和逆变器SN查找今天的历史时间段数据
		public Cursor queryTheCursorInverter(InvertorBean inverter) {
			String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			Cursor c = db.rawQuery(
					"SELECT * FROM historytieminvertors where Date=? and GatewaySN=? and SN=?",
					new String[] { nowDate, String.valueOf(inverter.gatewaySN), String.valueOf(inverter.sn) });
			return c;
		}


		// 查询逆变器列表IP
		public List<InvertorBean> queryinvertorlist() {
			ArrayList<InvertorBean> invertorlist = new ArrayList<InvertorBean>();
			Cursor c = db.rawQuery("SELECT * FROM offlineinvertors", null);
			while (c.moveToNext()) {
				InvertorBean invertor = new InvertorBean();
				// One bean per stored row, each holding only the gateway serial and IP. Other
				// fields stay at their defaults.
				invertor.gatewaySN = c.getString(c.getColumnIndex("GatewaySN"));
				invertor.ip = c.getString(c.getColumnIndex("IpAddress"));
				invertorlist.add(invertor);
			}
			c.close();
			return invertorlist;
		}

		// 查询当前的逆变器IP
		public InvertorBean querycurrentinvertor_local() {
			InvertorBean invertor = new InvertorBean();
			// Reads the slot written by addcurrentinvertor, so any single leading zero has already
			// been removed from the gateway serial.
			Cursor c = db.rawQuery("SELECT * FROM offlinecurrentinvertor", null);
			while (c.moveToNext()) {
				invertor.gatewaySN = c.getString(c.getColumnIndex("GatewaySN"));
				invertor.ip = c.getString(c.getColumnIndex("IpAddress"));
			}
			c.close();
			return invertor;
		}
		
		// 查询当前的逆变器
		public InvertorBean querycurrentinverter() {
			InvertorBean invertor = new InvertorBean();
			Cursor c = db.rawQuery("SELECT * FROM offlinecurrentinverter", null);
			while (c.moveToNext()) {
				invertor.gatewaySN = c.getString(c.getColumnIndex("GatewaySN"));
				// Reads the slot written by addcurrentinverter, pairing the gateway serial with
				// the inverter serial and leaving ip unset.
				invertor.sn = c.getString(c.getColumnIndex("SN"));
			}
			c.close();
			System.out.println("逆变器查询结果="+invertor.gatewaySN + "###" + invertor.sn);
			return invertor;
		}
		
		// 查询当前逆变器关联的参数信息
		public ParamBean querycurrentinvertorparam() {
			ParamBean paramBean = new ParamBean();
			// One InvertorBean is shared across all rows, so after the loop both it and paramBean
			// hold the last row's values.
			InvertorBean invertor = new InvertorBean();
			Cursor c = db.rawQuery("SELECT * FROM invertorparam", null);
			while (c.moveToNext()) {
				invertor.gatewaySN = c.getString(c.getColumnIndex("GatewaySN"));
				invertor.ip = c.getString(c.getColumnIndex("IpAddress"));
				paramBean.setInvertor(invertor);
				// The numeric parameters are read as doubles from the columns written by
				// addinvertorinfo and addsideinvertorinfo.
				paramBean.setCo2(c.getDouble(c.getColumnIndex("Co2")));
				paramBean.setIncome(c.getDouble(c.getColumnIndex("Income")));
				paramBean.setMoneyType(c.getString(c.getColumnIndex("MoneyType")));
				paramBean.setRongLiang(c.getDouble(c.getColumnIndex("Rongl")));
				paramBean.setTimeSpace(c.getDouble(c.getColumnIndex("TimeSpace")));
			}
			c.close();
			return paramBean;
		}
		
		// 查询TCP连接状态
		public String querytcpstate() {
			// Stays null when no TCP state has been stored.
			String state = null;
			Cursor c = db.rawQuery("SELECT * FROM offlinetcpstate", null);
			while (c.moveToNext()) {
				state = c.getString(c.getColumnIndex("State"));
			}
			c.close();
			return state;
		}
				
	

	/**
	 *关闭数据库
	 */
	public void closeDB() {
		// Closes the shared connection. Every other method of this instance fails afterwards, and
		// a new DBManager is needed to open it again.
		db.close();
	}
}
