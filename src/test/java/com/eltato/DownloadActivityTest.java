package com.eltato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.genesis3d.atom3d.R;
import com.genesis3d.atom3d.Wait;
import com.sun.net.httpserver.HttpServer;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.core.command.Command;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.command.AbstractFakeCommandHandler;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest
{
    private static final byte[] DATA = new byte[5000];
    private HttpServer server;
    private final CountDownLatch release = new CountDownLatch(1);
    private DownloadActivity activity;
    private File folder;

    @Before
    public void setUp() throws Exception
    {
        for (int i = 0; i < DATA.length; i++)
            DATA[i] = (byte) (i * 31);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            exchange.sendResponseHeaders(200, DATA.length);
            exchange.getResponseBody().write(DATA);
            exchange.close();
        });
        server.createContext("/slow.mp4", exchange -> {
            exchange.sendResponseHeaders(200, DATA.length);
            OutputStream out = exchange.getResponseBody();
            out.write(DATA, 0, 2000);
            out.flush();
            try
            {
                release.await(20, TimeUnit.SECONDS);
                out.write(DATA, 2000, DATA.length - 2000);
            }
            catch (Exception e)
            {
                // The client went away.
            }
            exchange.close();
        });
        server.start();
        activity = Robolectric.setupActivity(DownloadActivity.class);
        folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chosen");
        folder.mkdirs();
        activity.downloadDirectory = folder.getPath();
    }

    @After
    public void tearDown()
    {
        release.countDown();
        server.stop(0);
    }

    private void download(String url) throws Exception
    {
        ShadowToast.reset();
        activity.downloadAddressField.setText(url);
        activity.startDownloadButton.performClick();
        assertFalse(activity.startDownloadButton.isEnabled());
        Wait.until(() -> "Finished".equals(ShadowToast.getTextOfLatestToast())
                || "Failed to download".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void httpDownloadGoesIntoTheChosenFolder() throws Exception
    {
        activity.findViewById(R.id.saveTo).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirectoryChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertNotNull(chooser.getParcelableExtra("config"));
        File chosen = new File(folder, "sub");
        chosen.mkdirs();
        shadowOf(activity).receiveResult(chooser, 1, new Intent().putExtra("selected_dir", chosen.getPath()));
        assertEquals(chosen.getPath(), activity.downloadDirectory);

        download("http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4");
        assertEquals("Finished", ShadowToast.getTextOfLatestToast());
        File saved = new File(chosen, "video.mp4");
        assertArrayEquals(DATA, Files.readAllBytes(saved.toPath()));
        assertEquals("File Name : video.mp4", activity.fileNameView.getText().toString());
        assertEquals("File Size : 4.88 KB", activity.fileInfoView.getText().toString());
        assertEquals("100 %", activity.progressTextView.getText().toString());
        assertEquals(100, activity.progressBar.getProgress());
        assertTrue(activity.startDownloadButton.isEnabled());
        assertFalse(activity.cancelDownloadButton.isEnabled());
        Application app = RuntimeEnvironment.getApplication();
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    /** An FTP server on this machine with the folder /home, which the anonymous user may enter. */
    private static FakeFtpServer ftpServer(UnixFakeFileSystem files)
    {
        FakeFtpServer ftp = new FakeFtpServer();
        ftp.setServerControlPort(0);
        files.add(new DirectoryEntry("/home"));
        ftp.setFileSystem(files);
        UserAccount anonymous = new UserAccount("anonymous", "", "/home");
        anonymous.setPasswordRequiredForLogin(false);
        ftp.addUserAccount(anonymous);
        return ftp;
    }

    @Test
    public void ftpDownloadLogsInWithTheUserOrAnonymous() throws Exception
    {
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        FakeFtpServer ftp = ftpServer(files);
        FileEntry entry = new FileEntry("/home/clip.mp4");
        entry.setContents(DATA);
        files.add(entry);
        FileEntry raw = new FileEntry("/home/raw.mp4");
        raw.setContents(DATA);
        files.add(raw);
        ftp.addUserAccount(new UserAccount("user", "password", "/home"));
        // The fake server has no SIZE command of its own.
        ftp.setCommandHandler("SIZE", new AbstractFakeCommandHandler()
        {
            @Override
            protected void handle(Command command, Session session)
            {
                if (command.getParameter(0).endsWith("raw.mp4"))
                    session.sendReply(550, "No size");
                else
                    session.sendReply(213, String.valueOf(getFileSystem().getEntry(command.getParameter(0)).getSize()));
            }
        });
        ftp.start();
        try
        {
            int port = ftp.getServerControlPort();
            download("ftp://user:password@127.0.0.1:" + port + "/home/clip.mp4");
            assertEquals("Finished", ShadowToast.getTextOfLatestToast());
            assertArrayEquals(DATA, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));
            assertEquals("File Size : 4.88 KB", activity.fileInfoView.getText().toString());

            new File(folder, "clip.mp4").delete();
            download("ftp://127.0.0.1:" + port + "/home/clip.mp4");
            assertArrayEquals(DATA, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));

            download("ftp://127.0.0.1:" + port + "/home/raw.mp4");
            assertArrayEquals(DATA, Files.readAllBytes(new File(folder, "raw.mp4").toPath()));
            assertEquals("    0 %", activity.progressTextView.getText().toString());
        }
        finally
        {
            ftp.stop();
        }
    }

    @Test
    public void cancelStopsTheDownloadAndHomeCloses() throws Exception
    {
        ShadowToast.reset();
        activity.downloadAddressField.setText("http://127.0.0.1:" + server.getAddress().getPort() + "/slow.mp4");
        activity.startDownloadButton.performClick();
        Wait.until(() -> activity.fileNameView.getText().toString().endsWith("slow.mp4"));
        activity.cancelDownloadButton.performClick();
        release.countDown();
        Wait.until(() -> "Cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("File Name : ", activity.fileNameView.getText().toString());
        assertEquals(0, activity.progressBar.getProgress());
        assertTrue(activity.downloadAddressField.isEnabled());

        activity.findViewById(R.id.homeBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedDownloadResetsTheForm() throws Exception
    {
        download("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.mp4");
        assertEquals("Failed to download", ShadowToast.getTextOfLatestToast());
        assertEquals("File Name : ", activity.fileNameView.getText().toString());
        assertEquals("       %", activity.progressTextView.getText().toString());
        assertTrue(activity.startDownloadButton.isEnabled());

        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        download("ftp://127.0.0.1:" + closed.getLocalPort() + "/clip.mp4");
        assertEquals("Failed to download", ShadowToast.getTextOfLatestToast());
        assertEquals("File Name : ", activity.fileNameView.getText().toString());
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        // The server breaks the transfer off and says so in its reply.
        FakeFtpServer broken = ftpServer(new UnixFakeFileSystem());
        broken.setCommandHandler("RETR", new AbstractFakeCommandHandler()
        {
            @Override
            protected void handle(Command command, Session session)
            {
                session.sendReply(150, "Sending");
                session.openDataConnection();
                session.sendData(DATA, 2000);
                session.closeDataConnection();
                session.sendReply(426, "Transfer aborted");
            }
        });
        broken.start();
        try
        {
            download("ftp://127.0.0.1:" + broken.getServerControlPort() + "/home/cut.mp4");
        }
        finally
        {
            broken.stop();
        }
        assertEquals("Failed to download", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
