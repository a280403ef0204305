/*
 * Base adapter for the debugger lists. A subclass supplies convert, and getView creates or reuses
 * a row, then calls convert with the SimpleAdapterHelper kept in the row's tag. Rows are inflated
 * from one layout through an inflater bound to the application context. Each helper takes the
 * item-child listener when it is created, so a listener set later reaches only rows inflated after
 * that.
 */
package com.brivania.debuger.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivania.core.base.FYAPP;

import java.util.List;

public abstract class SimpleAdapter<T> extends BaseAdapter {

	private int itemLayoutId;

	public List<T> mDataList;

	private LayoutInflater inflater;

	public SimpleAdapter(int itemLayoutId, List<T> dataList) {
		this.itemLayoutId = itemLayoutId;
		this.inflater = LayoutInflater.from(FYAPP.getInstance().getApplication());
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int curPosition, View convertView, ViewGroup parent) {
		View view;
		SimpleAdapterHelper helper;
		T item = mDataList.get(curPosition);
		if (convertView == null) {
			// The position is passed as the layout selector; the default getInflateLayoutId
			// ignores it and returns the single layout id.
			view = inflateView(getInflateLayoutId(curPosition));
			helper = new SimpleAdapterHelper(view, onItemChildClickListener);
			view.setTag(helper);
		} else {
			// A reused row is expected to carry the helper stored as its tag when it was first
			// inflated.
			helper = (SimpleAdapterHelper) convertView.getTag();
			view = convertView;
		}
		// Stripes and content are bound on every call, so a recycled row shows the item it now
		// holds: odd positions get light grey and even positions get white.
		if (curPosition % 2 != 0) {
			//设置item奇数颜色
			view.setBackgroundColor(Color.parseColor("#fff2f2f2"));
		} else {
			//设置item偶数颜色
			view.setBackgroundColor(Color.parseColor("#ffffffff"));
		}
		convert(helper, item, curPosition);
		// curPosition is updated after convert on every bind, so the helper tracks the row's
		// current position.
		helper.curPosition = curPosition;
		return view;
	}

	public abstract void convert(SimpleAdapterHelper helper, T item, int curPosition);

	protected int getInflateLayoutId(int viewType) {
		return itemLayoutId;
	}

	/**
	 * 可以被重写自行定制
	 */
	protected View inflateView(int layoutId) {
		// With no parent given, the root view's layout_* attributes from the XML are not applied.
		return inflater.inflate(layoutId, null, false);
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
}
