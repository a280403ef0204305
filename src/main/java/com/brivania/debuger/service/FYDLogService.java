/*
 * Each logged call is put at the front of its method's list and of the all-calls list, so both
 * read newest first. getModuleLogList filters the all-calls list into a fresh list, while
 * getMethodLogs hands out the live map.
 */
package com.brivania.debuger.service;

import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the logged calls, newest first: one list per "module-method" key and one list of all.
 */
public class FYDLogService {
	private static FYDLogService instance;
	private final HashMap<String, ArrayList<FYDebuggerLogInfo>> methodLogs = new HashMap<>();
	private final ArrayList<FYDebuggerLogInfo> logList = new ArrayList<>();

	public static synchronized FYDLogService getInstance() {
		if (instance == null) {
			instance = new FYDLogService();
		}
		return instance;
	}

	public HashMap<String, ArrayList<FYDebuggerLogInfo>> getMethodLogs() {
		return methodLogs;
	}

	public synchronized void addLog(FYDebuggerLogInfo logInfo) {
		// A null module or method is joined as the text "null", e.g. "null-init".
		String key = logInfo.getModule() + "-" + logInfo.getMethod();
		ArrayList<FYDebuggerLogInfo> list = methodLogs.get(key);
		if (list == null) {
			list = new ArrayList<>();
			methodLogs.put(key, list);
		}
		list.add(0, logInfo);
		logList.add(0, logInfo);
	}

	/**
	 * The calls one module logged, newest first.
	 */
	public synchronized ArrayList<FYDebuggerLogInfo> getModuleLogList(String module) {
		ArrayList<FYDebuggerLogInfo> moduleLogs = new ArrayList<>();
		for (FYDebuggerLogInfo logInfo : logList) {
			// String.valueOf turns a null module into "null", so the comparison never throws.
			if (String.valueOf(logInfo.getModule()).equals(module)) {
				moduleLogs.add(logInfo);
			}
		}
		return moduleLogs;
	}
}
