package unnamed;

import java.util.ArrayList;

/**
 * A theme of the store catalogue: its name, the URLs of its preview images and of its zip.
 */
public class Theme {

    private final String name;
    private final String zipUrl;
    private final ArrayList<String> items;

    public Theme(String name, String zipUrl, ArrayList<String> items) {
        this.name = name;
        this.zipUrl = zipUrl;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public ArrayList<String> getItems() {
        return items;
    }
}
