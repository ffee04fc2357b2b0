/*
 * The main work screen. It inflates activity_work and shows or hides a no-network bar and a
 * new-notice marker.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.R;

public class WorkActivity extends BaseActivity {
    private View noNetBar;
    private View newNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        // The views are looked up in onCreate, so the show methods must not be called before it
        // runs.
        noNetBar = findViewById(R.id.no_net_bar);
        newNotice = findViewById(R.id.new_notice);
    }

    public void showNoInternet() {
        noNetBar.setVisibility(View.VISIBLE);
    }

    public void showInternetReconned() {
        noNetBar.setVisibility(View.GONE);
    }

    /**
     * Makes the notice marker visible. It stays visible after this call.
     */
    public void refreshNotice() {
        newNotice.setVisibility(View.VISIBLE);
    }
}
