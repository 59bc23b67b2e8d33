package com.nordanor.mobile.fitrusT.intro;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * React Native -> Java 브릿지 함수 Base.
 */
public class IntroBase extends ReactContextBaseJavaModule {
    /**
     * 생성자
     */
    IntroBase(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Loading Dialog 숨김 함수
     */
    @ReactMethod
    public void hide() {
        // This is called from JavaScript. getCurrentActivity() may return null, and then
        // Intro.hide uses the Activity given to show().
        Intro.hide(getCurrentActivity());
    }


    /**
     * React Native로 연결될 클래스 이름 return
     * @return "Intro"
     */
    @Override
    public String getName() {
        // JavaScript looks up this module by this name, so changing it breaks the JS callers.
        return "Intro";
    }
}
