/*
 * Replacement for the YouTube stream extractor that no registry serves: one stream format of a
 * video, as the video-info service lists it. getUrl() gives the stream URL.
 */
package video.info.fetch;

public class VideoFormat
{
    private final int format;
    private final String url;

    public VideoFormat(int format, String url)
    {
        this.format = format;
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }

    @Override
    public String toString()
    {
        return format + " " + url;
    }
}
