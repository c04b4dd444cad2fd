/*
 * Holds a condition on a named group: an operator code and up to two string operands, kept both as
 * separate fields and in an operand vector.
 */
package jet.api;

import java.util.Vector;

public class SpecifiedDes
    implements Cloneable
{

    /**
     * Negated operators are the base code with the sign bit set. NOT_GREATER is
     * NEGATION_BIT | GREATER, which is 0x80000002.
     */
    private static final int NEGATION_BIT = 0x80000000;
    public static final int BETWEEN = 0;
    public static final int GREATER = 2;
    public static final int LESS = 3;
    public static final int EQUAL = 4;
    public static final int NOT_BETWEEN = 0x80000000;
    public static final int NOT_GREATER = 0x80000002;
    public static final int NOT_LESS = 0x80000003;
    public static final int NOT_EQUAL = 0x80000004;
    String groupName;
    int operator;
    String operand1;
    String operand2;
    private Vector operands;

    public SpecifiedDes(String groupName, int operator, String operand1, String operand2)
    {
        this.groupName = groupName;
        this.operator = operator;
        this.operand1 = operand1;
        this.operand2 = operand2;
        operands = new Vector();
        operands.add(operand1);
        operands.add(operand2);
    }

    /**
     * The vector needs at least two elements, or get(1) throws; the caller's vector itself is
     * stored, and null entries leave operand1 or operand2 unset.
     */
    public SpecifiedDes(String groupName, int operator, Vector vector)
    {
        this.groupName = groupName;
        this.operator = operator;
        operands = vector;
        if (vector.get(0) != null)
            operand1 = (String)vector.get(0);
        if (vector.get(1) != null)
            operand2 = (String)vector.get(1);
    }

    /**
     * Replaces only the vector; operand1 and operand2 keep their values, so getOperand and
     * toString do not reflect the change.
     */
    public void setOperands(Vector vector)
    {
        operands = vector;
    }

    public Vector getOperands()
    {
        return operands;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public int getOperator()
    {
        return operator;
    }

    /**
     * Index 2 selects operand2; any other index, including 0, returns operand1.
     */
    public String getOperand(int i)
    {
        if (i == 2)
            return operand2;
        else
            return operand1;
    }

    public String toString()
    {
        return "SpecifiedDes[GroupName:" + groupName + ", operator:" + operator + ",operand1:" + operand1 + ",operand2:" + operand2 + "]";
    }

}
