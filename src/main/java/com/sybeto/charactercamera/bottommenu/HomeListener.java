package com.sybeto.charactercamera.bottommenu;

/**
 * Type of an unused field of MainPageActivity; no member is used.
 */
public class HomeListener {
}
