/*
 * Status part of a service response: outcome type, message and extra info.
 */
package com.dormelor.core.DTOs;

public class Meta
{
    public ResponseType type;
    public String message;
    public String info;
}
