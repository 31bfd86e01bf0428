package cn.lornelor.sweet.bean;

/**
 * Event telling NetworkActivity (sticky subscriber) that the playing programme changed.
 */
public class ProgramBean {
}
