package com.sample.funny;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Base of every screen: the title settings, a toast, a progress dialog for requests, and the
 * onClick(View) that layouts name with android:onClick.
 */
public class BaseActivity extends FragmentActivity {
    protected String title;
    protected boolean isShowToolbar = true;
    protected boolean isSetNavigationIcon = true;
    private ProgressDialog progressDialog;

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public void onClick(View v) {
    }
}
