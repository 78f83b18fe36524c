package mx.com.tornetro.crypt;

/**
 * This class implements the Secure Hash Algorithm (SHA-1).
 * 
 */

public class SHA extends Hash {

	protected final static int h0 = 0x67452301;

	protected final static int h1 = 0xEFCDAB89;

	protected final static int h2 = 0x98BADCFE;

	protected final static int h3 = 0x10325476;

	protected final static int h4 = 0xC3D2E1F0;

	protected final static int k1 = 0x5A827999;

	protected final static int k2 = 0x6ED9EBA1;

	protected final static int k3 = 0x8F1BBCDC;

	protected final static int k4 = 0xCA62C1D6;

	public byte[] digest(byte[] text, int off, int len) {
		byte[] message = pad(text, off, len);
		// Declare working data
		int[] data = new int[80];
		int digest[] = new int[] { h0, h1, h2, h3, h4 };

		// Digest message
		for (int i = 0; i < message.length; i += 64) {
			Crypt.bytesToInts(message, i, data, 0, 16);
			transform(digest, data);
		}

		// Repack digest into a byte array
		byte[] result = new byte[20];
		Crypt.intsToBytes(digest, 0, 5, result, 0);
		return result;
	}

	protected byte[] pad(byte[] text, int off, int len) {
		// Append a single '1' bit, then pad till length%64 = 56
		int padLen = ((len + 9 + 63) & ~63);
		byte[] paddedText = new byte[padLen];

		System.arraycopy(text, off, paddedText, 0, len);
		paddedText[len] = (byte) 0x80;

		// Add the data size in bits to the last 8 bytes in big endian order
		Crypt.longToBytes((long) len << 3, paddedText, padLen - 8);
		return paddedText;
	}

	protected final void transform(int[] digest, int[] data) {
		// initialize hash value for this chunk
		int a = digest[0];
		int b = digest[1];
		int c = digest[2];
		int d = digest[3];
		int e = digest[4];

		// extend 16 words into 80 words
		for (int i = 16; i < 80; i++) {
			int tmp = data[i - 3] ^ data[i - 8] ^ data[i - 14] ^ data[i - 16];
			data[i] = (tmp << 1) | (tmp >>> (32 - 1));
		}

		// Function values:
		// 0..19 ((b & c) | (~b & d)) + k1
		// 20..39 (b ^ c ^ d) + k2
		// 40..59 ((b & c) | (b & d) | (c & d)) + k3
		// 60..79 (b ^ c ^ d) + k4

		// implement the algorithm
		for (int i = 0; i < 80; i++) {
			int temp = ((a << 5) | (a >>> (32 - 5))) + e + data[i];
			if (i < 20)
				temp += (b & c | ~b & d) + k1;
			else if (i < 40)
				temp += (b ^ c ^ d) + k2;
			else if (i < 60)
				temp += (b & c | b & d | c & d) + k3;
			else
				temp += (b ^ c ^ d) + k4;

			e = d;
			d = c;
			c = (b << 30) | (b >>> (32 - 30));
			b = a;
			a = temp;
		}

		// update the buffers with the resulting values
		digest[0] += a;
		digest[1] += b;
		digest[2] += c;
		digest[3] += d;
		digest[4] += e;
	}

	public int digestSize() {
		return 20;
	}
}
