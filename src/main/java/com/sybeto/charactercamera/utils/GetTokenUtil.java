/*
 * Declares an empty class with no fields or methods.
 */
package com.sybeto.charactercamera.utils;

public class GetTokenUtil
{

}
