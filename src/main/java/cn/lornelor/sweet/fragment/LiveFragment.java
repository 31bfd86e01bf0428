/*
 * Declares an empty support-library Fragment with no view or behaviour of its own.
 */
package cn.lornelor.sweet.fragment;

import android.support.v4.app.Fragment;

public class LiveFragment extends Fragment {

}
