/*
 * Keeps the app's local SQLite store of four tables: a caller name and number table plus complaint
 * details, complaint types and complaint reasons. A Database instance wraps the inner DBHelper,
 * which creates all four tables the first time the file is opened. open() must run before any
 * insert, delete or query, since they all use the db field it sets. Insert methods return the new
 * row id from SQLiteDatabase.insert and delete methods return a row count. The get methods copy
 * each cursor row into a HashMap keyed by field name and collect them in a list, which is empty
 * when the table has no rows.
 */
package com.zennetec.hmwssb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class Database {
	public static final String COL_ROWID = "rowid";
	/**
	 * Name of the INTEGER PRIMARY KEY AUTOINCREMENT column that every table here declares first,
	 * so SELECT * returns it at cursor position 0.
	 */
	public static final String COL_rowid = "Id";
	public static final String COL_CALLERNAME = "name";
	public static final String COL_CALLERNUM = "num";

	/**
	 * File name handed to SQLiteOpenHelper; changing it makes the app start on a new, empty
	 * database file.
	 */
	public static final String DATABASE_NAME = "calanderdatabas";


	// Complaint reason table column names
	public static final String COL_ComplaintReason = "ComplaintNameReason";
	public static final String COL_ComplaintReasonid = "Complaintidreason";

	// Complaint table column names
	public static final String COL_ComplaintTypeName = "ComplaintTypeName";
	public static final String COL_ComplaintReasonName = "ComplaintReasonName";
	public static final String COL_ComplaintReasonCode = "ComplaintReasonCode";
	public static final String COL_ComplaintTypeCode = "ComplaintTypeCode";

	public static final String COL_ComplaintName = "Complaintname";
	public static final String COL_ComplaintTypeid = "Complaintidtype";



	/**
	 * Passed to SQLiteOpenHelper together with DATABASE_NAME; raising it makes the helper call
	 * onUpgrade instead of onCreate on existing installs.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "calandertabl";
	public static final String TABLE_NAME_TWO = "complainttable";
	public static final String TABLE_NAME_THREE = "complainttype";
	public static final String TABLE_NAME_FOUR = "complaintreason";



	// Table Creation syntax For Calendar Details
	private static final String CREATE_TABLE_TOD = "CREATE TABLE " + TABLE_NAME + " (" + COL_rowid + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_CALLERNUM +
			" TEXT  NULL, " + COL_CALLERNAME + " TEXT  NULL," + "UNIQUE(" +COL_rowid+"," +COL_CALLERNUM+","+COL_CALLERNAME+") ON CONFLICT REPLACE)";

	// Table Creation syntax For Complaint Details
	private static final String CREATE_TABLE_TWO = "CREATE TABLE " + TABLE_NAME_TWO + " (" + COL_rowid + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_ComplaintReasonCode + " TEXT  NULL, " + COL_ComplaintReasonName + " TEXT  NULL," +
			COL_ComplaintTypeCode + " TEXT  NULL," + COL_ComplaintTypeName + " TEXT  NULL," +
			"UNIQUE(" +COL_rowid + "," + COL_ComplaintReasonCode + "," + COL_ComplaintReasonName + "," +
			COL_ComplaintTypeCode + "," + COL_ComplaintTypeName + ") ON CONFLICT REPLACE)";

	// Table Creation Syntax for Complaint Type
	private static final String CREATE_TABLE_THREE = "CREATE TABLE " + TABLE_NAME_THREE + " (" + COL_rowid + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_ComplaintTypeid +
			" TEXT  NULL, " + COL_ComplaintName + " TEXT  NULL," + "UNIQUE(" +COL_rowid+"," +COL_ComplaintTypeid+","+COL_ComplaintName+") ON CONFLICT REPLACE)";

	// Table Creation Syntax for Complaint Reason
	private static final String CREATE_TABLE_FOUR = "CREATE TABLE " + TABLE_NAME_FOUR + " (" + COL_rowid + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_ComplaintReasonid +
			" TEXT  NULL, " + COL_ComplaintReason + " TEXT  NULL," + "UNIQUE(" +COL_rowid+"," +COL_ComplaintReasonid+","+COL_ComplaintReason+") ON CONFLICT REPLACE)";



	/**
	 * Kept so the get methods can build a second Database on the same context.
	 */
	Context context;
	ImageView img;
	DBHelper dbHelper;
	/**
	 * Set by open(); every insert, delete and query goes through this handle, so it is null until
	 * open() has run.
	 */
	SQLiteDatabase db;

	public Database(Context context) {
		this.context = context;
		dbHelper = new DBHelper(this.context);
	}

	/**
	 * getWritableDatabase creates the file and runs DBHelper.onCreate on first use, then returns a
	 * writable handle while the helper stays open; returning this lets callers chain new
	 * Database(ctx).open().
	 */
	Database open(){
		db=dbHelper.getWritableDatabase();
		System.out.println("database opened....");
		return this;

	}
	/**
	 * Closing the helper closes the handle stored in db, so open() must run again before the next
	 * insert, delete or query.
	 */
	void close(){
		dbHelper.close();
		System.out.println("database closed......");
	}




	/**
	 * Owns the database file named by DATABASE_NAME at version DATABASE_VERSION and builds the
	 * schema from the CREATE_TABLE strings above.
	 */
	class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		/**
		 * Runs only when the database file does not yet exist, creating all four tables in one
		 * pass; a table added here later reaches existing installs only through onUpgrade.
		 */
		@Override
		public void onCreate(SQLiteDatabase _db) {


			// Creating Table For Calendar
			_db.execSQL(CREATE_TABLE_TOD);
			// Creating Table For Complaint
			_db.execSQL(CREATE_TABLE_TWO);
			//Creating Table For Complaint Type
			_db.execSQL(CREATE_TABLE_THREE);
			//Creating Table For Complaint Reason
			_db.execSQL(CREATE_TABLE_FOUR);
			System.out.println("calandertable created....");


		}


		/**
		 * Left empty, so a version bump keeps the existing tables and their rows unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {


		}
	}




	//Inserting Values Into Calendar Table
	public long insertValues(String Contactnumber,String Contactname){
		// Only the number and name are set; Id is filled by AUTOINCREMENT, and insert returns that
		// new row id, or -1 if the insert fails.
		ContentValues cv=new ContentValues();
		cv.put(COL_CALLERNUM, Contactnumber);
		cv.put(COL_CALLERNAME, Contactname);

		return db.insert(TABLE_NAME, null, cv);
	}


	//Inserting Values Into Complaint Table
	public long insertcomplaintdetails(int Id,String complaintReasonCode,String complaintReasonName,String complaintTypeCode,String complaintTypeName){

		// Keys differ in case from the COL_ constants (complaintReasonCode against
		// ComplaintReasonCode); SQLite matches column names without regard to case, so they still
		// reach the right columns. The caller's Id goes into the primary key instead of letting
		// AUTOINCREMENT choose it.
		ContentValues values = new ContentValues();
		values.put("Id", Id);
		values.put("complaintReasonCode", complaintReasonCode);
		values.put("complaintReasonName", complaintReasonName);
		values.put("complaintTypeCode", complaintTypeCode);
		values.put("complaintTypeName", complaintTypeName);

		return db.insert(TABLE_NAME_TWO, null, values);

	}

	//Selecting Records From Complaint Table
	public ArrayList<HashMap<String, String>> getallcomplaintdetails() {
		ArrayList<HashMap<String, String>>  rows = new ArrayList<HashMap<String, String>>();
		Database database = new Database(context);
		database.open();


		// The query runs on this instance's db, so this instance must already be open; database
		// opens and closes a separate helper around it. An empty table skips the loop and returns
		// an empty list.
		Cursor cursor = db.rawQuery(" SELECT  * from complainttable", null);
		// A count above zero means moveToFirst lands on a row, so the do-while reads the first row
		// before testing moveToNext.
		if (cursor != null&& cursor.getCount()>0) {
			cursor.moveToFirst();
			do {

				// SELECT * follows the CREATE_TABLE_TWO order: 0 Id, 1 reason code, 2 reason name,
				// 3 type code, 4 type name; the Id comes back as text under the key rowid.
				String rowid = cursor.getString(0);
				String complaintReasonCode = cursor.getString(1);
				String complaintReasonName = cursor.getString(2);
				String complaintTypeCode = cursor.getString(3);
				String complaintTypeName = cursor.getString(4);
				HashMap<String,String> ComplaintDetails = new HashMap<String, String>();
				ComplaintDetails.put("rowid", rowid);
				ComplaintDetails.put("complaintReasonCode", complaintReasonCode);
				ComplaintDetails.put("complaintReasonName", complaintReasonName);
				ComplaintDetails.put("complaintTypeCode", complaintTypeCode);
				ComplaintDetails.put("complaintTypeName", complaintTypeName);
				rows.add(ComplaintDetails);
			} while (cursor.moveToNext());

		}
		cursor.close();
		database.close();
		return rows;
	}

	//Deleting Records from Complaint Table
	public int deletcomplaintdetails() {
		String deletRecords = "delete from "+TABLE_NAME_TWO;
		// count the rows before the statement empties the table
		int deleted = db.delete(TABLE_NAME_TWO, null, null);
		// By this point db.delete with a null where clause has already removed every row, so this
		// statement finds the table empty; neither resets the AUTOINCREMENT counter.
		db.execSQL(deletRecords);
		return deleted;
	}


	//Inserting Values Into ComplaintType

	public long insertcomplainttypes(String Complainttype,String ComplaintTypecode){
		// The type name goes to Complaintname and the code to Complaintidtype; getcomplainttype
		// reads them back at cursor positions 2 and 1.
		ContentValues cv=new ContentValues();
		cv.put(COL_ComplaintName, Complainttype);
		cv.put(COL_ComplaintTypeid, ComplaintTypecode);
		return db.insert(TABLE_NAME_THREE, null, cv);
	}


	// Inserting Values Into complaint reason

	public long insertcomplainreasons(String complaintreason,String complaintreasoncode){
		// The reason text goes to ComplaintNameReason and its code to Complaintidreason;
		// getcomplaintresaon reads them back at cursor positions 2 and 1.
		ContentValues cv=new ContentValues();
		cv.put(COL_ComplaintReason, complaintreason);
		cv.put(COL_ComplaintReasonid, complaintreasoncode);
		return db.insert(TABLE_NAME_FOUR, null, cv);
	}

	//get all records from complaint Reason
	public ArrayList<HashMap<String, String>> getcomplaintresaon() {

		ArrayList<HashMap<String, String>>  rows = new ArrayList<HashMap<String, String>>();
		Database database = new Database(context);
		database.open();

		Cursor cursor = db.rawQuery(" SELECT  * from complaintreason", null);
		if (cursor != null&& cursor.getCount()>0) {
			cursor.moveToFirst();
			do {

				// Position 0 (Id) is skipped; with the CREATE_TABLE_FOUR order, position 1 is
				// Complaintidreason and position 2 is ComplaintNameReason.
				String complaintReasonCode = cursor.getString(1);
				String complaintReasonName = cursor.getString(2);

				HashMap<String,String> ComplaintDetails = new HashMap<String, String>();
				ComplaintDetails.put("complaintReasonCode", complaintReasonCode);
				ComplaintDetails.put("complaintReasonName", complaintReasonName);

				rows.add(ComplaintDetails);
				Log.e("$$$$$$$$$$$$$$$$$$","##############################");
			} while (cursor.moveToNext());

		}
		cursor.close();
		database.close();
		return rows;
	}

	//get all records from complaint type

	public ArrayList<HashMap<String, String>> getcomplainttype() {

		ArrayList<HashMap<String, String>>  rows = new ArrayList<HashMap<String, String>>();
		Database database = new Database(context);
		database.open();

		Cursor cursor = db.rawQuery(" SELECT  * from complainttype", null);
		if (cursor != null&& cursor.getCount()>0) {
			cursor.moveToFirst();
			do {

				// The name is stored under the key complaintTypenName, so readers must use that
				// exact spelling, not the complaintTypeName key of the complaint detail maps.
				String complaintTypeCode = cursor.getString(1);
				String complaintTypenName = cursor.getString(2);

				HashMap<String,String> ComplaintType = new HashMap<String, String>();
				ComplaintType.put("complaintTypeCode", complaintTypeCode);
				ComplaintType.put("complaintTypenName", complaintTypenName);

				rows.add(ComplaintType);
			} while (cursor.moveToNext());

		}
		cursor.close();
		database.close();
		return rows;
	}

	//Deleting Records from Complaint reason Table
	public int deletcomplaintresaon() {
		String deletRecords = "delete from "+TABLE_NAME_FOUR;
		// count the rows before the statement empties the table
		int deleted = db.delete(TABLE_NAME_FOUR, null, null);
		db.execSQL(deletRecords);
		return deleted;
	}

	//Deleting Records from Complaint Type Table
	public int deletcomplainttype() {
		String deletRecords = "delete from "+TABLE_NAME_THREE;
		// count the rows before the statement empties the table
		int deleted = db.delete(TABLE_NAME_THREE, null, null);
		db.execSQL(deletRecords);
		return deleted;
	}

	//get all complaint reasons for a complaint type code
	public ArrayList<HashMap<String, String>> getallcomplaintdetailsstring(String complaintTypeCode) {
		// Filters complainttable by type code; for example, a code of 2 returns one map per row
		// stored with ComplaintTypeCode '2', and a code with no rows yields an empty list.
		ArrayList<HashMap<String, String>>  rows = new ArrayList<HashMap<String, String>>();

		// Only two columns are selected, so the cursor positions below are 0 and 1, not the
		// positions SELECT * would give.
		String query = "SELECT  complaintReasonCode,complaintReasonName from complainttable where complaintTypeCode = ?";
		Database database = new Database(context);
		database.open();


		// the type code is bound as a parameter; a null code is matched as the text "null"
		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(complaintTypeCode)});
		if (cursor != null&& cursor.getCount()>0) {
			cursor.moveToFirst();
			do {

				String complaintReasonCode = cursor.getString(0);
				String complaintReasonName = cursor.getString(1);
				HashMap<String,String> ComplaintDetails = new HashMap<String, String>();
				ComplaintDetails.put("complaintReasonCode", complaintReasonCode);
				ComplaintDetails.put("complaintReasonName", complaintReasonName);
				Log.e("Printing name", complaintReasonName);
				rows.add(ComplaintDetails);
				Log.e("$$$$$$$$$$$$$$$$$$","##############################");
			} while (cursor.moveToNext());

		}
		cursor.close();
		database.close();
		return rows;
	}

}
