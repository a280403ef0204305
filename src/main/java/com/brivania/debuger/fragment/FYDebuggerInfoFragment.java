/*
 * Builds its views from resource names resolved at run time. It fills the module list and the
 * version text from FYDRegisteMoudleManager, and shows a module's methods and log cards from
 * FYDLogService. While resumed, it installs a refresh as FYDebugger's change listener, so each
 * registration or logged call rebuilds every list on the main thread; onPause removes it. The
 * chosen module id is kept in a field, so a refresh shows the same module again.
 */
package com.brivania.debuger.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.adapter.FYDebugerCardViewAdapter;
import com.brivania.debuger.adapter.FYDebugerCombineAdapter;
import com.brivania.debuger.adapter.FYDebugerListAdapter;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.ArrayList;
import java.util.List;

/**
 * The debugger screen: the registered modules with their versions; for the chosen module (the
 * newest registered until one is tapped) its methods with their last call and its log cards; a
 * tapped method shows only that method's cards.
 */
public class FYDebuggerInfoFragment extends Fragment {
	private ListView moduleListView;
	private ListView methodListView;
	private ListView logListView;
	private TextView versionTextView;
	/**
	 * Null until a module is shown; refresh looks this id up to keep the current choice.
	 */
	private String module;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_info_fragment_layout"), container, false);
		moduleListView = view.findViewById(FYResUtils.getId("fydebuger_module_list"));
		methodListView = view.findViewById(FYResUtils.getId("fydebuger_method_list"));
		logListView = view.findViewById(FYResUtils.getId("fydebuger_log_list"));
		versionTextView = view.findViewById(FYResUtils.getId("fydebuger_versions"));
		// The activity consumes the back key, so this is the way back to the game.
		view.findViewById(FYResUtils.getId("fydebuger_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		moduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				showModule((FYDRegistModuleInfo) parent.getItemAtPosition(position));
			}
		});
		methodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				FYDMethodInfo methodInfo = (FYDMethodInfo) parent.getItemAtPosition(position);
				// The key has the "module-method" form that FYDLogService.addLog builds, e.g.
				// "privacy-FYPRAuthCallback". A method with no calls yet gives null, which is
				// shown as an empty card list.
				ArrayList<FYDebuggerLogInfo> logs = FYDLogService.getInstance().getMethodLogs().get(module + "-" + methodInfo.getMethod());
				// The list is copied so that cards added by later calls don't shift rows under
				// this adapter.
				logListView.setAdapter(new FYDebugerCardViewAdapter(logs == null ? new ArrayList<FYDebuggerLogInfo>() : new ArrayList<>(logs), "methodlist"));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing before the listener is set shows any changes made while the screen was
		// paused.
		refresh();
		FYDebugger.getInstance().setChangeListener(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		FYDebugger.getInstance().setChangeListener(null);
	}

	private void refresh() {
		FYDRegisteMoudleManager manager = FYDRegisteMoudleManager.getInstance();
		// Copied because the manager hands out its live list, which gains entries at its front.
		List<FYDRegistModuleInfo> modules = new ArrayList<>(manager.getRegistModuleList());
		moduleListView.setAdapter(new FYDebugerCombineAdapter(FYResUtils.getLayoutId("fy_debugger_combine_item_layout"), modules));
		StringBuilder versions = new StringBuilder();
		for (FYDRegistVersionInfo versionInfo : manager.getRegistVersionList()) {
			versions.append(versionInfo.getModule()).append(" ").append(versionInfo.getLanguage()).append(": ").append(versionInfo.getVerSion()).append("\n");
		}
		// trim drops the last line break; with no versions the text is empty.
		versionTextView.setText(versions.toString().trim());
		// On the first refresh module is null and the lookup finds nothing, so the first entry,
		// the newest registered, is shown. With no modules at all, the method and log lists keep
		// what they had.
		FYDRegistModuleInfo moduleInfo = manager.getRegistModuleInfo().get(module);
		if (moduleInfo == null && !modules.isEmpty()) {
			moduleInfo = modules.get(0);
		}
		if (moduleInfo != null) {
			// Every refresh reaches showModule, so a method filter picked by tapping gives way to
			// the module's full log list at the next change.
			showModule(moduleInfo);
		}
	}

	private void showModule(FYDRegistModuleInfo moduleInfo) {
		module = moduleInfo.getModule();
		methodListView.setAdapter(new FYDebugerListAdapter(moduleInfo.getMethods(), module, FYResUtils.getLayoutId("fy_debugger_method_item_layout")));
		// getModuleLogList builds a new list on each call, so this adapter also gets a snapshot.
		logListView.setAdapter(new FYDebugerCardViewAdapter(FYDLogService.getInstance().getModuleLogList(module), "allList"));
	}
}
