package app.ui.group;

/**
 * One tab of a group strip: its title, and for library tabs the group id, name and icons.
 */
public class GroupItem {
    public String title;
    public int id;
    public String name;
    public int iconRes;
    public int selectedIconRes;

    /**
     * Title-only tabs keep id 0, a null name and icon resources 0.
     */
    public GroupItem(String title) {
        this.title = title;
    }

    public GroupItem(String title, int id, String name, int iconRes, int selectedIconRes) {
        this.title = title;
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
