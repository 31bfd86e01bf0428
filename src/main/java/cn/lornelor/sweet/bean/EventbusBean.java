/*
 * Holds one islogin string, given at construction and replaceable through setIslogin; a null
 * argument is stored as is.
 */
package cn.lornelor.sweet.bean;

public class EventbusBean {
        private String islogin;

    public EventbusBean(String islogin) {
        this.islogin = islogin;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }
}
