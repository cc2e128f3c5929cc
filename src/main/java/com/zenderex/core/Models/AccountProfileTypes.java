package com.zenderex.core.Models;

/**
 * Two profile kinds, each carrying a fixed integer code returned by getValue.
 */
public enum AccountProfileTypes {
    Beknown(1),
    Monster(2);

    private int value;

    private AccountProfileTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
