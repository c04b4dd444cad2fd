/*
 * Shape keeps a public shapeType that each subclass sets.
 */
package jet.api;

/**
 * A shape to insert into a report; the subclass sets its type code.
 */
public class Shape {
	public int shapeType;

	public Shape() {
	}
}
