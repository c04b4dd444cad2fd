/*
 * Builds a computed decimal column, wraps it in a query field and checks that copy carries over
 * the name, description, SQL type, scale and expression, and that the copy counts as resolved.
 */
package jet.universe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.sql.Types;

import org.junit.Test;

import toolkit.db.PsqlSelColumn;

/**
 * A computed column of a query: its copy, which is built without a column object.
 */
public class CompColQueryFieldTest {

	@Test
	public void theCopyKeepsTheFieldsPropertiesAndAnswersWhetherItIsResolved() {
		// The column has no owner, and the type is given both as a java.sql.Types code and as a
		// name; the copy must later report a scale of 2.
		PsqlSelColumn col = new PsqlSelColumn(null, "TOTAL", Types.DECIMAL, "DECIMAL", 10, 10, 2, 10, 1, null);
		col.setCompCol(true);
		// The flag and the expression are both set before the field is built, so the field sees a
		// computed column.
		col.setExpressionOfCompCol("PRICE * QTY");
		JetUCompColQueryField field = new JetUCompColQueryField("Total", "Price times quantity", col);

		JetUCompColQueryField copy = field.copy();
		assertEquals("Total", copy.getResourceName());
		assertEquals("Price times quantity", copy.getDesc());
		assertEquals(Types.DECIMAL, copy.getSqlType());
		assertEquals(2, copy.getScale());
		assertEquals("PRICE * QTY", copy.getExpression());
		// The copy is expected to count as resolved.
		assertFalse(copy.isNotResolved());
	}
}
