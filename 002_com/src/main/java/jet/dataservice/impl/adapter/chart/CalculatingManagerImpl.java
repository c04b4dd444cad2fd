/*
 * Picks a result for one row of values by testing an ordered list of condition items against it.
 * Both fields start null, so a caller must set the condition holder and the expression context
 * before calling calculateCondition. That method loads the row into the context's shared tuple. It
 * then builds a TupleFilterTool for each item from the context's metadata, attribute container and
 * reference context, and stops at the first item that matches.
 */
package jet.dataservice.impl.adapter.chart;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.context.IExpressionContext;
import com.mirevo.dataservice.expression.executor.conditiontools.TupleFilterTool;
import com.mirevo.dataservice.relational.ITuple;

import java.util.ArrayList;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.chart.CalculatingManager;
import jet.dataservice.api.adapter.chart.ConditionValueItem;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.api.adapter.expression.ExpressionContext;

public class CalculatingManagerImpl implements CalculatingManager {

    private ConditionValueObject conditionValueObject = null;
    private ExpressionContext expressionContext = null;


    public void setConditionalContrObj(ConditionValueObject cvo) {
        this.conditionValueObject = cvo;
    }

    public void setExpressionContext(ExpressionContext context) {
        this.expressionContext = context;
    }

    /**
     * Returns a list with at most one element: the instance of the first matching item, or an
     * empty list when no item matches or the item list is null.
     */
    public List calculateCondition(WDbValue[] wDbValues) throws DSException {
        List result = new ArrayList();
        // The row must be loaded before getITuple is called, because the context reuses one tuple
        // object and refreshRecord swaps its cells in place.
        this.expressionContext.refreshRecord(wDbValues);
        ITuple tuple = expressionContext.getITuple();
        List items = this.conditionValueObject.getAllItems();
        if( items != null) {
            for (ConditionValueItem conditionValueItem : (List<ConditionValueItem>) items) {
                JRelationMetaData metaData = expressionContext.getMetaData();
                AttributeContainer attrContainer = expressionContext.getAttrContainer();
                IExpressionContext iec = expressionContext.getRefIExpressionContext();
                TupleFilterTool tft = TupleFilterTool.getInstance((ITupleExpression) conditionValueItem.getCondition(), metaData, attrContainer, iec);
                // the first matching condition decides the result
                if (tft.filteTuple(tuple)) {
                    result.add(conditionValueItem.getInstance());
                    return result;
                }
            }
        }
        return result;
    }
}
