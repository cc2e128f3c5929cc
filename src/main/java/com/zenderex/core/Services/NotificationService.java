package com.zenderex.core.Services;

import com.zenderex.core.Models.Segments;
import com.zenderex.core.Providers.NotificationProvider;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.core.Webservices.WebServiceConfig;

import java.util.List;

/*
 * Notification Service class
 */
public class NotificationService
{
	
	// Register Device
	public boolean registerDevice(String deviceToken, String locale) throws FaultException
	{
		// Store device token
		WebServiceConfig.setDeviceToken(deviceToken);
		
		// Register Device
		NotificationProvider provider = new NotificationProvider();
		// The token is stored before the call, so it stays set even when registration fails or
		// throws.
		boolean result = provider.register(deviceToken, locale);
		
		// Return result
		return result;
	}
	
	
	// Unregister Device
	public boolean unregisterDevice(String deviceToken) throws FaultException
	{
		// Clear device token
		WebServiceConfig.setDeviceToken("");
		
		// Unregister Device
		NotificationProvider provider = new NotificationProvider();
		// The token is cleared before the call, so it stays empty even when unregistering fails.
		boolean result = provider.unregister(deviceToken);
		
		// Return result
		return result;
	}
	
	
	// Get All Segments
	public List<Segments> getSegments() throws FaultException
	{
		// Get all segments
		NotificationProvider provider = new NotificationProvider();
		// The provider's result is returned unchanged, with no null check.
		List<Segments> segments = provider.getSegments();
		
		// Return segments
		return segments;
	}
	
	
	// Set Notification As Read
	public boolean setAsRead(String messageType) throws FaultException
	{
		// Set notification as read
		NotificationProvider provider = new NotificationProvider();
		boolean result = provider.setNotificationRead(messageType);
		
		// Return result
		return result;
	}
	
	
}
