package cn.lornelor.sweet.bean;

/**
 * Sticky event with the play state, as Application's posue: 0 playing, 1 paused.
 */
public class EventBusPlayBean {
    private int play;

    public EventBusPlayBean(int play) {
        this.play = play;
    }

    public int getPlay() {
        return play;
    }
}
