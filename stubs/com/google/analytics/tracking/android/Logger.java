// Stand-in for the Google Analytics v3 SDK's logger: the stand-in writes hits to android.util.Log,
// so the verbosity is not used.
package com.google.analytics.tracking.android;

public class Logger {
    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    public void setLogLevel(LogLevel level) {
    }
}
