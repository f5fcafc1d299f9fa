/*
 * Plain data record for one template entry; every value, counts included, is held as a String, and
 * any field a constructor does not set stays null.
 */
package app.frame.recycler;

public class TemplateItem {
    public String link;
    public String iconLink;
    public String previewLink;
    public String name;
    public String downloadCount;
    public String category;
    public String likeCount;
    public String rank;

    /**
     * Sets only link and iconLink.
     */
    public TemplateItem(String link, String iconLink) {
        this.link = link;
        this.iconLink = iconLink;
    }

    /**
     * The argument order differs from the ten-argument form: likeCount comes fourth here.
     */
    public TemplateItem(String link, String iconLink, String previewLink, String likeCount, String name, String downloadCount, String category) {
        this.link = link;
        this.iconLink = iconLink;
        this.previewLink = previewLink;
        this.name = name;
        this.downloadCount = downloadCount;
        this.category = category;
        this.likeCount = likeCount;
    }
    /**
     * linkWatermark and date are accepted but not stored. Only this constructor sets rank, which
     * SlideItemClickListener parses as an int.
     */
    public TemplateItem(String link, String iconLink, String previewLink, String linkWatermark, String rank, String name, String downloadCount, String category, String likeCount, String date) {
        this.link = link;
        this.iconLink = iconLink;
        this.previewLink = previewLink;
        this.name = name;
        this.downloadCount = downloadCount;
        this.category = category;
        this.likeCount = likeCount;
        this.rank = rank;
    }
}
