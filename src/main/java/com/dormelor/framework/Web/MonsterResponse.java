/*
 * Generic wrapper pairing a meta block with a typed data payload.
 */
package com.dormelor.framework.Web;

public class MonsterResponse <T> {
    public Meta meta;
    public T data;
}
