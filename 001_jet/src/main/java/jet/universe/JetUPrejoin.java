/*
 * Describes one join between two tables as string, boolean and number properties: a from and to
 * table with a column on each, an operator, an outer-join value, an SQL92 flag, OpX/OpY numbers
 * and a moved flag. The join condition is stored as a UFilterExpression in child slot 0, and
 * callers read and write it as an IExpression through setJoinCondition and getJoinCondition. When
 * no child exists, afterInit builds a default condition from the column properties, and
 * getJoinCondition calls afterInit itself on first use.
 */
package jet.universe;

import com.mirevo.dataservice.expression.unchecked.UnCheckedOperatorImpl;

import java.util.HashMap;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.tuple.IUnCheckedBinaryExpression;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.universe.businesslogic.filter.UFilterExpression;
import jet.universe.businesslogic.filter.convert.IExpression2Jet;
import jet.universe.businesslogic.filter.convert.Jet2IExpression;

public class JetUPrejoin extends JetUResourceContainer{
	public JetString tableFrom = new JetString(this,"TableFrom");
	public JetString tableTo = new JetString(this,"TableTo");
	public JetBoolean isTableFrom = new JetBoolean(this,"IsTableFrom", true);
	public JetBoolean isTableTo = new JetBoolean(this,"IsTableTo", true);
	public JetString columnFrom = new JetString(this,"ColumnFrom");
	public JetString columnTo = new JetString(this,"ColumnTo");
	public JetString operator = new JetString(this,"Operator", "=");
	public JetNumber outerJoin = new JetNumber(this,"OuterJoin");
	public static final int LEFT = 4;
	public static final int RIGHT = 1;
	public static final int FULL = 2;
	public JetBoolean isSQL92 = new JetBoolean(this, "SQL92", true);
	public JetNumber opX = new JetNumber(this, "OpX", -1);
	public JetNumber opY = new JetNumber(this, "OpY", -1);
	public JetBoolean moved = new JetBoolean(this, "moved", false);
	private static final String PARTSEPARATOR = ".";
	
	public JetUPrejoin(){}
	
	public String getInstancePrefix(){
		return "Prejoin";
	}
	
	public String toString(){
		return new StringBuffer().append(tableFrom).append(PARTSEPARATOR)
		.append(columnFrom).append(operator)
		.append(tableTo).append(PARTSEPARATOR)
		.append(columnTo).append(" OuterJoin : ").append(outerJoin)
		.append(" SQL92 : ").append(isSQL92)
		.append(" opX : ").append(opX)
		.append(" opY : ").append(opY)
		.append(" moved : ").append(moved).toString();
	}
	
	/**
	 * Compares only the table pair, in either direction, ignoring columns and operator: a join
	 * from Orders to Customers matches one from Customers to Orders.
	 */
	public boolean match(JetUPrejoin join){
		return (join==null)?false:
			(tableFrom.get().equals(join.tableFrom.get()) && tableTo.get().equals(join.tableTo.get())) 
		||
		(tableFrom.get().equals(join.tableTo.get()) && tableTo.get().equals(join.tableFrom.get()));
	}
	
	/**
	 * Compares all ten properties in the same direction but not the join condition child.
	 */
	public boolean equal(JetUPrejoin join){
		return (join==null)?false:(
				tableFrom.get().equals(join.tableFrom.get()) &&
				tableTo.get().equals(join.tableTo.get()) &&
				columnFrom.get().equals(join.columnFrom.get()) &&
				columnTo.get().equals(join.columnTo.get()) &&
				operator.get().equals(join.operator.get()) &&
				outerJoin.get() == join.outerJoin.get() &&
				isSQL92.get() == join.isSQL92.get() &&
				opX.get() == join.opX.get() &&
				opY.get() == join.opY.get() &&
				moved.get() == join.moved.get());
	}
	
	public Object clone(){
		JetUPrejoin pjoin = new JetUPrejoin();
		pjoin.tableFrom.set(tableFrom.get());
		pjoin.tableTo.set(tableTo.get());
		pjoin.columnFrom.set(columnFrom.get());
		pjoin.columnTo.set(columnTo.get());
		pjoin.operator.set(operator.get());
		pjoin.outerJoin.set(outerJoin.get());
		pjoin.isSQL92.set(isSQL92.get());
		pjoin.opX.set(opX.get());
		pjoin.opY.set(opY.get());
		pjoin.moved.set(moved.get());
		// The condition goes out as an IExpression and back through setJoinCondition, so the clone
		// gets its own child node; getJoinCondition may first build the default condition on this
		// object.
		pjoin.setJoinCondition(getJoinCondition());
		return pjoin;
	}

	/**
	 * Fixed name-to-position table shared by every instance; besides the ten properties declared
	 * here it holds Name and Description.
	 */
	private static final HashMap nameIdx;
	static{
		nameIdx = new HashMap(12);
		nameIdx.put("Operator",new Integer(0));
		nameIdx.put("Name",new Integer(1));
		nameIdx.put("OpY",new Integer(2));
		nameIdx.put("OpX",new Integer(3));
		nameIdx.put("Description",new Integer(4));
		nameIdx.put("OuterJoin",new Integer(5));
		nameIdx.put("ColumnTo",new Integer(6));
		nameIdx.put("TableFrom",new Integer(7));
		nameIdx.put("SQL92",new Integer(8));
		nameIdx.put("moved",new Integer(9));
		nameIdx.put("ColumnFrom",new Integer(10));
		nameIdx.put("TableTo",new Integer(11));
	}
	public HashMap getIndecialMap(){
		return nameIdx;
	}
	
	public void afterInit(){
		super.afterInit();
		// The default is built only when no condition child exists yet, so a condition already
		// stored is never overwritten.
		if(children.size()==0){
			try {
				IExpressionFactory expFactory = ExpressionFactoryCreator
						.getIExpressionFactory();
				// Each side is a qualified name such as "Orders.CustId", so with operator "=" the
				// condition reads Orders.CustId = Customers.Id.
				IUnCheckedVariableExpression exp1 = expFactory
						.createUnCheckedVariableExpression(tableFrom.get()
								+ PARTSEPARATOR + columnFrom.get());
				IUnCheckedVariableExpression exp2 = expFactory
						.createUnCheckedVariableExpression(tableTo.get()
								+ PARTSEPARATOR + columnTo.get());
				UnCheckedOperatorImpl op = new UnCheckedOperatorImpl(operator
						.get());
				IUnCheckedBinaryExpression condition = expFactory
						.createUnCheckedBinaryExpression(op, exp1, exp2);
				setJoinCondition(condition);
			} catch (ConditionException e) { 
			}
		}
	}
	
	public void setJoinCondition(IExpression expression){
		IExpression2Jet itoj = new IExpression2Jet();
		UFilterExpression condition = null;
		try{
		condition = itoj.convert(expression);
		}
		catch (ConditionException e) { 
		 }
		// The condition always lives at index 0: the first call appends it and later calls replace
		// it.
		if(children.size()==0){
			children.add(condition);
		}
		else{
			children.set(0, condition);
		}
		condition.setParent(this);
	}
	
	public IExpression getJoinCondition(){
		if(children.size()==0){
			afterInit();
		}
		Jet2IExpression jtoi = new Jet2IExpression();
		IExpression ret = null;
		try {
			// If conversion throws, null is returned instead of a condition.
			ret = jtoi.convert((UFilterExpression)children.get(0), null, null,
					null);
		} catch (ConditionException e) { 
		}
		return ret;
	}
}
