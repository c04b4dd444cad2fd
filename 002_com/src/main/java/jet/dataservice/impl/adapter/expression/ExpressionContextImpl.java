/*
 * Builds from a list of ColumnDesc entries what is needed to evaluate expressions over one row at
 * a time: relational metadata, a name-to-index lookup context, a tuple and an attribute container.
 * The tuple is created once and kept. refreshRecord reloads its cells for each new row, so every
 * holder of getITuple sees the latest row.
 */
package jet.dataservice.impl.adapter.expression;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.context.IExpressionContext;
import com.mirevo.dataservice.relational.Attribute;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.RelationMetaData;

import java.util.List;

import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.expression.ExpressionContext;
import jet.dataservice.impl.adapter.WRecordImpl;

public class ExpressionContextImpl implements ExpressionContext {
    private IExpressionContext refIExpressionContext = null;
    private ITuple iTuple;
    private JRelationMetaData metaData;
    private AttributeContainer attrContainer;

    public ExpressionContextImpl(List columnDesc){
        // A null list yields metadata with no attributes and leaves the reference context null, so
        // getRefIExpressionContext then returns null.
        int cnt = columnDesc == null? 0:columnDesc.size();
        JAttribute[] attributes = new JAttribute[cnt];
        for(int i=0;i<cnt;i++) {
            AttributeImpl ai = ((ColumnDesc)columnDesc.get(i)).getAttribute();
            // Each attribute's declared data type is mapped through Types.sqlTypeToType before it
            // is stored in the metadata that the tuple checks reads against.
            int type = Types.sqlTypeToType(ai.getDataType());
            attributes[i] = new Attribute(ai.getName(), type, ai.getPrecision(), ai.getScale(), ai.getLength(), ai.getNullable(), ai.isCurrency());
        }
        this.metaData = new RelationMetaData(attributes);
        if(columnDesc != null) {
            this.refIExpressionContext = new IExpressionContextImpl(columnDesc);
        }
        // The record starts empty, so reading any non-negative index before refreshRecord fails
        // the tuple's index check.
        this.iTuple = new ITupleImpl(this.metaData, new WRecordImpl());
        this.attrContainer = new AttributeContainer();
    }


    public IExpressionContext getRefIExpressionContext() {
        return refIExpressionContext;
    }

    public void refreshRecord(WDbValue[] wDbValues) {
        ((ITupleImpl)iTuple).refreshRecord(wDbValues);
    }

    public JRelationMetaData getMetaData() throws DSException {
        return this.metaData;
    }

    public ITuple getITuple() {
        return this.iTuple;
    }

    public AttributeContainer getAttrContainer() {
        return attrContainer;
    }
}
