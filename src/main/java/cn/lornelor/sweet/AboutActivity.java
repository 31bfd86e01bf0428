/*
 * Declares a screen that takes all of its behavior from BaseActivity.
 */
package cn.lornelor.sweet;

import cn.lornelor.sweet.pysh.BaseActivity;

public class AboutActivity extends BaseActivity {
}
