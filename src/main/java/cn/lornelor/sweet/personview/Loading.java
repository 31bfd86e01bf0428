/*
 * Declares an empty public class with no fields or methods.
 */
package cn.lornelor.sweet.personview;

public class Loading {

}
