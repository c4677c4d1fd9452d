package unnamed;

import java.util.ArrayList;

/**
 * A group folder of downloaded themes: its name and the theme items inside it.
 */
public class ThemeGroup {

    private String name;
    private int itemCount;
    private ArrayList<ThemeItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public ArrayList<ThemeItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ThemeItem> items) {
        this.items = items;
    }
}
