/*
 * Declares an empty class with no fields or methods.
 */
package cn.lornelor.sweet.bean;

public class TuijianBean {
}
