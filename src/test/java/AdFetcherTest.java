import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdFetcherTest {

	@Test
	public void extractBetweenTakesTheTextBetweenTheKeys() {
		assertEquals("http://ads/click?ad=1&w=360", AdFetcher.extractBetween(
				"<tns:Ad><tns:URL>http://ads/click?ad=1&w=360</tns:URL></tns:Ad>", "<tns:URL>", "</tns:URL>"));
	}

	@Test
	public void extractBetweenGivesEmptyTextWhenTheKeysAreMissing() {
		assertEquals("", AdFetcher.extractBetween("", "<tns:URL>", "</tns:URL>"));
	}
}
