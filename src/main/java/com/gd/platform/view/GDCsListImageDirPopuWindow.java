/*
 * Shows image folders for the picker in a popup list. The list passed in is kept by reference, and
 * the inner adapter reads it for the row count, for each row and for clicks. A tapped position
 * therefore maps straight to the same GDImageFloder the adapter drew, and that folder goes to the
 * OnImageDirSelected listener if one is set.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gd.platform.dto.GDImageFloder;
import com.gd.utils.ResLoader;

import java.util.List;

/**
 * 图片文件夹列表弹窗，点击文件夹时回调OnImageDirSelected
 */
public class GDCsListImageDirPopuWindow extends PopupWindow {

	private Context mContext;
	private List<GDImageFloder> mDatas;
	private OnImageDirSelected mImageDirSelected;

	public interface OnImageDirSelected {
		void selected(GDImageFloder floder);
	}

	public GDCsListImageDirPopuWindow(View contentView, int width, int height,
			List<GDImageFloder> datas, Context context) {
		// The final true makes the popup focusable, so it takes key and touch focus while it is
		// shown.
		super(contentView, width, height, true);
		this.mContext = context;
		this.mDatas = datas;
		// 有背景时点击弹窗外部才会关闭
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setOutsideTouchable(true);

		ListView listView = (ListView) contentView.findViewById(getId("gd_list_dir"));
		listView.setAdapter(new DirAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mImageDirSelected != null) {
					// position indexes mDatas directly. With no listener set, the tap does
					// nothing, and the click itself never dismisses the popup.
					mImageDirSelected.selected(mDatas.get(position));
				}
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
		this.mImageDirSelected = imageDirSelected;
	}

	private int getId(String name) {
		return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
	}

	private class DirAdapter extends BaseAdapter {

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
			// Row ids are simply the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is given and inflates the item layout only when
			// none is.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						ResLoader.getLayout(mContext, "gd_cs_select_img_list_dir_item"), parent, false);
			}
			// Example: a folder with 12 images shows 12 followed by the gd_cs_select_img_piece
			// string in its count view.
			GDImageFloder floder = mDatas.get(position);
			((TextView) convertView.findViewById(getId("gd_dir_item_name"))).setText(floder.getFolderName());
			((TextView) convertView.findViewById(getId("gd_dir_item_count"))).setText(floder.getImageCounts()
					+ ResLoader.getString(mContext, "gd_cs_select_img_piece"));
			return convertView;
		}
	}
}
