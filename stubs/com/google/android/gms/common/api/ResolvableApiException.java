// Stand-in for Google Play services (the real one needs the Play services app and Google's servers): a failure the user can fix in a system screen.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    private final Intent resolution;

    public ResolvableApiException(int statusCode, String message, Intent resolution) {
        super(statusCode, message);
        this.resolution = resolution;
    }

    /** Opens the resolution screen; its result comes back to activity.onActivityResult(requestCode, ...). */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (activity == null) {
            throw new IntentSender.SendIntentException("No activity to start the resolution from");
        }
        try {
            activity.startActivityForResult(new Intent(resolution), requestCode);
        } catch (ActivityNotFoundException e) {
            IntentSender.SendIntentException failure = new IntentSender.SendIntentException(e.getMessage());
            failure.initCause(e);
            throw failure;
        }
    }
}
