/*
 * Provides the table-driven pieces of a DES-style block cipher as static methods: a key schedule,
 * the initial and final 64-bit permutations and the 32-bit round function. Every permutation,
 * including the key reduction and compression, goes through perm, which builds its output bit by
 * bit from an index table. makeKeys turns one 64-bit key into sixteen 48-bit round keys whose
 * six-bit groups line up with the windows desFunc cuts from a 32-bit half block, so desFunc's key
 * argument is meant to be one entry of that array. All tables are static final arrays filled once
 * by static initializers and only read by the methods here, so no call depends on another call's
 * state.
 */
package mx.com.tornetro.crypt;

/**
 * Holds only static methods and tables; nothing in it is kept per instance.
 */
public final class DEA 
{
	/**
	 * Generate the 16 encryption keys from DEA key.
	 * 
	 * @param key
	 *            64-bit des key (lowest bit of each byte ignored)
	 * @return 16 encryption keys, upper 16-bits of each entry are zero
	 */
	public static final long[] makeKeys(long key) 
	{
		// keyReducePerm has 56 entries and none is a multiple of 8, so key bits 0, 8, ..., 56 are
		// never read and the result occupies only bits 0 to 55; this is how the low bit of each
		// byte comes to be ignored.
		key = perm(key, keyReducePerm);

		// Splits the 56-bit value into 28-bit halves, L from bits 28 to 55 and R from bits 0 to
		// 27; both stay non-negative, which rotate relies on when it shifts right.
		int L = (int) (key >> 28);
		int R = (int) (key & 0x0000000fffffffL);

		long[] encKeys = new long[16];

		// keyRot holds cumulative totals, so each round key rotates the original halves by its
		// whole amount instead of rotating the previous round's halves by one step; nothing
		// carries between iterations. The compression keeps 48 bits, so bits 48 to 63 of every
		// entry are zero.
		for (int i = 0; i < 16; i++)
			encKeys[i] = perm(rotate(L, R, keyRot[i]), keyCompressPerm);

		return encKeys;

	}

	/**
	 * Output bit i is input bit initPerm[i]; all 64 bits are kept.
	 */
	public static final long initialPerm(long m) {
		return perm(m, initPerm);
	}

	/**
	 * Round function: expansion, key mixing, S-boxes and P permutation,
	 * with the S-box outputs already permuted in sBoxP.
	 */
	public static final int desFunc(int R, long key) {
		// i gets R's top five bits (27 to 31) in its low bits; after the OR two lines down, i is R
		// rotated left by 5, so its lowest six bits are R bits 27 to 31 followed by R bit 0, the
		// window for the first lookup.
		int i = R >>> 27;

		// z saves R bits 27 and 28 at positions 4 and 5: after seven unsigned shifts by 4 the last
		// window has only four bits left (R bits 23 to 26), and z supplies the two that were
		// shifted out.
		int z = (i & 0x0003) << 4;
		// For R = 1, i becomes 0x20: bit 5 of the first window and, after one shift by 4, bit 1 of
		// the second, so R's bit 0 feeds two lookups.
		i = i | (R << 5);

		// Each lookup reads a six-bit window, and each i >>>= 4 moves only four bits on, so
		// neighbouring windows share two bits; eight windows give the 48 bits that meet the round
		// key. Java evaluates the OR operands left to right, so the shifts happen in the order
		// written and the first term sees i unshifted; reordering the terms changes the result.
		// Only the low six bits of each XOR are used, so widening i to long with sign extension
		// has no effect.
		i = sBoxP[0][(int) ((i ^ (key >> 42L)) & 0x3f)]
				| sBoxP[7][(int) ((i >>>= 4) ^ (key >> 0L)) & 0x3f]
				| sBoxP[6][(int) ((i >>>= 4) ^ (key >> 6L)) & 0x3f]
				| sBoxP[5][(int) ((i >>>= 4) ^ (key >> 12L)) & 0x3f]
				| sBoxP[4][(int) ((i >>>= 4) ^ (key >> 18L)) & 0x3f]
				| sBoxP[3][(int) ((i >>>= 4) ^ (key >> 24L)) & 0x3f]
				| sBoxP[2][(int) ((i >>>= 4) ^ (key >> 30L)) & 0x3f]
				| sBoxP[1][(int) (((i >>>= 4) | z) ^ (key >> 36L)) & 0x3f];

		return i;

	}

	/**
	 * Uses finPerm, the exact inverse of initPerm, so finalPerm(initialPerm(m)) returns m.
	 */
	public static final long finalPerm(long m) {
		return perm(m, finPerm);
	}

	/**
	 * Output bit i is input bit p[i], so the result is p.length bits wide and a table may drop
	 * input bits; for p = {3, 0} and in = 8 (only bit 3 set) the result is 1. Entries must lie in
	 * 0 to 63, because Java uses only the low six bits of a long shift count.
	 */
	protected static final long perm(long in, int[] p) {
		long out = 0L;

		for (int i = 0; i < p.length; i++)
			if ((in & (1L << p[i])) != 0)
				out |= 1L << i;

		return out;
	}

	/**
	 * Rotates each 28-bit half left by n within its own 28 bits and packs L above R; bits pushed
	 * past bit 27 return at bit 0 through the right shift by 28 - n. For L = 0x8000000 and n = 1
	 * the L part becomes 1. & binds tighter than |, so each mask applies only to its left-shifted
	 * term. With n = 28 both halves come back unchanged, so the last round key uses the unrotated
	 * halves.
	 */
	protected static final long rotate(int L, int R, int n) {
		return ((long) ((L << n) & 0x0fffffff | L >>> (28 - n)) << 28)
				| (R << n) & 0x0fffffff | R >> (28 - n);
	}

	/**
	 * 56 entries, so perm fills bits 0 to 55; entries 0 to 27 become R and entries 28 to 55 become
	 * L after the split in makeKeys.
	 */
	protected static final int[] keyReducePerm = new int[] { 60, 52, 44, 36,
			59, 51, 43, 35, 27, 19, 11, 3, 58, 50, 42, 34, 26, 18, 10, 2, 57,
			49, 41, 33, 25, 17, 9, 1, 28, 20, 12, 4, 61, 53, 45, 37, 29, 21,
			13, 5, 62, 54, 46, 38, 30, 22, 14, 6, 63, 55, 47, 39, 31, 23, 15, 7 };

	/**
	 * Picks 48 bits of the packed, rotated halves, where positions 0 to 27 are R and 28 to 55 are
	 * L. Output bits 0 to 23 draw only from R (every value below 28) and bits 24 to 47 only from L
	 * (every value 28 or more).
	 */
	protected static final int[] keyCompressPerm = new int[48];

	static {
		keyCompressPerm[0] = 24;
		keyCompressPerm[1] = 27;
		keyCompressPerm[2] = 20;
		keyCompressPerm[3] = 6;
		keyCompressPerm[4] = 14;
		keyCompressPerm[5] = 10;
		keyCompressPerm[6] = 3;
		keyCompressPerm[7] = 22;
		// Index 8 is not assigned and keeps Java's default 0, so output bit 8 takes R's bit 0.
		keyCompressPerm[9] = 17;
		keyCompressPerm[10] = 7;
		keyCompressPerm[11] = 12;
		keyCompressPerm[12] = 8;
		keyCompressPerm[13] = 23;
		keyCompressPerm[14] = 11;
		keyCompressPerm[15] = 5;
		keyCompressPerm[16] = 16;
		keyCompressPerm[17] = 26;
		keyCompressPerm[18] = 1;
		keyCompressPerm[19] = 9;
		keyCompressPerm[20] = 19;
		keyCompressPerm[21] = 25;
		keyCompressPerm[22] = 4;
		keyCompressPerm[23] = 15;
		keyCompressPerm[24] = 54;
		keyCompressPerm[25] = 43;
		keyCompressPerm[26] = 36;
		keyCompressPerm[27] = 29;
		keyCompressPerm[28] = 49;
		keyCompressPerm[29] = 40;
		keyCompressPerm[30] = 48;
		keyCompressPerm[31] = 30;
		keyCompressPerm[32] = 52;
		keyCompressPerm[33] = 44;
		keyCompressPerm[34] = 37;
		keyCompressPerm[35] = 33;
		keyCompressPerm[36] = 46;
		keyCompressPerm[37] = 35;
		keyCompressPerm[38] = 50;
		keyCompressPerm[39] = 41;
		keyCompressPerm[40] = 28;
		keyCompressPerm[41] = 53;
		keyCompressPerm[42] = 51;
		keyCompressPerm[43] = 55;
		keyCompressPerm[44] = 32;
		keyCompressPerm[45] = 45;
		keyCompressPerm[46] = 39;
		keyCompressPerm[47] = 42;
	}

	/**
	 * Cumulative rotation totals for the sixteen round keys; neighbours differ by 1 or 2, and the
	 * last total, 28, is a full turn of a 28-bit half.
	 */
	protected static final int[] keyRot = new int[] { 1, 2, 4, 6, 8, 10, 12,
			14, 15, 17, 19, 21, 23, 25, 27, 28 };

	/**
	 * Each value 0 to 63 appears exactly once, counting index 39, which is not assigned and keeps
	 * the default 0, so no bit of the block is lost.
	 */
	protected static final int[] initPerm = new int[64];

	static {
		initPerm[0] = 57;
		initPerm[1] = 49;
		initPerm[2] = 41;
		initPerm[3] = 33;
		initPerm[4] = 25;
		initPerm[5] = 17;
		initPerm[6] = 9;
		initPerm[7] = 1;
		initPerm[8] = 59;
		initPerm[9] = 51;
		initPerm[10] = 43;
		initPerm[11] = 35;
		initPerm[12] = 27;
		initPerm[13] = 19;
		initPerm[14] = 11;
		initPerm[15] = 3;
		initPerm[16] = 61;
		initPerm[17] = 53;
		initPerm[18] = 45;
		initPerm[19] = 37;
		initPerm[20] = 29;
		initPerm[21] = 21;
		initPerm[22] = 13;
		initPerm[23] = 5;
		initPerm[24] = 63;
		initPerm[25] = 55;
		initPerm[26] = 47;
		initPerm[27] = 39;
		initPerm[28] = 31;
		initPerm[29] = 23;
		initPerm[30] = 15;
		initPerm[31] = 7;
		initPerm[32] = 56;
		initPerm[33] = 48;
		initPerm[34] = 40;
		initPerm[35] = 32;
		initPerm[36] = 24;
		initPerm[37] = 16;
		initPerm[38] = 8;
		initPerm[40] = 58;
		initPerm[41] = 50;
		initPerm[42] = 42;
		initPerm[43] = 34;
		initPerm[44] = 26;
		initPerm[45] = 18;
		initPerm[46] = 10;
		initPerm[47] = 2;
		initPerm[48] = 60;
		initPerm[49] = 52;
		initPerm[50] = 44;
		initPerm[51] = 36;
		initPerm[52] = 28;
		initPerm[53] = 20;
		initPerm[54] = 12;
		initPerm[55] = 4;
		initPerm[56] = 62;
		initPerm[57] = 54;
		initPerm[58] = 46;
		initPerm[59] = 38;
		initPerm[60] = 30;
		initPerm[61] = 22;
		initPerm[62] = 14;
		initPerm[63] = 6;
	}

	/**
	 * initPerm[i] = j exactly when finPerm[j] = i, checked for all 64 entries and counting index
	 * 57, which keeps the default 0; for example initPerm[1] = 49 and finPerm[49] = 1.
	 */
	protected static final int[] finPerm = new int[64];

	static {
		finPerm[0] = 39;
		finPerm[1] = 7;
		finPerm[2] = 47;
		finPerm[3] = 15;
		finPerm[4] = 55;
		finPerm[5] = 23;
		finPerm[6] = 63;
		finPerm[7] = 31;
		finPerm[8] = 38;
		finPerm[9] = 6;
		finPerm[10] = 46;
		finPerm[11] = 14;
		finPerm[12] = 54;
		finPerm[13] = 22;
		finPerm[14] = 62;
		finPerm[15] = 30;
		finPerm[16] = 37;
		finPerm[17] = 5;
		finPerm[18] = 45;
		finPerm[19] = 13;
		finPerm[20] = 53;
		finPerm[21] = 21;
		finPerm[22] = 61;
		finPerm[23] = 29;
		finPerm[24] = 36;
		finPerm[25] = 4;
		finPerm[26] = 44;
		finPerm[27] = 12;
		finPerm[28] = 52;
		finPerm[29] = 20;
		finPerm[30] = 60;
		finPerm[31] = 28;
		finPerm[32] = 35;
		finPerm[33] = 3;
		finPerm[34] = 43;
		finPerm[35] = 11;
		finPerm[36] = 51;
		finPerm[37] = 19;
		finPerm[38] = 59;
		finPerm[39] = 27;
		finPerm[40] = 34;
		finPerm[41] = 2;
		finPerm[42] = 42;
		finPerm[43] = 10;
		finPerm[44] = 50;
		finPerm[45] = 18;
		finPerm[46] = 58;
		finPerm[47] = 26;
		finPerm[48] = 33;
		finPerm[49] = 1;
		finPerm[50] = 41;
		finPerm[51] = 9;
		finPerm[52] = 49;
		finPerm[53] = 17;
		finPerm[54] = 57;
		finPerm[55] = 25;
		finPerm[56] = 32;
		finPerm[58] = 40;
		finPerm[59] = 8;
		finPerm[60] = 48;
		finPerm[61] = 16;
		finPerm[62] = 56;
		finPerm[63] = 24;
	}

	/**
	 * Eight tables of 64 words, one per six-bit window in desFunc, each indexed by the window XOR
	 * six round-key bits; table k meets key bits 42 - 6k to 47 - 6k. Entries not assigned below
	 * keep Java's default 0. desFunc ORs one word from each table into its 32-bit result.
	 */
	protected static final int[][] sBoxP = new int[8][];

	static {
		{
			// Used by the first lookup: R bits 27 to 31 and 0 against key bits 42 to 47.
			sBoxP[0] = new int[64];
			sBoxP[0][0] = 8421888;
			sBoxP[0][2] = 32768;
			sBoxP[0][3] = 8421890;
			sBoxP[0][4] = 8421378;
			sBoxP[0][5] = 33282;
			sBoxP[0][6] = 2;
			sBoxP[0][7] = 32768;
			sBoxP[0][8] = 512;
			sBoxP[0][9] = 8421888;
			sBoxP[0][10] = 8421890;
			sBoxP[0][11] = 512;
			sBoxP[0][12] = 8389122;
			sBoxP[0][13] = 8421378;
			sBoxP[0][14] = 8388608;
			sBoxP[0][15] = 2;
			sBoxP[0][16] = 514;
			sBoxP[0][17] = 8389120;
			sBoxP[0][18] = 8389120;
			sBoxP[0][19] = 33280;
			sBoxP[0][20] = 33280;
			sBoxP[0][21] = 8421376;
			sBoxP[0][22] = 8421376;
			sBoxP[0][23] = 8389122;
			sBoxP[0][24] = 32770;
			sBoxP[0][25] = 8388610;
			sBoxP[0][26] = 8388610;
			sBoxP[0][27] = 32770;
			sBoxP[0][29] = 514;
			sBoxP[0][30] = 33282;
			sBoxP[0][31] = 8388608;
			sBoxP[0][32] = 32768;
			sBoxP[0][33] = 8421890;
			sBoxP[0][34] = 2;
			sBoxP[0][35] = 8421376;
			sBoxP[0][36] = 8421888;
			sBoxP[0][37] = 8388608;
			sBoxP[0][38] = 8388608;
			sBoxP[0][39] = 512;
			sBoxP[0][40] = 8421378;
			sBoxP[0][41] = 32768;
			sBoxP[0][42] = 33280;
			sBoxP[0][43] = 8388610;
			sBoxP[0][44] = 512;
			sBoxP[0][45] = 2;
			sBoxP[0][46] = 8389122;
			sBoxP[0][47] = 33282;
			sBoxP[0][48] = 8421890;
			sBoxP[0][49] = 32770;
			sBoxP[0][50] = 8421376;
			sBoxP[0][51] = 8389122;
			sBoxP[0][52] = 8388610;
			sBoxP[0][53] = 514;
			sBoxP[0][54] = 33282;
			sBoxP[0][55] = 8421888;
			sBoxP[0][56] = 514;
			sBoxP[0][57] = 8389120;
			sBoxP[0][58] = 8389120;
			sBoxP[0][60] = 32770;
			sBoxP[0][61] = 33280;
			sBoxP[0][63] = 8421378;
		}
		{
			// Used by the last lookup, whose window is R bits 23 to 28, with 27 and 28 coming from
			// z, against key bits 36 to 41.
			sBoxP[1] = new int[64];
			sBoxP[1][0] = 1074282512;
			sBoxP[1][1] = 1073758208;
			sBoxP[1][2] = 16384;
			sBoxP[1][3] = 540688;
			sBoxP[1][4] = 524288;
			sBoxP[1][5] = 16;
			sBoxP[1][6] = 1074266128;
			sBoxP[1][7] = 1073758224;
			sBoxP[1][8] = 1073741840;
			sBoxP[1][9] = 1074282512;
			sBoxP[1][10] = 1074282496;
			sBoxP[1][11] = 1073741824;
			sBoxP[1][12] = 1073758208;
			sBoxP[1][13] = 524288;
			sBoxP[1][14] = 16;
			sBoxP[1][15] = 1074266128;
			sBoxP[1][16] = 540672;
			sBoxP[1][17] = 524304;
			sBoxP[1][18] = 1073758224;
			sBoxP[1][20] = 1073741824;
			sBoxP[1][21] = 16384;
			sBoxP[1][22] = 540688;
			sBoxP[1][23] = 1074266112;
			sBoxP[1][24] = 524304;
			sBoxP[1][25] = 1073741840;
			sBoxP[1][27] = 540672;
			sBoxP[1][28] = 16400;
			sBoxP[1][29] = 1074282496;
			sBoxP[1][30] = 1074266112;
			sBoxP[1][31] = 16400;
			sBoxP[1][33] = 540688;
			sBoxP[1][34] = 1074266128;
			sBoxP[1][35] = 524288;
			sBoxP[1][36] = 1073758224;
			sBoxP[1][37] = 1074266112;
			sBoxP[1][38] = 1074282496;
			sBoxP[1][39] = 16384;
			sBoxP[1][40] = 1074266112;
			sBoxP[1][41] = 1073758208;
			sBoxP[1][42] = 16;
			sBoxP[1][43] = 1074282512;
			sBoxP[1][44] = 540688;
			sBoxP[1][45] = 16;
			sBoxP[1][46] = 16384;
			sBoxP[1][47] = 1073741824;
			sBoxP[1][48] = 16400;
			sBoxP[1][49] = 1074282496;
			sBoxP[1][50] = 524288;
			sBoxP[1][51] = 1073741840;
			sBoxP[1][52] = 524304;
			sBoxP[1][53] = 1073758224;
			sBoxP[1][54] = 1073741840;
			sBoxP[1][55] = 524304;
			sBoxP[1][56] = 540672;
			sBoxP[1][58] = 1073758208;
			sBoxP[1][59] = 16400;
			sBoxP[1][60] = 1073741824;
			sBoxP[1][61] = 1074266128;
			sBoxP[1][62] = 1074282512;
			sBoxP[1][63] = 540672;
		}
		{
			// Window R bits 19 to 24, against key bits 30 to 35.
			sBoxP[2] = new int[64];
			sBoxP[2][0] = 260;
			sBoxP[2][1] = 67174656;
			sBoxP[2][3] = 67174404;
			sBoxP[2][4] = 67109120;
			sBoxP[2][6] = 65796;
			sBoxP[2][7] = 67109120;
			sBoxP[2][8] = 65540;
			sBoxP[2][9] = 67108868;
			sBoxP[2][10] = 67108868;
			sBoxP[2][11] = 65536;
			sBoxP[2][12] = 67174660;
			sBoxP[2][13] = 65540;
			sBoxP[2][14] = 67174400;
			sBoxP[2][15] = 260;
			sBoxP[2][16] = 67108864;
			sBoxP[2][17] = 4;
			sBoxP[2][18] = 67174656;
			sBoxP[2][19] = 256;
			sBoxP[2][20] = 65792;
			sBoxP[2][21] = 67174400;
			sBoxP[2][22] = 67174404;
			sBoxP[2][23] = 65796;
			sBoxP[2][24] = 67109124;
			sBoxP[2][25] = 65792;
			sBoxP[2][26] = 65536;
			sBoxP[2][27] = 67109124;
			sBoxP[2][28] = 4;
			sBoxP[2][29] = 67174660;
			sBoxP[2][30] = 256;
			sBoxP[2][31] = 67108864;
			sBoxP[2][32] = 67174656;
			sBoxP[2][33] = 67108864;
			sBoxP[2][34] = 65540;
			sBoxP[2][35] = 260;
			sBoxP[2][36] = 65536;
			sBoxP[2][37] = 67174656;
			sBoxP[2][38] = 67109120;
			sBoxP[2][40] = 256;
			sBoxP[2][41] = 65540;
			sBoxP[2][42] = 67174660;
			sBoxP[2][43] = 67109120;
			sBoxP[2][44] = 67108868;
			sBoxP[2][45] = 256;
			sBoxP[2][47] = 67174404;
			sBoxP[2][48] = 67109124;
			sBoxP[2][49] = 65536;
			sBoxP[2][50] = 67108864;
			sBoxP[2][51] = 67174660;
			sBoxP[2][52] = 4;
			sBoxP[2][53] = 65796;
			sBoxP[2][54] = 65792;
			sBoxP[2][55] = 67108868;
			sBoxP[2][56] = 67174400;
			sBoxP[2][57] = 67109124;
			sBoxP[2][58] = 260;
			sBoxP[2][59] = 67174400;
			sBoxP[2][60] = 65796;
			sBoxP[2][61] = 4;
			sBoxP[2][62] = 67174404;
			sBoxP[2][63] = 65792;
		}
		{
			// Window R bits 15 to 20, against key bits 24 to 29; negative values are words with
			// bit 31 set.
			sBoxP[3] = new int[64];
			sBoxP[3][0] = -2143285248;
			sBoxP[3][1] = -2147479488;
			sBoxP[3][2] = -2147479488;
			sBoxP[3][3] = 64;
			sBoxP[3][4] = 4198464;
			sBoxP[3][5] = -2143289280;
			sBoxP[3][6] = -2143289344;
			sBoxP[3][7] = -2147479552;
			sBoxP[3][9] = 4198400;
			sBoxP[3][10] = 4198400;
			sBoxP[3][11] = -2143285184;
			sBoxP[3][12] = -2147483584;
			sBoxP[3][14] = 4194368;
			sBoxP[3][15] = -2143289344;
			sBoxP[3][16] = -2147483648;
			sBoxP[3][17] = 4096;
			sBoxP[3][18] = 4194304;
			sBoxP[3][19] = -2143285248;
			sBoxP[3][20] = 64;
			sBoxP[3][21] = 4194304;
			sBoxP[3][22] = -2147479552;
			sBoxP[3][23] = 4160;
			sBoxP[3][24] = -2143289280;
			sBoxP[3][25] = -2147483648;
			sBoxP[3][26] = 4160;
			sBoxP[3][27] = 4194368;
			sBoxP[3][28] = 4096;
			sBoxP[3][29] = 4198464;
			sBoxP[3][30] = -2143285184;
			sBoxP[3][31] = -2147483584;
			sBoxP[3][32] = 4194368;
			sBoxP[3][33] = -2143289344;
			sBoxP[3][34] = 4198400;
			sBoxP[3][35] = -2143285184;
			sBoxP[3][36] = -2147483584;
			sBoxP[3][39] = 4198400;
			sBoxP[3][40] = 4160;
			sBoxP[3][41] = 4194368;
			sBoxP[3][42] = -2143289280;
			sBoxP[3][43] = -2147483648;
			sBoxP[3][44] = -2143285248;
			sBoxP[3][45] = -2147479488;
			sBoxP[3][46] = -2147479488;
			sBoxP[3][47] = 64;
			sBoxP[3][48] = -2143285184;
			sBoxP[3][49] = -2147483584;
			sBoxP[3][50] = -2147483648;
			sBoxP[3][51] = 4096;
			sBoxP[3][52] = -2143289344;
			sBoxP[3][53] = -2147479552;
			sBoxP[3][54] = 4198464;
			sBoxP[3][55] = -2143289280;
			sBoxP[3][56] = -2147479552;
			sBoxP[3][57] = 4160;
			sBoxP[3][58] = 4194304;
			sBoxP[3][59] = -2143285248;
			sBoxP[3][60] = 64;
			sBoxP[3][61] = 4194304;
			sBoxP[3][62] = 4096;
			sBoxP[3][63] = 4198464;
		}
		{
			// Window R bits 11 to 16, against key bits 18 to 23.
			sBoxP[4] = new int[64];
			sBoxP[4][0] = 128;
			sBoxP[4][1] = 17039488;
			sBoxP[4][2] = 17039360;
			sBoxP[4][3] = 553648256;
			sBoxP[4][4] = 262144;
			sBoxP[4][5] = 128;
			sBoxP[4][6] = 536870912;
			sBoxP[4][7] = 17039360;
			sBoxP[4][8] = 537133184;
			sBoxP[4][9] = 262144;
			sBoxP[4][10] = 16777344;
			sBoxP[4][11] = 537133184;
			sBoxP[4][12] = 553648256;
			sBoxP[4][13] = 553910272;
			sBoxP[4][14] = 262272;
			sBoxP[4][15] = 536870912;
			sBoxP[4][16] = 16777216;
			sBoxP[4][17] = 537133056;
			sBoxP[4][18] = 537133056;
			sBoxP[4][20] = 536871040;
			sBoxP[4][21] = 553910400;
			sBoxP[4][22] = 553910400;
			sBoxP[4][23] = 16777344;
			sBoxP[4][24] = 553910272;
			sBoxP[4][25] = 536871040;
			sBoxP[4][27] = 553648128;
			sBoxP[4][28] = 17039488;
			sBoxP[4][29] = 16777216;
			sBoxP[4][30] = 553648128;
			sBoxP[4][31] = 262272;
			sBoxP[4][32] = 262144;
			sBoxP[4][33] = 553648256;
			sBoxP[4][34] = 128;
			sBoxP[4][35] = 16777216;
			sBoxP[4][36] = 536870912;
			sBoxP[4][37] = 17039360;
			sBoxP[4][38] = 553648256;
			sBoxP[4][39] = 537133184;
			sBoxP[4][40] = 16777344;
			sBoxP[4][41] = 536870912;
			sBoxP[4][42] = 553910272;
			sBoxP[4][43] = 17039488;
			sBoxP[4][44] = 537133184;
			sBoxP[4][45] = 128;
			sBoxP[4][46] = 16777216;
			sBoxP[4][47] = 553910272;
			sBoxP[4][48] = 553910400;
			sBoxP[4][49] = 262272;
			sBoxP[4][50] = 553648128;
			sBoxP[4][51] = 553910400;
			sBoxP[4][52] = 17039360;
			sBoxP[4][54] = 537133056;
			sBoxP[4][55] = 553648128;
			sBoxP[4][56] = 262272;
			sBoxP[4][57] = 16777344;
			sBoxP[4][58] = 536871040;
			sBoxP[4][59] = 262144;
			sBoxP[4][61] = 537133056;
			sBoxP[4][62] = 17039488;
			sBoxP[4][63] = 536871040;
		}
		{
			// Window R bits 7 to 12, against key bits 12 to 17.
			sBoxP[5] = new int[64];
			sBoxP[5][0] = 268435464;
			sBoxP[5][1] = 270532608;
			sBoxP[5][2] = 8192;
			sBoxP[5][3] = 270540808;
			sBoxP[5][4] = 270532608;
			sBoxP[5][5] = 8;
			sBoxP[5][6] = 270540808;
			sBoxP[5][7] = 2097152;
			sBoxP[5][8] = 268443648;
			sBoxP[5][9] = 2105352;
			sBoxP[5][10] = 2097152;
			sBoxP[5][11] = 268435464;
			sBoxP[5][12] = 2097160;
			sBoxP[5][13] = 268443648;
			sBoxP[5][14] = 268435456;
			sBoxP[5][15] = 8200;
			sBoxP[5][17] = 2097160;
			sBoxP[5][18] = 268443656;
			sBoxP[5][19] = 8192;
			sBoxP[5][20] = 2105344;
			sBoxP[5][21] = 268443656;
			sBoxP[5][22] = 8;
			sBoxP[5][23] = 270532616;
			sBoxP[5][24] = 270532616;
			sBoxP[5][26] = 2105352;
			sBoxP[5][27] = 270540800;
			sBoxP[5][28] = 8200;
			sBoxP[5][29] = 2105344;
			sBoxP[5][30] = 270540800;
			sBoxP[5][31] = 268435456;
			sBoxP[5][32] = 268443648;
			sBoxP[5][33] = 8;
			sBoxP[5][34] = 270532616;
			sBoxP[5][35] = 2105344;
			sBoxP[5][36] = 270540808;
			sBoxP[5][37] = 2097152;
			sBoxP[5][38] = 8200;
			sBoxP[5][39] = 268435464;
			sBoxP[5][40] = 2097152;
			sBoxP[5][41] = 268443648;
			sBoxP[5][42] = 268435456;
			sBoxP[5][43] = 8200;
			sBoxP[5][44] = 268435464;
			sBoxP[5][45] = 270540808;
			sBoxP[5][46] = 2105344;
			sBoxP[5][47] = 270532608;
			sBoxP[5][48] = 2105352;
			sBoxP[5][49] = 270540800;
			sBoxP[5][51] = 270532616;
			sBoxP[5][52] = 8;
			sBoxP[5][53] = 8192;
			sBoxP[5][54] = 270532608;
			sBoxP[5][55] = 2105352;
			sBoxP[5][56] = 8192;
			sBoxP[5][57] = 2097160;
			sBoxP[5][58] = 268443656;
			sBoxP[5][60] = 270540800;
			sBoxP[5][61] = 268435456;
			sBoxP[5][62] = 2097160;
			sBoxP[5][63] = 268443656;
		}
		{
			// Window R bits 3 to 8, against key bits 6 to 11.
			sBoxP[6] = new int[64];
			sBoxP[6][0] = 1048576;
			sBoxP[6][1] = 34603009;
			sBoxP[6][2] = 33555457;
			sBoxP[6][4] = 1024;
			sBoxP[6][5] = 33555457;
			sBoxP[6][6] = 1049601;
			sBoxP[6][7] = 34604032;
			sBoxP[6][8] = 34604033;
			sBoxP[6][9] = 1048576;
			sBoxP[6][11] = 33554433;
			sBoxP[6][12] = 1;
			sBoxP[6][13] = 33554432;
			sBoxP[6][14] = 34603009;
			sBoxP[6][15] = 1025;
			sBoxP[6][16] = 33555456;
			sBoxP[6][17] = 1049601;
			sBoxP[6][18] = 1048577;
			sBoxP[6][19] = 33555456;
			sBoxP[6][20] = 33554433;
			sBoxP[6][21] = 34603008;
			sBoxP[6][22] = 34604032;
			sBoxP[6][23] = 1048577;
			sBoxP[6][24] = 34603008;
			sBoxP[6][25] = 1024;
			sBoxP[6][26] = 1025;
			sBoxP[6][27] = 34604033;
			sBoxP[6][28] = 1049600;
			sBoxP[6][29] = 1;
			sBoxP[6][30] = 33554432;
			sBoxP[6][31] = 1049600;
			sBoxP[6][32] = 33554432;
			sBoxP[6][33] = 1049600;
			sBoxP[6][34] = 1048576;
			sBoxP[6][35] = 33555457;
			sBoxP[6][36] = 33555457;
			sBoxP[6][37] = 34603009;
			sBoxP[6][38] = 34603009;
			sBoxP[6][39] = 1;
			sBoxP[6][40] = 1048577;
			sBoxP[6][41] = 33554432;
			sBoxP[6][42] = 33555456;
			sBoxP[6][43] = 1048576;
			sBoxP[6][44] = 34604032;
			sBoxP[6][45] = 1025;
			sBoxP[6][46] = 1049601;
			sBoxP[6][47] = 34604032;
			sBoxP[6][48] = 1025;
			sBoxP[6][49] = 33554433;
			sBoxP[6][50] = 34604033;
			sBoxP[6][51] = 34603008;
			sBoxP[6][52] = 1049600;
			sBoxP[6][54] = 1;
			sBoxP[6][55] = 34604033;
			sBoxP[6][57] = 1049601;
			sBoxP[6][58] = 34603008;
			sBoxP[6][59] = 1024;
			sBoxP[6][60] = 33554433;
			sBoxP[6][61] = 33555456;
			sBoxP[6][62] = 1024;
			sBoxP[6][63] = 1048577;
		}
		{
			// Used by the second lookup: R bits 31 and 0 to 4, against key bits 0 to 5; it shares
			// two bits with the first window.
			sBoxP[7] = new int[64];
			sBoxP[7][0] = 134219808;
			sBoxP[7][1] = 2048;
			sBoxP[7][2] = 131072;
			sBoxP[7][3] = 134350880;
			sBoxP[7][4] = 134217728;
			sBoxP[7][5] = 134219808;
			sBoxP[7][6] = 32;
			sBoxP[7][7] = 134217728;
			sBoxP[7][8] = 131104;
			sBoxP[7][9] = 134348800;
			sBoxP[7][10] = 134350880;
			sBoxP[7][11] = 133120;
			sBoxP[7][12] = 134350848;
			sBoxP[7][13] = 133152;
			sBoxP[7][14] = 2048;
			sBoxP[7][15] = 32;
			sBoxP[7][16] = 134348800;
			sBoxP[7][17] = 134217760;
			sBoxP[7][18] = 134219776;
			sBoxP[7][19] = 2080;
			sBoxP[7][20] = 133120;
			sBoxP[7][21] = 131104;
			sBoxP[7][22] = 134348832;
			sBoxP[7][23] = 134350848;
			sBoxP[7][24] = 2080;
			sBoxP[7][27] = 134348832;
			sBoxP[7][28] = 134217760;
			sBoxP[7][29] = 134219776;
			sBoxP[7][30] = 133152;
			sBoxP[7][31] = 131072;
			sBoxP[7][32] = 133152;
			sBoxP[7][33] = 131072;
			sBoxP[7][34] = 134350848;
			sBoxP[7][35] = 2048;
			sBoxP[7][36] = 32;
			sBoxP[7][37] = 134348832;
			sBoxP[7][38] = 2048;
			sBoxP[7][39] = 133152;
			sBoxP[7][40] = 134219776;
			sBoxP[7][41] = 32;
			sBoxP[7][42] = 134217760;
			sBoxP[7][43] = 134348800;
			sBoxP[7][44] = 134348832;
			sBoxP[7][45] = 134217728;
			sBoxP[7][46] = 131072;
			sBoxP[7][47] = 134219808;
			sBoxP[7][49] = 134350880;
			sBoxP[7][50] = 131104;
			sBoxP[7][51] = 134217760;
			sBoxP[7][52] = 134348800;
			sBoxP[7][53] = 134219776;
			sBoxP[7][54] = 134219808;
			sBoxP[7][56] = 134350880;
			sBoxP[7][57] = 133120;
			sBoxP[7][58] = 133120;
			sBoxP[7][59] = 2080;
			sBoxP[7][60] = 2080;
			sBoxP[7][61] = 131104;
			sBoxP[7][62] = 134217728;
			sBoxP[7][63] = 134350848;
		}
	}
}
