/*
 * Handles a request whose jrd_exp parameter holds a JSON expression and converts the display
 * values of one atom in it into typed real values, using the atom's SQL type. _doAction passes the
 * text to parseAndConvertValues, which parses it, rejects empty values for non-character types,
 * and picks a date, time or timestamp format from the user's "common" preferences when formatting
 * is on. It then parses each value with StringUtil and returns the same expression object as the
 * "exp" result. Any failure ends as a WRException rather than a partial result.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;

import java.sql.Types;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ValueValidAction extends AbstractAction {
    protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
        String exp = (String) reqParams.getParameter("jrd_exp");
        Expression expRet = null;
        try {
            expRet = parseAndConvertValues(exp, locale);
        } catch (WRException e) {
            throw e;
        }
        return super.handleActionResult(new ResultObjectImpl("exp", expRet));

    }

    private Expression parseAndConvertValues(String _exp, Locale _locale) throws WRException {

        Expression exp;
        try {
            exp = Expression.parse(_exp);
        } catch (JSONException e) {
            throw new WRException(196610, e);
        }


        Expression secondExp;
        // The atom is found by a fixed path: the first child of the root, then that child's second
        // child (index 1).
        secondExp = (Expression) exp.getExpressions().get(0);
        secondExp = (Expression) secondExp.getExpressions().get(1);
        Atom atom = secondExp.getAtom();

        int _dataType = atom.getSqlType();

        String[] dispValue = atom.getDispValue();
        Vector realValue = new Vector();

        String dateFormat = null;

        // Non-string types must not have empty values
        if (!(_dataType == Types.VARCHAR ||
                _dataType == Types.NVARCHAR ||
                _dataType == Types.LONGNVARCHAR ||
                _dataType == Types.LONGVARCHAR)) {
            // For an INTEGER atom with display values ["1", ""], the second entry stops the
            // request with code 1 before any value is parsed.
            for (String str : dispValue) {
                if (str == null || str.equalsIgnoreCase("")) {
                    throw new WRException(1, "Data type unmatch error.");
                }
            }
        }

        // Only the three temporal types look up a format; for every other type dateFormat stays
        // null and the unformat branch below is used.
        if (_dataType == Types.DATE ||
                _dataType == Types.TIME ||
                _dataType == Types.TIMESTAMP ) {
            KVMapDef kvDef = ClientContext.getInstance().
                    getUserPreference(req, proc.getName(), "common");

            if (kvDef != null) {
                Object isDateFormat = kvDef.get("isFormat");
                // Preference values are read as strings, so isFormat must be the text "true" (in
                // any case) for a format to be chosen; otherwise the locale-based unformat path
                // applies.
                if (isDateFormat != null && Boolean.parseBoolean((String)isDateFormat)) {

                    switch (_dataType) {
                        case Types.DATE	 :
                            dateFormat = (String)kvDef.get("dateFormat");
                            break;
                        case Types.TIME	 :
                            dateFormat = (String)kvDef.get("timeFormat");
                            break;
                        // Reached only for TIMESTAMP, because the enclosing check admits just
                        // DATE, TIME and TIMESTAMP.
                        default:
                            dateFormat = (String)kvDef.get("timestampFormat");
                            break;
                    }
                }
            }



        }

        for (int i = 0; i < dispValue.length; i++) {
            Object value = null;
            String _value = dispValue[i];
            try {
                // A format may still be null when the preference lacks the matching key, and then
                // unformat is used as well.
                if(dateFormat != null) {
                    value = StringUtil.parse(_dataType,
                            _value, _locale, dateFormat);

                } else {
                    value = StringUtil.unformat(_dataType,
                            _value, _locale, null);

                }
            } catch (ParseException ex) {
                // The first value that fails to parse aborts the whole conversion, and values
                // already converted are discarded.
                throw new WRException(1, "Cannot unformat value " + dispValue[i]);
            }

            realValue.add(value);
        }
        if(dispValue.length != realValue.size()) {
            throw new WRException(16711681, "Invalid expression: " + _exp);
        }
        // The converted values are written into the atom in place, so the expression returned is
        // the parsed one now carrying them.
        atom.setRealValue((String[]) realValue.toArray(new String[realValue.size()]));
        return exp;
    }
}
