/*
 * Binds each method of one module to a row labelled "method(methodName)". When FYDLogService has
 * logs for that method, the row also gets the first log's status, time, module-method tag and the
 * method name. Logs are looked up by module + "-" + method, so module "pay" and method "login"
 * give the key "pay-login".
 */
package com.brivania.debuger.adapter;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.ArrayList;
import java.util.List;

public class FYDebugerCallBackAdapter extends SimpleAdapter<FYDMethodInfo> {
	private String moudle;

	@Override
	public void convert(SimpleAdapterHelper helper, FYDMethodInfo item, int curPosition) {
		if (item != null) {
			helper.setText(FYResUtils.getId("method"), item.getMethod() + "(" + item.getMethodName() + ")");
			ArrayList<FYDebuggerLogInfo> logs = FYDLogService.getInstance().getMethodLogs().get(moudle + "-" + item.getMethod());
			if (logs != null) {
				FYDebuggerLogInfo fyDebuggerLogInfo = logs.get(0);
				// The first log is shown only when its method matches the row's method; otherwise
				// the log fields are not set.
				if (item.getMethod().equals(fyDebuggerLogInfo.getMethod())) {
					helper.setText(FYResUtils.getId("methodtimestatus"), fyDebuggerLogInfo.getStatus());
					helper.setText(FYResUtils.getId("methodtime"), fyDebuggerLogInfo.getTime());
					helper.setText(FYResUtils.getId("methodtmodule"), fyDebuggerLogInfo.getModule() + "-" + fyDebuggerLogInfo.getMethod());
					helper.setText(FYResUtils.getId("methodename"), item.getMethodName());
				}
			}
		}
	}

	public FYDebugerCallBackAdapter(List<FYDMethodInfo> dataList, String moudle, int itemLayoutId) {
		super(itemLayoutId, dataList);
		this.moudle = moudle;
	}

}
