/*
 * Splash screen that keeps the display on and full screen, then opens HomeActivity after a 1500 ms
 * delay through a runnable posted to a handler. On API 23 or above, when either storage permission
 * is missing, it first requests both and schedules navigation only from the permission result,
 * closing if either is refused.
 */
package belvotia.smokeeffect.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.WindowManager;
import android.widget.Toast;

import belvotia.smokeeffect.R;

/**
 * Entry screen: asks for storage read and write access, then opens HomeActivity after 1.5 seconds.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Created during field initialisation, so it is bound to the looper of the thread creating the
     * activity, the main thread.
     */
    Handler handler = new Handler();

    /**
     * Finishing the splash after starting HomeActivity means back from home does not return here.
     */
    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            Intent i = new Intent(SplashActivity.this, HomeActivity.class);
            startActivity(i);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        if(checkStoragePermissions()){
            scheduleNavigation();
        }
    }

    public void scheduleNavigation(){
        handler.postDelayed(navigateRunnable,1500);
    }

    @Override
    protected void onDestroy() {
        // A splash that is recreated (rotated) schedules again, so the old one's navigation is dropped.
        handler.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }

    @SuppressLint("InlinedApi")
    boolean checkStoragePermissions() {

        // Both flags are true when the permission is missing, not when it is held.
        boolean writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        boolean readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        // Below API 23 this returns true, so onCreate schedules navigation at once. On 23 or above
        // with either permission missing, both are requested under code 201, and returning false
        // leaves scheduling to onRequestPermissionsResult.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                (writePermission || readPermission)) {

            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    201);

            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 201:
                // Results follow the order of the requested array, so index 0 is write and index 1
                // is read; both must be granted, otherwise a toast shows and the splash closes
                // without opening HomeActivity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    scheduleNavigation();

                } else {
                    Toast.makeText(SplashActivity.this,
                            "Premission not granted",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed(){
        try{
            // Cancels the pending navigation so HomeActivity does not open after the user has
            // backed out.
            handler.removeCallbacks(navigateRunnable);
        }catch (Exception e ){

        }
        // Finishing without calling super closes the splash directly.
        finish();
    }
}
