package com.nordanor.mobile.fitrusT.intro;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;

import com.nordanor.mobile.fitrusT.R;

import java.lang.ref.WeakReference;

/**
 * Loading 클래스
 */
public class Intro {

    // Loading Dialog, 생성시 메소드 실행위치와 종료시 메소드 실행위치가 다를 수 있기에 static
    private static Dialog dialog;
    /**
     * A weak reference keeps this static field from holding a finished Activity in memory.
     * hide(null) falls back to it.
     */
    private static WeakReference<Activity> refActivity;

    /**
     * Loading Dialog 노출 메소드
     * @param activity - 메소드 실행될 Activity
     */
    public static void show(final Activity activity) {
        if (activity == null) return;           // Validation Check.
        // A dialog from an earlier show() that was not hidden is dismissed first.
        hide(null);

        // 생성시 액티비티 전달받았으므로 변수로 사용
        refActivity = new WeakReference<>(activity);

        // The dialog must be built and shown on the UI thread, while show() may be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;     // 액티비티 종료시 종료.
                // Dialog 생성
                dialog = new Dialog(activity, R.style.IntroTheme);
                // Layout 설정
                dialog.setContentView(R.layout.activity_intro);
                // 사용자가 임의 종료 불가하도록 설정
                dialog.setCancelable(false);
                if (!dialog.isShowing()) dialog.show();     // Show Dialog
            }
        });
    }

    /**
     * Loading Dialog 제거 메소드
     * @param activity - 메소드 실행될 Activity
     */
    public static void hide(Activity activity) {
        // 액티비티를 지정하지 않았을 때는 생성시 전달받았던 액티비티를 사용
        if (activity == null) {
            if (refActivity != null)
                activity = refActivity.get();
            else return;        // refActivity null 체크
        }
        // refActivity.get() returns null once the Activity has been collected, so this check is
        // needed even after the fallback.
        if (activity == null) return;       // activity null 체크

        // 전달변수 변환을 위해 별도 선언
        Activity fActivity = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    boolean isDestroyed = false;
                    // Destroy 함수는 API 17부터 생기기에 API 17 하위에서는 예외처리
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) isDestroyed = fActivity.isDestroyed();

                    // A dialog whose Activity is finishing or destroyed no longer has a window to
                    // dismiss from. The field is cleared either way, so a second hide() does
                    // nothing.
                    if (!fActivity.isFinishing() && !isDestroyed) dialog.dismiss();     // Hide Dialog
                    dialog = null;
                }
            }
        });
    }

}
