/*
 * Binds the methods of one module to rows. Each row gets a "method(methodName)" label, plus the
 * status, time, module-method tag and name from the first FYDLogService log stored under module +
 * "-" + method. getView and setOnItemChildClickListener only pass through to SimpleAdapter.
 */
package com.brivania.debuger.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.ArrayList;
import java.util.List;

public class FYDebugerListAdapter extends SimpleAdapter<FYDMethodInfo> {

	private List<FYDMethodInfo> list = new ArrayList<>();
	private String module;

	@Override
	public void convert(SimpleAdapterHelper helper, FYDMethodInfo item, int curPosition) {
		if (item != null) {
			helper.setText(FYResUtils.getId("method"), item.getMethod() + "(" + item.getMethodName() + ")");
			// With module "pay" and method "init" the key is "pay-init". If there is no entry,
			// only the method label is set. The log fields are filled only when the first log's
			// method equals the row's method.
			ArrayList<FYDebuggerLogInfo> logs = FYDLogService.getInstance().getMethodLogs().get(module + "-" + item.getMethod());
			if (logs != null) {
				FYDebuggerLogInfo fyDebuggerLogInfo = logs.get(0);
				if (item.getMethod().equals(fyDebuggerLogInfo.getMethod())) {
					helper.setText(FYResUtils.getId("methodtimestatus"), fyDebuggerLogInfo.getStatus());
					helper.setText(FYResUtils.getId("methodtime"), fyDebuggerLogInfo.getTime());
					helper.setText(FYResUtils.getId("methodtmodule"), fyDebuggerLogInfo.getModule() + "-" + fyDebuggerLogInfo.getMethod());
					helper.setText(FYResUtils.getId("methodename"), item.getMethodName());
				}
			}
		}
	}

	public FYDebugerListAdapter(List<FYDMethodInfo> dataList, String module, int itemLayoutId) {
		super(itemLayoutId, dataList);
		// list and the base class's mDataList refer to the same list object.
		this.list = dataList;
		this.module = module;
	}

	private static long lastClickTime;


	@Override
	public View getView(int curPosition, View convertView, ViewGroup parent) {
		return super.getView(curPosition, convertView, parent);
	}

	@Override
	public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
		super.setOnItemChildClickListener(onItemChildClickListener);
	}
}
