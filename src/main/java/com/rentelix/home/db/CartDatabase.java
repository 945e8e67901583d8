/*
 * Stores the shopping cart in a SQLite table with one row per goodsId. saveGoods turns a goods
 * HashMap into an update or an insert, or into a delete when the count is not positive. The query
 * methods read rows back as GoodsItem objects or as summed counts. Every public method is
 * synchronized on this helper, so calls made through one instance run one at a time. The table is
 * created through onCreate when the database is first opened.
 */
package com.rentelix.home.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地购物车（SQLite）。
 * One row per goods, keyed by goodsId. Rows are written from the goods maps the screens build
 * (keys goodsId, goodsName, goodsPrice, goodsNum, shopId, shopName, goodsPic, goodsSpec, classifyId,
 * isDelay, sql_isLimited, sql_limitCounts, storageCounts, isRealtime); a count of 0 or less takes
 * the goods out of the cart.
 */
public class CartDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "cart.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "cart";

	/** 商品map中的键与表中列名，一一对应 */
	private static final String[][] COLUMNS = {
		{ "goodsId", "goodsId" },
		{ "goodsName", "goodsName" },
		{ "goodsPrice", "goodsPrice" },
		{ "shopId", "shopId" },
		{ "shopName", "shopName" },
		{ "goodsPic", "goodsPic" },
		{ "goodsSpec", "goodsSpec" },
		{ "classifyId", "classifyId" },
		{ "isDelay", "isDelay" },
		{ "sql_isLimited", "isLimited" },
		{ "sql_limitCounts", "limitCounts" },
		{ "storageCounts", "storageCounts" },
		{ "isRealtime", "isRealtime" },
	};

	public CartDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (goodsId TEXT PRIMARY KEY, goodsName TEXT, goodsPrice TEXT, "
				+ "goodsNum INTEGER, shopId TEXT, shopName TEXT, goodsPic TEXT, goodsSpec TEXT, classifyId TEXT, "
				+ "isDelay TEXT, isLimited TEXT, limitCounts TEXT, storageCounts TEXT, isRealtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DB_VERSION therefore empties the cart rather than carrying its rows over.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * 保存商品：购物车里已有时更新map中给出的字段和数量，没有时加入；数量为0时移出购物车。
	 */
	public synchronized void saveGoods(HashMap goods) {
		String goodsId = (String) goods.get("goodsId");
		int goodsNum;
		try {
			// String.valueOf turns a missing count into "null", which fails to parse and becomes
			// 0, so a map without goodsNum removes the goods; a value of " 2 " saves 2.
			goodsNum = Integer.parseInt(String.valueOf(goods.get("goodsNum")).trim());
		} catch (Exception e) {
			goodsNum = 0;
		}
		if (goodsNum <= 0) {
			deleteGoods(goods);
			return;
		}
		ContentValues values = new ContentValues();
		for (String[] column : COLUMNS) {
			// On update, a key left out of the map leaves that column as it was, while a key
			// mapped to null writes SQL NULL; for example, {goodsId:"a", goodsNum:"3"} on an
			// existing row changes only the count.
			if (goods.containsKey(column[0])) {
				Object value = goods.get(column[0]);
				values.put(column[1], value == null ? null : value.toString());
			}
		}
		values.put("goodsNum", goodsNum);
		SQLiteDatabase db = getWritableDatabase();
		// update returns the number of rows changed; 0 means goodsId is not in the cart yet, so
		// the same values are inserted.
		if (db.update(TABLE, values, "goodsId=?", new String[] { goodsId }) == 0) {
			db.insert(TABLE, null, values);
		}
	}

	/** 移出购物车 */
	public synchronized void deleteGoods(HashMap goods) {
		getWritableDatabase().delete(TABLE, "goodsId=?", new String[] { (String) goods.get("goodsId") });
	}

	/** 清空购物车 */
	public synchronized void clear() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	/** 购物车中的全部商品（GoodsItem），按加入顺序 */
	public synchronized List getAllGoods() {
		return queryGoods(null, null);
	}

	/**
	 * 按配送方式取商品
	 * @param type 0即时配送，1其他
	 */
	public synchronized List loadGoodsByType(int type) {
		if (type == 0) {
			return queryGoods("isRealtime=?", new String[] { "1" });
		}
		// The IS NULL test is needed because NULL<>'1' is not true in SQL, so rows without
		// isRealtime would otherwise fall out of both types.
		return queryGoods("isRealtime IS NULL OR isRealtime<>?", new String[] { "1" });
	}

	/** 某商品在购物车中的数量，没有时为0 */
	public synchronized int getGoodsCount(String goodsId) {
		return queryInt("SELECT goodsNum FROM " + TABLE + " WHERE goodsId=?", goodsId);
	}

	/** 某分类下商品在购物车中的总数 */
	public synchronized int getClassifyCount(String classifyId) {
		return queryInt("SELECT SUM(goodsNum) FROM " + TABLE + " WHERE classifyId=?", classifyId);
	}

	private int queryInt(String sql, String arg) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { arg == null ? "" : arg });
		try {
			// The cursor is closed in finally even if reading fails; with no result row the method
			// returns 0, as getGoodsCount does for goods not in the cart.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private List queryGoods(String selection, String[] args) {
		List list = new ArrayList();
		// Ordering by rowid keeps insertion order, and because saveGoods updates existing rows in
		// place, changing a count does not move the goods in the list.
		Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				GoodsItem item = new GoodsItem();
				item.goodsId = getString(cursor, "goodsId");
				item.goodsName = getString(cursor, "goodsName");
				item.goodsPrice = getString(cursor, "goodsPrice");
				item.goodsNum = cursor.getInt(cursor.getColumnIndex("goodsNum"));
				item.shopId = getString(cursor, "shopId");
				item.shopName = getString(cursor, "shopName");
				item.goodsPic = getString(cursor, "goodsPic");
				item.goodsSpec = getString(cursor, "goodsSpec");
				item.classifyId = getString(cursor, "classifyId");
				item.isDelay = getString(cursor, "isDelay");
				item.isLimited = getString(cursor, "isLimited");
				item.limitCounts = getString(cursor, "limitCounts");
				item.storageCounts = getString(cursor, "storageCounts");
				item.isRealtime = getString(cursor, "isRealtime");
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
}
