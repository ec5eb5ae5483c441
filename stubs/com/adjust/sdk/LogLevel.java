// Stand-in for the Adjust attribution SDK (outside ad service, not rebuilt).
package com.adjust.sdk;

public enum LogLevel {VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS}
