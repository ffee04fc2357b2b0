/*
 * A screen that AppManager.finishWaiting closes by exact class match.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view;

public class WaitingActivity extends BaseActivity {
}
