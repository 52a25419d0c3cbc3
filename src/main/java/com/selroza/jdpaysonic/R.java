package com.selroza.jdpaysonic;

public final class R {
	public static final class string {
		public static final int DownloadLicenseFail = 956760066;
		public static final int NetworkError = 956760067;
		public static final int NoAudioRecordingPermission = 956760068;
		public static final int SonicErrorBusy = 956760069;
		public static final int SonicErrorDeviceMuted = 956760070;
		public static final int SonicErrorGeneric = 956760071;
		public static final int SonicErrorInvalidMessage = 956760072;
		public static final int SonicErrorInvalidParameter = 956760073;
		public static final int SonicErrorLicence = 956760074;
		public static final int SonicErrorNotStarted = 956760075;
		public static final int SonicErrorReasonNotImp = 956760076;
		public static final int SonicErrorSetType = 956760077;
		public static final int SonicErrorUnknow = 956760078;
		public static final int SonicGetLicenseInfoFail = 956760079;
		public static final int SonicMesssgeisNull = 956760080;
	}
}
