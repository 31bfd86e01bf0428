/*
 * Wraps a single int intent value that can be read and replaced through its getter and setter.
 */
package cn.lornelor.sweet.bean;

public class EventBusMainIntentBean {
    int intent;

    public EventBusMainIntentBean(int intent) {
        this.intent = intent;
    }

    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }
}
