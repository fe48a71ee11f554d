/*
 * Callback interface with two methods, each handing a PositionEntity to the implementer.
 */
package com.ralvetra.park.map;

/**
 * 定位的封装
 */
public interface OnLocationGetListener
{
    void onLocationGet(PositionEntity pe);
    void onRegecodeGet(PositionEntity pe);
}
