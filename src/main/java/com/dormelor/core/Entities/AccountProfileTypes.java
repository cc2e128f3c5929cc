/*
 * Profile types, each bound to a fixed integer code returned by getValue.
 */
package com.dormelor.core.Entities;

public enum AccountProfileTypes 
{ 
	Beknown (1), Monster (2);
	
	private int value;
	AccountProfileTypes(int value)
    {
        this.value = value;
    }
	
	public int getValue() 
	{
        return value;
    }
}
