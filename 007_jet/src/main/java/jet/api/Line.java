/*
 * A Shape whose constructor sets the shape type code to 46.
 */
package jet.api;

public class Line extends Shape
{

    public Line()
    {
        shapeType = 46;
    }
}
