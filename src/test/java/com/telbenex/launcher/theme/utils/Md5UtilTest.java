/*
 * Checks that Md5Util hashes a file and a stream of the same bytes to the same lowercase hex MD5,
 * and that it returns null for a missing file or a null stream.
 */
package com.telbenex.launcher.theme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Md5UtilTest {

    /**
     * The MD5 of the three bytes abc, compared as a 32-character lowercase string.
     */
    private static final String MD5_OF_ABC = "900150983cd24fb0d6963f7d28e17f72";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void md5OfAFileAndOfAStreamIsLowerCaseHex() throws Exception {
        File file = folder.newFile("theme.dat");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes("UTF-8"));
        }

        assertEquals(MD5_OF_ABC, Md5Util.md5OfFile(file));
        assertEquals(MD5_OF_ABC, Md5Util.md5OfStream(new ByteArrayInputStream("abc".getBytes("UTF-8"))));
        // An empty stream still yields a digest, the one for zero bytes, not null.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5OfStream(new ByteArrayInputStream(new byte[0])));
    }

    @Test
    public void missingFileGivesNull() {
        assertNull(Md5Util.md5OfFile(new File(folder.getRoot(), "missing")));
        // A null stream also gives null rather than throwing.
        assertNull(Md5Util.md5OfStream(null));
    }
}
