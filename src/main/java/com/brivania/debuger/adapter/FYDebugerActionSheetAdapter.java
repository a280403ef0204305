/*
 * Lists registered modules as rows of two buttons, one for the module name and one for the module
 * id, both at 16dip. Each getView call inflates a new row from the given layout resource, so
 * convertView is never reused. The item-child listener held by the adapter is handed to a helper
 * built for that row.
 */
package com.brivania.debuger.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.List;

public class FYDebugerActionSheetAdapter extends BaseAdapter {

	private Context mContext;
	private List<FYDRegistModuleInfo> mModels;
	private int mResource;

	/**
	 * The list is kept by reference, so changes made to it later appear once the adapter is told
	 * its data changed.
	 */
	public FYDebugerActionSheetAdapter(@NonNull Context context, List<FYDRegistModuleInfo> mModels, int mResource) {
		this.mContext = context;
		this.mModels = mModels;
		this.mResource = mResource;
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Nullable
	@Override
	public Object getItem(int i) {
		return mModels.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, mResource, null);
		ViewHolder holder = new ViewHolder();
		final FYDRegistModuleInfo item = mModels.get(position);
		// The listener is read here when the row is created, so a listener set later only reaches
		// rows built after it.
		new SimpleAdapterHelper(view, onItemChildClickListener);
		holder.textView = view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title"));
		holder.textView2 = view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title2"));
		holder.textView.setText(item.getModuleName());
		holder.textView2.setText(item.getModule());
		holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		view.setTag(holder);
		holder.textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		view.setTag(holder);
		return view;
	}

	private OnItemChildClickListener onItemChildClickListener;

	/**
	 * Item内部的View的点击事件监听
	 *
	 * @param onItemChildClickListener {@link OnItemChildClickListener}
	 */
	public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
		this.onItemChildClickListener = onItemChildClickListener;
	}

	/**
	 * The holder is stored as the row tag, but getView never reads it back.
	 */
	class ViewHolder {
		Button textView;
		Button textView2;
	}
}
