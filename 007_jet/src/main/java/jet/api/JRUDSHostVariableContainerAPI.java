/*
 * Serves host variables from the parameters of a universe's database. Lookups wrap the matching
 * parameter's description in a JRParameter. Creation picks a name the database accepts, adds a new
 * parameter and returns that name.
 */
package jet.api;

import java.util.Locale;
import java.util.Vector;

import jet.datasource.JRParameter;
import jet.datasource.JRUDSHostVariableContainer;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

class JRUDSHostVariableContainerAPI
    implements JRUDSHostVariableContainer
{

    JRUDSHostVariableContainerAPI(JetUUniverse jetuuniverse)
    {
        cat = jetuuniverse;
    }

    public JRParameter getHostVariable(String name)
    {
        // Returns null when the database has no parameter under that resource name.
        JetUParameter jetuparameter = cat.getDatabase().getParameterByResourceName(name);
        if (jetuparameter != null)
            return new JRParameter(jetuparameter.getParamDesc());
        else
            return null;
    }

    public Vector getHostVariables()
    {
        return cat.getDatabase().getParameters();
    }

    /**
     * Tries baseName first, then baseName1, baseName2 and so on; if "Param" is taken, the result
     * is "Param1".
     */
    public String createNewHostVariables(String baseName, String dataType)
    {
        String name = new String(baseName);
        JetUDatabase jetudatabase = cat.getDatabase();
        int i = 1;
        // Append a counter until the name is accepted by the database
        for (; !jetudatabase.IsMappingNameOK(name, new StringBuffer()); name = baseName + String.valueOf(i++));
        JetUParameter jetuparameter = new JetUParameter(name, "This is a host variable.", "Please input a valid value.", dataType, "");
        try
        {
            // A failed check is ignored, and the parameter is still added below.
            jetuparameter.checkParameter(Locale.getDefault());
        }
        catch(Exception _ex) { }
        jetudatabase.addParameter(jetuparameter);
        return name;
    }

    public void editParameter(String name)
    {
    }

    /**
     * Universe whose database backs every lookup and addition.
     */
    JetUUniverse cat;
}
