/*
 * Plain holder; FYDRegisteMoudleManager treats module and language together as its identity, so
 * registering the same pair again replaces the older entry.
 */
package com.brivania.debuger.model;

/**
 * A version a module registers for one language (the SDK's own, or the game side's).
 */
public class FYDRegistVersionInfo {
	private String module;
	private String verSion;
	private String language;

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getVerSion() {
		return verSion;
	}

	public void setVerSion(String verSion) {
		this.verSion = verSion;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
