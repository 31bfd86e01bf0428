/*
 * Declares an empty support-library Fragment subclass with no members.
 */
package cn.lornelor.sweet.fragment;

import android.support.v4.app.Fragment;

public class SpacedSowingFragment extends Fragment {


}
