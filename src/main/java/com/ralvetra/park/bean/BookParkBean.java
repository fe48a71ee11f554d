/*
 * Serializable holder of a park's id, name and float service charge.
 */
package com.ralvetra.park.bean;

import java.io.Serializable;

public class BookParkBean implements Serializable {
    public String id;
    public float quotaServiceCharge;
    public String name;
}
