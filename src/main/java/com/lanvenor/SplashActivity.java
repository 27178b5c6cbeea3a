/*
 * Shows a fading splash text, makes sure the permissions declared in the manifest are granted,
 * then opens HomeActivity after a delay. On API 23 and up, onResume calls checkPermissions, which
 * either schedules the start or requests whatever is missing. Each permission result clears
 * checkPending and checks again, so the delayed start is scheduled only once nothing is missing.
 * Older versions schedule it directly, and fonts come from the Calligraphy context wrapper.
 */
package com.lanvenor;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.github.florent37.viewanimator.ViewAnimator;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {
    // Set by a check until its permission result comes back, so onResume does not check again.
    private boolean checkPending = false;

    private void goToHomeAfterDelay() {
        // The Handler is created on the thread running onResume, the main thread, so the runnable
        // runs there after 2500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Finishing the splash keeps it out of the back stack, so back from HomeActivity
                // does not return here.
                finish();
                startActivity(intent);
            }
        }, 2500);
    }

    @TargetApi(23)
    private String[] getMissingPermissions() {
        // A set drops any duplicate names before each one is checked.
        final Set<String> requestedPermissions = new HashSet<>();
        Collections.addAll(requestedPermissions, getRequestedPermissions());
        Iterator<String> iterator = requestedPermissions.iterator();
        while (iterator.hasNext()) {
            if (checkSelfPermission(iterator.next()) == PackageManager.PERMISSION_GRANTED) {
                iterator.remove();
            }
        }
        // Only denied permissions remain, so the array is empty when all are granted.
        return requestedPermissions.toArray(new String[requestedPermissions.size()]);
    }

    @TargetApi(23)
    private void checkPermissions() {
        if (checkPending) return;
        checkPending = true;
        String[] missingPermissions = getMissingPermissions();
        if (missingPermissions.length == 0) {
            goToHomeAfterDelay();
        } else {
            // The same code 1234 is what onRequestPermissionsResult checks before it clears the
            // guard.
            requestPermissions(missingPermissions, 1234);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public String[] getRequestedPermissions() {
        String[] requestedPermissions = new String[0];
        try {
            requestedPermissions = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // PackageInfo.requestedPermissions is null when the manifest declares none, so an empty
        // array is returned instead.
        if (requestedPermissions == null) return new String[0];
        return requestedPermissions.clone();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ViewAnimator.animate(new View[]{findViewById(R.id.textView1)}).fadeIn().duration(800L).start();
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1234) {
            // Grant results are not read; the missing set is rebuilt from the current state.
            checkPending = false;
            checkPermissions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            goToHomeAfterDelay();
        }
    }
}
