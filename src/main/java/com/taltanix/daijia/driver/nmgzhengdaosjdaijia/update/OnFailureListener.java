/*
 * Callback that receives the UpdateError when an update step fails.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public interface OnFailureListener {
	void onFailure(UpdateError error);
}
