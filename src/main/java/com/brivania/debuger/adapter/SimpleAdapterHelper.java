/*
 * Row holder over ItemHolder that sets text by view id and caches its view lookups.
 */
package com.brivania.debuger.adapter;

import android.view.View;

import app.privacy.ItemHolder;

/**
 * The row holder of SimpleAdapter: the privacy adapters' ItemHolder, with the names the debugger's
 * adapters use.
 */
public class SimpleAdapterHelper extends ItemHolder {
	public int curPosition;

	public SimpleAdapterHelper(View view, OnItemChildClickListener onItemChildClickListener) {
		super(view, onItemChildClickListener);
	}

	public void setText(int viewId, String text) {
		setTextById(viewId, text);
	}

	public View getView(int viewId) {
		// Looks a view up only once and keeps it in the inherited views cache, so later calls for
		// the same id skip findViewById.
		View view = (View) views.get(viewId);
		if (view == null) {
			view = root.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}
}
