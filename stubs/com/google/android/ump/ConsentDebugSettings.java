// Stand-in for Google User Messaging Platform (no consent server here): the debug geography that stands for the consent server's answer.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
	public interface DebugGeography {
		int DEBUG_GEOGRAPHY_EEA = 1;
		int DEBUG_GEOGRAPHY_NOT_EEA = 2;
	}

	final int debugGeography;

	ConsentDebugSettings(int debugGeography) {
		this.debugGeography = debugGeography;
	}

	public static class Builder {
		private int debugGeography;

		public Builder(Context context) {
		}

		public Builder setDebugGeography(int debugGeography) {
			this.debugGeography = debugGeography;
			return this;
		}

		/**
		 * Ignored here; real debug geography needs this device listed.
		 */
		public Builder addTestDeviceHashedId(String hashedId) {
			return this;
		}

		public ConsentDebugSettings build() {
			return new ConsentDebugSettings(debugGeography);
		}
	}
}
