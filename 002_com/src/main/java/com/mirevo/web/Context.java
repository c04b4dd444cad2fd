/*
 * Per-thread holder of the current ActionEnv and an NLS path, stored in ThreadLocals so that each
 * thread sees only its own values.
 */
package com.mirevo.web;

public final class Context {
	static class Entry {
		int ref = 1;
		ActionEnv env;

		Entry(ActionEnv env) {
			this.env = env;
		}
	}

	private static final ThreadLocal actionEnvs = new ThreadLocal();
	private static final ThreadLocal nlsEnvPaths = new ThreadLocal();

	/**
	 * Nested calls reuse the Entry. Setting A then B gives ref 2 with B current; one destroy then
	 * leaves B in place, and a second destroy removes it.
	 */
	public static void setActionEnv(ActionEnv env) {
		Entry entry = (Entry) actionEnvs.get();
		if (entry == null) {
			actionEnvs.set(new Entry(env));
		} else {
			entry.ref++;
			entry.env = env;
		}
	}
	public static ActionEnv getActionEnv() {
		return actionEnvs.get() == null ? null : ((Entry) actionEnvs.get()).env;
	}

	/**
	 * Falls back to 96 when the thread has no env or the env has no client info.
	 */
	public static int getClientResolution() {
		int r = 96;
		ActionEnv env = getActionEnv();
		if (env != null && env.getClientInfo() != null) {
			r = env.getClientInfo().getResolution();
		}
		return r;
	}

	public static String getNlsEnvPath() {
		return (String) nlsEnvPaths.get();
	}
	public static void setNlsEnvPath(String path) {
		nlsEnvPaths.set(path);
	}

	public static void destroy() {
		Entry entry = (Entry) actionEnvs.get();
		if (entry != null) {
			entry.ref--;
			if (entry.ref <= 0) {
				actionEnvs.remove();
			}
		}
		nlsEnvPaths.remove();
	}
}
