/*
 * Checks how RecordSettings loads and saves its six values in the emptied record store "dt". On an
 * empty store, the first saveValue writes all six current fields and then the value for its id.
 * Later saves replace only the record with the given id.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Settings in record store "dt", on MicroEmulator's record stores. */
public class RecordSettingsTest {

	@Before
	public void emptyStore() throws Exception {
		Phone.freshStore();
	}

	@Test
	public void loadingAFreshStoreGivesTheDefaults() {
		RecordSettings settings = new RecordSettings();
		// Values set before loadValues are replaced by the store's defaults, which end in "5 0 1 1
		// 0 0".
		settings.firstValue = "9";
		settings.fourthValue = "2";
		settings.loadValues();
		assertEquals("5 0 1 1 0 0", values(settings));
	}

	@Test
	public void theFirstSaveOnAnEmptyStoreWritesTheSixCurrentFieldsThenTheValueById() {
		RecordSettings settings = new RecordSettings();
		settings.secondValue = "44";
		settings.sixthValue = "3";
		// The six fields are written first, then id 1 overwrites the first with "8".
		settings.saveValue("8", 1);
		assertEquals("8 44 1 1 0 3", values(loaded()));
	}

	@Test
	public void laterSavesReplaceOneRecordById() {
		RecordSettings settings = new RecordSettings();
		// This first save writes the defaults, so the next two saves each replace one record: id 1
		// becomes "8" and id 4 becomes "2".
		settings.saveValue("", 1);
		settings.saveValue("8", 1);
		settings.saveValue("2", 4);
		assertEquals("8 0 1 2 0 0", values(loaded()));
	}

	private static RecordSettings loaded() {
		RecordSettings settings = new RecordSettings();
		settings.loadValues();
		return settings;
	}

	private static String values(RecordSettings s) {
		return s.firstValue + " " + s.secondValue + " " + s.thirdValue + " " + s.fourthValue + " "
				+ s.fifthValue + " " + s.sixthValue;
	}
}
