/*
 * Two static strings for a returned data value and token, shared process-wide.
 */
package com.sybeto.charactercamera.login;

public class ServerReturnData {
    public static String result_data;
    public static String result_token;
}
