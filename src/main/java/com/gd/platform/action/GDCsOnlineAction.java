/*
 * Customer-service requests built on GDBaseActionV2. The class validates form fields, sends a new
 * question, loads question types, and appends text and images to an existing question. Images are
 * read from disk, Base64-encoded and joined with commas. It also walks external storage for jpg,
 * jpeg and png files grouped by folder name, sends the groups to a handler, and turns them into
 * folder entries with the all-images group first. Replies reach the activity set with setActivity.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.gd.core.GDBaseActionV2;
import com.gd.platform.constant.GDRequestCode;
import com.gd.platform.dto.GDImageFloder;
import com.gd.platform.util.GDToast;
import com.gd.utils.LogUtil;
import com.gd.utils.ResLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服在线提问：提交问题、问题类型、追加图片，以及扫描本地图片
 */
public class GDCsOnlineAction extends GDBaseActionV2 {

	public GDCsOnlineAction(Context context) {
		super(context);
	}

	/**
	 * 检查提交内容：类型、标题、描述都不能为空，为空时提示并返回false
	 */
	public boolean checkCommitInput(String type, String title, String content) {
		// Checks run in the order type, title, content, so only the first empty field shows a
		// toast; an empty title and an empty content show just the title message.
		if (TextUtils.isEmpty(type)) {
			GDToast.showFastToast(mContext, "gd_cs_online_type_empty");
			return false;
		}
		if (TextUtils.isEmpty(title)) {
			GDToast.showFastToast(mContext, "gd_cs_online_title_empty");
			return false;
		}
		if (TextUtils.isEmpty(content)) {
			GDToast.showFastToast(mContext, "gd_cs_online_content_empty");
			return false;
		}
		return true;
	}

	/**
	 * 提交问题 (305)，所选图片随请求一起发送
	 */
	public void sendQuestion(String type, String title, String content, List<String> images,
			String serverCode, String roleId, String roleName) {
		// Null values are still put, and GDBaseActionV2 then sends them as "key=" with nothing
		// after it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("title", title);
		params.put("content", content);
		params.put("serverCode", serverCode);
		params.put("roleId", roleId);
		params.put("roleName", roleName);
		// Images are read and encoded on the calling thread before the request thread starts;
		// images must not be null, since encodeImages iterates it directly.
		params.put("images", encodeImages(images));
		sendRequest(GDRequestCode.GD_REQUEST_CODE_SEND_QUESTION, params);
	}

	/**
	 * 获取问题类型 (410)
	 */
	public void getQuestionTypeList() {
		sendRequest(GDRequestCode.GD_REQUESTION_CODE_GET_QUESTION_TYPE_LIST, new HashMap<String, String>());
	}

	/**
	 * 给问题quid追加文字和图片 (306)，text为null时不发送文字
	 */
	public void save(long quid, String text, List<String> images) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("quid", String.valueOf(quid));
		// A null text leaves the content key out entirely, unlike sendQuestion, where nulls are
		// sent as empty values.
		if (text != null) {
			params.put("content", text);
		}
		params.put("images", encodeImages(images));
		sendRequest(GDRequestCode.GD_REQUEST_CODE_SAVE, params);
	}

	public String getString(String name) {
		return ResLoader.getString(mContext, name);
	}

	public int getScreenWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public int getScreenHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	private DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 扫描外部存储中的图片（在子线程调用），按所在文件夹名分组，另加一个以gd_cs_all_img命名的
	 * "全部图片"组；完成后向handler发送消息17，obj为分组map（没有图片时为空map）
	 */
	public void scanImgs(Handler handler) {
		// A HashMap, so the order of the groups is unspecified.
		HashMap<String, List<String>> groupMap = new HashMap<String, List<String>>();
		List<String> all = new ArrayList<String>();
		scanDir(Environment.getExternalStorageDirectory(), groupMap, all);
		// If a folder carries the same name as the all-images label, this put replaces that
		// folder's group with the full list.
		if (all.size() > 0) {
			groupMap.put(getString("gd_cs_all_img"), all);
		}
		// 17: 图片扫描完成
		handler.obtainMessage(17, groupMap).sendToTarget();
	}

	/**
	 * The group key is only the folder's own name, so /a/Camera and /b/Camera merge into one
	 * Camera group.
	 */
	private void scanDir(File dir, HashMap<String, List<String>> groupMap, List<String> all) {
		File[] files = dir.listFiles();
		// listFiles gives null for unreadable directories, and those are skipped.
		if (files == null) {
			return;
		}
		// Sorting by path keeps each group's images in path order.
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				scanDir(file, groupMap, all);
			} else if (isImage(file.getName())) {
				String folderName = dir.getName();
				List<String> group = groupMap.get(folderName);
				if (group == null) {
					group = new ArrayList<String>();
					groupMap.put(folderName, group);
				}
				group.add(file.getAbsolutePath());
				all.add(file.getAbsolutePath());
			}
		}
	}

	private boolean isImage(String name) {
		String lower = name.toLowerCase();
		// The match ignores case, so IMG.JPG counts, while .gif files do not.
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}

	/**
	 * 把分组转换为文件夹列表，"全部图片"排在第一个
	 */
	public List<GDImageFloder> subGroupOfImage(HashMap<String, List<String>> groupMap) {
		List<GDImageFloder> list = new ArrayList<GDImageFloder>();
		String allName = getString("gd_cs_all_img");
		List<String> all = groupMap.get(allName);
		if (all != null) {
			list.add(newFloder(allName, all));
		}
		for (Map.Entry<String, List<String>> entry : groupMap.entrySet()) {
			// The all-images group was added first, so it is skipped here; the other groups follow
			// in HashMap order.
			if (!entry.getKey().equals(allName)) {
				list.add(newFloder(entry.getKey(), entry.getValue()));
			}
		}
		return list;
	}

	private GDImageFloder newFloder(String name, List<String> images) {
		GDImageFloder floder = new GDImageFloder();
		floder.setFolderName(name);
		// Only the name and count are set; the image paths are not copied into the folder entry.
		floder.setImageCounts(images.size());
		return floder;
	}

	/**
	 * 每个图片文件的Base64 (NO_WRAP)，以","连接；读不到的文件跳过
	 */
	private String encodeImages(List<String> images) {
		StringBuilder sb = new StringBuilder();
		for (String path : images) {
			try {
				String data = Base64.encodeToString(readFile(path), Base64.NO_WRAP);
				// The comma goes only between encoded entries, so [a, unreadable, c] gives "A,C".
				// NO_WRAP output has no line breaks, and Base64 has no commas, so the comma splits
				// cleanly.
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(data);
			} catch (IOException e) {
				LogUtil.e(e.getMessage(), e);
			}
		}
		return sb.toString();
	}

	private byte[] readFile(String path) throws IOException {
		// The whole file is held in memory before encoding.
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
