/*
 * Package-private contract for objects that can be asked to interrupt.
 */
package com.ralvetra.park.task;

interface IInterruptable {
    public void interrupt();
}
