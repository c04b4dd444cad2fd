/*
 * Writes a report link definition to text, parses it back, and checks that both of its expressions
 * come back with the same text.
 */
package com.mirevo.web.beans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A link's definition read back from the text toJSONObject writes.
 */
public class LinkDefTest {

    @Test
    public void parameterAndRelationExpressionsSurviveTheText() throws Exception {
        LinkDef def = new LinkDef("Customer");
        def.setType(LinkDef.LINK_REPORT);
        def.setParameterExpression(Expression.parse("[\"AND\",[\"=\",{\"iname\":\"pCustomer\"},{\"iname\":\"Customer\"}]]"));
        def.setRelationExpression(Expression.parse("{\"iname\":\"Customer\"}"));
        // toString gives the text that LinkDef.parse reads, so the whole definition is read back
        // and not just the expressions.
        LinkDef read = LinkDef.parse(def.toString());
        // With String.valueOf, a missing expression becomes the text null, so the assertion fails
        // rather than throwing.
        assertEquals(def.getParameterExpression().toString(), String.valueOf(read.getParameterExpression()));
        assertEquals(def.getRelationExpression().toString(), String.valueOf(read.getRelationExpression()));
    }
}
