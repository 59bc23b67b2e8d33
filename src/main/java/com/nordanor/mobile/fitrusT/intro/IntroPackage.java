package com.nordanor.mobile.fitrusT.intro;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Javascript-Native 브릿지 함수들을 정의해놓은 클래스.
 */
public class IntroPackage implements ReactPackage {

    /**
     * React Native와 연결될 자바 이벤트들을 Provide 시킨다.
     * @param reactContext react application context that can be used to create modules
     * @return 연결될 클래스들
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Only IntroBase is exposed. This package must be listed in the React Native host's
        // packages for JavaScript to reach it.
        return Arrays.<NativeModule>asList(
                new IntroBase(reactContext)
        );
    }

    /**
     * React Native에 사용될 View들을 생성하는 함수. 생성할 View는 없다.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package adds no native views.
        return Collections.emptyList();
    }
}
