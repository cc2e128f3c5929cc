/*
 * Login methods with numeric codes. getName maps 1 and 2 back to their constants and every other
 * code, including 0 and negatives, to None.
 */
package com.dormelor.android.core.Models;

public enum LoginType {
    None(0), Monster(1), Facebook(2);

    int value;

    LoginType(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    public static LoginType getName(int value){
        switch (value){
            case 1: return Monster;
            case 2: return Facebook;
            default:
                return None;
        }
    }
}
