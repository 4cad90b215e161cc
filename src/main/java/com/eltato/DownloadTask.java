/*
 * Downloads one file by URL into the activity's download directory on a background thread, using
 * the Apache Commons FTP client for FTP addresses and URLConnection for others, then asks the
 * media scanner to index the file. onPreExecute locks the inputs; doInBackground calls
 * downloadFile, which sends DownloadProgress objects through publishProgress to updateProgress on
 * the UI thread. The activity's failure flag, set in downloadFile, picks the message in
 * showResult. After a cancel, AsyncTask runs onCancelled instead of onPostExecute, and it resets
 * the display and controls.
 */
package com.eltato;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

class DownloadTask extends AsyncTask
{
	/**
	 * Activity whose fields this task reads for the target directory and writes for progress,
	 * controls and the failure flag.
	 */
	final DownloadActivity activity;

	DownloadTask(DownloadActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Runs on the background thread and always returns null. activity.downloadFailed starts false and
	 * becomes true only when an exception escapes, and showResult reads true as failure.
	 * IOExceptions inside the FTP block are logged there and passed on, so they fail it too.
	 */
	protected String downloadFile(String... url)
	{
		this.activity.downloadFailed = false;

		// One object is reused for every publish, so each update shows the latest name, size and
		// percent.
		DownloadProgress downloadProgress = new DownloadProgress(this.activity);
		OutputStream output = null;
		InputStream input = null;

		try
		{
			// download the file
			String localPath = Environment.getExternalStorageDirectory().toString();

			System.out.println("Downloading");
			URL u = new URL(url[0]);
			// The name comes from the URL alone, with no Content-Disposition header, and the URL's
			// extension serves as the MIME hint.
			downloadProgress.fileName = URLUtil.guessFileName(u.toString(), null, MimeTypeMap.getFileExtensionFromUrl(u.toString()));

			if (DownloadActivity.isFtpUrl(url[0]))
			{
				FTPClient ftpClient = new FTPClient();

				String host = u.getHost() == null ? "" : u.getHost();
				// getPort returns -1 when the URL gives no port, and the standard FTP control port
				// 21 is used then.
				int port = u.getPort() == -1 ? 21 : u.getPort();
				String username = DownloadActivity.splitFtpUrl(u.getUserInfo())[0];
				String password = DownloadActivity.splitFtpUrl(u.getUserInfo())[1];
				// An empty user name falls back to the anonymous login, with whatever password the
				// split returned.
				if (username.equals(""))
				{
					username = "anonymous";
				}
				try
				{
					// connect and login to the server
					ftpClient.connect(host, port);
					// Passive mode is set before any transfer, so the client opens the data
					// connections itself.
					ftpClient.enterLocalPassiveMode();
					ftpClient.login(username, password);
					// Binary type passes the bytes through unchanged, whereas ASCII type could
					// rewrite line endings.
					ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
					String remotePath = u.getPath();
					// A size of 0, when the server reports none, turns off the percentage updates in
					// the loop below.
					long fileSize = activity.fetchFileSize(ftpClient, remotePath);
					downloadProgress.fileSize = activity.formatFileSize(fileSize);
					publishProgress(new DownloadProgress[] { downloadProgress });

					File localFile = new File(this.activity.downloadDirectory + "/" + downloadProgress.fileName);
					// retrieveFileStream opens the data stream; the command is finished later by
					// completePendingCommand, once this stream is closed.
					input = ftpClient.retrieveFileStream(remotePath);
					if (input.available() == 0)
					{
					}
					output = new BufferedOutputStream(new FileOutputStream(localFile));
					byte[] buffer = new byte[4096];
					long total = 0;
					int len = 0;
					while ((len = input.read(buffer)) != -1) // writes
																	// the file
					{
						total += len;
						output.write(buffer, 0, len);
						// Cancellation is checked only after a chunk is written, so a cancelled
						// download leaves the bytes copied so far in the local file.
						if (isCancelled())
						{
							break;
						}
						if (fileSize > 0)
						{
							// For example, 1024 bytes of a 4096-byte file give 1024 * 100 / 4096 =
							// 25.
							downloadProgress.progress = (int) ((double) (total * 100) / fileSize);
							publishProgress(new DownloadProgress[] { downloadProgress });
						}
					}
					output.close();
					input.close();
					// The server's reply after the transfer tells whether the whole file came.
					if (!ftpClient.completePendingCommand())
					{
						throw new IOException(ftpClient.getReplyString());
					}
				}
				catch (IOException ex)
				{
					System.out.println("Error: " + ex.getMessage());
					ex.printStackTrace();
					throw ex;
				}
				finally
				{
					try
					{
						// Logout and disconnect run only after a connect succeeded; an error here
						// is only logged, so it never replaces the exception already in flight.
						if (ftpClient.isConnected())
						{
							ftpClient.logout();
							ftpClient.disconnect();
						}
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
				}

			}
			else
			{
				int count;
				// This first connection serves only to read the length; the body is read below
				// through a second connection from openStream.
				URLConnection connection = u.openConnection();
				connection.connect();

				// this will be useful to display download percentage
				// might be -1: server did not report the length
				int lengthOfFile = connection.getContentLength();
				downloadProgress.fileSize = this.activity.formatFileSize(lengthOfFile);
				publishProgress(new DownloadProgress[] { downloadProgress });

				// download the file
				input = new BufferedInputStream(u.openStream(), 8192);

				// Output stream
				output = new FileOutputStream(this.activity.downloadDirectory + "/" + downloadProgress.fileName);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1)
				{
					total += count;

					// writing data to file
					output.write(data, 0, count);

					if (isCancelled())
					{
						break;
					}
					// With an unknown length the percent stays at 0, while the name and size still
					// show from the first publish.
					if (lengthOfFile != -1)
					{
						downloadProgress.progress = (int) ((double) (total * 100) / lengthOfFile);
						publishProgress(new DownloadProgress[] { downloadProgress });
					}
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
			}

			// Add to MediaStore
			File finalFile = new File(this.activity.downloadDirectory + "/" + downloadProgress.fileName);
			// The broadcast asks the system media scanner to index the saved file.
			Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(finalFile));
			activity.sendBroadcast(scanFileIntent);

		}
		catch (Exception e)
		{
			this.activity.downloadFailed = true;
		}
		finally
		{
			// Closes the streams that an exception left open; closing twice does no harm.
			try
			{
				if (output != null)
				{
					output.close();
				}
				if (input != null)
				{
					input.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Runs on the UI thread from onPostExecute. Both branches re-enable the address, save-to and
	 * start controls and disable cancel, and only the failure branch also clears the progress,
	 * name and size.
	 */
	protected void showResult(String result)
	{
		System.out.println("Downloaded");

		if (this.activity.downloadFailed)
		{
			Toast.makeText(activity, "Failed to download", Toast.LENGTH_LONG).show();
			this.activity.progressBar.setProgress(0);
			this.activity.progressTextView.setText("       %");
			this.activity.downloadAddressField.setEnabled(true);
			this.activity.saveToButton.setEnabled(true);
			this.activity.startDownloadButton.setEnabled(true);
			this.activity.cancelDownloadButton.setEnabled(false);
			this.activity.fileNameView.setText("File Name : ");
			this.activity.fileInfoView.setText("File Size : ");
		}
		else
		{
			Toast.makeText(activity, "Finished", Toast.LENGTH_LONG).show();
			this.activity.downloadAddressField.setEnabled(true);
			this.activity.saveToButton.setEnabled(true);
			this.activity.startDownloadButton.setEnabled(true);
			this.activity.cancelDownloadButton.setEnabled(false);
		}
	}

	/**
	 * The percent is padded on the left: 5 gets four spaces, giving "    5 %"; 42 gets two, giving
	 * "  42 %"; 100 gets none, giving "100 %". Only the first element is read, since each publish
	 * passes one object.
	 */
	protected void updateProgress(DownloadProgress... downloadProgress)
	{
		this.activity.fileNameView.setText("File Name : " + downloadProgress[0].fileName);
		this.activity.fileInfoView.setText("File Size : " + downloadProgress[0].fileSize);
		int progress = downloadProgress[0].progress;
		this.activity.progressBar.setProgress(progress);
		String p = "";
		if (progress < 100)
		{
			p += "  ";
		}
		if (progress < 10)
		{
			p += "  ";
		}
		p += String.valueOf(progress) + " %";
		this.activity.progressTextView.setText(p);
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		// The raw AsyncTask hands over an Object array, and the cast holds because
		// DownloadStartListener passes a String array to execute.
		return downloadFile((String[]) params);
	}

	@Override
	protected void onCancelled()
	{
		// Runs on the UI thread once cancel has been called, and returns the progress display and
		// controls to their idle state.
		this.activity.progressBar.setProgress(0);
		this.activity.progressTextView.setText("       %");
		Toast.makeText(activity, "Cancelled", Toast.LENGTH_LONG).show();
		this.activity.downloadAddressField.setEnabled(true);
		this.activity.saveToButton.setEnabled(true);
		this.activity.startDownloadButton.setEnabled(true);
		this.activity.cancelDownloadButton.setEnabled(false);
		this.activity.fileNameView.setText("File Name : ");
		this.activity.fileInfoView.setText("File Size : ");
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showResult((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		System.out.println("Starting download");
		Toast.makeText(activity, "Start downloading", Toast.LENGTH_LONG).show();
		// Locks the inputs for the whole run; showResult or onCancelled unlocks them.
		this.activity.downloadAddressField.setEnabled(false);
		this.activity.saveToButton.setEnabled(false);
		this.activity.cancelDownloadButton.setEnabled(true);
		this.activity.startDownloadButton.setEnabled(false);
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
		// Each publishProgress call in downloadFile passes a DownloadProgress array, which this
		// cast relies on.
		updateProgress((DownloadProgress[]) values);
	}
}
