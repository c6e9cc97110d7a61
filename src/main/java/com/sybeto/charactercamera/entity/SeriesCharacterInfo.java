package com.sybeto.charactercamera.entity;

/**
 * Element of SeriesInfo.character; no member is read.
 */
public class SeriesCharacterInfo {
}
