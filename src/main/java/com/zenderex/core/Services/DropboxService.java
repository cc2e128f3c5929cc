/*
 * Declares a service class with no fields or methods.
 */
package com.zenderex.core.Services;

public class DropboxService {
}
