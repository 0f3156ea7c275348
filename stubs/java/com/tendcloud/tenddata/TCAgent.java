package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for TalkingData's TCAgent (analytics service, not served): accepts the calls so that the
 * app runs, and records and sends nothing.
 */
public class TCAgent {

	public static void init(Context context) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
