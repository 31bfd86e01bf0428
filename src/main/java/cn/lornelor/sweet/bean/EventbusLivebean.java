/*
 * Carries one public eventbuslive string assigned from the constructor argument.
 */
package cn.lornelor.sweet.bean;

public class EventbusLivebean {
    public EventbusLivebean(String evenlive) {
        this.eventbuslive = evenlive;
    }

    public String eventbuslive;
}
