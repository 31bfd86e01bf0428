package cn.lornelor.sweet.bean;

/**
 * Event posted when the home tab changes: the tab's name.
 */
public class MaintabBean {
    private String name;

    public MaintabBean(String name) {
        this.name = name;
    }
}
