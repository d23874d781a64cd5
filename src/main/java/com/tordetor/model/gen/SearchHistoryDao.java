/*
 * Stores search keywords in the one-column SEARCH_HISTORY table through greenDAO, with the keyword
 * text itself as the primary key. bindValues writes the keyword into statement index 1, and
 * readKey and the readEntity methods read it back from cursor position offset. getKey and
 * updateKeyAfterInsert return the keyword as the identity. Because the key is the text, each
 * keyword can be stored only once: a second row with equal text collides with the primary key.
 */
package com.tordetor.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tordetor.bean.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SEARCH_HISTORY".
*/
public class SearchHistoryDao extends AbstractDao<SearchHistory, String> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag: the only column is also the key, so readKey and
         * readEntity read the same position.
         */
        public final static Property KeyWords = new Property(0, String.class, "keyWords", true, "KEY_WORDS");
    }


    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" + //
                "\"KEY_WORDS\" TEXT PRIMARY KEY NOT NULL );"); // 0: keyWords
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // Clearing first keeps a reused statement from carrying the previous keyword when this one
        // is null.
        stmt.clearBindings();
 
        String keyWords = entity.getKeyWords();
        if (keyWords != null) {
            stmt.bindString(1, keyWords);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        stmt.clearBindings();
 
        String keyWords = entity.getKeyWords();
        if (keyWords != null) {
            stmt.bindString(1, keyWords);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // keyWords
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setKeyWords(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }
    
    @Override
    protected final String updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // The keyword is the key, so the rowid from the insert is not used.
        return entity.getKeyWords();
    }
    
    @Override
    public String getKey(SearchHistory entity) {
        if(entity != null) {
            return entity.getKeyWords();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        return entity.getKeyWords() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
