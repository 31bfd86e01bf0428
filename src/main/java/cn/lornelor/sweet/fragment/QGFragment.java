/*
 * Declares an empty support-library fragment that has no members or layout.
 */
package cn.lornelor.sweet.fragment;

import android.support.v4.app.Fragment;

public class QGFragment extends Fragment {
}
