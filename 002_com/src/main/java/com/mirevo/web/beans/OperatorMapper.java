/*
 * Translates report link operators to expression operator names and back, by position in two
 * parallel arrays.
 */
package com.mirevo.web.beans;

/**
 * Maps the comparison operators of report links ("=", "&lt;&gt;", "&gt;", "&gt;=", "&lt;",
 * "&lt;=") to the names expressions use for them (eq, neq, gt, geq, lt, leq) and back. Anything
 * else is passed through unchanged.
 */
public final class OperatorMapper {
	private static final String[] OPS = { "=", "<>", ">", ">=", "<", "<=" };

	private static final String[] NAMES = { "eq", "neq", "gt", "geq", "lt", "leq" };

	public static String getNameByOp(String op) {
		for (int i = 0; i < OPS.length; i++) {
			if (OPS[i].equals(op))
				return NAMES[i];
		}
		// Unknown and null input is returned unchanged, since equals never matches null.
		return op;
	}

	public static String getOpByName(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			// Matching ignores case, so "EQ" and "eq" both give "=".
			if (NAMES[i].equalsIgnoreCase(name))
				return OPS[i];
		}
		return name;
	}
}
