/*
 * Backs the debug page's expandable list. Each GDDebugParent is a group, and the constructor
 * parses its JSON children string once with fastjson into a list kept at the same index in
 * children. Rows are plain TextViews built in code, indented 48dp for groups and 72dp for
 * children. Because children is built only once, positions line up only while the parents list
 * stays unchanged after construction.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.dto.GDDebugChild;
import com.gd.sdk.dto.GDDebugParent;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试页的分组列表：每组是一个方法（或配置信息），子项是它记录的 time 和 params
 */
public class GDDebugExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<GDDebugParent> parents;
    /**
     * Never holds null: a group without children gets an empty list.
     */
    private List<List<GDDebugChild>> children = new ArrayList<List<GDDebugChild>>();

    public GDDebugExpandableAdapter(Context context, List<GDDebugParent> parents) {
        this.mContext = context;
        this.parents = parents;
        // A group's children are its JSON array of {time, params}; a group with none has no rows.
        for (GDDebugParent parent : parents) {
            List<GDDebugChild> list = null;
            if (parent.getDebugChildren() != null) {
                list = JSON.parseArray(parent.getDebugChildren(), GDDebugChild.class);
            }
            children.add(list == null ? new ArrayList<GDDebugChild>() : list);
        }
    }

    @Override
    public int getGroupCount() {
        return parents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public GDDebugParent getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public GDDebugChild getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Shows the explanation, the method code and the number of records; required groups in black,
     * the others in grey.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView(48);
        GDDebugParent group = getGroup(groupPosition);
        // Example: instructions "Login" with method m and two records shows "Login (m) 2".
        view.setText(group.getInstructions() + " (" + group.getMethod() + ") " + getChildrenCount(groupPosition));
        view.setTextColor(group.isRequire() ? Color.BLACK : Color.GRAY);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView(72);
        GDDebugChild child = getChild(groupPosition, childPosition);
        view.setText(child.getTime() + "\n" + child.getParams());
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Records are display only, so tapping them selects nothing.
        return false;
    }

    private TextView newTextView(int leftPaddingDp) {
        TextView view = new TextView(mContext);
        // One dp in pixels, truncated to an int. At density 2.625 it is 2, so 48dp pads 96px
        // instead of 126; below density 1 it is 0 and there is no padding.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics());
        view.setPadding(leftPaddingDp * dp, 8 * dp, 8 * dp, 8 * dp);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }
}
