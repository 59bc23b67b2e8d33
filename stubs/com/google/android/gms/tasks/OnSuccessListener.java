// Stand-in for Google Play services (the real one needs the Play services app and Google's servers): callback for a successful task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
