package com.solnonia.login.utils;

/**
 * Enum look-up by value.
 */
public class EnumUtils {

    /**
     * Returns the constant of enumClass whose toString() equals value, or null when none does.
     */
    public static <T extends Enum<T>> T getEnumByValue(Class<T> enumClass, String value) {
        for (T constant : enumClass.getEnumConstants()) {
            if (constant.toString().equals(value)) {
                return constant;
            }
        }
        return null;
    }
}
