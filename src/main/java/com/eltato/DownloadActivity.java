/*
 * Screen for downloading a file from an FTP address into a chosen folder. onCreate gives each
 * button a listener object constructed with this activity. The helpers here test and split an
 * entered address, query a remote file's size and format that size for display. The target folder
 * starts as the public Downloads directory and is replaced when the directory chooser returns a
 * pick through onActivityResult.
 */
package com.eltato;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.genesis3d.atom3d.R;

import java.io.IOException;
import java.text.DecimalFormat;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Download screen; the listener classes in this package read and update its package-visible fields
 * and the downloadFailed flag.
 */
public class DownloadActivity extends Activity
{
    ProgressBar progressBar;
    TextView progressTextView, fileNameView, fileInfoView;
    ImageButton startDownloadButton, saveToButton, cancelDownloadButton;
    private ImageButton homeButton;
    EditText downloadAddressField;
    private EditText saveAddressField;
    String downloadDirectory;
    boolean downloadFailed;
    DownloadTask downloadTask;

    public DownloadActivity()
    {
        // Default target folder, kept until a folder arrives through onActivityResult.
        downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        downloadFailed = false;
    }

    final long fetchFileSize(FTPClient ftpClient, String remotePath) throws IOException
    {
        // Stays 0 when neither the listing nor the SIZE command gives a value, so an unknown size
        // comes back as 0 rather than an error; IOExceptions from the client still propagate.
        long fileSize = 0;

        //Take the size from the file listing first
        FTPFile[] mlstFileList = ftpClient.mlistDir(remotePath);
        // Used only when the listing has exactly one entry and it is a regular file; a directory
        // or several entries leave the size at 0.
        if (mlstFileList.length == 1 && mlstFileList[0].isFile())
        {
            fileSize = mlstFileList[0].getSize();
        }
        Log.i("Download","File size = "+fileSize);

        //For ftp server which supports SIZE
        if (fileSize == 0)
        {
            ftpClient.sendCommand("SIZE", remotePath);
            final String reply = ftpClient.getReplyString();
            // 213 is the FTP file-status reply that SIZE returns on success; the trailing space
            // keeps the code apart from the number.
            final String resultCode = "213 ";
            if (reply.startsWith(resultCode))
            {
                try
                {
                    // Drops the four-character code prefix and any CR or LF, so "213 1048576\r\n"
                    // gives 1048576; a malformed number is only logged and the size stays 0.
                    fileSize = Long.parseLong(reply.substring(4).replaceAll("(\\r|\\n)", ""));
                }
                catch (NumberFormatException e)
                {
                    Log.i("Download", e.getMessage());
                }
                Log.i("Download","File size = "+fileSize);
            }
        }
        return fileSize;
    }

    /**
     * Uses binary units with two decimals above bytes, and -1 maps to "Unknown". Example: 1536 is
     * below 1024<<10 (1048576), so it prints 1536/1024.0 as "1.50 KB"; 500 prints "500 B";
     * 1024<<20 (1073741824) bytes or more go to GB. Other negative values fall into the byte
     * branch.
     */
    final String formatFileSize(long fileSize)
    {
        DecimalFormat decFormat = new DecimalFormat("##.00");
        String formattedSize = (fileSize == -1) ? "Unknown" :
                ((fileSize < 1024) ? String.valueOf(fileSize) + " B" :
                        ((fileSize < (1024 << 10)) ? decFormat.format(fileSize / 1024.0) + " KB" :
                                ((fileSize < (1024 << 20)) ? decFormat.format(fileSize / 1024.0 / 1024.0) + " MB" :
                                        (fileSize >= (1024 << 20)) ? decFormat.format(fileSize / 1024.0 / 1024.0 / 1024.0) + " GB" :
                                                "")));
        return formattedSize;
    }

    static final boolean isFtpUrl(String urlString)
    {
        return (urlString != null && urlString.length() > 4 && urlString.substring(0, 4).equalsIgnoreCase("ftp:"));
    }

    static final String[] splitFtpUrl(String urlString)
    {
        String server = "";
        String path = "";
        String splitResult[] = new String[2];

        if (urlString == null)
        {
            splitResult[0] = server;
            splitResult[1] = path;
        }
        else
        {
            try
            {
                server = urlString.substring(0, urlString.indexOf(":"));
                splitResult[0] = server;
                path = urlString.substring( urlString.indexOf(":")+1);
                splitResult[1] = path;
            } catch (IndexOutOfBoundsException e)
            {
                server = urlString;
                splitResult[0] = server;
                splitResult[1] = path;
            }
        }
        return splitResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 1 is handled; the chosen path is shown in the
        // disabled field and copied into downloadDirectory.
        if (requestCode == 0 && resultCode == 1) {
            saveAddressField.setText(data.getStringExtra("selected_dir"));
            downloadDirectory = saveAddressField.getText().toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature above has to come before this, as the platform refuses feature
        // requests once content is set.
        setContentView(R.layout.activity_download);

        homeButton = (ImageButton) findViewById(R.id.homeBtn);
        homeButton.setOnClickListener(new DownloadStopListener(this));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A maximum of 100 puts progress on a 0 to 100 scale.
        progressBar.setMax(100);
        progressTextView = (TextView) findViewById(R.id.progessText);
        fileNameView = (TextView) this.findViewById(R.id.fileName);
        fileInfoView = (TextView) this.findViewById(R.id.fileInfo);
        cancelDownloadButton = (ImageButton) this.findViewById(R.id.cancelDownload);
        cancelDownloadButton.setOnClickListener(new DownloadCancelListener(this));

        startDownloadButton = (ImageButton) this.findViewById(R.id.startDownload);
        saveToButton = (ImageButton) this.findViewById(R.id.saveTo);
        downloadAddressField = (EditText) this.findViewById(R.id.downAddr);
        saveAddressField = (EditText) this.findViewById(R.id.saveAddr);
        // Disabled so the save path changes only through the chooser result, never by typing.
        saveAddressField.setEnabled(false);
        cancelDownloadButton.setEnabled(false);
        startDownloadButton.setOnClickListener(new DownloadStartListener(this));

        // The chooser config allows read-only folders and lets the user rename the proposed new
        // folder; the listener is given both the intent and the config.
        final Intent chooserIntent = new Intent(this, DirectoryChooserActivity.class);
        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName("DirChooserSample")
                .allowReadOnlyDirectory(true)
                .allowNewDirectoryNameModification(true)
                .build();
        saveToButton.setOnClickListener(new DirectoryChooserListener(this, chooserIntent, config));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
