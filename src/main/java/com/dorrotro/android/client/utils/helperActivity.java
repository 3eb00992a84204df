package com.dorrotro.android.client.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class helperActivity extends Activity {
    /**
     * Here we check to see if the helper activity is starting for the first time or if it is finishing.
     * If starting (New), we request the permissions we need.  If already started (Started), the activity
     * is registered with the ActivityStarter again.  If finishing (Completed), the activity is finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent thisIntent = this.getIntent();
        // The state stored on the intent decides whether this launch asks for permission, only
        // re-registers, or closes at once.
        switch(ActivityStarter.getState(thisIntent)) {
            case New:
                ActivityStarter.setActivity(this, thisIntent);
                // Request code 0 is not checked when the result arrives.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
                break;
            case Started:
                ActivityStarter.setActivity(this, thisIntent);
                break;
            case Completed:
                this.finish();
                break;
        }
    }

    /**
     * If permission granted or denied, this method is called.  The return code indicates whether the permission
     * was granted or denied, but we don't need to track that here.  If we need it, we can use it and populate the
     * results we return back to the caller.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        // The activity finishes whether the permission was granted or denied. The result reported
        // is always null, so callers cannot tell the two apart.
        finish();
        // This is where we could pass back the results, if our Intent used the Activity result mechanism (startActivityForResult())
        ActivityStarter.setResult(this.getIntent(), null);
    }
}
