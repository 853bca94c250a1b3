// Stand-in for Google User Messaging Platform (no consent server here): what a consent update asks with.
package com.google.android.ump;

public class ConsentRequestParameters {
	final ConsentDebugSettings debugSettings;

	ConsentRequestParameters(ConsentDebugSettings debugSettings) {
		this.debugSettings = debugSettings;
	}

	public static class Builder {
		private ConsentDebugSettings debugSettings;

		public Builder setDebugSettings(ConsentDebugSettings debugSettings) {
			this.debugSettings = debugSettings;
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters(debugSettings);
		}
	}
}
