/*
 * Picks the link to use for one record. Each candidate link has an index-aligned condition
 * expression, evaluated in list order against the record's tuple, and the first that passes wins.
 * The expression context must be set before calculateCondition is called.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.dataservice.expression.executor.conditiontools.TupleFilterTool;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ConditionLinkDef;
import com.mirevo.web.beans.LinkDef;

import java.util.List;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.expression.ExpressionContext;

public class ConditionalLinkCalMgr {
   private List linkDefs;
   private List filteTuple;
   private ExpressionContext expressionContext;
   public ConditionalLinkCalMgr(){

   }

   public void setConditionalLinkDefs(List linkDefs){
     this.linkDefs = linkDefs;
   }

   
   public void setConditionIExpression(List filteTuple){
     this.filteTuple = filteTuple;
   } 

   public void setExpressionContext(ExpressionContext expressionContext){
     this.expressionContext = expressionContext;
   }

   /**
    * Loads the values into the context as the current record, then tests each condition in order.
    * A null expression matches without testing, so it works as a default for every later entry.
    * Returns null when linkDefs is null or nothing matches.
    */
   public LinkDef calculateCondition(WDbValue[] values) throws WRException{
     expressionContext.refreshRecord(values);
     ITuple tuple = expressionContext.getITuple();
     if (linkDefs !=null)
     {
        int size = linkDefs.size();
        for (int i=0;i<size;i++){
          ConditionLinkDef cldef = (ConditionLinkDef)linkDefs.get(i);
          // filteTuple must have at least as many entries as linkDefs, since it is read by the
          // same index.
          ITupleExpression expression =(ITupleExpression) filteTuple.get(i);
          if (expression ==null ) return cldef.getLinkDef();
          TupleFilterTool tool;
          try{
               tool = TupleFilterTool.getInstance(expression, expressionContext.getMetaData(),expressionContext.getAttrContainer(),expressionContext.getRefIExpressionContext()) ;
                boolean result = tool.filteTuple(tuple);
                if (result) return cldef.getLinkDef();
          }catch (DSException e){
             // Engine expression failures are rethrown as WRException with code 458753 and the
             // original cause.
             throw new WRException(458753,e);
          }
        }
     }
     return null;
   }
}
