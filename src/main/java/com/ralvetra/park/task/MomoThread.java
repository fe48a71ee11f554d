/*
 * Thread subclass that only passes its runnable and name to Thread.
 */
package com.ralvetra.park.task;

class MomoThread extends Thread {

    public MomoThread(Runnable runnable, String name) {
        super(runnable, name);
    }
}
