/*
 * A Shape whose constructor sets the shape type code to 49.
 */
package jet.api;

public class Oval extends Shape
{

    public Oval()
    {
        shapeType = 49;
    }
}
