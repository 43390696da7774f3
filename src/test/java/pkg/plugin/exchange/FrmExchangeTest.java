package pkg.plugin.exchange;

import static org.junit.Assert.*;

import common.CommonLoginPanel;
import common.CommonUtils;
import common.Dialogs;
import common.component.JPasswordFieldMaxLength;
import common.component.JTextFieldMaxLength;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pkg.plugin.admin.AllConstants;
import stubs.ExchangeServer;

/** The exchange program as FrmExchange creates it, against the stand-in server from stubs/. */
public class FrmExchangeTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static ExchangeServer server;
    static File data, in, out;
    Dialogs dialogs;
    CommonLoginPanel panel;

    @BeforeClass
    public static void startServer() throws Exception {
        data = tmp.newFolder("data");
        in = tmp.newFolder("in");
        out = tmp.newFolder("out");
        server = new ExchangeServer(0, data);
        server.start();
        String base = "http://localhost:" + server.port() + "/vhf/";
        AllConstants.propsVhfConfig.setProperty("url", base + "command");
        AllConstants.propsVhfConfig.setProperty("tmpUrl", base + "tmp/");
        AllConstants.propsVhfConfig.setProperty("uploadUrl", base + "upload");
        AllConstants.propsVhfConfig.setProperty("ekarg_in_folder", in.getPath() + "/");
        AllConstants.propsVhfConfig.setProperty("ekarg_out_folder", out.getPath() + "/");
        Files.writeString(new File(data, "accounts.properties").toPath(), "demo=parol1 123456\nƏli=pa&r=ol ş+1\n");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void open() throws Exception {
        for (File f : new File[] {new File(data, "waiting/demo"), in, out})
            for (File old : f.exists() ? f.listFiles() : new File[0])
                old.delete();
        dialogs = Dialogs.install();
        Dialogs.onEdt(() -> FrmExchange.main(null));
        panel = FrmExchange.app.loginPanel;
    }

    @After
    public void close() throws Exception {
        dialogs.uninstall();
        Dialogs.onEdt(() -> FrmExchange.app.dispose());
    }

    void login(String user, String pass1, String pass2) throws Exception {
        Dialogs.onEdt(() -> {
            Dialogs.find(panel, JTextFieldMaxLength.class).get(0).setText(user);
            Dialogs.find(panel, JPasswordFieldMaxLength.class).get(0).setText(pass1);
            Dialogs.find(panel, JPasswordFieldMaxLength.class).get(1).setText(pass2);
        });
        Dialogs.click(Dialogs.button(panel, "Sayta Qoşul", 0));
    }

    String log() {
        return Dialogs.find(panel, JTextArea.class).get(0).getText();
    }

    void waitForLog(String text) throws Exception {
        for (int i = 0; i < 300 && !(log().contains(text) && panel.isP_finish()); i++)
            Thread.sleep(100);
        assertTrue(log(), log().contains(text));
    }

    static List<String> names(File folder) {
        String[] names = folder.list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    static void waiting(String... docs) throws Exception {
        File w = new File(data, "waiting/demo");
        w.mkdirs();
        for (String d : docs)
            Files.writeString(new File(w, d).toPath(), "<vhf>" + d + "</vhf>");
    }

    @Test
    public void loginGoesOnlineAndRefreshKeepsAWorkingToken() throws Exception {
        waiting("a.xml", "b.xml");
        login("demo", "parol1", "123456");
        assertTrue(panel.isOnline());
        assertEquals("Xoş gəlmisiniz, demo!", dialogs.last());
        assertTrue(log().contains("Xoş gəlmisiniz, demo!"));
        panel.refresh_token();
        assertEquals(2, panel.getEkargDocumentCount());
        Dialogs.click(Dialogs.button(panel, "Saytdan cix", 0));

        // '&', '=', '+' and letters past ASCII reach the server as typed
        login("Əli", "pa&r=ol", "ş+1");
        assertTrue(panel.isOnline());
        assertEquals("Xoş gəlmisiniz, Əli!", dialogs.last());
        Dialogs.click(Dialogs.button(panel, "Saytdan cix", 0));
    }

    @Test
    public void wrongLoginShowsTheDecodedErrorAndStaysOffline() throws Exception {
        login("demo", "parol1", "654321");
        assertFalse(panel.isOnline());
        assertEquals("İstifadəçi adı, parol və ya şifrə düz deyil!", dialogs.last());
        assertTrue(log().contains("İstifadəçi adı, parol və ya şifrə düz deyil!"));
    }

    @Test
    public void logoutByButtonAndByClosingTheWindow() throws Exception {
        login("demo", "parol1", "123456");
        Dialogs.click(Dialogs.button(panel, "Saytdan cix", 0));
        assertFalse(panel.isOnline());
        assertEquals("Sessiya bağlandı.", dialogs.last());

        login("demo", "parol1", "123456");
        assertTrue(panel.isOnline());
        Dialogs.onEdt(() -> FrmExchange.app.dispatchEvent(new WindowEvent(FrmExchange.app, WindowEvent.WINDOW_CLOSING)));
        assertFalse(panel.isOnline());
        assertFalse(FrmExchange.app.isDisplayable());
    }

    @Test
    public void downloadUnpacksAndAcknowledgesEveryWaitingDocument() throws Exception {
        waiting("v1.xml", "v2.xml", "v3.xml");
        Dialogs.click(Dialogs.button(panel, "File download", 0));
        assertEquals("Əvvəlcə sayta qoşulun!", dialogs.last());

        login("demo", "parol1", "123456");
        Dialogs.click(Dialogs.button(panel, "File download", 0));
        waitForLog("Qəbul olunmuş sənəd sayı : 3");
        assertTrue(log().contains("Yeni sənəd sayı :3"));
        assertEquals(Arrays.asList("v1.xml", "v2.xml", "v3.xml"), names(in));
        assertEquals("<vhf>v2.xml</vhf>", Files.readString(new File(in, "v2.xml").toPath()));
        assertEquals(0, new File(data, "waiting/demo").list().length);
        assertEquals(3, new File(data, "delivered/demo").list().length);
        Dialogs.click(Dialogs.button(panel, "Saytdan cix", 0));
    }

    @Test
    public void uploadSendsUnpackedFilesInBatchesAndDeletesThem() throws Exception {
        ArrayList<String> zipped = new ArrayList<String>();
        List<String> all = new ArrayList<String>();
        for (int i = 1; i <= 13; i++) {
            File f = new File(i <= 8 ? tmp.getRoot() : out, "out" + (i < 10 ? "0" : "") + i + ".xml");
            Files.writeString(f.toPath(), "<vhf>" + i + "</vhf>");
            all.add(f.getName());
            if (i <= 8)
                zipped.add(f.getPath());
        }
        CommonUtils.zipFiles(new File(out, "paket.zip").getPath(), zipped);

        login("demo", "parol1", "123456");
        Dialogs.click(Dialogs.button(panel, "File upload", 0));
        waitForLog("Göndərilmiş sənədlərin sayı :13");
        assertTrue(log().contains("Ümumi sənəd sayı : 13"));
        assertEquals(0, out.list().length);
        assertEquals(all, names(new File(data, "sent/demo")));
        assertEquals("<vhf>4</vhf>", Files.readString(new File(data, "sent/demo/out04.xml").toPath()));

        Dialogs.click(Dialogs.button(panel, "File upload", 0));
        waitForLog("Kataloqda heç bir fayl yoxdur...");
        Dialogs.click(Dialogs.button(panel, "Saytdan cix", 0));
    }
}
