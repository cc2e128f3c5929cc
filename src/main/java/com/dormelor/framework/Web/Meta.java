package com.dormelor.framework.Web;

/**
 * Status block of a service reply: the type name of the outcome, a message and extra info.
 */
public class Meta {
    private String type;
    private String message;
    private String info;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getInfo() {
        return info;
    }
}
