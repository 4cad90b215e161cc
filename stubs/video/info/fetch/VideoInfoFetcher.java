/*
 * Replacement for the YouTube stream extractor that no registry serves. execute(watchUrl) takes
 * the video id from the watch URL, asks the video-info service for it over HTTP and parses the
 * title and the stream formats from the form-encoded answer. get() gives the formats keyed by
 * format number (null when the service has no such video); onInfoAvailable(videoId, title,
 * formats) is called on the UI thread once done, for subclasses to override. The service's base
 * URL is the system property "youtube.info.url", so that tests and tries can point it at this
 * machine.
 */
package video.info.fetch;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoInfoFetcher extends AsyncTask<String, Void, SparseArray<VideoFormat>>
{
    public static final String BASE_URL_PROPERTY = "youtube.info.url";

    protected final Context context;
    private String videoId;
    private String title;

    public VideoInfoFetcher(Context context)
    {
        this.context = context;
    }

    @Override
    protected SparseArray<VideoFormat> doInBackground(String... urls)
    {
        videoId = Uri.parse(urls[0]).getQueryParameter("v");
        if (videoId == null)
        {
            return null;
        }
        try
        {
            String base = System.getProperty(BASE_URL_PROPERTY, "https://www.youtube.com");
            Uri info = Uri.parse("?" + fetch(base + "/get_video_info?video_id=" + Uri.encode(videoId)));
            title = info.getQueryParameter("title");
            String streams = info.getQueryParameter("url_encoded_fmt_stream_map");
            if (streams == null)
            {
                return null;
            }
            SparseArray<VideoFormat> formats = new SparseArray<VideoFormat>();
            for (String stream : streams.split(","))
            {
                Uri entry = Uri.parse("?" + stream);
                String itag = entry.getQueryParameter("itag");
                String url = entry.getQueryParameter("url");
                if (itag != null && url != null)
                {
                    formats.put(Integer.parseInt(itag), new VideoFormat(Integer.parseInt(itag), url));
                }
            }
            return formats.size() == 0 ? null : formats;
        }
        catch (IOException | NumberFormatException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String fetch(String address) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try
        {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new IOException("Video info answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        }
        finally
        {
            connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(SparseArray<VideoFormat> formats)
    {
        onInfoAvailable(videoId, title, formats);
    }

    public void onInfoAvailable(String videoId, String title, SparseArray formats)
    {
    }
}
