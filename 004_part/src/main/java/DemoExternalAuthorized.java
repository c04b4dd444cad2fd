/*
 * Checks requests against a database table of key and user-id pairs. The constructor reads JDBC
 * settings from a classpath properties file and loads the driver class. Each lookup then takes a
 * key and user id from the session, the headers or the parameters, and confirms the pair with a
 * parameterized query. A user id is returned only when a row matches, otherwise null. Invalidation
 * is always accepted, logout is only logged, and unauthenticated requests get an HTML notice page.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.api.UserSession;
import jet.server.api.http.HttpExternalAuthorized;

public class DemoExternalAuthorized implements HttpExternalAuthorized {

	Hashtable<String, String> jUsers = null;
	private String driver;
	private String dbUrl;
	private String dbUser;
	private String dbPassword;
	/**
	 * Both names serve as session attribute, header and parameter names alike.
	 */
	private static final String JRAUTH_KEY = "jrauth_key";
	private static final String JRAUTH_USERNAME = "jrauth_id";

	public DemoExternalAuthorized() {
		System.out.println("======================" + this.getClass().getName() + " class is loaded");
		Properties props = new Properties();
		try {
			InputStream is = this.getClass().getResourceAsStream("/config/databaseCfg.ini");
			props.load(is);
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}

		driver= props.getProperty("driver");
		dbUrl= props.getProperty("dbUrl");
		dbUser= props.getProperty("dbUser");
		dbPassword= props.getProperty("dbPassword");
		try {
			// Loading the driver class lets DriverManager.getConnection find a driver for dbUrl.
			Class.forName(driver);
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}		
	}

	private String getAuthUserFromDb(String authKey, String authUser) throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// A row must match both the key and the user id, so a key issued for another user is
		// rejected.
		String sql = "SELECT auth_uid FROM jr_auth WHERE auth_key=? and auth_uid=?";
		// A new connection is opened per call; the nested finally blocks close the statement and
		// connection even when the query throws.
		conn = DriverManager.getConnection(dbUrl, dbUser, dbPassword);
		try {
			pstmt = conn.prepareStatement(sql);
			try {
				pstmt.setString(1, authKey);
				pstmt.setString(2, authUser);
				rs = pstmt.executeQuery();
				if (rs.next()) {
					authUser = rs.getString(1);
					System.out.println("\t found auth_key for user=" + authUser);
				} else {
					System.out.println("\t Authorized user not found for user: " + authUser);
					// Null tells the caller that no matching row exists.
					authUser = null;
				}
				rs.close();
			}
			finally {
				pstmt.close();
			}
		}
		finally {
			conn.close();
		}
		return authUser;
	}


	@Override
	public String getExternalAuthorizedUser(String vid, HttpServletRequest request) {
		System.out.println("=====getExternalAuthorizedUser");
		String authKey = null;
		String authUser = null;
		
		HttpSession session = request.getSession(true);
		
		// Credentials are taken from the session first, then the headers, then the request parameters
		if (session.getAttribute(JRAUTH_KEY) != null) {
			authKey = session.getAttribute(JRAUTH_KEY).toString();
			authUser = session.getAttribute(JRAUTH_USERNAME).toString();
		}

		// Each later source is read only if no key was found earlier, and the user always comes
		// from the same source as the key. With the key in a header and the user only in a
		// parameter, the user is null, and the query's auth_uid=? test matches no row.
		if (authKey == null) {
			authKey = request.getHeader(JRAUTH_KEY);
			authUser = request.getHeader(JRAUTH_USERNAME);
		}

		if (authKey == null) {
			authKey = request.getParameter(JRAUTH_KEY);
			authUser = request.getParameter(JRAUTH_USERNAME);
		}
		
		if (authKey != null) {
			try {
				return getAuthUserFromDb(authKey, authUser);
			}
			catch (Exception ex) {
				System.out.println("Exception: " + ex.getMessage());
				ex.printStackTrace();
			}
		}
		
		System.out.println("\t getExternalAuthorizedUser: unauthorized request");
		return null;
	}

	@Override
	public String getExternalAuthorizedUser(String vid, Object userInfo) {
		// Only servlet requests are handled; any other object yields null.
		if (userInfo instanceof HttpServletRequest) {
			return getExternalAuthorizedUser(vid, (HttpServletRequest) userInfo); 
		}
		System.out.println("Unknown userInfo object! "+userInfo);
		return null;
	}

	@Override
	public boolean askInvalidate(UserSession userSession) {
		System.out.println("=======askInvalidate="+userSession.getUserID());
		return true;
	}

	@Override
	public void notifyLogout(UserSession userSession){
		System.out.println("=====notifyLogout="+userSession.getUserID());
	}

	@Override
	public boolean handleUnAuthenticatedRequest(HttpServletRequest request, HttpServletResponse response, String vid,
			String userName) throws IOException {
		System.out.println("======handleUnAuthenticatedRequest: false");
		// The notice page is sent with status 200 rather than an error status.
		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		out.println("<html>");
		out.println("<head>");
		out.println("<title>Unauthorized Request Noticed</title>");
		out.println("</head>");
		out.println("<body>");
		out.println("<b>Unauthorized request is handled by SSO module: " + DemoExternalAuthorized.class.getName() + "</b>");
		out.println("<br/>Because this JReport session timeout or been logout. <p/>");
		out.println("<b>Please logout from main application and login again.</b>");
		out.println("</body>");
		out.println("</html>");
		return false;
	}
}
