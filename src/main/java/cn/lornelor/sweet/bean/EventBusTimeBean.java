package cn.lornelor.sweet.bean;

/**
 * Event with the chosen day (epoch seconds of its midnight) of the schedule.
 */
public class EventBusTimeBean {
    private int time;

    public EventBusTimeBean(int time) {
        this.time = time;
    }
}
