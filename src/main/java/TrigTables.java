/**
 * Fixed-point arithmetic with 12 fraction bits, where 4096 stands for 1: multiplication, parsing
 * of a decimal string, and sine and cosine by table lookup. An angle p runs over a period of 25736
 * units. sin splits it into a whole-degree count and a tenth, mirrors it into the first quadrant
 * and reads sinTable, whose 91 entries cover 0 to 90, interpolating linearly between entries.
 */
public abstract class TrigTables {
	private static final int sinTable[] = { 0, 71, 142, 214, 285, 357, 428, 499,
			570, 641, 711, 781, 851, 921, 990, 1060, 1128, 1197, 1265, 1333,
			1400, 1468, 1534, 1600, 1665, 1730, 1795, 1859, 1922, 1985, 2048,
			2109, 2170, 2230, 2290, 2349, 2407, 2464, 2521, 2577, 2632, 2686,
			2740, 2793, 2845, 2896, 2946, 2995, 3043, 3091, 3137, 3183, 3227,
			3271, 3313, 3355, 3395, 3434, 3473, 3510, 3547, 3582, 3616, 3649,
			3681, 3712, 3741, 3770, 3797, 3823, 3849, 3872, 3895, 3917, 3937,
			3956, 3974, 3991, 4006, 4020, 4033, 4045, 4056, 4065, 4073, 4080,
			4086, 4090, 4093, 4095, 4096 };

	public static int fixedMultiply(int x, int y) {
		boolean negative = false;
		int scratch;
		if ((x & 0xFFF) == 0)
			return (x >> 12) * y;
		if ((y & 0xFFF) == 0)
			return x * (y >> 12);
		if (x < 0 && y > 0 || x > 0 && y < 0)
			negative = true;
		if (x < 0)
			x = -x;
		if (y < 0)
			y = -y;
		int overflowBits = 0;
		if (x > 413695 || y > 413695)
			overflowBits = 2;
		if (x > 4100095 || y > 4100095)
			overflowBits = 4;
		if (x > 41025535 || y > 41025535)
			overflowBits = 6;
		if (overflowBits > 0) {

			scratch = 2 << overflowBits - 1;
			x += scratch;
			y += scratch;
		}
		// Example: x = 1.5 (6144) and y = 2.5 (10240) give the whole part 8192 and the parts 1024,
		// 2048 and 4096, which sum to 15360, or 3.75.
		scratch = (x >> 12) * (y >> 12);
		scratch <<= 12;
		int result1 = (x & 4095) * (y & 4095) >> 12;
		int result2 = ((x & 0xFFFFF000) >> overflowBits)
				* ((y & 4095) >> overflowBits) >> 12 - (overflowBits << 1);
		int result3 = ((x & 4095) >> overflowBits)
				* ((y & 0xFFFFF000) >> overflowBits) >> 12 - (overflowBits << 1);
		scratch += result1 + result2 + result3;
		// A negative sum after both signs were removed means the product overflowed int.
		if (scratch < 0) {
			throw new ArithmeticException("Out of bounds");
		}
		if (negative)
			return -scratch;
		else
			return scratch;

	}

	public static int parseFixed(String s) {
		int decimalPos;
		int startPos = 0;
		if (s.charAt(0) == '-')
			startPos = 1;
		// With no decimal point this "-1" becomes 0 after the +1 below, giving a zero fraction.
		String fractionDigits = "-1";
		if ((decimalPos = s.indexOf('.')) >= 0) {
			fractionDigits = s.substring(decimalPos + 1, s.length());
			while (fractionDigits.length() < 4)
				fractionDigits += "0";
			if (fractionDigits.length() > 4)
				fractionDigits = fractionDigits.substring(0, 4);
		} else {
			decimalPos = s.length();
		}
		int scratch = Integer.parseInt(s.substring(startPos, decimalPos));
		int tempFraction = Integer.parseInt(fractionDigits) + 1;
		// Example: "2.5" pads to 5000, plus 1 gives 5001, and 5001 * 4096 / 10000 = 2048, so the
		// result is 8192 + 2048 = 10240.
		int tempNum = (scratch << 12) + (tempFraction << 12) / 10000;
		if (startPos == 1)
			tempNum = -tempNum;
		return tempNum;
	}

	public static int sin(int p) {
		while (p < 0) {
			p += 25736;
		}
		if (p > 25736) {
			p = p % 25736;
		}
		// Example: p = 1030 gives 14 here and 144 - 140 = 4 below, so interpolate(14, 4) returns
		// 990 + 7 * 4 = 1018.
		int tenthDegrees = p * 10 / 714;
		int hundredthDegrees = 0;
		// At these multiples of a quarter period the fraction stays 0, so an exact table entry is
		// returned; for example, 6434 yields 90 and sinTable[90] = 4096.
		if (p != 0 && p != 6434 && p != 12868 && p != 19302 && p != 25736)
			hundredthDegrees = p * 100 / 714 - tenthDegrees * 10;
		if (tenthDegrees <= 90)
			return interpolate(tenthDegrees, hundredthDegrees);
		else
			return tenthDegrees < 180 ? interpolate(180 - tenthDegrees,
					-hundredthDegrees) : tenthDegrees <= 270 ? -interpolate(
					tenthDegrees - 180, hundredthDegrees) : -interpolate(360
					- tenthDegrees, -hundredthDegrees);
	}

	private static int interpolate(int degrees, int fraction) {
		// A mirrored angle passes its fraction negated: it lies that far below degrees, so it is
		// read from the entry below.
		if (fraction < 0 && degrees > 0) {
			degrees--;
			fraction += 10;
		}
		if (fraction > 0 && fraction < 10 && degrees < 90) {
			int dx = sinTable[degrees + 1] - sinTable[degrees];
			// dx is divided by 10 before it is scaled, so the interpolated value moves in whole
			// multiples of dx / 10.
			return sinTable[degrees] + (dx / 10) * fraction;
		} else {
			return sinTable[degrees];
		}
	}

	public static int cos(int p) {
		// This adds a quarter of the 25736 period.
		return sin(p + 6434);
	}
}
