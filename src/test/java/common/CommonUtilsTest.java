/*
 * Checks the CommonUtils helpers against real files and a local HTTP server. Zipping moves files
 * into an archive, and unzipping restores them and deletes the archive. A file that could not be
 * archived is kept, and generated ids have a fixed length. executePost must read both a large body
 * and an empty one, and a zip entry whose path leaves the target folder must be refused.
 */
package common;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonUtilsTest {
    /**
     * Each test gets a fresh folder that JUnit deletes afterwards, so no files carry between
     * tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipFilesThenUnzipGivesTheFilesBack() throws Exception {
        File src = tmp.newFolder("src");
        File out = tmp.newFolder("out");
        ArrayList<String> files = new ArrayList<String>();
        for (String name : new String[] {"a.xml", "b.xml"}) {
            File f = new File(src, name);
            Files.writeString(f.toPath(), "<vhf>" + name + "</vhf>");
            files.add(f.getPath());
        }
        String zip = new File(out, "p.zip").getPath();
        CommonUtils.zipFiles(zip, files);
        // The source folder ends up empty, so zipFiles deletes each file it has archived.
        assertEquals(0, src.list().length);

        // "OK" means success, and the archive, which sat in out, is removed; out then holds
        // exactly the two unpacked files.
        assertEquals("OK", CommonUtils.unzipFilesFromLocal(zip, out.getPath() + "/"));
        assertFalse(new File(zip).exists());
        assertEquals("<vhf>b.xml</vhf>", Files.readString(new File(out, "b.xml").toPath()));
        assertEquals(2, out.list().length);
    }

    @Test
    public void aFileThatCouldNotBeArchivedIsKept() throws Exception {
        // Both files are named v.xml in different folders, so the second zip entry repeats the
        // first entry's name.
        File one = new File(tmp.newFolder("one"), "v.xml");
        File two = new File(tmp.newFolder("two"), "v.xml");
        ArrayList<String> files = new ArrayList<String>();
        for (File f : new File[] {one, two}) {
            Files.writeString(f.toPath(), "<vhf/>");
            files.add(f.getPath());
        }
        try {
            CommonUtils.zipFiles(new File(tmp.getRoot(), "p.zip").getPath(), files);
            fail("a second entry of the same name");
        } catch (java.util.zip.ZipException e) {
        }
        // The first file was archived and deleted before the repeated name raised ZipException,
        // and the second file was left on disk.
        assertFalse(one.exists());
        assertTrue(two.exists());
    }

    @Test
    public void generatedIdsCarryTheTwoDigitIpPart() {
        // two digits of the host's last octet, eight of the time, four of the counter
        assertEquals(14, CommonUtils.generateId().length());
    }

    /**
     * The 20-second limit fails the test instead of letting a read that never ends block the
     * build.
     */
    @Test(timeout = 20000)
    public void executePostReadsTheWholeBodyAndAnEmptyOne() throws Exception {
        final StringBuilder big = new StringBuilder();
        for (int i = 0; i < 50000; i++)
            big.append("sənəd ").append(i).append('\n');
        // Port 0 lets the system choose a free port, which is read back through getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getPath().equals("/big") ? big.toString().getBytes("UTF-8") : new byte[0];
            // /big returns 50,000 numbered UTF-8 lines, and any other path returns no body; a
            // length of -1 tells HttpServer that no body follows.
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort() + "/";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cmd", "X");
            assertEquals(big.toString(), CommonUtils.executePost(base + "big", params));
            assertEquals("", CommonUtils.executePost(base + "empty", params));
            // executePost also writes an err_msg entry into the params map, and it is empty on
            // success.
            assertEquals("", params.get("err_msg"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anEntryThatClimbsOutIsRefused() throws Exception {
        File out = tmp.newFolder("out");
        File zip = new File(out, "bad.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            // If extracted without a check, an entry named ../evil.txt would land in the folder
            // above out.
            z.putNextEntry(new ZipEntry("../evil.txt"));
            z.write("x".getBytes());
        }
        // The refusal comes back as text starting with "Xəta: ", nothing is written above out, and
        // unzipFiles given the same archive as a file URL returns an empty string.
        assertTrue(CommonUtils.unzipFilesFromLocal(zip.getPath(), out.getPath() + "/").startsWith("Xəta: "));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertEquals("", CommonUtils.unzipFiles(zip.toURI().toString(), out.getPath() + "/"));
    }
}
