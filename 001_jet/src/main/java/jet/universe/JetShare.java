/*
 * Boolean control property that uses the choice editor, whichever of its constructors builds it.
 */
package jet.universe;

import jet.controls.Integerable;
import jet.controls.JetBoolean;
import jet.controls.JetObject;

public class JetShare extends JetBoolean implements Integerable
{
        /**
         * Each constructor sets the choice editor after the superclass has been set up.
         */
        public JetShare()
        {
                setEditorType(CHOICE_EDITOR);
        }

        public JetShare(JetObject parent, String name)
        {
                super(parent, name);
    setEditorType(CHOICE_EDITOR);
        }

        public JetShare(JetObject parent, String name, boolean thedef)
        {
                super(parent, name, thedef);
    setEditorType(CHOICE_EDITOR);
        }
}
