import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SSO plug-in against the key table of the database that config/databaseCfg.ini names (the
 * local PostgreSQL), with the table made from config/jr_auth.sql.
 */
public class DemoExternalAuthorizedTest {

	@BeforeClass
	public static void fillKeyTable() throws Exception {
		Properties cfg = new Properties();
		try (InputStream in = DemoExternalAuthorizedTest.class.getResourceAsStream("/config/databaseCfg.ini")) {
			cfg.load(in);
		}
		String schema;
		try (InputStream in = DemoExternalAuthorizedTest.class.getResourceAsStream("/config/jr_auth.sql")) {
			schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		try (Connection con = DriverManager.getConnection(cfg.getProperty("dbUrl"), cfg.getProperty("dbUser"), cfg.getProperty("dbPassword"))) {
			try (Statement st = con.createStatement()) {
				st.execute(schema);
			}
			try (PreparedStatement del = con.prepareStatement("DELETE FROM jr_auth WHERE auth_uid IN (?, ?)");
					PreparedStatement ins = con.prepareStatement("INSERT INTO jr_auth (auth_key, auth_uid) VALUES (?, ?)")) {
				del.setString(1, "alice");
				del.setString(2, "bob");
				del.executeUpdate();
				for (String[] row : new String[][] { { "key-alice", "alice" }, { "key-bob", "bob" } }) {
					ins.setString(1, row[0]);
					ins.setString(2, row[1]);
					ins.executeUpdate();
				}
			}
		}
	}

	private final DemoExternalAuthorized auth = new DemoExternalAuthorized();

	/** The host's part: ask for the user, and let the plug-in answer a refused request. */
	@Test
	public void letsInAKeyPairOfTheTableAndRefusesOthersWithTheNotice() throws Exception {
		assertEquals("alice", auth.getExternalAuthorizedUser("vid", (Object) request(null, map("jrauth_key", "key-alice", "jrauth_id", "alice"), null)));

		for (Map<String, Object> headers : List.of(map("jrauth_key", "key-bob", "jrauth_id", "alice"), map("jrauth_key", "key-alice"))) {
			HttpServletRequest req = request(null, headers, null);
			assertNull(auth.getExternalAuthorizedUser("vid", req));
			Map<String, Object> sent = new HashMap<>();
			assertFalse(auth.handleUnAuthenticatedRequest(req, response(sent), "vid", null));
			assertEquals(HttpServletResponse.SC_OK, sent.get("setStatus"));
			assertTrue(sent.get("body").toString().contains("<title>Unauthorized Request Noticed</title>"));
		}
	}

	@Test
	public void takesTheKeyPairFromTheSessionThenTheHeadersThenTheParameters() {
		Map<String, Object> alice = map("jrauth_key", "key-alice", "jrauth_id", "alice");
		Map<String, Object> bob = map("jrauth_key", "key-bob", "jrauth_id", "bob");
		assertEquals("alice", auth.getExternalAuthorizedUser("vid", request(alice, bob, bob)));
		assertEquals("bob", auth.getExternalAuthorizedUser("vid", request(null, bob, alice)));
		assertEquals("alice", auth.getExternalAuthorizedUser("vid", request(null, null, alice)));
		// the user id comes from the same source as the key, never from a later one
		assertNull(auth.getExternalAuthorizedUser("vid", request(null, map("jrauth_key", "key-alice"), alice)));
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, h));
	}

	/** A request whose session attributes, headers and parameters are the given maps (null: none). */
	private static HttpServletRequest request(Map<String, Object> session, Map<String, Object> headers, Map<String, Object> params) {
		HttpSession s = proxy(HttpSession.class, (p, m, a) -> m.getName().equals("getAttribute") && session != null ? session.get(a[0]) : null);
		return proxy(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getSession": return s;
			case "getHeader": return headers == null ? null : headers.get(a[0]);
			case "getParameter": return params == null ? null : params.get(a[0]);
			default: throw new UnsupportedOperationException(m.getName());
			}
		});
	}

	/** A response that records its status under "setStatus" and what is written under "body". */
	private static HttpServletResponse response(Map<String, Object> sent) {
		StringWriter body = new StringWriter();
		sent.put("body", body);
		return proxy(HttpServletResponse.class, (p, m, a) -> {
			if (m.getName().equals("getWriter")) return new PrintWriter(body, true);
			sent.put(m.getName(), a == null ? null : a[0]);
			return null;
		});
	}
}
