/*
 * Displays a PDF named by the "filename" and "filepath" extras, either from a local path or, for
 * an http/https address, after downloading it into a per-user folder, and lets the user share a
 * downloaded file. onCreate shows a cancellable progress dialog, then either loads the path
 * directly or runs DownloadFileTask, whose onPostExecute hands the saved file to DisplayFromFile.
 * PDFView reports back through loadComplete or onPageError. Success and load errors all end in
 * LoadFileComplete, which sets the tip label and closes the dialog.
 */
package com.dralaro.cloudapp.app_pages;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.dralaro.cloudapp.R;
import com.dralaro.cloudapp.app_code.AppBase;
import com.dralaro.cloudapp.app_code.AppSession;
import com.dralaro.cloudapp.app_code.Utils.FileUtil;
import com.dralaro.cloudapp.app_code.Utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfViewerActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener,  View.OnClickListener {
    public final String TAG = PdfViewerActivity.class.getSimpleName();
    private ImageView btnBack;
    private ImageView btnShare;
    private TextView txtActivityTitle;
    private TextView labTips;
    private PDFView pdfView;
    private ProgressDialog _ProgressDialog;
    /**
     * Set when loading ends, so the dialog's cancel listener can tell a cancel made by code from
     * the user backing out.
     */
    private boolean _isOpCancel = false;

    protected String FileName = "";
    protected String FilePath = "";
    /**
     * Set only in onPostExecute after a successful download, so it stays null for a local path and
     * sharing then shows the failure toast.
     */
    protected File LocalFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePdf();
            }
        });

        txtActivityTitle = findViewById(R.id.txtActivityTitle);
        labTips = findViewById(R.id.labTips);
        pdfView = findViewById(R.id.pdfView);

        labTips.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.INVISIBLE);

        try {
            FileName = getIntent().getExtras().getString("filename");
            FilePath = getIntent().getExtras().getString("filepath");
        } catch (Exception ex) {
            // Without extras the tip shows the failure text, and no dialog or load is started.
            labTips.setText(getString(R.string.l_023));
            return;
        }

        if (!StringUtil.IsNullOrEmpty(FileName)) {
            txtActivityTitle.setText(FileName);
        }

        _isOpCancel = false;
        if (_ProgressDialog != null && _ProgressDialog.isShowing()) {
            _ProgressDialog.dismiss();
        }

        // The dialog can be cancelled. If the user cancels it before loading ends, a prompt
        // appears: its negative button finishes the activity, and its positive button only closes
        // the prompt and lets the load continue.
        _ProgressDialog = ProgressDialog.show(this, "", this.getString(R.string.l_016), true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (_isOpCancel)
                    return;
                new AlertDialog.Builder(PdfViewerActivity.this).setTitle(R.string.l_001)
                        .setMessage(R.string.l_024)
                        .setNegativeButton(R.string.l_017, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).setPositiveButton(getString(R.string.l_004), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
            }
        });

        // An empty path starts no load, so the progress dialog stays up until the user cancels it.
        if (!StringUtil.IsNullOrEmpty(FilePath)) {
            // The scheme test ignores case and matches the text anywhere in the path. Anything
            // else is treated as a local file path.
            if (FilePath.toLowerCase().contains("http://") || FilePath.toLowerCase().contains("https://")) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new DownloadFileTask().execute(FilePath);
                    }
                });
                t.start();
            } else {
                DisplayFromFile(FilePath);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void DisplayFromFile(InputStream is) {
        try {
            labTips.setVisibility(View.INVISIBLE);
            pdfView.setVisibility(View.VISIBLE);
            pdfView.fromStream(is)
                    .defaultPage(0)
                    .onPageChange(this)
                    .enableSwipe(false)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10) // in dp
                    .onPageError(this)
                    .load();
        } catch (Exception ex) {
            // An exception from building or starting the load is reported as a failed load.
            LoadFileComplete(false);
        }
    }

    private void DisplayFromFile(String filepath) {
        try {
            labTips.setVisibility(View.INVISIBLE);
            pdfView.setVisibility(View.VISIBLE);
            // Scrolls vertically with swipe turned off, allows double-tap zoom, draws annotations
            // and puts 10 dp between pages. This activity receives the load, page-change and
            // page-error callbacks.
            pdfView.fromFile(new File(filepath))
                    .defaultPage(0)
                    .onPageChange(this)
                    .enableSwipe(false)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10) // in dp
                    .onPageError(this)
                    .load();
        } catch (Exception ex) {
            // An exception from building or starting the load is reported as a failed load.
            LoadFileComplete(false);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void loadComplete(int nbPages) {
        // PDFView calls this once the document is open; the page count is not used.
        LoadFileComplete(true);
    }

    @Override
    public void onPageError(int page, Throwable t) {
        LoadFileComplete(false);
    }

    private void LoadFileComplete(boolean IsSuccess) {
        Log.i(TAG, "LoadFileComplete: " + IsSuccess);
        if (IsSuccess) {
            labTips.setVisibility(View.GONE);
        } else {
            labTips.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.INVISIBLE);
            labTips.setText(R.string.l_023);
        }

        // The flag must be set before cancel(), because cancel() runs the dialog's cancel
        // listener, which would otherwise show the stop-loading prompt.
        _isOpCancel = true;
        if (_ProgressDialog != null && _ProgressDialog.isShowing()) {
            _ProgressDialog.cancel();
        }
    }

    private class DownloadFileTask extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();

                    // The response body first goes to a shared temp file in the report folder. It
                    // is then copied to its final name, and the temp file is removed.
                    File tempfile = new File(AppBase.ReportFolderPath + "tempFile.dat");
                    FileUtil.SaveInputStreamToFile(inputStream, tempfile);

                    String dirPath = AppBase.ReportFolderPath + AppSession.UserId;
                    Uri uri = Uri.parse(FilePath);
                    // The last URL path segment names the file; for example, the path
                    // /docs/report.pdf gives report.pdf.
                    String fileName = uri.getPathSegments().get(uri.getPathSegments().size() - 1);

                    File file = new File(dirPath, fileName);
                    // Comparing canonical paths keeps the file inside the user's folder. A name
                    // that resolves outside it, such as "..", deletes the temp file and returns
                    // null.
                    String dirCanonical = new File(dirPath).getCanonicalPath() + File.separator;
                    if (!file.getCanonicalPath().startsWith(dirCanonical)) {
                        FileUtil.DeleteFile(tempfile.getPath());
                        return null;
                    }

                    // The result of CreateDirectory is not checked; a missing folder shows up as
                    // an IOException from CopyFile.
                    FileUtil.CreateDirectory(dirPath);
                    FileUtil.CopyFile(tempfile.getPath(), file.getPath());
                    FileUtil.DeleteFile(tempfile.getPath());
                    return file;
                }
                // Any status other than 200 gives null, which onPostExecute turns into a failed
                // load.
                return null;
            } catch (IOException ex) {
                Log.e(TAG, "DownloadFileTask.doInBackground: " + ex.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            try {
                // A null result is turned into an exception, so one catch block handles it and any
                // display error as a failed load.
                if (file == null) {
                    throw new Exception("file is null");
                }

                LocalFile = file;
                DisplayFromFile(LocalFile.getPath());
            } catch (Exception ex) {
                LoadFileComplete(false);
            }
        }
    }

    private void SharePdf() {
        if (LocalFile == null) {
            Toast.makeText(this, R.string.l_023, Toast.LENGTH_SHORT).show();
        }else {
            // The authority must match a FileProvider registered for the app. The read-grant flag
            // lets the receiving app open the content URI.
            Uri path = FileProvider.getUriForFile(this, "com.dralaro.cloudapp.fileprovider", LocalFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/pdf");
            share.putExtra(Intent.EXTRA_STREAM, path);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, FileName));
        }
    }
}
