/*
 * Holds a foreign key's referenced pkqlf, owner and name with its key columns; getCopy clones the
 * vector, so the copy's column list changes independently while sharing its element objects.
 */
package toolkit.db;

import java.io.Serializable;
import java.util.Vector;

public class PsqlFKey implements Serializable
{
	public String pkqlf;
	public String pkowner;
	public String pkname;
	public Vector keycols = new Vector();

	public PsqlFKey( String pkqlf, String pkowner, String pkname )
	{
		this.pkqlf = pkqlf;
		this.pkowner = pkowner;
		this.pkname = pkname;
	}

	public PsqlFKey getCopy()
	{
		PsqlFKey ret = new PsqlFKey( pkqlf, pkowner, pkname );
		ret.keycols = (Vector) keycols.clone();
		return ret;
	}

	public Vector getKeyColsVector()
	{
		return keycols;
	}
}
