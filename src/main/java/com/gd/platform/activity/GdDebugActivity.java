/*
 * A debug screen that lists SDK integration checkpoints as expandable groups. init first builds a
 * config group whose children are a JSON array string of package name, version, channel and
 * Facebook app id. It then adds one required group per method code and one optional group per
 * AppsFlyer code, each taking its children from what GDDebugSharedPreferences has stored. The
 * loading layout is shown while the list is built and hidden once the adapter is set; no request
 * is made, so the request callbacks do nothing.
 */
package com.gd.platform.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.core.GData;
import com.gd.platform.adapter.GDDebugExpandableAdapter;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;
import com.gd.sdk.dto.GDDebugParent;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GdDebugActivity extends GDBaseActivity {
	
	
	/**
	 * 标题
	 */
	private TextView gd_header_title;
	private Button gd_header_back;
	/**
	 * layout
	 */
	private ExpandableListView gd_listview;
	private GDLoadingLayout gd_loading;
	
	private List<GDGameSystemMessageData> dataList = new ArrayList<GDGameSystemMessageData>();
	private GDDebugExpandableAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	public void init(){
		gd_header_title.setText(ResLoader.getString(getActivity(), "gd_debug"));
		
		gd_loading.showView(GDLoadingLayout.STATE_LOADING);
		// methodCode and methodName are parallel: entry i of each describes the same group, and
		// entry 0 is the config group built below.
		String[] methodCode = {"config",
				GDDebugSharedPreferences.GD_INIT, 
				GDDebugSharedPreferences.GD_LOGIN,
				GDDebugSharedPreferences.GD_CHECK_SERVER,
				GDDebugSharedPreferences.GD_NEW_ROLE,
				GDDebugSharedPreferences.GD_SELECT_ROLE,
				GDDebugSharedPreferences.GD_SINGLE_PAY,
				GDDebugSharedPreferences.GD_AF_INIT,
				GDDebugSharedPreferences.GD_AF_LOGIN,
				GDDebugSharedPreferences.GD_AF_PURASE};
		
		String[] methodName = {"配置信息", 
				GDDebugSharedPreferences.GD_INIT_EXPLAIN,
				GDDebugSharedPreferences.GD_LOGIN_EXPLAIN, 
				GDDebugSharedPreferences.GD_CHECK_SERVER_EXPLAIN,
				GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN,
				GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN,
				GDDebugSharedPreferences.GD_SINGLE_PAY_EXPLAIN,
				GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN,
				GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN,
				GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN};
		
		// A second parallel pair, for groups that are marked as not required.
		String[] appsCode = {GDDebugSharedPreferences.GD_APPSFLYER};
		String[] appsName = {GDDebugSharedPreferences.GD_APPSFLYER_EXPLAIN};
		
		List<GDDebugParent> parents = new ArrayList<GDDebugParent>();
		//配置信息
		GDDebugParent parent = new GDDebugParent();
		parent.setMethod(methodCode[0]);
		parent.setRequire(true);
		parent.setInstructions(methodName[0]);
		
		// Four records in params/time form, with each config value under time; for example, the
		// version record holds getVersionInfo's "versionName(versionCode)".
		StringBuffer configBuffer = new StringBuffer();
		configBuffer.append("[");
		configBuffer.append("{\"params\":\"包名\",\"time\":").append("\"").append(this.getPackageName()).append("\"").append("},");
		configBuffer.append("{\"params\":\"版本信息\",\"time\":").append("\"").append(this.getVersionInfo()).append("\"").append("},");
		configBuffer.append("{\"params\":\"渠道\",\"time\":").append("\"").append(ResLoader.getString(getActivity(), "gd_platform")).append("\"").append("},");
		configBuffer.append("{\"params\":\"fbid\",\"time\":").append("\"").append(ResLoader.getString(getActivity(),"facebook_app_id")).append("\"").append("}");
		configBuffer.append("]");
		parent.setDebugChildren(configBuffer.toString());
		parents.add(parent);
		
		
		//其他需要
		GDDebugSharedPreferences sp = new GDDebugSharedPreferences(getActivity());
		// Maps each code to its stored JSON, which is cast to fastjson JSON and converted to a
		// GDDebugParent.
		Map<String, Object> debugList = sp.getDebugList();
		// Starts at 1 because the config group at index 0 is already added, and runs to the last
		// entry, so the AppsFlyer purchase group (GD_AF_PURASE) is listed too.
		for (int i = 1; i < methodCode.length; i++) {
			
			GDDebugParent group = new GDDebugParent();
			group.setMethod(methodCode[i]);
			group.setRequire(true);
			group.setInstructions(methodName[i]);
			GDDebugParent debug = JSONObject.toJavaObject(((JSON) debugList.get(methodCode[i])), GDDebugParent.class);
			
			// Only the stored children are copied, so each group keeps its own method, instruction
			// and required flag.
			if (debug != null && debug.getDebugChildren() != null) {
				group.setDebugChildren(debug.getDebugChildren());
				System.out.println("dahai: " +debug.getDebugChildren());
			}
			parents.add(group);
		}
		
		
		//其他 非必须
		for (int i = 0; i < appsCode.length; i++) {
			GDDebugParent group = new GDDebugParent();
			group.setMethod(appsCode[i]);
			group.setRequire(false);
			group.setInstructions(appsName[i]);
			GDDebugParent debug = JSONObject.toJavaObject(((JSON) debugList.get(appsCode[i])), GDDebugParent.class);
			
			if (debug != null && debug.getDebugChildren() != null) {
				group.setDebugChildren(debug.getDebugChildren());
			}
			parents.add(group);
		}
		
		mAdapter = new GDDebugExpandableAdapter(getActivity(), parents);
		gd_listview.setAdapter(mAdapter);
		
		gd_loading.showView(GDLoadingLayout.STATE_HIDE);
		
	}
	public void bindListener(){
		setOnClick(gd_header_back);
	}
	
	@Override
	public void onClick(View v) {
		if(v == gd_header_back){
			getActivity().finish();
		}
	}
	
	/**
	 * Returns "versionName(versionCode)", or an empty string when the package lookup throws.
	 */
	private String getVersionInfo(){
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			return packageInfo.versionName +"("+packageInfo.versionCode+")";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Nothing is requested from this screen, so neither callback has work to do.
	 */
	@Override
	public void requestSuccess(GData data) {
		
	}
	@Override
	public void requestFail(GData data) {
		
	}
}
