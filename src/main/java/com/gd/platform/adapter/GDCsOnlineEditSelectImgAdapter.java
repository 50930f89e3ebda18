/*
 * Grid adapter that draws downsampled thumbnails with a select mark. A tap toggles the path in a
 * static selection list shared by every instance. Tapping a chosen image removes it, and tapping a
 * new one adds it only while fewer than three are chosen; after a change the listener receives the
 * new count. The selection survives new adapters until cleanSelectedImage clears it.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的网格。已选图片保存在静态列表中，与提问表单共用，最多三张。
 */
public class GDCsOnlineEditSelectImgAdapter extends BaseAdapter {

	/** 最多可选图片数（gd_cs_online_three） */
	private static final int MAX_SELECTED = 3;

	// 已选图片的路径，跨页面共用
	private static ArrayList<String> mSelectedImage = new ArrayList<String>();

	private Context mContext;
	private List<String> mDatas;
	private int mImgSize;
	private OnImgSelectedListener mListener;

	public interface OnImgSelectedListener {
		void selected(int selectedCount);
	}

	public GDCsOnlineEditSelectImgAdapter(Context context, List<String> datas, int imgSize) {
		this.mContext = context;
		this.mDatas = datas;
		this.mImgSize = imgSize;
	}

	/**
	 * Returns the live list rather than a copy, so edits by callers show up in the grid.
	 */
	public static ArrayList<String> getmSelectedImage() {
		return mSelectedImage;
	}

	public static void cleanSelectedImage() {
		mSelectedImage.clear();
	}

	/**
	 * Counts every selected path, including ones that are not in this adapter's data.
	 */
	public int getSelectedCount() {
		return mSelectedImage.size();
	}

	public int getAllCount() {
		return mDatas.size();
	}

	public void setOnImgSelectedListener(OnImgSelectedListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					ResLoader.getLayout(mContext, "gd_cs_select_img_item"), parent, false);
			// Cells are square, mImgSize pixels on a side.
			convertView.setLayoutParams(new AbsListView.LayoutParams(mImgSize, mImgSize));
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(getId("gd_item_image"));
			holder.select = (ImageView) convertView.findViewById(getId("gd_item_select"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The click listener is set again on every bind, so a recycled cell toggles its current
		// path and not an earlier one.
		final String path = mDatas.get(position);
		holder.image.setImageBitmap(decode(path));
		showState(holder, mSelectedImage.contains(path));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectedImage.contains(path)) {
					mSelectedImage.remove(path);
				} else if (mSelectedImage.size() < MAX_SELECTED) {
					mSelectedImage.add(path);
				} else {
					// 已选满三张，按钮上的 x/3 已告知上限
					return;
				}
				showState(holder, mSelectedImage.contains(path));
				if (mListener != null) {
					mListener.selected(mSelectedImage.size());
				}
			}
		});
		return convertView;
	}

	private void showState(ViewHolder holder, boolean selected) {
		holder.select.setImageDrawable(ResLoader.getDrawable(mContext,
				selected ? "gd_cs_img_selected" : "gd_cs_img_unselected"));
	}

	/**
	 * 按格子大小缩小解码，避免大图占用内存
	 */
	private Bitmap decode(String path) {
		// Example: a 4000x3000 image with mImgSize 300 doubles the sample while both halved sides
		// stay at least 300: 2, 4, then 8 (500x375). The next step gives 250, so it stops at 8. An
		// mImgSize of 0 keeps the sample at 1.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (mImgSize > 0 && options.outWidth / (sample * 2) >= mImgSize
				&& options.outHeight / (sample * 2) >= mImgSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// A file BitmapFactory cannot decode returns null and leaves the cell without an image.
		return BitmapFactory.decodeFile(path, options);
	}

	private int getId(String name) {
		return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
	}

	private static class ViewHolder {
		ImageView image;
		ImageView select;
	}
}
