/*
 * Callback that receives a Throwable raised by a task so it can be handled.
 */
package com.ralvetra.park.task;

public interface ICommonTaskErrorProcessor {
    public void processTaskError(Throwable throwable);
}
