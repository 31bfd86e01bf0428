/*
 * Holds one int intent value, set by the constructor and changeable later.
 */
package cn.lornelor.sweet.bean;

public class NetworkIntenBean {
    int intent;

    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }

    public NetworkIntenBean(int intent) {
        this.intent = intent;
    }
}
