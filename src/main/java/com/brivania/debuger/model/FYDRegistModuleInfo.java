/*
 * Plain holder that FYDRegisteMoudleManager keys by module and the debugger screen lists; its
 * methods are shown for the chosen module.
 */
package com.brivania.debuger.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A module registered with the debugger: its id, shown name, version and methods.
 */
public class FYDRegistModuleInfo {
	private String module;
	private String moduleName;
	private String version;
	private List<FYDMethodInfo> methods = new ArrayList<>();

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<FYDMethodInfo> getMethods() {
		return methods;
	}

	public void setMethods(List<FYDMethodInfo> methods) {
		this.methods = methods;
	}

	/**
	 * Each method mapped to its shown name, in registration order.
	 */
	public Map<String, String> getMethodMap() {
		Map<String, String> methodMap = new LinkedHashMap<>();
		// A method listed twice keeps its first position but takes the later shown name, because
		// LinkedHashMap keeps insertion order on a re-put. E.g. [a:X, b:Y, a:Z] gives {a=Z, b=Y}.
		for (FYDMethodInfo methodInfo : methods) {
			methodMap.put(methodInfo.getMethod(), methodInfo.getMethodName());
		}
		return methodMap;
	}
}
