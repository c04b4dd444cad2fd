/*
 * Each test builds a fresh install root in a JUnit temporary folder, points the install.root
 * system property at it and runs Makefile.main. That build reads the skin list and the template
 * and writes one sheet per skin and browser under public_html/style/dhtml. prepare copies the
 * shipped files in and creates the empty output folders. The after hook clears install.root so
 * that later tests do not see it.
 */
package jet.web.dhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Builds the skin style sheets from the template and skin list that ship under web/home. */
public class MakefileTest {

	@Rule
	public TemporaryFolder root = new TemporaryFolder();

	@After
	public void clearRoot() {
		System.clearProperty("install.root");
	}

	/**
	 * With withTemplate false, dhtml.css.xml is left out so the build's stop can be checked; the
	 * skin list is always copied.
	 */
	private File prepare(boolean withTemplate) throws Exception {
		// Maven runs the test in the web module (basedir); from the repository root it is web/.
		File shipped = new File(System.getProperty("basedir", "."), "home/public_html");
		if (!shipped.isDirectory())
			shipped = new File("web/home/public_html");
		File html = new File(root.getRoot(), "public_html");
		new File(html, "skin").mkdirs();
		Files.copy(new File(shipped, "skin/skin.properties").toPath(), new File(html, "skin/skin.properties").toPath());
		if (withTemplate) {
			new File(html, "dhtmljsp").mkdirs();
			Files.copy(new File(shipped, "dhtmljsp/dhtml.css.xml").toPath(), new File(html, "dhtmljsp/dhtml.css.xml").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		// The output folders for standard and blue exist before the build, and the sheets below
		// are read from them.
		new File(html, "style/dhtml/standard").mkdirs();
		new File(html, "style/dhtml/blue").mkdirs();
		// The property is set last, so Makefile.main sees a complete root.
		System.setProperty("install.root", root.getRoot().getPath());
		return new File(html, "style/dhtml");
	}

	@Test
	public void buildsOneSheetPerSkinAndBrowser() throws Exception {
		File out = prepare(true);
		Makefile.main(new String[0]);
		String blueIe = new String(Files.readAllBytes(new File(out, "blue/dhtml_ie.css").toPath()), StandardCharsets.UTF_8);
		String standardW3c = new String(Files.readAllBytes(new File(out, "standard/dhtml_w3c.css").toPath()), StandardCharsets.UTF_8);
		assertTrue(blueIe, blueIe.contains(".toolbar { background-color: #dbe5f1;"));
		// The IE sheet expresses 95 percent opacity as a filter, while the W3C sheet uses the
		// opacity property and has no filter at all.
		assertTrue(blueIe, blueIe.contains("filter: alpha(opacity=95)"));
		assertTrue(standardW3c, standardW3c.contains(".menu { background-color: #ece9d8;"));
		assertTrue(standardW3c, standardW3c.contains("opacity: 0.95"));
		assertFalse(standardW3c, standardW3c.contains("filter:"));
		// Two files per skin folder means one sheet for IE and one for W3C.
		assertEquals(2, new File(out, "standard").list().length);
	}

	@Test
	public void missingTemplateStopsBeforeWriting() throws Exception {
		File out = prepare(false);
		try {
			Makefile.main(new String[0]);
			fail("a missing dhtml.css.xml must stop the build");
		} catch (FileNotFoundException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("dhtml.css.xml"));
		}
		// The standard folder is still empty, so the missing template stopped the build before any
		// sheet was written.
		assertEquals(0, new File(out, "standard").list().length);
	}
}
