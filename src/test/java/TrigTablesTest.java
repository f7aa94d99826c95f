/*
 * Checks TrigTables' fixed-point helpers, where angles are radians scaled by 4096, so 6434 is a
 * quarter turn. parseFixed is tested for its values and for results kept per thread. fixedMultiply
 * is tested for signs, fractions and int overflow, and sin and cos in each quadrant, including
 * angles that wrap.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Fixed point with 12 fractional bits: 4096 is 1.0, and 25736 is a full turn. */
public class TrigTablesTest {

	@Test
	public void parseFixedReadsWholeNegativeAndFractionalNumbers() {
		assertEquals(12288, TrigTables.parseFixed("3"));
		assertEquals(-8192, TrigTables.parseFixed("-2"));
		assertEquals(6144, TrigTables.parseFixed("1.5"));
		assertEquals(1024, TrigTables.parseFixed("0.25"));
		// 0.349206 × 4096 is about 1430.3, and the fraction is dropped.
		assertEquals(1430, TrigTables.parseFixed("0.349206"));
	}

	@Test
	public void parseFixedGivesEachThreadItsOwnResult() throws Exception {
		// Both threads parse different strings for 500 ms, and any result that differs counts as
		// wrong.
		final long end = System.currentTimeMillis() + 500;
		final int[] wrong = new int[2];
		Thread other = new Thread(() -> {
			while (System.currentTimeMillis() < end) {
				if (TrigTables.parseFixed("3") != 12288) {
					wrong[1]++;
				}
			}
		});
		other.start();
		while (System.currentTimeMillis() < end) {
			if (TrigTables.parseFixed("1.5") != 6144) {
				wrong[0]++;
			}
		}
		other.join();
		assertEquals("0 0", wrong[0] + " " + wrong[1]);
	}

	@Test
	public void fixedMultiplyTakesWholeNumbersFractionsAndSigns() {
		assertEquals(12288, TrigTables.fixedMultiply(8192, 6144));
		assertEquals(12288, TrigTables.fixedMultiply(6144, 8192));
		assertEquals(9216, TrigTables.fixedMultiply(6144, 6144));
		assertEquals(-9216, TrigTables.fixedMultiply(-6144, 6144));
		assertEquals(9216, TrigTables.fixedMultiply(-6144, -6144));
		// 100.5 squared is 10100.25
		assertEquals(41370624, TrigTables.fixedMultiply(411648, 411648));
	}

	/**
	 * 1000.5 is 4098048 in this format. Its square, 1001000.25, would be about 4.1 billion as
	 * fixed point, past Integer.MAX_VALUE.
	 */
	@Test(expected = ArithmeticException.class)
	public void fixedMultiplyRejectsAProductPastTheIntRange() {
		// 1000.5 squared
		TrigTables.fixedMultiply(4098048, 4098048);
	}

	@Test
	public void sinAndCosCoverEveryQuadrant() {
		assertEquals(0, TrigTables.sin(0));
		// 3217 is an eighth of a turn: sin is about 0.7071, which times 4096 is about 2896.
		assertEquals(2896, TrigTables.sin(3217));
		assertEquals(4096, TrigTables.sin(6434));
		assertEquals(2890, TrigTables.sin(9651));
		assertEquals(0, TrigTables.sin(12868));
		assertEquals(-42, TrigTables.sin(12900));
		assertEquals(-2906, TrigTables.sin(16085));
		assertEquals(-4096, TrigTables.sin(19302));
		assertEquals(-2880, TrigTables.sin(22519));
		// Angles below zero and past a full turn wrap: −6434 and 25736+6434 give −1 and 1.
		assertEquals(-4096, TrigTables.sin(-6434));
		assertEquals(4096, TrigTables.sin(25736 + 6434));
		assertEquals(4096, TrigTables.cos(0));
		assertEquals(-4096, TrigTables.cos(12868));
	}
}
