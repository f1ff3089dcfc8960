package com.gardavel.utilities;

import java.util.regex.Pattern;

public class ValidationUtils {

    private static final Pattern PAN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");

    /** True for a PAN written AAAAA9999A (capitals only). */
    public static boolean validatePanNumber(String pan) {
        return pan != null && PAN.matcher(pan).matches();
    }
}
