/*
 * An empty BaseActivity subclass; all of its behavior comes from BaseActivity.
 */
package com.pelvoto.moblie.info.setting;

import com.pelvoto.common.basic.BaseActivity;

public class ProblemsActivity extends BaseActivity {
}
