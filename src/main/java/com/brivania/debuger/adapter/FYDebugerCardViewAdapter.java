/*
 * Binds debugger log entries to cards from fy_debugger_cardview_layout and picks the fields to
 * show from the methodType given at construction. "allList" adds the owning SDK name and the
 * method's display name. "methodlist" shows time, status, params and error message and hides the
 * SDK and method rows. "deviceInfolist" writes only the app ID, and any other value is shown as a
 * callback log. Branches set row visibility themselves, because SimpleAdapter reuses row views.
 */
package com.brivania.debuger.adapter;

import android.view.View;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.List;
import java.util.Map;

public class FYDebugerCardViewAdapter extends SimpleAdapter<FYDebuggerLogInfo> {
	/**
	 * This value is fixed for the adapter's lifetime. It is compared as an exact, case-sensitive
	 * string, so an unknown value falls through to the callback branch.
	 */
	private String methodType;

	@Override
	public void convert(SimpleAdapterHelper helper, FYDebuggerLogInfo item, int curPosition) {
		FYLog.d("methodType111:" + methodType);
		if (item != null) {
			if ("allList".equals(methodType)) {
				// Finds the registered module for the log's module and reads its method map to
				// turn the method key into a display name. For example, method "login" mapped to
				// name N prints "调用接口:login(N)". A method missing from the map prints "null"
				// inside the parentheses.
				FYDRegistModuleInfo fydRegistModuleInfo = FYDRegisteMoudleManager.getInstance().getRegistModuleInfo().get(item.getModule());
				Map<String, String> methodMap = fydRegistModuleInfo.getMethodMap();
				helper.setText(FYResUtils.getId("title_tv"), "时间节点:" + item.getTime());
				helper.setText(FYResUtils.getId("content_mothoed"), "调用接口:" + item.getMethod() + "(" + methodMap.get(item.getMethod()) + ")");
				helper.setText(FYResUtils.getId("content_tv"), "调用状态:" + item.getStatus());
				if (!FYStringUtils.isEmpty(item.getMessage())) {
					helper.setText(FYResUtils.getId("content_info"), "错误信息：" + item.getMessage());
				} else {
					helper.getView(FYResUtils.getId("content_info")).setVisibility(View.GONE);
				}
				helper.setText(FYResUtils.getId("content_sdk"), "归属SDK:" + fydRegistModuleInfo.getModuleName());
				helper.setText(FYResUtils.getId("content_callback"), "调用参数：" + item.getParams());
				helper.getView(FYResUtils.getId("content_sdk")).setVisibility(View.VISIBLE);
				helper.getView(FYResUtils.getId("content_mothoed")).setVisibility(View.VISIBLE);
				helper.getView(FYResUtils.getId("content_info")).setVisibility(View.GONE);
			} else if ("methodlist".equals(methodType)) {
				helper.setText(FYResUtils.getId("title_tv"), "时间节点:" + item.getTime());
				helper.setText(FYResUtils.getId("content_tv"), "调用状态:" + item.getStatus());
				// The params and error rows are shown only when their text is non-empty, and are
				// set back to GONE otherwise, so a reused row does not keep an earlier entry's
				// text visible.
				if (!FYStringUtils.isEmpty(item.getParams())) {
					helper.setText(FYResUtils.getId("content_callback"), "调用参数：" + item.getParams());
					helper.getView(FYResUtils.getId("content_callback")).setVisibility(View.VISIBLE);
				} else {
					helper.getView(FYResUtils.getId("content_callback")).setVisibility(View.GONE);
				}
				if (!FYStringUtils.isEmpty(item.getMessage())) {
					helper.setText(FYResUtils.getId("content_info"), "错误信息：" + item.getMessage());
					helper.getView(FYResUtils.getId("content_info")).setVisibility(View.VISIBLE);
				} else {
					helper.getView(FYResUtils.getId("content_info")).setVisibility(View.GONE);
				}
				helper.getView(FYResUtils.getId("content_sdk")).setVisibility(View.GONE);
				helper.getView(FYResUtils.getId("content_mothoed")).setVisibility(View.GONE);
			} else if ("deviceInfolist".equals(methodType)) {
				FYLog.d("deviceInfolist11111");
				// Only the app ID from the core config is written here; the time, status and other
				// rows are left as they are.
				helper.setText(FYResUtils.getId("content_info"), "APPID：" + FYCoreConfigManager.getInstance().FY_GAME_APPID);
			} else {
				//回调
				helper.setText(FYResUtils.getId("title_tv"), "时间节点:" + item.getTime());
				helper.setText(FYResUtils.getId("content_tv"), "回调状态:" + item.getStatus());
				if (!FYStringUtils.isEmpty(item.getParams())) {
					helper.setText(FYResUtils.getId("content_callback"), "回调信息：" + item.getParams());
					helper.getView(FYResUtils.getId("content_callback")).setVisibility(View.VISIBLE);
				} else {
					helper.getView(FYResUtils.getId("content_callback")).setVisibility(View.GONE);
				}
				helper.getView(FYResUtils.getId("content_sdk")).setVisibility(View.GONE);
				helper.getView(FYResUtils.getId("content_info")).setVisibility(View.GONE);
				helper.getView(FYResUtils.getId("content_mothoed")).setVisibility(View.GONE);
			}
		}
	}

	public FYDebugerCardViewAdapter(List<FYDebuggerLogInfo> dataList, String methodType) {
		super(FYResUtils.getLayoutId("fy_debugger_cardview_layout"), dataList);
		this.methodType = methodType;
	}

}
