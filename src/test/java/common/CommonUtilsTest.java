package common;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonUtilsTest {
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
        assertEquals(0, src.list().length);

        assertEquals("OK", CommonUtils.unzipFilesFromLocal(zip, out.getPath() + "/"));
        assertFalse(new File(zip).exists());
        assertEquals("<vhf>b.xml</vhf>", Files.readString(new File(out, "b.xml").toPath()));
        assertEquals(2, out.list().length);
    }

    @Test
    public void anEntryThatClimbsOutIsRefused() throws Exception {
        File out = tmp.newFolder("out");
        File zip = new File(out, "bad.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("../evil.txt"));
            z.write("x".getBytes());
        }
        assertTrue(CommonUtils.unzipFilesFromLocal(zip.getPath(), out.getPath() + "/").startsWith("Xəta: "));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertEquals("", CommonUtils.unzipFiles(zip.toURI().toString(), out.getPath() + "/"));
    }
}
