package com.dormelor.android.core.Models;

/**
 * Reply of the health check; its content is not read.
 */
public class Bonjour {
}
