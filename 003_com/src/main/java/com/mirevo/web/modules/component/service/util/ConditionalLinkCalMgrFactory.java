/*
 * Builds a ConditionalLinkCalMgr with a fresh expression context made from the column mapping,
 * plus the link definitions and their index-aligned condition expressions, ready for
 * calculateCondition.
 */
package com.mirevo.web.modules.component.service.util;

import java.util.List;

import jet.dataservice.impl.adapter.expression.ExpressionContextImpl;

public class ConditionalLinkCalMgrFactory {
  public static ConditionalLinkCalMgr getConditionalLinkCalMgr(List mapping,List expression,List linkdef){
     ExpressionContextImpl context = new ExpressionContextImpl(mapping);
     ConditionalLinkCalMgr mgr = new ConditionalLinkCalMgr(); 
     mgr.setExpressionContext(context);
     mgr.setConditionalLinkDefs(linkdef);
     mgr.setConditionIExpression(expression);
     return mgr;
  }
}
