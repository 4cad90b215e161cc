/*
 * Replacement for the YouTube stream extractor that no registry serves: one stream format of a
 * video, as the video-info service lists it. a() gives the stream URL.
 */
package a.a.a;

public class g
{
    private final int format;
    private final String url;

    public g(int format, String url)
    {
        this.format = format;
        this.url = url;
    }

    public String a()
    {
        return url;
    }

    @Override
    public String toString()
    {
        return format + " " + url;
    }
}
