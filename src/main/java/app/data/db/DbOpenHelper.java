package app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.data.bean.DaoMaster;

/**
 * greenDAO's DevOpenHelper drops and recreates every table whenever the schema version rises.
 */
public class DbOpenHelper extends DaoMaster.DevOpenHelper {

    // the given cursor factory is not passed on
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, null);
    }
}
