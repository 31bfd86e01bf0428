/*
 * Carries one public jianjie string, set through the constructor.
 */
package cn.lornelor.sweet.bean;

public class EventBusJJBean {
    public String jianjie;

    public EventBusJJBean(String jianjie) {
        this.jianjie = jianjie;
    }
}
