/*
 * Wraps one int xiaoxi value, set only by the constructor.
 */
package cn.lornelor.sweet.bean;

public class EventBusXiaoxi {
    int xiaoxi;

    public int getXiaoxi() {
        return xiaoxi;
    }

    public EventBusXiaoxi(int xiaoxi) {
        this.xiaoxi = xiaoxi;
    }
}
