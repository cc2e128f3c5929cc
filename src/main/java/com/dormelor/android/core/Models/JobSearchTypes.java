/*
 * Job search engine types with their numeric ids. getName maps an id back to a type and returns
 * Unspecified for anything but 1 or 2, for example 0, -1 or 7.
 */
package com.dormelor.android.core.Models;

public enum JobSearchTypes {
    Unspecified(0), Standard(1), Semantic(2);

    private final int typeId;

     JobSearchTypes(int typeId){ this.typeId = typeId; }

    public int getTypeId() {
        return typeId;
    }

    public static JobSearchTypes getName(int value){
        switch (value){
            case 1: return Standard;
            case 2: return Semantic;
            default:
                return Unspecified;
        }
    }
}
