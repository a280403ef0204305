/*
 * Plain holder read only by FYDebugger.send. sdk names the report's project, and module and method
 * form its "module-method" description. params is attached as JSON, while message, status, status
 * text and url go in as plain extras.
 */
package com.brivania.debuger.model;

/**
 * The result of one module call that FYDebugger.send reports.
 */
public class FYDebuggerInfo {
	private String sdk;
	private String module;
	private String method;
	private String params;
	private String message;
	private String status;
	private String statusText;
	/**
	 * Sent as a report extra only; nothing shown here reads it otherwise.
	 */
	private String url;

	public String getSdk() {
		return sdk;
	}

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

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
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

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
