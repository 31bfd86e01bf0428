/*
 * An empty subclass of BaseActivity that adds nothing of its own.
 */
package cn.lornelor.sweet;

import cn.lornelor.sweet.pysh.BaseActivity;

public class SelectorActivity extends BaseActivity {
}
