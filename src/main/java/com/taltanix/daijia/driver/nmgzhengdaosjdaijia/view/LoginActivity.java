/*
 * A screen class with nothing of its own beyond BaseActivity.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view;

public class LoginActivity extends BaseActivity {
}
