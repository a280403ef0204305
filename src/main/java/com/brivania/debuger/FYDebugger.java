/*
 * Registration calls go into FYDRegisteMoudleManager and logged calls go into FYDLogService. Each
 * such change posts the single change listener to the main thread, so an open debugger screen can
 * redraw. send and reportSDKVersion keep nothing here: they only build a FYCLogService report.
 * logModuleVersion and logSDKVersion only write a local debug line. getSDKVersion reads back only
 * the versions recorded through registModuleVersion.
 */
package com.brivania.debuger;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.core.utils.FYLog;
import com.brivania.debuger.activity.FYDebuggerInfoActivity;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Entry point of the debugger: modules register themselves and their versions here and log their
 * calls; FYDebuggerInfoActivity shows what was kept.
 */
public class FYDebugger {
	public final static String NAME = "FYDebugger";
	/**
	 * Created lazily by the first getInstance call; the synchronized getter keeps two threads from
	 * creating two instances.
	 */
	private static FYDebugger instance;
	/**
	 * At most one listener is held, so setting a new one drops the previous one.
	 */
	private Runnable changeListener;

	public static synchronized FYDebugger getInstance() {
		if (instance == null) {
			instance = new FYDebugger();
		}
		return instance;
	}

	public String name() {
		return NAME;
	}

	public void registModule(FYDRegistModuleInfo moduleInfo) {
		FYDRegisteMoudleManager.getInstance().registModule(moduleInfo);
		changed();
	}

	public void registVersion(FYDRegistVersionInfo versionInfo) {
		FYDRegisteMoudleManager.getInstance().registVersion(versionInfo);
		changed();
	}

	public void registModuleVersion(String name, String version) {
		FYDRegisteMoudleManager.getInstance().registModuleVersion(name, version);
		changed();
	}

	/**
	 * The screen's refresh: run on the main thread after each registration or logged call, until it
	 * is set to null.
	 */
	public void setChangeListener(Runnable listener) {
		changeListener = listener;
	}

	private void changed() {
		// Read once into a local, so a listener cleared on another thread between the check and
		// the post can't turn into a post of null.
		final Runnable listener = changeListener;
		if (listener != null) {
			// Posting to the main looper lets modules register or log from any thread while the
			// listener still touches views on the UI thread. The post is queued, so it runs after
			// the caller returns.
			new Handler(Looper.getMainLooper()).post(listener);
		}
	}

	public void logModuleVersion(String name, String version) {
		FYLog.d("module:" + name + ">>version:" + version);
	}

	public void log(FYDebuggerLogInfo logInfo) {
		FYDLogService.getInstance().addLog(logInfo);
		changed();
	}

	/**
	 * Reports a call's result to the remote log.
	 */
	public void send(FYDebuggerInfo info) {
		FYCLogService.init().project(info.getSdk()).level(FYCLogService.LEVEL_DEBUG).desc(info.getModule() + "-" + info.getMethod())
				.addJsonExtra("params", info.getParams()).addExtra("message", info.getMessage()).addExtra("status", info.getStatus())
				.addExtra("status_text", info.getStatusText()).addExtra("url", info.getUrl()).report();
	}

	/**
	 * The registered versions of the given modules as JSON, e.g. {"FYService":"3.4.18"}; modules
	 * that registered no version are left out.
	 */
	public String getSDKVersion(String sdk, List<String> modules) {
		JSONObject versions = new JSONObject();
		for (String module : modules) {
			// Only versions from registModuleVersion are found here; entries from registVersion
			// are kept in a different list.
			String version = FYDRegisteMoudleManager.getInstance().getModuleVersion(module);
			if (version != null) {
				// put throws for a null name, so a null module in the list is skipped. An empty
				// list gives "{}".
				try {
					versions.put(module, version);
				} catch (JSONException e) {
				}
			}
		}
		return versions.toString();
	}

	public void reportSDKVersion(String sdk, String sdkVersion) {
		// projectVersion is the sdk's own version from registModuleVersion, or null if none was
		// recorded. sdkVersion is attached as JSON, the form getSDKVersion returns.
		FYCLogService.init().project(sdk).projectVersion(FYDRegisteMoudleManager.getInstance().getModuleVersion(sdk))
				.level(FYCLogService.LEVEL_DEBUG).desc("sdk_version").addJsonExtra("sdk_version", sdkVersion).report();
	}

	public void logSDKVersion(String sdk, String sdkVersion) {
		FYLog.d("sdk:" + sdk + ">>versions:" + sdkVersion);
	}

	/**
	 * Opens the debugger screen over the activity when the configuration's FY_GAME_DEBUG is "1".
	 */
	public void showDebugger(Activity activity) {
		if ("1".equals(FYCoreConfigManager.getInstance().FY_GAME_DEBUG)) {
			activity.startActivity(new Intent(activity, FYDebuggerInfoActivity.class));
		}
	}
}
