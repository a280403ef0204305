/*
 * The module map and both lists are handed out as the live collections, so readers see later
 * registrations; the debugger screen copies the module list before using it. registModuleVersion
 * feeds a separate name-to-version map that getModuleVersion reads.
 */
package com.brivania.debuger.manager;

import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Keeps what modules register with the debugger. The module and version lists are newest first; a
 * module (or a module's language) registered again replaces its entry and moves to the front.
 */
public class FYDRegisteMoudleManager {
	private static FYDRegisteMoudleManager instance;
	private final HashMap<String, FYDRegistModuleInfo> registModuleInfo = new HashMap<>();
	private final List<FYDRegistModuleInfo> registModuleList = new ArrayList<>();
	private final List<FYDRegistVersionInfo> registVersionList = new ArrayList<>();
	private final HashMap<String, String> moduleVersions = new HashMap<>();

	public static synchronized FYDRegisteMoudleManager getInstance() {
		if (instance == null) {
			instance = new FYDRegisteMoudleManager();
		}
		return instance;
	}

	public HashMap<String, FYDRegistModuleInfo> getRegistModuleInfo() {
		return registModuleInfo;
	}

	public List<FYDRegistModuleInfo> getRegistModuleList() {
		return registModuleList;
	}

	public List<FYDRegistVersionInfo> getRegistVersionList() {
		return registVersionList;
	}

	public synchronized void registModule(FYDRegistModuleInfo moduleInfo) {
		// put returns the entry the module id had before, and removing it takes that old object
		// off the list. On a first registration put returns null, which remove ignores unless the
		// list holds a null. E.g. registering "privacy" twice leaves one entry, the second one, at
		// index 0.
		registModuleList.remove(registModuleInfo.put(moduleInfo.getModule(), moduleInfo));
		registModuleList.add(0, moduleInfo);
	}

	public synchronized void registVersion(FYDRegistVersionInfo versionInfo) {
		for (int i = 0; i < registVersionList.size(); i++) {
			FYDRegistVersionInfo old = registVersionList.get(i);
			// Objects.equals lets a null module or language match a null. The loop stops at the
			// first match, because the list never holds two entries with the same pair.
			if (Objects.equals(old.getModule(), versionInfo.getModule()) && Objects.equals(old.getLanguage(), versionInfo.getLanguage())) {
				registVersionList.remove(i);
				break;
			}
		}
		registVersionList.add(0, versionInfo);
	}

	public synchronized void registModuleVersion(String name, String version) {
		moduleVersions.put(name, version);
	}

	public String getModuleVersion(String name) {
		return moduleVersions.get(name);
	}
}
