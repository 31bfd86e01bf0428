/*
 * Carries one boxed Boolean pause flag, which may be null.
 */
package cn.lornelor.sweet.bean;

public class EventBusPauseBean {
    Boolean pause;

    public EventBusPauseBean(Boolean pause) {
        this.pause = pause;
    }

    public Boolean getPause() {
        return pause;
    }

}
