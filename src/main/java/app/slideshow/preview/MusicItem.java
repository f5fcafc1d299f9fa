package app.slideshow.preview;

/**
 * One row of the music list: title, path (a local file, or the file name on the server for a
 * featured track), subtitle (its duration as text), artist and thumbnail.
 */
public class MusicItem {
    public String title;
    public String path;
    public String subtitle;
    public String artist;

    public MusicItem(String title, String path, String subtitle, String artist, String thumb) {
        this.title = title;
        this.path = path;
        this.subtitle = subtitle;
        this.artist = artist;
    }
}
