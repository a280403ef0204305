/*
 * Plain holder that FYDLogService files under "module-method" and in its all-calls list. module
 * also selects the calls shown for a module, and time is stored as the text it is given.
 */
package com.brivania.debuger.model;

/**
 * One logged call of a module, as shown on the debugger's cards.
 */
public class FYDebuggerLogInfo {
	private String sdk;
	private String module;
	private String method;
	private String message;
	private String status;
	private String params;
	private String time;

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
