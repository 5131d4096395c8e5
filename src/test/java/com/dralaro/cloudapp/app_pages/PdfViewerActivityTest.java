/*
 * Drives PdfViewerActivity through its filename and filepath extras, serving a temporary folder
 * through a local CloudServer. A local path is opened directly. An http URL is downloaded into
 * ReportFolderPath under a subfolder named by AppSession.UserId and can then be shared. Missing
 * extras, a failed download, an early share and a download name that escapes the user's folder all
 * lead to R.string.l_023. waitFor pumps the main looper because the page count and error text
 * appear only after asynchronous loading ends.
 */
package com.dralaro.cloudapp.app_pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dralaro.cloudapp.R;
import com.dralaro.cloudapp.app_code.AppBase;
import com.dralaro.cloudapp.app_code.AppSession;
import com.github.barteksc.pdfviewer.PDFView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import cloudserver.CloudServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {
    /**
     * A minimal two-page PDF, written as ISO-8859-1 so that each character becomes exactly one
     * byte.
     */
    static final String PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 612 792] >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String site;
    private PdfViewerActivity activity;

    @Before
    public void serve() throws Exception {
        Files.write(folder.newFile("report.pdf").toPath(), PDF.getBytes("ISO-8859-1"));
        // Port 0 picks a free port, and the site URL built from it is the base for the download
        // cases.
        server = CloudServer.start(0, folder.getRoot());
        site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // User 5 makes downloads land in ReportFolderPath + "5/".
        AppSession.UserId = 5;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void open(String path) {
        Intent intent = new Intent().putExtra("filename", "Report").putExtra("filepath", path);
        activity = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows up to 1000 × 10 ms = 10 s, idling the main looper each round so that posted
        // callbacks run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private PDFView pdfView() {
        return activity.findViewById(R.id.pdfView);
    }

    private String tips() {
        return ((TextView) activity.findViewById(R.id.labTips)).getText().toString();
    }

    @Test
    public void localPdfIsShown() throws Exception {
        open(new File(folder.getRoot(), "report.pdf").getPath());
        waitFor(() -> pdfView().getPageCount() == 2);
        assertEquals(2, pdfView().getPageCount());
        // Pages are counted from 0, so the viewer opens on the first page.
        assertEquals(0, pdfView().getCurrentPage());
        assertEquals(View.GONE, activity.findViewById(R.id.labTips).getVisibility());
        assertEquals(View.VISIBLE, pdfView().getVisibility());
    }

    @Test
    public void downloadedPdfIsShownAndShared() throws Exception {
        open(site + "report.pdf");
        waitFor(() -> pdfView().getPageCount() == 2);
        assertEquals(2, pdfView().getPageCount());
        // The download keeps the file name from the URL and stores the file in the user's folder.
        assertTrue(new File(AppBase.ReportFolderPath + "5/report.pdf").isFile());

        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share goes through a chooser whose stream is a FileProvider content URI: the reports
        // root followed by the same 5/report.pdf path.
        assertEquals(Uri.parse("content://com.dralaro.cloudapp.fileprovider/reports/5/report.pdf"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingExtrasFailedDownloadAndEarlyShareShowL023() throws Exception {
        // Built with no extras at all, so l_023 is already shown after setup without any waiting.
        activity = Robolectric.buildActivity(PdfViewerActivity.class).setup().get();
        String l023 = activity.getString(R.string.l_023);
        assertEquals(l023, tips());

        open(site + "missing.pdf");
        activity.findViewById(R.id.btnShare).performClick();
        // Sharing before any file is ready gives an l_023 toast at once, while the failed download
        // sets the tips text later.
        assertEquals(l023, ShadowToast.getTextOfLatestToast());
        waitFor(() -> tips().equals(l023));
        assertEquals(l023, tips());
    }

    @Test
    public void downloadNameMustStayInTheUsersFolder() throws Exception {
        // %2F is an encoded slash, so the name could resolve to ../report.pdf. The download must
        // be refused, and nothing may be written one level up in ReportFolderPath.
        open(site + "f/..%2Freport.pdf");
        String l023 = activity.getString(R.string.l_023);
        waitFor(() -> tips().equals(l023));
        assertEquals(l023, tips());
        assertFalse(new File(AppBase.ReportFolderPath + "report.pdf").exists());
    }
}
