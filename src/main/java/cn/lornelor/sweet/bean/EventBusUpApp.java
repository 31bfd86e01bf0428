/*
 * Wraps one int pross value fixed at construction; there is no setter.
 */
package cn.lornelor.sweet.bean;

public class EventBusUpApp {
    int pross;

    public EventBusUpApp(int pross) {
        this.pross = pross;
    }

    public int getPross() {
        return pross;
    }
}
