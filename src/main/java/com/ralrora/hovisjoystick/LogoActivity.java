/*
 * Shows a fullscreen splash image, including over the lock screen, and loads the KeyDesc
 * singleton. After two seconds it asks for fine-location permission through TedPermission. If the
 * permission is granted it opens BluetoothDeviceListActivity; if it is denied it makes a second,
 * direct system request, and onRequestPermissionsResult handles that answer. The
 * mRequestingPermission flag is shared by the listener, the result callback and onPause, and it
 * keeps the activity alive only while that second dialog is showing.
 */
package com.ralrora.hovisjoystick;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class LogoActivity extends Activity {

    private View decorView;
    private int uiOption;

    Handler handler = new Handler();

    private ImageView mLogoImgView;

    // True while the request made after a denial waits for the answer.
    private boolean mRequestingPermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, because the framework rejects
        // feature requests once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.logo);

        decorView = getWindow().getDecorView();

        // Starts from the current visibility bits and adds each flag only on the API level that
        // introduced it (14, 16 and 19).
        uiOption = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 14) {
            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= 16) {
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= 19) {
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        decorView.setSystemUiVisibility(uiOption);

        mLogoImgView = (ImageView) findViewById(R.id.logo_imageview);
        mLogoImgView.setImageResource(R.drawable.hovisjoystick_logo);
        mLogoImgView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Passing the application context keeps the long-lived singleton from holding a reference
        // to this activity.
        KeyDesc.getInstance().initialize(getApplicationContext());

        // If the activity is paused within the 2000 ms, onPause removes this callback and the
        // check never runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               checkPermission();
            }
        }, 2000);
    }

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            Intent intent = new Intent(LogoActivity.this, BluetoothDeviceListActivity.class);
            startActivity(intent);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // Set before the request because the system dialog pauses the activity, and onPause
            // must not finish it then.
            mRequestingPermission = true;
            ActivityCompat.requestPermissions(LogoActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    0);
        }
    };

    public void checkPermission()
    {
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .check();
    }

    /**
     * Granted opens the device list; denied ends the splash.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        mRequestingPermission = false;
        // An empty result, such as a cancelled request, counts as a denial and closes the splash.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            permissionListener.onPermissionGranted();
        else
            finish();
    }

    /**
     * The activity finishes whenever it is paused, including when the next activity starts, so it
     * never stays in the back stack. Only the permission dialog's pause leaves it waiting for the
     * answer. A check still pending is dropped.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        if (!mRequestingPermission)
            finish();
    }

    /**
     * Back is ignored so the splash cannot be dismissed; leaving by other means still finishes it
     * through onPause.
     */
    @Override
    public void onBackPressed() {
    }
}
