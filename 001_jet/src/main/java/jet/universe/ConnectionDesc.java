/*
 * Holder of a named connection's URL, user, password and driver in public fields.
 */
package jet.universe;

public class ConnectionDesc
{
		public String strName;
		public String strURL;
		public String strUser;
		public String strPassword;
		public String strDriver;

}
