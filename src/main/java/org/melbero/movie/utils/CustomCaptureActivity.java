package org.melbero.movie.utils;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scan screen used to send a stream to a TV.
 */
public class CustomCaptureActivity extends CaptureActivity {
}
