/*
 * Holds the text, media URLs and optional click actions of one entry, shown as a list row or as a
 * detail screen.
 */
package app.screens.info;

import java.util.ArrayList;
import java.util.List;

public class ContentItem {
    public String bannerUrl;
    public String label;
    public String title;
    public String subtitle;
    public String body;
    public String videoUrl;
    public List<String> images = new ArrayList();
    public String imageUrl;
    public Runnable onItemClick;
    public Runnable onButtonClick;
}
