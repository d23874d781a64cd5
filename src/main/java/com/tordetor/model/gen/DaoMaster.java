/*
 * Sets up the greenDAO schema at version 12 for five entity tables. The static helpers create or
 * drop every table, always in the same fixed order. OpenHelper builds all tables when a database
 * is first created. DevOpenHelper answers any version change by dropping and recreating every
 * table, so stored rows are lost on upgrade. A DaoMaster instance registers the five DAO classes
 * with its base, which fills daoConfigMap; newSession hands that map to a DaoSession, so the
 * master must be built before any session is opened.
 */
package com.tordetor.model.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 12): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {

    /**
     * With ifNotExists true, each CREATE gets IF NOT EXISTS, so a call on a database that already
     * has the tables leaves them alone instead of failing.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BookChapterItemDao.createTable(db, ifNotExists);
        BookRecordBeanDao.createTable(db, ifNotExists);
        BookShelfItemDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }
    
    public static void dropAllTables(Database db, boolean ifExists) {
        BookChapterItemDao.dropTable(db, ifExists);
        BookRecordBeanDao.dropTable(db, ifExists);
        BookShelfItemDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // This 12 must match the 12 given to the DaoMaster base and logged in onCreate;
            // opening an existing file stored at a lower version leads to onUpgrade.
            super(context, name, factory, 12);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 12");
            // false is used here because a freshly created database has none of these tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, null);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop go through even when some tables are missing; onCreate
            // then rebuilds all five empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registration adds an entry to daoConfigMap, which both newSession overloads pass
        // on; DaoSession looks up and clones one entry per DAO, so a class left out here makes
        // that lookup return null.
        super(db, 12);
        registerDaoClass(BookChapterItemDao.class);
        registerDaoClass(BookRecordBeanDao.class);
        registerDaoClass(BookShelfItemDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object per key within a session, so loading the same row twice
        // there gives back the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
