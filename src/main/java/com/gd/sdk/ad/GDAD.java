/*
 * Sets up ad and event tracking for a game activity and passes lifecycle and game events on to it.
 * Construction reads the stored resource info through GDLib, logs a start event, initialises the
 * ad SDK with the game code, logs an AppsFlyer config event when a key comes back, and then logs
 * an advertising start event. Lifecycle methods forward to the GDEventUtil singleton. The
 * handlerAD handler lets callers post integer-coded messages that reach these methods and the role
 * and game events. One GDEventAction is created lazily and shared by all of them.
 */
package com.gd.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gd.adUtils.GDEventUtil;
import com.gd.platform.action.GDEventAction;
import com.gd.platform.constant.GDEventType;
import com.gd.platform.view.GDTip;
import com.gd.sdk.GDLib;
import com.gd.sdk.util.dto.GDResInfo;

import java.util.HashMap;
import java.util.Map;

public class GDAD {
    private Activity activity;
    private GDEventAction eventAction;
    /**
     * Runs init at once, which calls getGameCode on the stored resource info, so resource info
     * must have been saved before this is constructed.
     */
    public GDAD(Activity activity){
        this.activity = activity;
        init();
    }

    /**
     * 初始化多个平台的渠道
     */
    private void init(){
        final GDResInfo resInfo = GDLib.getInstance().getResInfo(activity);
        getEventAction(activity).handlerLogEvent(GDEventType.GD_EVENT_TYPE_START,null);
        // Only the "appsflyerKey" entry of the map returned by adInit is used; when it is absent,
        // no config event is logged.
        String appsflyerKey = GDEventUtil.getInstance().adInit(activity,resInfo.getGameCode()).get("appsflyerKey");
        if(appsflyerKey != null){
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("appsflyerKey",appsflyerKey);
            getEventAction(activity).handlerLogEvent(GDEventType.GD_EVEVT_TYPE_APPSFLYER_CONFIG,map);
        }
        getEventAction(activity).advStartEvent(activity,resInfo.getGameCode(),resInfo.getPlatform());
    }
    public void onStart(Activity activity){
        GDEventUtil.getInstance().onAdStart(activity);
    }

    public void onResume(Activity activity){
        GDEventUtil.getInstance().onAdResume(activity);
    }

    public void onPause(Activity activity){
        GDEventUtil.getInstance().onAdPause(activity);
    }
    public void onStop(Activity activity){
        GDEventUtil.getInstance().onAdStop(activity);
    }
    public void onDestroy(Activity activity){
        GDEventUtil.getInstance().onAdDestory(activity);
    }
    /**
     * Returns whatever the ad utility reports, so the caller can tell whether the back press was
     * consumed.
     */
    public boolean onBackPressed(){
        return GDEventUtil.getInstance().onAdBackPressed();
    }
    public void onGmaeEvent(Context context,String event,Map<String,Object> map){
        getEventAction(context).gameEvent(event,map);
    }
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs GDAD. msg.what 1 to 5 expect an Activity in msg.obj and map to start,
     * resume, pause, stop and destroy. 6 is a game event, 7 is role creation and 8 is role
     * selection. Any other code is ignored.
     */
    public Handler handlerAD = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    onStart((Activity) msg.obj);
                    break;
                case 2:
                    onResume((Activity) msg.obj);
                    break;
                case 3:
                    onPause((Activity) msg.obj);
                    break;
                case 4:
                    onStop((Activity) msg.obj);
                    break;
                case 5:
                    onDestroy((Activity) msg.obj);
                    break;
                case 6:

                    // For code 6, msg.obj must be a map holding "activity" and "event"; "mapEvent"
                    // is optional and stays null when missing.
                    Map<String,Object> data = (Map<String,Object>) msg.obj;
                    Activity eventActivity = (Activity) data.get("activity");
                    String event = (String) data.get("event");
                    Map<String,Object> mapEvent = null;
                    if(data.containsKey("mapEvent")){
                        mapEvent = (Map<String,Object>) data.get("mapEvent");
                    }
                    // Level-achieved, active-day and VIP-level events go through only when
                    // mapEvent has a non-null, non-empty value under GD_EVENT_PARAM_KEY; all other
                    // events always pass. Example: a VIP-level event with no mapEvent leaves canGO
                    // false.
                    boolean canGO = true;
                    if(event.equals(GDEventType.GD_EVENT_LEVEL_ACHIEVED) || event.equals(GDEventType.GD_EVENT_ACTIVE_DAY) || event.equals(GDEventType.GD_EVENT_VIP_LEVEL)){
                        canGO = false;
                        if(mapEvent!=null){
                            if(mapEvent.get(GDEventType.GD_EVENT_PARAM_KEY)!=null && !mapEvent.get(GDEventType.GD_EVENT_PARAM_KEY).equals("")){
                                canGO = true;
                            }
                        }
                    }
                    if(canGO){
                        onGmaeEvent(eventActivity,event,mapEvent);
                    }else{
                        // A blocked event is not sent. A dialog shows "<event>:no params" with an
                        // ok button that does nothing.
                        new GDTip(eventActivity).setMessageStr(event +":no params").setOnSingleListener("gd_ok", new GDTip.SingleListener() {
                            @Override
                            public void onPositive() {

                            }
                        }).show();
                    }
                    break;
                case 7:
                    //创角
                    Activity roleActivity = (Activity) msg.obj;
                    // Logs create-role and then select-role on the shared action. The create-role
                    // game event then goes through a separately built GDEventAction, not the
                    // shared one.
                    getEventAction(roleActivity).handlerLogEvent(GDEventType.GD_EVENT_TYPE_CREATE_ROLE,null);
                    getEventAction(roleActivity).handlerLogEvent(GDEventType.GD_EVENT_TYPE_SELECT_ROLE,null);
                    GDEventAction action = new GDEventAction(roleActivity);
                    action.setContextInit(roleActivity);
                    action.gameEvent(GDEventType.GD_EVENT_CREATE_ROLE,null);
                    break;
                // Selecting a role logs only the select-role event, without the create-role events
                // of code 7.
                case 8:
                    //选择角色
                    getEventAction((Activity) msg.obj).handlerLogEvent(GDEventType.GD_EVENT_TYPE_SELECT_ROLE,null);
                    break;
                default:
                    break;
            }
        }
    };
    public Handler getHandlerAD(){
        return handlerAD;
    }
    /**
     * Built with the first context passed in; later calls reuse it and ignore their own context
     * argument.
     */
    private GDEventAction getEventAction(Context context){
        if(eventAction == null){
            eventAction = new GDEventAction(context);
            eventAction.setContextInit(context);
        }
        return eventAction;
    }
}
