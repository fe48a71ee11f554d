/*
 * Serializable record of one booking: plate, time strings, park name and float amount received.
 */
package com.ralvetra.park.bean;

import java.io.Serializable;

public class BookRecord implements Serializable {
    public String carNum;
    public String startTimeStr;
    public String endTimeStr;
    public String createTimeStr;
    public String carParkName;
    public float receiptsMoney;

}
