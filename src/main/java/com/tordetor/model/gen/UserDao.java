/*
 * Maps User objects to the seventeen columns of the USER table and back. createTable and dropTable
 * issue the table DDL. The two bindValues overloads write an entity into a statement by 1-based
 * parameter index, while readKey and both readEntity forms read cursor columns from a 0-based
 * offset. Properties, the DDL, the binds and the reads all use the same column order, so any
 * column change has to be made in every one of them. The primary key is the text MEMBER_ID, which
 * is declared NOT NULL, so an entity needs a memberId before it is inserted.
 */
package com.tordetor.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tordetor.bean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * The table name is quoted as "USER" in every statement below.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Used for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's 0-based ordinal: it is read at cursor offset + n and
         * bound at index n + 1. The true flag marks memberId as the primary key.
         */
        public final static Property MemberId = new Property(0, String.class, "memberId", true, "MEMBER_ID");
        public final static Property TokenId = new Property(1, String.class, "tokenId", false, "TOKEN_ID");
        /**
         * Properties of primitive type map to NOT NULL columns, while String properties may hold
         * NULL.
         */
        public final static Property BeanNum = new Property(2, double.class, "beanNum", false, "BEAN_NUM");
        public final static Property CouponNum = new Property(3, double.class, "couponNum", false, "COUPON_NUM");
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
        public final static Property HeadImg = new Property(5, String.class, "headImg", false, "HEAD_IMG");
        public final static Property LoginType = new Property(6, int.class, "loginType", false, "LOGIN_TYPE");
        public final static Property OpenId = new Property(7, String.class, "openId", false, "OPEN_ID");
        public final static Property NickName = new Property(8, String.class, "nickName", false, "NICK_NAME");
        public final static Property MemberUuid = new Property(9, String.class, "memberUuid", false, "MEMBER_UUID");
        public final static Property ReadTime = new Property(10, long.class, "readTime", false, "READ_TIME");
        public final static Property MemberLv = new Property(11, int.class, "memberLv", false, "MEMBER_LV");
        public final static Property MemberExp = new Property(12, int.class, "memberExp", false, "MEMBER_EXP");
        public final static Property LoginMail = new Property(13, String.class, "loginMail", false, "LOGIN_MAIL");
        public final static Property LoginPass = new Property(14, String.class, "loginPass", false, "LOGIN_PASS");
        public final static Property MemberOrderType = new Property(15, int.class, "memberOrderType", false, "MEMBER_ORDER_TYPE");
        public final static Property MemberOrderEndTime = new Property(16, long.class, "memberOrderEndTime", false, "MEMBER_ORDER_END_TIME");
    }


    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Columns are listed in ordinal order. Numeric columns are NOT NULL because the entity
        // holds them as primitives; TEXT columns other than the key accept NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"MEMBER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: memberId
                "\"TOKEN_ID\" TEXT," + // 1: tokenId
                "\"BEAN_NUM\" REAL NOT NULL ," + // 2: beanNum
                "\"COUPON_NUM\" REAL NOT NULL ," + // 3: couponNum
                "\"SEX\" INTEGER NOT NULL ," + // 4: sex
                "\"HEAD_IMG\" TEXT," + // 5: headImg
                "\"LOGIN_TYPE\" INTEGER NOT NULL ," + // 6: loginType
                "\"OPEN_ID\" TEXT," + // 7: openId
                "\"NICK_NAME\" TEXT," + // 8: nickName
                "\"MEMBER_UUID\" TEXT," + // 9: memberUuid
                "\"READ_TIME\" INTEGER NOT NULL ," + // 10: readTime
                "\"MEMBER_LV\" INTEGER NOT NULL ," + // 11: memberLv
                "\"MEMBER_EXP\" INTEGER NOT NULL ," + // 12: memberExp
                "\"LOGIN_MAIL\" TEXT," + // 13: loginMail
                "\"LOGIN_PASS\" TEXT," + // 14: loginPass
                "\"MEMBER_ORDER_TYPE\" INTEGER NOT NULL ," + // 15: memberOrderType
                "\"MEMBER_ORDER_END_TIME\" INTEGER NOT NULL );"); // 16: memberOrderEndTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Bindings are cleared first because a statement may be reused. Null strings are skipped
        // rather than bound, so without this a skipped slot would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            // Bind indices are 1-based: memberId at ordinal 0 binds to 1, and memberOrderEndTime
            // at ordinal 16 binds to 17.
            stmt.bindString(1, memberId);
        }
 
        String tokenId = entity.getTokenId();
        if (tokenId != null) {
            stmt.bindString(2, tokenId);
        }
        // Primitive fields are bound every time with no null check; doubles go in as REAL, and
        // ints and longs as INTEGER.
        stmt.bindDouble(3, entity.getBeanNum());
        stmt.bindDouble(4, entity.getCouponNum());
        stmt.bindLong(5, entity.getSex());
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(6, headImg);
        }
        stmt.bindLong(7, entity.getLoginType());
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(8, openId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(9, nickName);
        }
 
        String memberUuid = entity.getMemberUuid();
        if (memberUuid != null) {
            stmt.bindString(10, memberUuid);
        }
        stmt.bindLong(11, entity.getReadTime());
        stmt.bindLong(12, entity.getMemberLv());
        stmt.bindLong(13, entity.getMemberExp());
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(14, loginMail);
        }
 
        String loginPass = entity.getLoginPass();
        if (loginPass != null) {
            stmt.bindString(15, loginPass);
        }
        stmt.bindLong(16, entity.getMemberOrderType());
        stmt.bindLong(17, entity.getMemberOrderEndTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Performs the same binding as the SQLiteStatement overload, through greenDAO's Database
        // abstraction, so the two overloads must keep identical index mappings.
        stmt.clearBindings();
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(1, memberId);
        }
 
        String tokenId = entity.getTokenId();
        if (tokenId != null) {
            stmt.bindString(2, tokenId);
        }
        stmt.bindDouble(3, entity.getBeanNum());
        stmt.bindDouble(4, entity.getCouponNum());
        stmt.bindLong(5, entity.getSex());
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(6, headImg);
        }
        stmt.bindLong(7, entity.getLoginType());
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(8, openId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(9, nickName);
        }
 
        String memberUuid = entity.getMemberUuid();
        if (memberUuid != null) {
            stmt.bindString(10, memberUuid);
        }
        stmt.bindLong(11, entity.getReadTime());
        stmt.bindLong(12, entity.getMemberLv());
        stmt.bindLong(13, entity.getMemberExp());
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(14, loginMail);
        }
 
        String loginPass = entity.getLoginPass();
        if (loginPass != null) {
            stmt.bindString(15, loginPass);
        }
        stmt.bindLong(16, entity.getMemberOrderType());
        stmt.bindLong(17, entity.getMemberOrderEndTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the row, so other columns can come
        // before them; the key is the column at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The arguments follow the User constructor's parameter order, which must line up with
        // ordinals 0 to 16; for example, with offset 3, readTime comes from column 13. Only the
        // TEXT columns are checked for NULL, and they are read as null.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // memberId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tokenId
            cursor.getDouble(offset + 2), // beanNum
            cursor.getDouble(offset + 3), // couponNum
            cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headImg
            cursor.getInt(offset + 6), // loginType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // openId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nickName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // memberUuid
            cursor.getLong(offset + 10), // readTime
            cursor.getInt(offset + 11), // memberLv
            cursor.getInt(offset + 12), // memberExp
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // loginMail
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // loginPass
            cursor.getInt(offset + 15), // memberOrderType
            cursor.getLong(offset + 16) // memberOrderEndTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the constructor
        // form, so the two forms must change together.
        entity.setMemberId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTokenId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeanNum(cursor.getDouble(offset + 2));
        entity.setCouponNum(cursor.getDouble(offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
        entity.setHeadImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoginType(cursor.getInt(offset + 6));
        entity.setOpenId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNickName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMemberUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReadTime(cursor.getLong(offset + 10));
        entity.setMemberLv(cursor.getInt(offset + 11));
        entity.setMemberExp(cursor.getInt(offset + 12));
        entity.setLoginMail(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLoginPass(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMemberOrderType(cursor.getInt(offset + 15));
        entity.setMemberOrderEndTime(cursor.getLong(offset + 16));
    }
    
    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the entity's own memberId; rowId is ignored because the table's key is a text
        // column rather than the SQLite row id.
        return entity.getMemberId();
    }
    
    @Override
    public String getKey(User entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getMemberId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Expects a non-null entity, since it calls getMemberId directly. A User counts as keyed
        // once memberId is set, whatever its other fields hold.
        return entity.getMemberId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated by their key.
        return true;
    }
    
}
