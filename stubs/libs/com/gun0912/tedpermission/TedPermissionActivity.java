// Stand-in for TedPermission 2.x (gun0912:tedpermission): not served. Checks the permissions for real and
// asks for the missing ones through TedPermissionActivity, then calls the PermissionListener.
// An invisible activity that asks for the permissions. Must be declared in the manifest (the real AAR declares it).
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class TedPermissionActivity extends Activity {
    static final String PERMISSIONS = "permissions";
    static final String DENIED_MESSAGE = "denied_message";
    static final Deque<PermissionListener> LISTENERS = new ArrayDeque<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(PERMISSIONS), 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        PermissionListener listener = LISTENERS.isEmpty() ? null : LISTENERS.pop();
        String message = getIntent().getStringExtra(DENIED_MESSAGE);
        if (!denied.isEmpty() && message != null) Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
        if (listener == null) return;
        if (denied.isEmpty()) listener.onPermissionGranted();
        else listener.onPermissionDenied(denied);
    }
}
