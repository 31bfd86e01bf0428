/*
 * A BaseFragment whose onCreateView returns null, so it supplies no view of its own.
 */
package cn.lornelor.sweet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HotFragment extends BaseFragment {

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return null;
   }
}
