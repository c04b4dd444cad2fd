// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.expression.context;

public interface IExpressionContext {
}
