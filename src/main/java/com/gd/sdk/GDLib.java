/*
 * A singleton front end over three SQLite-backed stores: user login info, role info per user, and
 * resource/config info. Each store is built twice, once with the cache flag false and once with it
 * true, and every save writes to both. Reads try the false-flagged store first; when it returns
 * null they read the true-flagged one and copy any hit back into the first, so the next read finds
 * it there. Saving user info also turns on the login-free flag in the config preferences.
 */
package com.gd.sdk;

import android.content.Context;

import com.gd.sdk.db.GDInfoUserDB;
import com.gd.sdk.db.GDResDB;
import com.gd.sdk.db.GDRoleIdDb;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

public class GDLib {
    public static GDLib instance;
    /**
     * Lazily creates the one instance on first call; the private constructor leaves this as the
     * only way to obtain it.
     */
    public static GDLib getInstance(){
        if(instance==null){
            instance = new GDLib();
        }
        return instance;
    }
    private GDLib(){
    }
    /**
     * Builds a new preferences wrapper on every call rather than holding one.
     */
    public GDConfigSharedPreferences getConfigSP(Context context){
        return new GDConfigSharedPreferences(context);
    }
    /**
     * The login-free flag is set before either write. Each store's save clears its table first, so
     * both end up holding only this user.
     */
    public void saveUserInfo(Context context,GDInfoUser info){
        GDLib.getInstance().getConfigSP(context).setLoginFree(true);
        new GDInfoUserDB(context,false).save(info);
        new GDInfoUserDB(context,true).save(info);
    }
    /**
     * Returns null only when both stores are empty.
     */
    public GDInfoUser getUserInfo(Context context){
        GDInfoUserDB db = new GDInfoUserDB(context,false);
        GDInfoUser info = db.query();
        if(info == null){
            GDInfoUserDB cacheDb = new GDInfoUserDB(context,true);
            info = cacheDb.query();
            if(info!=null){
                db.save(info);
            }
        }
        return info;
    }
    /**
     * Matches rows by the previous user id in both stores and changes only the fields that update
     * writes; if no row matches, nothing is inserted.
     */
    public void updateUserInfo(Context context,String oldUserId,GDInfoUser dto){
        new GDInfoUserDB(context,false).update(oldUserId, dto);
        new GDInfoUserDB(context,true).update(oldUserId, dto);
    }

    public void saveRoleInfo(Context context,GDRoleIdInfo info){
        new GDRoleIdDb(context,false).save(info);
        new GDRoleIdDb(context,true).save(info);
    }
    /**
     * The same primary-then-cache fallback as user info, but looked up by user id.
     */
    public GDRoleIdInfo getRoleInfo(Context context,String userId){
        GDRoleIdDb db = new GDRoleIdDb(context,false);
        GDRoleIdInfo info = db.query(userId);
        if(info == null){
            GDRoleIdDb cacheDb = new GDRoleIdDb(context,true);
            info = cacheDb.query(userId);
            if(info!=null){
                db.save(info);
            }
        }
        return info;
    }
    public void saveResInfo(Context context,GDResInfo info){
        new GDResDB(context,false).save(info);
        new GDResDB(context,true).save(info);
    }

    public GDResInfo getResInfo(Context context){
        GDResDB db = new GDResDB(context,false);
        GDResInfo info = db.query();
        if(info == null){
            GDResDB cacheDb = new GDResDB(context,true);
            info = cacheDb.query();
            if(info!=null){
                db.save(info);
            }
        }
        return info;
    }
}
