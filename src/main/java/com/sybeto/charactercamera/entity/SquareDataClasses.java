package com.sybeto.charactercamera.entity;

/**
 * Element of SquareData.classes; no member is read.
 */
public class SquareDataClasses {
}
