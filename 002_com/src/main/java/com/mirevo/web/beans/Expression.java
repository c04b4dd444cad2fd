/*
 * Holds a condition or sort expression as a tree and converts it to and from JSON. A node is
 * either an operator, with a name and an ordered list of operand nodes, or a leaf that wraps an
 * Atom. parse builds the tree top down, recursing into every array element after the operator
 * name. toJSONObject writes the tree back in the same shape, so the two round-trip. destroy walks
 * the tree depth first to release it.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSON;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A condition or sort expression: an operator with its operand expressions, or an atom (a field
 * or values). In JSON an operator is the array [op, operand, ...] and an atom is its object, so
 * ["AND", ["=", {field}, {values}]] is one comparison under AND.
 */
public final class Expression implements JSONObject.JSONObjectable, Serializable {
    private String op;
    private Atom atom;
    /**
     * Only operator nodes use this list; a node that has an atom writes just the atom and ignores
     * the list.
     */
    private List expressions = new ArrayList();

    private static final long serialVersionUID = 1L;

    public Expression(String op) {
        this.op = op;
    }

    public Expression(Atom atom) {
        this.atom = atom;
    }

    public boolean isAtom() {
        return atom != null;
    }

    public Atom getAtom() {
        return atom;
    }

    public String getOP() {
        return op;
    }

    public void setOP(String op) {
        this.op = op;
    }

    /** The operands, in order. */
    public List getExpressions() {
        return expressions;
    }

    /** Adds the operand; returns this expression. */
    public Expression addExpression(Expression expression) {
        expressions.add(expression);
        return this;
    }

    /**
     * Destroys each operand before clearing the list, so the whole subtree is released; op is left
     * as it is.
     */
    public void destroy() {
        for (Iterator iter = expressions.iterator(); iter.hasNext();)
            ((Expression) iter.next()).destroy();
        expressions.clear();
        atom = null;
    }

    /**
     * An atom takes precedence over operands. Otherwise ["AND", A, B] is rebuilt as the operator
     * name, then A's JSON, then B's, in list order.
     */
    public Object toJSONObject() throws JSONException {
        if (atom != null)
            return atom.toJSONObject();
        JSONArray json = new JSONArray();
        json.put(op);
        for (Iterator iter = expressions.iterator(); iter.hasNext();)
            json.put(((Expression) iter.next()).toJSONObject());
        return json;
    }

    public String toString() {
        return String.valueOf(toJSONObject());
    }

    /**
     * Reads an operator array, an atom object, or the text of either. Null gives null.
     */
    public static Expression parse(Object source) throws JSONException {
        if (source instanceof String)
            source = JSON.parse(source);
        if (source instanceof JSONObject)
            return new Expression(Atom.parse((JSONObject) source));
        if (source instanceof JSONArray) {
            JSONArray json = (JSONArray) source;
            // Element 0 is the operator name, with null as the fallback; the loop starts at 1 so
            // the name is never read as an operand.
            Expression exp = new Expression(json.optString(0, null));
            for (int i = 1, n = json.length(); i < n; i++)
                exp.addExpression(parse(json.opt(i)));
            return exp;
        }
        return null;
    }
}
