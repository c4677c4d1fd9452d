package unnamed;

import java.util.ArrayList;

/**
 * One theme folder on disk: its name and the paths of its background, thumb and text layer images.
 */
public class ThemeItem {

    private String name;
    private String background;
    private String thumb;
    private ArrayList<String> preTexts = new ArrayList<>();
    private ArrayList<String> postTexts = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setPreTexts(ArrayList<String> preTexts) {
        this.preTexts = preTexts;
    }

    public void setPostTexts(ArrayList<String> postTexts) {
        this.postTexts = postTexts;
    }
}
