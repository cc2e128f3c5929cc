package com.dormelor.core.DTOs;

import java.util.List;

/**
 * DTO returned by service calls that return multiple records.
 */
public class MultipleResponse<T>
{
    /**
     * data has no default and stays null unless it is filled; check meta first.
     */
    public Meta meta;
    public List<T> data;
   
}
