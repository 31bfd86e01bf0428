package cn.lornelor.sweet.bean;

/**
 * A column (栏目) of the column grid; icon is a path under the picture host.
 */
public class ColumnBean {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
