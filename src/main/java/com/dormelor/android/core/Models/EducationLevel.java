package com.dormelor.android.core.Models;

/**
 * An entry of the education level lookup; nothing reads its fields.
 */
public class EducationLevel {
}
