/*
 * Describes a field by name, SQL type, column descriptor and connection.
 */
package jet.universe;

import jet.connect.DbColDesc;

public interface JetField
{
    String getFldName();
    public int getSqlType();
    public DbColDesc getColDesc();

    public JetUConnection getConnection();
}
