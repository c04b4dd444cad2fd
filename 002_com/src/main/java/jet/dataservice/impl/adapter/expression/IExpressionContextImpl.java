/*
 * Maps upper-cased column alias names to tuple column indexes, keeping two separate tables chosen
 * by scope, and answers index lookups for variable expressions. The constructor fills both tables
 * from ColumnDesc entries through put, which a caller may also use afterwards. destroy empties
 * both tables.
 */
package jet.dataservice.impl.adapter.expression;

import com.mirevo.dataservice.expression.context.IExpressionContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.variable.IVariableExpression;

public class IExpressionContextImpl implements IExpressionContext {
    /**
     * Holds scope 0 entries and is the only table consulted for variables that are not data
     * container references.
     */
    private Map indexes = new HashMap();
    /**
     * Holds scope 1 entries, which are checked first for data container references.
     */
    private Map appendIndexes = new HashMap();
    /**
     * Registers the alias name and column index of every ColumnDesc in the list
     * under the scope it declares.
     * @param columnDescList list of ColumnDesc elements
     */
    public IExpressionContextImpl(List columnDescList) {
        // The list must not be null, since it is iterated directly.
        for (Iterator iter = columnDescList.iterator(); iter.hasNext();) {
            ColumnDesc cd = (ColumnDesc) iter.next();
            put(cd.getAliasName(), cd.getColumnIndex(), cd.getScope());
        }
    }

    public int getTupleColumnIndex(IVariableExpression ive) {
        try {
            String name = ive.getName().toUpperCase();
            // For a data container reference, a name present in both tables resolves to its scope
            // 1 index; for example, with X at 3 in scope 0 and at 5 in scope 1, the result is 5. A
            // name found in neither table gives -1.
            if ( ExpressionToolKit.isDataContainerReference(ive.expressionType()) ) {
                Integer index = (Integer)appendIndexes.get(name);
                if(index == null) {
                    index = (Integer)indexes.get(name);
                    if( index != null) {
                        return index.intValue();
                    }
                } else {
                    return index.intValue();
                }
                return -1;
            } else {
                Integer index = (Integer)indexes.get(name);
                if( index == null) {
                    return -1;
                } else {
                    return index.intValue();
                }
            }
        } catch (ConditionException e) {
            throw new RuntimeException("Invalid expression, it is caused by " + e);
        }
    }

    /**
     * Names are upper-cased so that lookups ignore case, a repeated name overwrites its earlier
     * index, and any scope other than 0 or 1 is ignored.
     */
    public void put(String name, Integer index, int type) {
        if(type == 0) {
            this.indexes.put(name.toUpperCase(), index);
        } else if (type == 1) {
            this.appendIndexes.put(name.toUpperCase(), index);
        }
    }

    public void destroy() {
        indexes.clear();
        appendIndexes.clear();
    }
}
