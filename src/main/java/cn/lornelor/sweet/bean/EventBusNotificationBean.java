package cn.lornelor.sweet.bean;

/**
 * Event posted when a player screen opens.
 */
public class EventBusNotificationBean {
    private int notification;

    public EventBusNotificationBean(int notification) {
        this.notification = notification;
    }
}
