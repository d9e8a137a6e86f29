/*
 * Starts a ContentServer on the loopback address over the shipped asset folder and reads its
 * tab-separated index over HTTP. The test finds the row for the ISO_INITIAL_EXTERNAL category in
 * the BETA environment at XHDPI density with ETC compression. It downloads the archive at that
 * row's URL and lists the archive's entry names. It then checks that a unit animation file sits
 * under ETC/XHDPI/iso and that nothing in the archive sits under ETC/XHDPI/ui/.
 */
package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job A4's server side: the index the client's CategoryUpdater reads names, for the client's environment,
 * density and compression, an archive of the shipped files of each downloaded category.
 */
public class ContentServerTest {

    private ContentServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port. The asset path is relative, so the test must
        // run from the folder that holds 001_com.
        server = new ContentServer("127.0.0.1", 0, Paths.get("001_com/src/main/assets")).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the assertion message, so a failing status names the request that failed.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void indexNamesTheArchiveOfEachCategoryWithItsShippedFiles() throws Exception {
        String[] lines = new String(get(server.getIndexUrl()), StandardCharsets.UTF_8).split("\n");
        // The first line is the header, and every column is looked up by name, so the index may
        // order its columns freely. The header row is also walked by the loop, but its Category
        // cell never equals the wanted value.
        List<String> columns = Arrays.asList(lines[0].split("\t"));
        String archive = null;
        for (String line : lines) {
            String[] row = line.split("\t");
            if (row[columns.indexOf("Category")].equals("ISO_INITIAL_EXTERNAL") && row[columns.indexOf("Environment")].equals("BETA")
                    && row[columns.indexOf("Density")].equals("XHDPI") && row[columns.indexOf("Compression")].equals("ETC")) {
                // If several rows match, the last one wins.
                archive = row[columns.indexOf("URL")];
            }
        }
        assertNotNull("no archive for the client's density and compression", archive);
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(get(archive)))) {
            // Only the entry names are read; the bytes of each entry are skipped when the next
            // entry is fetched.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) names.add(e.getName());
        }
        // Unpacked into the client's asset folder, the files stand where AssetFileResolver looks for them.
        assertTrue(names.toString(), names.contains("ETC/XHDPI/iso/units/Acolyte/Acolyte_Level1.animdata"));
        // The ui folder belongs to another category, so its files must not appear in this one's
        // archive.
        assertTrue(names.toString(), names.stream().noneMatch(n -> n.startsWith("ETC/XHDPI/ui/")));
    }
}
