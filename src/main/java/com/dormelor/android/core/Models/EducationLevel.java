package com.dormelor.android.core.Models;

/**
 * An entry of the education level lookup; nothing reads its fields yet.
 */
public class EducationLevel {
}
