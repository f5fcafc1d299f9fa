package app.slideshow.preview;

/**
 * One cell of the video template list, as the server's theme list gives it. name and type are
 * the theme's link (its folder and file name on the server); "ad", "color" and "my_ad" mark cells
 * that are not themes.
 */
public class ThemeItem {
    public String name;
    public String type;
    public String image;
    public String rewardType;
    public String youtube;
    public String style;
    public String title;
    public String viewCount;
    public String size;
    public String like;
    public String music;
    public String badge;
    public String videoLink;
    public String iconLink;
    public String download;

    public ThemeItem(String link, String icon) {
        this.name = link;
        this.type = link;
        this.image = icon;
        this.videoLink = link;
        this.iconLink = icon;
    }

    public ThemeItem(String link, String icon, String lock, String youtube, String style, String title, String downloadCount) {
        this(link, icon, lock, youtube, style, title, downloadCount, "", "", "", "");
    }

    public ThemeItem(String link, String icon, String lock, String youtube, String style, String title,
                     String downloadCount, String sizeMb, String likeCount, String music, String newOrHot) {
        this(link, icon);
        this.rewardType = lock;
        this.youtube = youtube;
        this.style = style;
        this.title = title;
        this.viewCount = downloadCount;
        this.download = downloadCount;
        this.size = sizeMb;
        this.like = likeCount;
        this.music = music;
        this.badge = newOrHot;
    }
}
