/*
 * Plain holder; method is joined to the module id to make the "module-method" key that logged
 * calls and the debugger screen look up.
 */
package com.brivania.debuger.model;

/**
 * A method a module registers: its name in code and the name shown beside it.
 */
public class FYDMethodInfo {
	private String method;
	private String methodName;

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
}
