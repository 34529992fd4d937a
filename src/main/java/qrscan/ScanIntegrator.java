package qrscan;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * Starts a QR scan from an activity; the result comes back to that activity's onActivityResult.
 */
public class ScanIntegrator extends IntentIntegrator {

    public ScanIntegrator(Activity activity) {
        super(activity);
    }
}
