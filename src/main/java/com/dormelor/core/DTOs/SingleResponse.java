package com.dormelor.core.DTOs;

/**
 * DTO returned by service calls that return a response about single record.
 */
public class SingleResponse<T>
{
    /**
     * data has no default and stays null unless it is filled; check meta first.
     */
    public Meta meta;     
    public T data;
}
