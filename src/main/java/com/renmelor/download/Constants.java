/*
 * Shared constants for the download package: an 8192-byte default buffer size and build
 * information strings.
 */
package com.renmelor.download;

public class Constants {
	public static final int		DEFAULT_BUFFER_SIZE		= 8192;											//8K

	public static final String	ADC_BUILD_VERSION		= "1.1.1";
	public static final String	ADC_BUILD_TIME			= "02/29/2012 12:26 PM";
	public static final String	ADC_BUILD_LOCAL			= "false";
}
