/*
 * Actions on a message, each with an int code from 0 to 7 returned by getValue.
 */
package com.dormelor.android.core.Models;

public enum MessageActions {
    None(0), Reply(1), Unread(2), Read(3), Restore(4), Trash(5), Delete(6), Block(7);

    private int value;

    MessageActions(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
