/*
 * Singleton facade for device and app info, plugin settings, the logged-in user and several local
 * record databases. Most record types are stored twice: each database class is opened once with
 * false (commented as internal) and once with true (external). Saves and updates write to both
 * copies. Reads try the false copy first and, when it is empty, fall back to the true copy,
 * usually copying what they find back into the false copy. Plugin parameters are parsed once from
 * the GDLib config store and cached until setPluginParams replaces them.
 */
package com.gd.platform.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gd.core.GDApplication;
import com.gd.gdinfo.GDInfo;
import com.gd.platform.db.GDBindingUserRecordDb;
import com.gd.platform.db.GDCsQuestionTypeDb;
import com.gd.platform.db.GDPhoneAreaDB;
import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.db.GDUserRecordDb;
import com.gd.platform.db.GDUserServerRecordDb;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.dto.GDQuestionType;
import com.gd.platform.dto.GDSystemMessageRecord;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDBitmap;
import com.gd.platform.util.GDUtil;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.util.GDPluginParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GDAppInfo {

    private static GDAppInfo instance;
    private String defaultMsg = "unknow";
    /**
     * Cache filled by the first getPluginParams call and replaced by setPluginParams; getGameCode,
     * getPlatform and getPluginVersion all read it.
     */
    private GDPluginParams pluginParams;

    private GDAppInfo() {
    }

    public static GDAppInfo getInstance() {
        if (instance == null) {
            instance = new GDAppInfo();
        }
        return instance;
    }

    // 获取机器码， gd检查
    public String getMachineID(Context context) {
        return GDInfo.getInstance().getMachineID(context);
    }

    // 游戏唯一标识符
    public String getGameCode(Context context) {
        // Relies on getPluginParams returning an object; the value comes from the cached plugin
        // parameters.
        return getPluginParams(context).getGameCode();
    }

    // 目标游戏运行的产品的标识
    public String getPlatform(Context context) {
        return getPluginParams(context).getPlatform();
    }

    // 3.获取语言
    // 1.配置里提供
    // 没有配置根据系统语言识别为英文中文韩文 En zh-Hans ko泰语= th_TH印尼=id_ID
    // GD统一的语言代码规则
    // GD使用ISO 639-1标准的标签来组合ISO 3166-1 alpha-2的国家代码
    public String getLanguage(Context context) {
        String language = null;
        try {
            // A language saved in the config store wins; any exception from reading it is printed,
            // and the system locale is used instead.
            language = GDLib.getInstance().getConfigSP(context).getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (language != null) {
            return language;
        }
        // 没有 根据 系统
        String[] systems = Locale.getDefault().toString().split("_");
        if (systems.length > 1) {
            language = systems[0] + "_" + systems[1];
            // Hong Kong is mapped to the Traditional Chinese code before the check below, so
            // "zh_HK" ends up as "zh_TW" instead of falling back to English.
            if (language.equalsIgnoreCase("zh_HK")) {
                language = "zh_TW";
            }
            // Only six codes are kept; any other pair, for example "fr_FR", or "en_GB" when
            // compared in full, becomes "en_US".
            if ((!language.equalsIgnoreCase("zh_CN")) && (!language.equalsIgnoreCase("zh_TW"))
                    && (!language.equalsIgnoreCase("en_US")) && (!language.equalsIgnoreCase("ko_KR"))
                    && (!language.equalsIgnoreCase("th_TH")) && (!language.equalsIgnoreCase("id_ID"))) {
                language = "en_US";// English
            }
        } else {
            // Language-only locale, for example "ko" becomes "ko_KR" and "zh" becomes "zh_CN";
            // anything else, including an empty locale string, becomes "en_US".
            String userSystem = systems[0];
            String En = "en_US".split("_")[0];
            String Ko = "ko_KR".split("_")[0];
            String Th = "th_TH".split("_")[0];
            String Id = "id_ID".split("_")[0];
            String cn = "zh_CN".split("_")[0];

            if (userSystem.equalsIgnoreCase(En)) {
                language = "en_US";
            } else if (userSystem.equalsIgnoreCase(Ko)) {
                language = "ko_KR";
            } else if (userSystem.equalsIgnoreCase(Th)) {
                language = "th_TH";
            } else if (userSystem.equalsIgnoreCase(Id)) {
                language = "id_ID";
            } else if (userSystem.equalsIgnoreCase(cn)) {
                language = "zh_CN";
            } else {
                language = "en_US";// English
            }

        }

        return language;
    }

    // 4.退出
    public void exitSDK(Context context) {
        // 注销登录
        GDLib.getInstance().getConfigSP(context).setLoginFree(false);
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
        // Unlike GDApp.logoutSdk, this also finishes the app's activities through GDApplication
        // after clearing auto-login and logging out of Facebook.
        GDApplication.getInstance().finishActivitys();

    }

    // 5. 返回用户登录类型 facebook,google+,line,gd
    public String getSiteCode(GDInfoUser userInfo) {
        String siteCode = null;
        // Mapping: login type 1 with third type 0 gives "fb" and with third type 1 gives "line",
        // while any other third type leaves null; type 5 gives "g+"; every other type, for example
        // 0 or 2, gives "gd".
        int type = userInfo.getLoginType();
        if (type == 1) {// 第三方账号
            if (userInfo.getThirdType() == 0) {// facebook
                siteCode = "fb";
            } else if (userInfo.getThirdType() == 1) {// line
                siteCode = "line";
            }
        } else if (type == 5) {// google
            siteCode = "g+";

        } else {// 游戏官方账号
            siteCode = "gd";
        }
        return siteCode;
    }


    // 6. 保存用户账号信息 登陆的用户名以及userID
    public void saveUserInfo(Context context, GDInfoUser userInfo) {
        GDLib.getInstance().saveUserInfo(context, userInfo);
    }

    //7.  获取用户账号信息
    public GDInfoUser getUserInfo(Context context) {
        GDInfoUser user = GDLib.getInstance().getUserInfo(context);
        if (user == null) {
            // GDAppError.onNull has an empty body, so the caller still receives null and must
            // check for it.
            GDAppError.getInstance().onNull(context, 5001);
        }
        return user;
    }

    //8.  更新用户账号信息
    public void updateUserInfo(Context mContext, String logStr, GDInfoUser user) {
        GDLib.getInstance().updateUserInfo(mContext, logStr, user);
    }

    //9.  保存绑定账号

    public void saveUserBindingAccount(Context context, int type, GDBindingUserRecord record) {
        // 绑定邮箱或手机 保存到sd提示用户
        if (type == 2) {
            // Binding type 2 writes an image with the bound phone number and/or email, each
            // labelled with the game name from the plugin parameters; both images are written when
            // both values are set.
            String phone = record.getUserPhoneName();
            String email = record.getUserEmailName();
            if (phone != null) {
                GDBitmap.saveTrialAccountBitmap(context, record.getUserPhoneName(), GDAppInfo.getInstance().getPluginParams(context).getGameName());//phone
            }
            if (email != null) {
                GDBitmap.saveTrialAccountBitmap(context, record.getUserEmailName(), GDAppInfo.getInstance().getPluginParams(context).getGameName());//email
            }
        }

        // The record goes into both copies whatever the type.
        GDBindingUserRecordDb bindingDb = new GDBindingUserRecordDb(context, false);
        bindingDb.save(record);
        bindingDb = new GDBindingUserRecordDb(context, true);
        bindingDb.save(record);
    }

    //10.  获取绑定账号
    public GDBindingUserRecord getUserBindingAccount(Context context, String userid) {
        GDBindingUserRecordDb bindingDb = new GDBindingUserRecordDb(context, false);

        GDBindingUserRecord record = bindingDb.query(userid);
        // On a miss in the false copy the true copy is queried, and a hit is saved back so the
        // next lookup is served from the false copy.
        if (record == null) {
            record = new GDBindingUserRecordDb(context, true).query(userid);
            if (record != null) {
                bindingDb.save(record);
            }
        }

        return record;
    }

    //11. 保存用户账号密码与fb id对应信息
    public void saveUserRecord(Context context, GDUserRecordInfo adminRecord) {
        // intenal
        GDUserRecordDb db = new GDUserRecordDb(context, false);
        db.save(adminRecord);
        // external
        db = new GDUserRecordDb(context, true);
        db.save(adminRecord);
    }

    //12. 查询用户fb id
    public String queryUserFBID(Context context, GDUserRecordInfo adminRecord) {
        String result = null;
        // intenal
        GDUserRecordDb db = new GDUserRecordDb(context, false);
        // Falls back to the true copy on a miss but, unlike most readers here, does not copy the
        // record back; the result is null when neither copy has a match.
        GDUserRecordInfo record = db.query(adminRecord);
        if (record == null) {
            // external
            db = new GDUserRecordDb(context, true);
            record = db.query(adminRecord);
        }
        if (record != null) {
            result = record.getFbUserID();
        }

        return result;
    }

    //13. 获取最近使用的账号密码
    public List<GDUserRecordInfo> getUserRecord(Context context) {
        List<GDUserRecordInfo> userRecordList;

        // internal
        GDUserRecordDb db = new GDUserRecordDb(context, false);
        userRecordList = db.query();

        // Only an empty false-copy list triggers the fallback; each row from the true copy is then
        // saved into the false copy and that list is returned.
        if (userRecordList.size() == 0) {
            userRecordList = new GDUserRecordDb(context, true).query();

            for (GDUserRecordInfo temp : userRecordList) {
                db.save(temp);
            }
        }

        return userRecordList;
    }

    //14. 保存登陆游戏的服务器选择信息
    public void saveUserServer(Context context, GDUserServer server) {
        // intenal
        GDUserServerRecordDb db = new GDUserServerRecordDb(context, false);
        db.save(server);
        // external
        db = new GDUserServerRecordDb(context, true);
        db.save(server);
    }

    public GDUserServer getServer(Context context) {
        GDUserServerRecordDb db = new GDUserServerRecordDb(context, false);
        GDUserServer userServer = null;

        // A missing user gives a null server; otherwise the lookup uses the user id, with the same
        // read-through and back-fill as the other readers.
        if (getUserInfo(context) != null) {
            String userid = getUserInfo(context).getUserid();
            userServer = db.queryByUid(userid);
            if (userServer == null) {
                userServer = new GDUserServerRecordDb(context, true).queryByUid(userid);
                if (userServer != null) {
                    db.save(userServer);
                }
            }
        }

        return userServer;
    }

    //15. 更新
    public void updateUserRecord(Context context, GDUserRecordInfo userRecord) {
        GDUserRecordDb db = new GDUserRecordDb(context, false);
        // The update goes to both copies, so the two stay in step for existing rows.
        db.update(userRecord);
        db = new GDUserRecordDb(context, true);
        db.update(userRecord);
    }

    //16. 删除
    /**
     * @param context
     * @param account
     * @param password
     * @return 大于0成功
     */
    public int deleteUserRecord(Context context, String account, String password) {
        GDUserRecordDb db = new GDUserRecordDb(context, false);
        db.delete(account, password);
        db = new GDUserRecordDb(context, true);
        // Both copies are deleted from, but the returned count comes only from the true copy, so a
        // row present only in the false copy still gives 0.
        return db.delete(account, password);// 大于0成功
    }

    //17. 获取版本号 软件版本code
    public String getVersion(Context conctext) {
        PackageManager pm = conctext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // versionCode is returned as text, for example 12 becomes "12".
            packageInfo = pm.getPackageInfo(conctext.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionCode + "";
    }

    //18. 获取插件版本号
    public String getPluginVersion(Context context) {
        return getPluginParams(context).getPluginVersionCode();
    }


    //19. 保存系统消息记录
    public void saveSystemMessage(Context context, GDSystemMessageRecord message) {
        GDSystemMessageRecordDb db = new GDSystemMessageRecordDb(context, false);
        db.save(message);

        db = new GDSystemMessageRecordDb(context, true);
        db.save(message);
    }

    //20. 更新
    public void updateSystemMessage(Context context, int isread, int siteID) {
        GDSystemMessageRecordDb db = new GDSystemMessageRecordDb(context, false);
        // The public method takes (isread, siteID), so the arguments are passed here in the
        // opposite order from the signature.
        db.update(siteID, isread);// update 参数顺序为 (消息id, 已读状态)

        db = new GDSystemMessageRecordDb(context, true);
        db.update(siteID, isread);
    }

    //21. 是否阅读系统消息
    public int isSystemMessageRead(Context context, int siteId) {
        // 查询的id与SystemMessage 表里的 siteId 对应
        GDSystemMessageRecordDb db = new GDSystemMessageRecordDb(context, false);
        GDSystemMessageRecordDb cacheDb = new GDSystemMessageRecordDb(context, true);
        // 本地没有记录时从外部存储复制一份
        if (db.query().size() == 0) {
            List<GDSystemMessageRecord> records = cacheDb.query();
            if (records.size() > 0) {
                for (GDSystemMessageRecord temp : records) {
                    db.save(temp);
                }
            }
        }
        return db.isRead(siteId);
    }

    //22. 保存电话区号信息到本地数据库
    public void savePhoneAreaCode(Context context, List<GDPhoneAreaCodeInfo> list) {
        GDPhoneAreaDB db = new GDPhoneAreaDB(context, false);
        // The whole list is written to both copies.
        db.save(list);

        db = new GDPhoneAreaDB(context, true);
        db.save(list);

    }

    //23. 获取保存本地的电话区号信息
    public List<GDPhoneAreaCodeInfo> getPhoneAreaCode(Context context) {
        GDPhoneAreaDB db = new GDPhoneAreaDB(context, false);
        List<GDPhoneAreaCodeInfo> result = db.query();
        // A null or empty result falls back to the true copy, and a non-empty result from there is
        // saved into the false copy.
        if (result == null || result.size() == 0) {
            result = new GDPhoneAreaDB(context, true).query();
            if (result.size() > 0) {
                db.save(result);
            }
        }
        return result;
    }

    //24. 获取问题type 信息
    public List<GDQuestionType> getQuestionType(Context context) {
        GDCsQuestionTypeDb db = new GDCsQuestionTypeDb(context, false);
        List<GDQuestionType> result = db.query();
        // Same fallback as getPhoneAreaCode, with a null check on the true copy's result before it
        // is copied back.
        if (result == null || result.size() == 0) {
            result = new GDCsQuestionTypeDb(context, true).query();

            if (result != null && result.size() > 0) {
                db.save(result);
            }
        }

        return result;
    }

    //25. 保存问题type信息
    public void saveQuestionType(Context context, String[] typeName, String[] typeId) {
        // Names and ids are paired by index, so typeId must be at least as long as typeName; for
        // example names ["Pay","Bug"] with ids ["1","2"] give two types, and any extra ids are
        // ignored.
        ArrayList<GDQuestionType> typeList = new ArrayList<>();
        int length = typeName.length;
        for (int i = 0; i < length; i++) {
            GDQuestionType type = new GDQuestionType();
            type.setName(typeName[i]);
            type.setValue(typeId[i]);
            typeList.add(type);
        }

        GDCsQuestionTypeDb db = new GDCsQuestionTypeDb(context, false);
        db.save(typeList);

        db = new GDCsQuestionTypeDb(context, true);
        db.save(typeList);
    }

    //26. 获取角色id等信息
    public GDRoleIdInfo getRoleInfo(Context context, String uid) {
        return GDLib.getInstance().getRoleInfo(context, uid);
    }

    public GDRoleIdInfo getRoleInfo(Context context) {
        GDInfoUser user = getUserInfo(context);
        // Looks up the role for the current user and gives null when no user is logged in.
        return user == null ? null : GDLib.getInstance().getRoleInfo(context, user.getUserid());
    }

    public GDPluginParams getPluginParams(Context context) {
        // After the first parse the cached object is returned, so later changes to the stored JSON
        // are not seen until setPluginParams is called.
        if (pluginParams != null) {
            return pluginParams;
        }
        pluginParams = JSON.parseObject(GDLib.getInstance().getConfigSP(context).getPluginParams(), GDPluginParams.class);
        return pluginParams;
    }

    public void setPluginParams(Context context, GDPluginParams pluginParams) {
        this.pluginParams = pluginParams;
        // The cache and the stored JSON are updated together, so later reads return this same
        // object without parsing again.
        GDLib.getInstance().getConfigSP(context).setPluginParams(GDUtil.toExtraJson(pluginParams));
    }
}
