/*
 * Process-wide static holders for a phone number and password, null until assigned.
 */
package com.sybeto.charactercamera.sms;

public class TemInfo {
	public static String phoneNumber;
	public static String password;
}
