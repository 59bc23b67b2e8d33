// Stand-in for Google Play services (the real one needs the Play services app and Google's servers): callback for a finished task, successful or not.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
