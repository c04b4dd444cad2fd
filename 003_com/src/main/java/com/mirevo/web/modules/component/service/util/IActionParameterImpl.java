/*
 * Pairs an operation code with a Hashtable of parameters, both stored as given and returned
 * unchanged by the IActionParameter getters.
 */
package com.mirevo.web.modules.component.service.util;

import java.util.Hashtable;

import jet.rptservice.api.IActionParameter;

public class IActionParameterImpl implements IActionParameter {
    private int op = 0;
    private Hashtable params = null;

    public IActionParameterImpl(int op, Hashtable params) {
        this.op = op;
        this.params = params;
    }

    @Override
    public int getOp() {
        return this.op;
    }

    @Override
    public Hashtable getParams() {
        return this.params;
    }

}
