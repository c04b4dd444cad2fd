/*
 * Runs JREnv in a child java process inside a temp folder. It passes an a.rst file written here
 * and a .jetc name that does not exist. It then checks the exit code, the console output and the
 * report.env file the program leaves behind.
 */
package jet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jet.util.VersionTools;

import org.junit.Test;

/** JREnv runs in a JVM of its own (it ends with System.exit), in a new working folder. */
public class JREnvTest {

	@Test
	public void writesTheEnvironmentReportAndTheFileVersionsAndFailsTheCheck() throws Exception {
		File dir = Files.createTempDirectory("jrenv").toFile();
		// The file is three marker bytes, then 42 as a big-endian int. The report must show that
		// int as VersionTools major.minor.
		try (DataOutputStream rst = new DataOutputStream(new FileOutputStream(new File(dir, "a.rst")))) {
			rst.write(new byte[] { 'R', 'S', 'T' });
			rst.writeInt(42);
		}
		// the JETC file is missing: the program says so and finishes the report
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), JREnv.class.getName(), "-RST", "a.rst", "-jetc", "missing.jetc")
				.directory(dir).redirectErrorStream(true).start();
		// The output is read fully before waitFor, so the child cannot block on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.contains("missing.jetc"));

		String report = new String(Files.readAllBytes(new File(dir, "report.env").toPath()), StandardCharsets.UTF_8);
		// The report must begin with the second string from ReportEnv.checkEnv, followed by the
		// platform line separator.
		assertTrue(report, report.startsWith(ReportEnv.checkEnv(new Object(), null, 0)[1] + System.lineSeparator()));
		assertTrue(report, report.contains("user.dir=" + dir.getCanonicalPath()));
		assertTrue(report, report.contains("a.rst version=" + VersionTools.getMajorVersion(42) + "." + VersionTools.getMinorVersion(42)));
		assertFalse(report, report.contains("missing.jetc version="));
		// No line of equals signs may appear in the report.
		assertFalse(report, report.contains("========="));
	}
}
