/*
 * Three outcomes, each with a fixed integer: Success 0, Error 1, Cancel 2.
 */
package com.zenderex.core.Restful;

public enum ResultCode {
    Success(0),
    Error(1),
    Cancel(2);

    private int value;

    ResultCode(int value) {
        this.value = value;

    }

    public int getValue() {
        return this.value;
    }
}
