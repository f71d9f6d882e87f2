package com.caltezo.utils;

/** Phone number checks. */
public class PhoneUtil {

    /** An 11-digit mobile number starting with 1. */
    public static boolean isPhoneNumber(String number) {
        return number != null && number.matches("1\\d{10}");
    }
}
