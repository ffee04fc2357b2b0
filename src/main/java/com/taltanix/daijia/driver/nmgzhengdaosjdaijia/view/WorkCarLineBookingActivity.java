/*
 * A screen class that AppManager.finishWorkCarLineBookingWork finds and closes by exact class.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view;

public class WorkCarLineBookingActivity extends BaseActivity {
}
