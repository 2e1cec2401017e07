/*
 * Reads and writes the collectlist table of saved videos, kept per user. Each method takes the
 * shared DBOpenHelper for the stored activity, opens the database, runs SQL with the numeric ids
 * appended into the text, and closes the database before returning. Every public instance method
 * is synchronized, so calls through one object run one at a time. The row readers rely on select *
 * returning id, videoId, userId, videoImagePath and name in that column order.
 */
package com.syrerio.mobile.kids.fin.app.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表类
 * 
 */
public class CollectListDao {

	/**
	 * getInstance keeps the first activity passed in, and later calls ignore their argument.
	 */
	private static CollectListDao helper;
	private Activity activity;
	public CollectListDao(Activity activity) {
		this.activity = activity;
	}

	public static synchronized CollectListDao getInstance(Activity activity) {
		if (helper == null) {
			helper = new CollectListDao(activity);
		}
		return helper;
	}
	
	public synchronized  List<Long>getAllVideoId(long SyreRioUserId){
		List<Long> videoidlists = new ArrayList<Long>();	
		
		String sql ="select videoId from collectlist  where userId="+SyreRioUserId;
		DBOpenHelper helper = DBOpenHelper.getInstance(activity);
		SQLiteDatabase sd = helper.getReadableDatabase();
           
		Cursor cu = sd.rawQuery(sql, null);
		 // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		 // skipped and an empty list is returned.
		 cu.moveToFirst();
         while (!cu.isAfterLast()) {
        	 long videoid = cu.getLong(0);
		     videoidlists.add(videoid);
        	 cu.moveToNext(); 		    
         }
         cu.close();
		 sd.close();
	     System.out.println("videoidlists size=="+videoidlists.size());
		return videoidlists;
	}
	public synchronized  List<CollectListBean> queryAllList(long SyreRioUserId) {
		List<CollectListBean> collectlists = new ArrayList<CollectListBean>();
		String sql = "select * from collectlist  where userId="+SyreRioUserId;
		// With no activity, the query is skipped and an empty list is returned.
		if(activity!=null){			
			DBOpenHelper helper = DBOpenHelper.getInstance(activity);
			SQLiteDatabase sd = helper.getReadableDatabase();
			// The transaction is marked successful only after every row is copied. endTransaction
			// in finally runs even if a read throws.
			sd.beginTransaction();
			try {
				Cursor cu = sd.rawQuery(sql, null);
				 cu.moveToFirst();
		         while (!cu.isAfterLast()) {
		        	 CollectListBean collectlist = new CollectListBean();
		        	 int id = cu.getInt(0);
		        	 long videoId = cu.getLong(1);
		        	 long userId = cu.getLong(2);
		        	 String videoImagePath = cu.getString(3);
		        	 String name = cu.getString(4);

		        	 collectlist.setId(id);
		        	 collectlist.setVideoId(videoId);
		        	 collectlist.setUserId(userId);
		        	 collectlist.setVideoImagePath(videoImagePath);
		        	 collectlist.setName(name);
		        	 collectlists.add(collectlist);
		        	 cu.moveToNext(); 		    
		         }
		         sd.setTransactionSuccessful();
		         cu.close();
			} finally {
				sd.endTransaction();
			}
			sd.close();
		}
		System.out.println("collectlists=="+collectlists.size());
		return collectlists;
	}
	
	public synchronized CollectListBean queryListById(int ID){
		
		CollectListBean collectlist = new CollectListBean();
		String sql = "select * from collectlist where id="+ID;
		if(activity!=null){
			DBOpenHelper helper = DBOpenHelper.getInstance(activity);
			SQLiteDatabase sd = helper.getReadableDatabase();
			Cursor cu = sd.rawQuery(sql, null);
			 cu.moveToFirst();
	         // If several rows matched, the bean would end with the last row's values. With none,
	         // it is returned freshly constructed, never null.
	         while (!cu.isAfterLast()) {
	        	
	        	 int id = cu.getInt(0);
	        	 long videoId = cu.getLong(1);
	        	 long userId = cu.getLong(2);
	        	 String videoImagePath = cu.getString(3);
	        	 String name = cu.getString(4);

	        	 collectlist.setId(id);
	        	 collectlist.setVideoId(videoId);
	        	 collectlist.setUserId(userId);
	        	 collectlist.setVideoImagePath(videoImagePath);
	        	 collectlist.setName(name);

	        	 cu.moveToNext();
	         }
	         cu.close();
			 sd.close();
			return collectlist;
		}else{
			return collectlist;
		}
	}
			 	
	public synchronized  CollectListBean queryListByvideoId(Long videoId,Long userId){
		
		CollectListBean collectlist = new CollectListBean();
		// Matches on both video and user, so the same video saved by two users gives separate
		// rows. With no match, the bean comes back freshly constructed, never null.
		String sql = "select * from collectlist where videoId=" + videoId
		+ " and userId="+userId;
		System.out.println("sql=="+sql);

		if(activity!=null){
			DBOpenHelper helper = DBOpenHelper.getInstance(activity);
			SQLiteDatabase sd = helper.getReadableDatabase();
			Cursor cu = sd.rawQuery(sql, null);
			 cu.moveToFirst();
	         while (!cu.isAfterLast()) {
	        	
	        	 int id = cu.getInt(0);
	        	 long videoid = cu.getLong(1);
	        	 long userid = cu.getLong(2);
	        	 String videoImagePath = cu.getString(3);
	        	 String name = cu.getString(4);

	        	 collectlist.setId(id);
	        	 collectlist.setVideoId(videoid);
	        	 collectlist.setUserId(userid);
	        	 collectlist.setVideoImagePath(videoImagePath);
	        	 collectlist.setName(name);

	        	 cu.moveToNext();
	         }
	         cu.close();
			 sd.close();
		}
		System.out.println("collectlist=="+collectlist);
		return collectlist;
	}
	
	public synchronized  void saveList(CollectListBean collectlist) {  
		
		// id is not listed, so its value comes from the table definition. Each argument goes
		// through String.valueOf, so a null path or name is stored as the text null.
		String sql = "insert into collectlist(videoId,userId,videoImagePath,name) values (?,?,?,?)";
		Object[] bindArgs = new Object[] {
			String.valueOf(collectlist.getVideoId()),
			String.valueOf(collectlist.getUserId()),
			String.valueOf(collectlist.getVideoImagePath()),
			String.valueOf(collectlist.getName())
		};
		System.out.println("sql=="+sql);

		// 操作数据库
		if(activity!=null){
			DBOpenHelper helper = DBOpenHelper.getInstance(activity);
			SQLiteDatabase sd = helper.getWritableDatabase();

			sd.beginTransaction();
			try {
				sd.execSQL(sql, bindArgs);
				sd.setTransactionSuccessful();
			} finally {
				sd.endTransaction();
			}
			sd.close();
		}
	}
	
	public synchronized void updateLists( int ID,Long userId){      //更新id序号
		// Shifts this user's ids above ID down by one: after deleting id 3, rows 4 and 5 become 3
		// and 4.
		String sql="update collectlist set id=id-1 where id>"+ID +" and userId="+userId;
		DBOpenHelper helper = DBOpenHelper.getInstance(activity);
		SQLiteDatabase sd = helper.getWritableDatabase();
		System.out.println("sql-----------"+sql);
		sd.execSQL(sql);                                                       // 执行sql语句
		sd.close();
	}

	
	public synchronized void deletePlayLists(int ID,Long uerId) { //指定删除一条
		// A row is removed only if both its id and its user match.
		String sql="delete from collectlist where id="+ID
		+ " and userId="+uerId;
		System.out.println("sql=="+sql);
        DBOpenHelper helper = DBOpenHelper.getInstance(activity);
        SQLiteDatabase sd = helper.getWritableDatabase();
        sd.execSQL(sql);   // 执行sql语句
		sd.beginTransaction();
		try {
			sd.setTransactionSuccessful();
		} finally {
			sd.endTransaction();
		}
		sd.close();
	}
	
	public synchronized  void DelectAllList(Long userId) {    //按userId删除全部收藏信息
		String sql = "DELETE FROM collectlist where userId="+userId;
		System.out.println("context=="+activity);
		if(activity!=null){
			DBOpenHelper helper = DBOpenHelper.getInstance(activity);
			System.out.println("helper1=="+helper);
			if(helper!=null){
				System.out.println("helper2=="+helper);
				// The delete is committed only if execSQL completes. A null activity, helper or
				// database skips it without error.
				if(helper.getWritableDatabase()!=null){
					SQLiteDatabase sd = helper.getWritableDatabase();
					sd.beginTransaction();
					try {
						sd.execSQL(sql);
						sd.setTransactionSuccessful();
					} finally {
						sd.endTransaction();
					}
					sd.close();
				}
			}
		}
	}
	
	public synchronized void DelectTable(){
		// Unlike DelectAllList, this removes every user's rows.
		String sql="delete from collectlist";  //清空表
    	DBOpenHelper helper = DBOpenHelper.getInstance(activity);
    	SQLiteDatabase sd = helper.getWritableDatabase();
    	sd.execSQL(sql);
    	sd.close();
	}
}
