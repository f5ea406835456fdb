/*
 * Checks that the energy graph parser and the station data parser each return null, not a parsed
 * result, when given the same error reply whose status element is false.
 */
package com.jalvofen.parsexml;

import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 18: the reply parsers. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void anErrorReplyParsesToNull() throws Exception {
		String error = "<error><status>false</status><message>token</message></error>";
		assertNull(new EnergyGraphParser().pullParseEnergyGraphTotal(new ByteArrayInputStream(error.getBytes()), "+8"));
		assertNull(PowerStationInfoDataParser.pullParsePowerStationInfoData(new ByteArrayInputStream(error.getBytes()), null));
	}
}
