/*
 * Runs CodeModifier.main over a temporary tree twice, first as a dry run and then for real, and
 * checks that a regex rewrite reaches only the files that match both the file filter and the
 * pattern. It also checks that ParameterUtil.mergeResourceDef gives an empty definition the
 * parameter and data source lists of its source.
 */
package com.mirevo.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mirevo.web.beans.CustomizedDSDef;
import com.mirevo.web.beans.CustomizedParamsDef;
import com.mirevo.web.beans.ResourceDef;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeModifierTest {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rewritesMatchingFilesAndADryRunWritesNothing() throws Exception {
        File src = tmp.newFolder("src");
        File out = new File(tmp.getRoot(), "out");
        new File(src, "sub").mkdir();
        write(new File(src, "sub/a.txt"), "Copyright 2001-2010 Acme\n");
        write(new File(src, "b.txt"), "no notice\n");
        write(new File(src, "c.java"), "Copyright 2001-2010 Acme\n");
        // The arguments are the source folder, the output folder, the pattern, the replacement,
        // the file name filter and a dry-run flag; ${1} keeps the first group, so only the year
        // range is replaced.
        String[] args = { src.getPath(), out.getPath(), "(Copyright )(\\d{4})-(\\d{4})", "${1}1998-2012", "\\.txt$", "true" };

        // With the sixth argument set to true, nothing is written, not even the output folder.
        CodeModifier.main(args);
        assertFalse(out.exists());

        // The first five arguments alone, without the flag, make a real run.
        CodeModifier.main(java.util.Arrays.copyOf(args, 5));
        assertEquals("Copyright 1998-2012 Acme\n", new String(Files.readAllBytes(new File(out, "sub/a.txt").toPath()), StandardCharsets.UTF_8));
        // b.txt passes the filter but does not match the pattern, and c.java fails the filter, so
        // neither one is written.
        assertFalse(new File(out, "b.txt").exists());
        assertFalse(new File(out, "c.java").exists());
    }

    private static void write(File f, String text) throws Exception {
        // Written as UTF-8, the charset the assertions decode with.
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A dest def without parameter or data source lists takes the scopes of the src def. */
    @Test
    public void mergingIntoADefWithoutListsAddsTheScopes() {
        ResourceDef src = new ResourceDef("/a.dsh", 1, false);
        src.getParams().add(new CustomizedParamsDef());
        src.getUds().add(new CustomizedDSDef());
        ResourceDef dest = new ResourceDef();
        // The first argument is the definition merged from and the second is the one changed.
        ParameterUtil.mergeResourceDef(src, dest);
        assertEquals(1, dest.getParams().size());
        assertEquals(1, dest.getUds().size());
    }
}
