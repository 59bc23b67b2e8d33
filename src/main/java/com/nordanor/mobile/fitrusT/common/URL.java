package com.nordanor.mobile.fitrusT.common;

public class URL {
    private static final boolean USE_DEV = true;

    private static final boolean USE_DEV_RELEASE = false;

    public static final String BASE_PRODUCT = "http://203.0.113.10:8381";
    public static final String BASE_DEV = "http://203.0.113.20:8381";


    public static final String BASE = System.getProperty("server.base", BASE_PRODUCT);





    /** V19 */
    public static final String GET_V19_HEART_LAST = BASE + "/v19heart/last"; // 심박수 최신 마지막 데이터를 가져옴
    public static final String POST_V19_HEART = BASE + "/v19heart/store"; // 심박수 데이터 서버에 저장

    public static final String POST_V19_HEART_LIST = BASE + "/v19heart/storeList"; // 심박수 상세 리스트 데이터 서버에 저장

    public static final String GET_V19_BP_LAST = BASE + "/v19blood/last"; // 혈압 최신 마지막 데이터를 가져옴
    public static final String POST_V19_BP = BASE + "/v19blood/store"; // 혈압 데이터 서버에 저장

    public static final String POST_V19_BP_LIST = BASE + "/v19blood/storeList"; // 혈압 상세 리스트 저장

    public static final String GET_V19_SLEEP_LAST = BASE + "/v19sleep/last"; // 수면 최신 마지막 데이터를 가져옴
    public static final String POST_V19_SLEEP = BASE + "/v19sleep/store"; // 수면 데이터 서버에 저장

    public static final String POST_V19_SLEEP_LIST = BASE + "/v19sleep/storeList"; // 수면 상세 리스트 서버에 저장

    public static final String GET_V19_STRESS_LAST = BASE + "/v19Stress/last"; // 스트레스 최신 마지막 데이터를 가져옴

    public static final String POST_V19_STRESS_LIST = BASE + "/v19Stress/storeList"; // 스트레스 상세 리스트 서버에 저장

    public static final String POST_ACTIVITY_WR = BASE + "/activity/write";

    public static final String POST_V19_RUN_LIST = BASE + "/run/storeList";


}
