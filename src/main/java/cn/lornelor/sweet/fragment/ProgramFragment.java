/*
 * Declares an empty BaseFragment subclass that adds nothing to what it inherits.
 */
package cn.lornelor.sweet.fragment;

public class ProgramFragment extends BaseFragment{
}
