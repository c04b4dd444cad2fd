/*
 * Renames field and parameter references inside formula expressions, where-clause text and mapping
 * expressions, matching names without regard to case. replaceMappedName and the array form of
 * replaceMappingName walk their arrays and pass the text work to replaceName. replaceName
 * normalizes both names, tries the plain spelling and then the double-quoted spelling, and relies
 * on replaceString to replace every occurrence. The text methods return null when nothing matched,
 * and the array methods read that as "no change".
 */
package jet.universe;

import java.util.Vector;

import jet.log.JRLogger;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.JBusinessLogic;

public class UniverseUtil {
	private static JRLogger logger = JRLogger.getLogger(UniverseUtil.class
			.getName());

	/**
	 * Summaries are renamed by comparing their field and group-by names to oldName ignoring case,
	 * while every other formula has its expression rewritten. Returns true if at least one formula
	 * changed.
	 */
	public static boolean replaceMappedName(JetUFormula[] formulas,
			String oldName, String newName) {
		boolean bReplaced = false;
		int size = formulas.length;
		for (int i = 0; i < size; i++) {
			JetUFormula formula = formulas[i];
			if (formula instanceof JetUSummary) {
				JetUSummary summary = (JetUSummary) formula;
				String fieldName = summary.getFieldName();
				String grpName = summary.getGroupByFld();

				if (fieldName.equalsIgnoreCase(oldName)) {
					summary.setFieldName(newName);
					bReplaced = true;
				}
				if (grpName.equalsIgnoreCase(oldName)) {
					summary.setGroupByFld(newName);
					bReplaced = true;
				}
			} else {
				String expression = formula.getExpression();
				String newExp = replaceName(expression, oldName, newName);
				if (newExp != null) {
					bReplaced = true;
					formula.setExpression(newExp);
				}
			}
		}

		return bReplaced;
	}

	/**
	 * Rewrites each where portion in place through replaceName and reports whether any of them
	 * changed.
	 */
	public static boolean replaceMappingName(JetUWherePortion[] wherePortions,
			String oldName, String newName) {
		boolean bReplaced = false;
		int size = wherePortions.length;
		for (int i = 0; i < size; i++) {
			JetUWherePortion wherePortion = wherePortions[i];
			String expression = wherePortion.getWherePortion();

			String newExp = replaceName(expression, oldName, newName);
			if (newExp != null) {
				bReplaced = true;
				wherePortion.setWherePortion(newExp);
			}
		}
		return bReplaced;
	}

	/**
	 * Builds the parameter form of each name by overwriting the first character of its
	 * quoted-when-needed form with ':' and upper-casing it, then replaces that form. When the name
	 * is not already quoted, it also replaces the ':"NAME"' spelling. Returns null only if neither
	 * spelling occurs.
	 */
	public static String replaceParamName(String expression, String oldName,
			String newName) {
		StringBuffer buffer = new StringBuffer(JetUResourceEntity
				.qutoedWhenNeed(oldName));
		buffer.setCharAt(0, ':');
		oldName = buffer.toString().toUpperCase();

		buffer = new StringBuffer(JetUResourceEntity.qutoedWhenNeed(newName));
		buffer.setCharAt(0, ':');
		newName = buffer.toString().toUpperCase();

		String upperExpresison = expression.toUpperCase();

		int iIndex = upperExpresison.indexOf(oldName);
		if (iIndex >= 0) {

			String ret = replaceString(expression, oldName, newName);
			// A quote at position 1 means the name is already in quoted form, so there is no
			// second spelling to try.
			if (oldName.charAt(1) != '\"') {
				String searchStr2 = ":\"" + oldName.substring(1) + "\"";
				String newRet = replaceName(ret, searchStr2, newName);
				if (newRet != null)
					return newRet;
			}

			return ret;
		} else {
			if (oldName.charAt(1) != '\"') {
				String searchStr2 = ":\"" + oldName.substring(1) + "\"";
				return replaceString(expression, searchStr2, newName);
			}
		}
		return null;
	}

	/**
	 * newName is upper-cased before insertion, so replaced text ends up upper case even where the
	 * expression used another case.
	 */
	public static String replaceName(String expression, String oldName,
			String newName) {
		oldName = oldName.toUpperCase();
		oldName = JetUResourceEntity.transferQuote(oldName);
		oldName = JetUResourceEntity.qutoedWhenNeed(oldName);

		newName = newName.toUpperCase();
		newName = JetUResourceEntity.transferQuote(newName);
		newName = JetUResourceEntity.qutoedWhenNeed(newName);

		String upperExpresison = expression.toUpperCase();

		// The expression is searched in upper case, so the already upper-cased oldName matches
		// whatever case the expression uses.
		int iIndex = upperExpresison.indexOf(oldName);
		if (iIndex >= 0) {

			String ret = replaceString(expression, oldName, newName);
			// Retries with the name wrapped in double quotes after its first character. If that
			// also matches, the result with both spellings replaced is returned; otherwise the
			// first pass alone is returned.
			if (oldName.charAt(1) != '\"') {
				String searchStr2 = oldName.substring(0, 1) + "\""
						+ oldName.substring(1) + "\"";
				String newRet = replaceName(ret, searchStr2, newName);
				if (newRet != null)
					return newRet;
			}

			return ret;
		} else {
			if (oldName.charAt(1) != '\"') {
				String searchStr2 = oldName.substring(0, 1) + "\""
						+ oldName.substring(1) + "\"";
				return replaceString(expression, searchStr2, newName);
			}
		}
		return null;
	}

	/**
	 * Replaces every occurrence of oldName by scanning an upper-cased copy in step with the
	 * original, so unmatched text keeps its case; oldName must already be upper case or nothing
	 * matches. Example: expression "a+A", oldName "A", newName "X" gives "X+X". Returns null when
	 * there is no occurrence.
	 */
	public static String replaceString(String expression, String oldName,
			String newName) {
		String upperExpresison = expression.toUpperCase();

		int iIndex = upperExpresison.indexOf(oldName);
		int nameLen = oldName.length();

		if (iIndex >= 0) {
			String ret = new String(expression.substring(0, iIndex));
			ret += newName;
			String subString = expression.substring(iIndex + nameLen);
			String upperString = upperExpresison.substring(iIndex + nameLen);
			iIndex = upperString.indexOf(oldName);
			while (iIndex >= 0) {
				ret += subString.substring(0, iIndex);
				ret += newName;
				subString = subString.substring(iIndex + nameLen);
				upperString = upperString.substring(iIndex + nameLen);
				iIndex = upperString.indexOf(oldName);
			}

			if (subString != null)
				ret += subString;

			return ret;
		}

		return null;
	}

	public static String replaceMappingName(String expression, String oldName,
			String newName, char sch) {
		StringBuffer buf = new StringBuffer();
		String operators = " */-%+<>=|&!)}";
		int index = 0, idx, last = 0;
		char ch;

		int length = expression.length();

		// A new name that contains a space is wrapped in quotes when it replaces an unquoted name,
		// so the result still reads as one name.
		boolean space = newName.indexOf(' ') != -1;

		while ((index = expression.indexOf(sch, last)) != -1) {
			buf.append(expression.substring(last, ++index));

			if (index < length) {
				StringBuffer oName = new StringBuffer();
				ch = expression.charAt(index);
				if (ch != '\"') {
					idx = index;
					while (operators.indexOf(ch) == -1) {
						oName.append(ch);

						// At the last character, idx is moved past the end so the final copy step
						// appends an empty tail instead of the name again.
						if (idx >= expression.length() - 1) {
							idx += 1;
							break;
						}

						idx += 1;
						ch = expression.charAt(idx);
						continue;
					}
				} else {
					// For a quoted name the opening quote is copied here, and last is left on the
					// closing quote so the next copy step keeps that quote.
					idx = expression.indexOf('\"', ++index);
					buf.append(ch);
					oName.append(expression.substring(index, idx));
				}

				if (oName.toString().equalsIgnoreCase(oldName)) {
					if (space && (ch != '\"'))
						buf.append('\"').append(newName).append('\"');
					else
						buf.append(newName);
				} else
					buf.append(oName);
				last = idx;
			} else
				last = index;
		}

		buf.append(expression.substring(last));
		return buf.toString();

	}

	/**
	 * Collects, depth first, every node whose runtime class name equals className, descending only
	 * into CategoryInfo and JBusinessLogic containers. A matching container is added after its own
	 * matches.
	 */
	private static void getChildren(BLContainer container, String className,
			Vector ret) {
		BLNode[] bns = container.getBLChildren();

		for (int i = 0; i < bns.length; i++) {
			BLNode bn = bns[i];
			if (bn instanceof BLContainer) {
				if (bn instanceof CategoryInfo || bn instanceof JBusinessLogic) {
					BLContainer blContainer = (BLContainer) bn;
					getChildren(blContainer, className, ret);
				}
			}

			if (bn.getClass().getName().equals(className)) {
				ret.add(bn);
			}
		}
	}
}
