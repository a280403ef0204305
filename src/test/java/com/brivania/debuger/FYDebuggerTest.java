/*
 * Exercises the debugger's registration, logging and display paths under Robolectric. Each test
 * registers modules, versions and calls through the shared FYDebugger singleton. It then reads
 * them back from the module registry and the log service, or from the screens and list adapters
 * that render them. These registries are singletons that keep entries across tests, so each test
 * uses its own module names and checks only those, or only the head of a newest-first list.
 */
package com.brivania.debuger;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.activity.FYDebuggerInfoActivity;
import com.brivania.debuger.adapter.FYDebugerListAdapter;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FYDebuggerTest {
	/**
	 * Singleton shared by every test; what it registers stays in the registries for the tests that
	 * run after it.
	 */
	private final FYDebugger debugger = FYDebugger.getInstance();

	@Before
	public void setUp() {
		// Runs before every test, since Robolectric builds a new application per test, so the core
		// singleton is re-pointed at the current one before each test body runs.
		FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds a module with exactly one method, doInit, whose display name is what the registry's
	 * method map later returns for that key.
	 */
	private static FYDRegistModuleInfo module(String module, String name, String version) {
		FYDRegistModuleInfo info = new FYDRegistModuleInfo();
		info.setModule(module);
		info.setModuleName(name);
		info.setVersion(version);
		ArrayList<FYDMethodInfo> methods = new ArrayList<>();
		FYDMethodInfo method = new FYDMethodInfo();
		method.setMethod("doInit");
		method.setMethodName("初始化");
		methods.add(method);
		info.setMethods(methods);
		return info;
	}

	/**
	 * Every log is for doInit, so the log service files it under the module id plus "-doInit",
	 * e.g. "kept-doInit".
	 */
	private static FYDebuggerLogInfo log(String module, String status, String time) {
		FYDebuggerLogInfo info = new FYDebuggerLogInfo();
		info.setModule(module);
		info.setMethod("doInit");
		info.setStatus(status);
		info.setParams("{}");
		info.setMessage("");
		info.setTime(time);
		return info;
	}

	private static FYDRegistVersionInfo version(String module, String version, String language) {
		FYDRegistVersionInfo info = new FYDRegistVersionInfo();
		info.setModule(module);
		info.setVerSion(version);
		info.setLanguage(language);
		return info;
	}

	/**
	 * Finds the child by its resource name through FYResUtils and returns its text; the view must
	 * be a TextView or the cast fails.
	 */
	private static String text(View row, String id) {
		return ((TextView) row.findViewById(FYResUtils.getId(id))).getText().toString();
	}

	@Test
	public void registeredModulesAndLoggedCallsAreKept() {
		debugger.registModule(module("kept", "KeptSDK", "3.4.18"));
		debugger.registModuleVersion("FYKept", "3.4.18");
		FYDebuggerLogInfo call = log("kept", "成功", "2024-01-01 10:00:00");
		debugger.log(call);

		// Registration is keyed by the module id, not by the display name.
		FYDRegistModuleInfo registered = FYDRegisteMoudleManager.getInstance().getRegistModuleInfo().get("kept");
		assertEquals("3.4.18", registered.getVersion());
		assertEquals("初始化", registered.getMethodMap().get("doInit"));
		// The service holds the very object passed to log, not a copy, first in the list under the
		// module-method key.
		assertSame(call, FYDLogService.getInstance().getMethodLogs().get("kept-doInit").get(0));
		// Modules that registered no version are left out of the SDK version list.
		assertEquals("{\"FYKept\":\"3.4.18\"}", debugger.getSDKVersion("FYKept", Arrays.asList("FYKept", "FYNone")));
	}

	@Test
	public void screenListsRegisteredModuleWithVersionAndItsLogCards() {
		debugger.registModule(module("screen", "ScreenSDK", "1.2.0"));
		debugger.registVersion(version("screen", "1.2.0", "Android(Java)"));
		debugger.log(log("screen", "成功", "2024-01-01 10:00:00"));
		debugger.log(log("screen", "失败", "2024-01-01 10:00:01"));

		// setup() drives the activity through create, start and resume; idling the main looper
		// then runs posted work so the lists are filled before they are read.
		FYDebuggerInfoActivity activity = Robolectric.buildActivity(FYDebuggerInfoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView modules = activity.findViewById(FYResUtils.getId("fydebuger_module_list"));
		// Row 0 is this test's module because the registry puts the newest registration first; the
		// row reads name(version).
		assertEquals("ScreenSDK(1.2.0)", text(modules.getAdapter().getView(0, null, modules), "fydebuger_sdk_sure"));
		// Only the first line, the newest version registration, is checked, since other tests'
		// versions may follow it; the line reads module language: version.
		assertEquals("screen Android(Java): 1.2.0", ((TextView) activity.findViewById(FYResUtils.getId("fydebuger_versions"))).getText().toString().split("\n")[0]);
		ListView logs = activity.findViewById(FYResUtils.getId("fydebuger_log_list"));
		// Two cards, one for each call logged above.
		assertEquals(2, logs.getAdapter().getCount());
		View card = logs.getAdapter().getView(0, null, logs);
		// The card joins the method with its display name from the registered module, and names
		// the SDK by its display name rather than its module id.
		assertEquals("调用接口:doInit(初始化)", text(card, "content_mothoed"));
		assertEquals("归属SDK:ScreenSDK", text(card, "content_sdk"));
		// A recycled card shows its new entry, on its own stripe.
		card = logs.getAdapter().getView(1, card, logs);
		// Position 1 is the older call, since logs are listed newest first.
		assertEquals("时间节点:2024-01-01 10:00:00", text(card, "title_tv"));
		assertEquals("调用状态:成功", text(card, "content_tv"));
		// Odd position, so the card takes the 0xfff2f2f2 stripe even though it was recycled from
		// position 0.
		assertEquals(0xfff2f2f2, ((ColorDrawable) card.getBackground()).getColor());
	}

	@Test
	public void registryKeepsNewestRegistrationFirstAndOnce() {
		FYDRegisteMoudleManager manager = FYDRegisteMoudleManager.getInstance();
		// Registering A, then B, then A again: the second A replaces the first and moves to the
		// front, giving [A(2.0), B, ...] with A listed once.
		debugger.registModule(module("order-a", "A", "1.0"));
		debugger.registModule(module("order-b", "B", "1.0"));
		FYDRegistModuleInfo againA = module("order-a", "A", "2.0");
		debugger.registModule(againA);
		List<FYDRegistModuleInfo> list = manager.getRegistModuleList();
		assertSame(againA, list.get(0));
		assertEquals("order-b", list.get(1).getModule());
		assertSame(againA, manager.getRegistModuleInfo().get("order-a"));
		assertEquals(1, list.stream().filter(m -> m.getModule().equals("order-a")).count());

		// Versions are kept per module and language: the later Android(Java) entry replaces the
		// earlier one and goes first, leaving [1.1 Android(Java), 0.9 JS] for this module.
		debugger.registVersion(version("order-v", "1.0", "Android(Java)"));
		debugger.registVersion(version("order-v", "0.9", "JS"));
		debugger.registVersion(version("order-v", "1.1", "Android(Java)"));
		List<FYDRegistVersionInfo> versions = manager.getRegistVersionList();
		assertEquals("1.1", versions.get(0).getVerSion());
		assertEquals("0.9", versions.get(1).getVerSion());
		assertEquals(2, versions.stream().filter(v -> v.getModule().equals("order-v")).count());
	}

	@Test
	public void logKeepsNewestCallFirstAndTheMethodRowShowsIt() {
		// A call for another module in between must not appear in this module's list, which is
		// newest first.
		debugger.log(log("order-log", "失败", "2024-01-01 10:00:00"));
		debugger.log(log("other-log", "成功", "2024-01-01 10:00:01"));
		debugger.log(log("order-log", "成功", "2024-01-01 10:00:02"));

		List<FYDebuggerLogInfo> moduleLogs = FYDLogService.getInstance().getModuleLogList("order-log");
		assertEquals(2, moduleLogs.size());
		assertEquals("2024-01-01 10:00:02", moduleLogs.get(0).getTime());
		assertEquals("2024-01-01 10:00:00", moduleLogs.get(1).getTime());

		FYDRegistModuleInfo info = module("order-log", "Log", "1.0");
		// The adapter gets the method list, the module id used to find that method's logs, and the
		// row layout id.
		FYDebugerListAdapter adapter = new FYDebugerListAdapter(info.getMethods(), "order-log", FYResUtils.getLayoutId("fy_debugger_method_item_layout"));
		// A null parent is enough here; the row shows the status and time of the newest call to
		// doInit, not of the failed first one.
		View row = adapter.getView(0, null, null);
		assertEquals("成功", text(row, "methodtimestatus"));
		assertEquals("2024-01-01 10:00:02", text(row, "methodtime"));
	}
}
