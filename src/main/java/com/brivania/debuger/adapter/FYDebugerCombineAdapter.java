/*
 * Shows each registered module as a label of its name and version, so name "Pay" with version
 * "2.1" gives "Pay(2.1)". The name and module id are also shown on their own. The list field is
 * the same list the base class binds.
 */
package com.brivania.debuger.adapter;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.List;

public class FYDebugerCombineAdapter extends SimpleAdapter<FYDRegistModuleInfo> {
	private List<FYDRegistModuleInfo> list;


	@Override
	public void convert(SimpleAdapterHelper helper, FYDRegistModuleInfo item, int curPosition) {
		helper.setText(FYResUtils.getId("fydebuger_sdk_sure"), item.getModuleName() + "(" + item.getVersion() + ")");
		helper.setText(FYResUtils.getId("fydebuger_sdk_name"), item.getModuleName());
		helper.setText(FYResUtils.getId("fydebuger_sdk_module"), item.getModule());
	}

	public FYDebugerCombineAdapter(int itemLayoutId, List<FYDRegistModuleInfo> dataList) {
		super(itemLayoutId, dataList);
		this.list = dataList;

	}

}
