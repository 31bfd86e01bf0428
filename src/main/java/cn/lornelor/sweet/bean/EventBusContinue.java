package cn.lornelor.sweet.bean;

/**
 * Event posted by PlayerService before it restarts the stream (anInt 1).
 */
public class EventBusContinue {
    private int anInt;

    public EventBusContinue(int anInt) {
        this.anInt = anInt;
    }

    public int getAnInt() {
        return anInt;
    }
}
