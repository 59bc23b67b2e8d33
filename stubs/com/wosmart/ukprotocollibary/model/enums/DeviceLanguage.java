// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.model.enums;

/** Display languages of the band. */
public enum DeviceLanguage {
    LANGUAGE_SAMPLE_CHINESE, LANGUAGE_TRADITIONAL_CHINESE, LANGUAGE_ENGLISH, LANGUAGE_SPANISH,
    LANGUAGE_FRENCH, LANGUAGE_GERMAN, LANGUAGE_ITALIAN, LANGUAGE_JAPANESE, LANGUAGE_SWEDISH,
    LANGUAGE_KOREAN, LANGUAGE_PORTUGUESE, LANGUAGE_RUSSIAN, LANGUAGE_TURKISH
}
