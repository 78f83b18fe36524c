package mx.com.tornetro.crypt;

/**
 * This class implements the DES block cipher, as defined by
 * Federal Information Processing Standards Publication 46
 * (FIPS 46).
 * 
 */

public class DES extends Cipher {

	protected long[] keys;  // the 16 round keys

	/** Construct a DES cipher using the specified raw key */
	public DES(long key) {
		keys = DEA.makeKeys(key);
	}

	/** Encipher a block of plaintext */
	public void encipherBlock(byte[] plain, int po, byte[] cipher, int co) {
		long plainText = Crypt.bytesToLong(plain, po);
		long cipherText = encrypt(plainText);
		Crypt.longToBytes(cipherText, cipher, co);
	}

	/** Decipher a block of ciphertext */
	public void decipherBlock(byte[] cipher, int co, byte[] plain, int po) {
		long cipherText = Crypt.bytesToLong(cipher, co);
		long plainText = decrypt(cipherText);
		Crypt.longToBytes(plainText, plain, po);
	}

	public int blockSize() {
		return 8;
	}

	/** Encipher a long word */
	public final long encrypt(long w) {
		long[] keys = this.keys;
		long x = DEA.initialPerm(w);
		int l = (int) (x >>> 32);
		int r = (int) x;
		for (int i = 0; i < 16; i++) {
			int tmp = r;
			r = DEA.desFunc(r, keys[i]) ^ l;
			l = tmp;
		}
		long y = ((long) r << 32) | (l & 0xFFFFFFFFL);
		return DEA.finalPerm(y);
	}

	/** Decipher a long word */
	public final long decrypt(long w) {
		long[] keys = this.keys;
		long x = DEA.initialPerm(w);
		int l = (int) (x >>> 32);
		int r = (int) x;
		for (int i = 15; i >= 0; i--) {
			int tmp = r;
			r = DEA.desFunc(r, keys[i]) ^ l;
			l = tmp;
		}
		long y = ((long) r << 32) | (l & 0xFFFFFFFFL);
		return DEA.finalPerm(y);
	}

	/** Set parity bits in a key */
	public static long paritySet(long key) {
		long pKey = (key >> 1) ^ (key >> 2) ^ (key >> 3) ^ (key >> 4) ^ (key >> 5) ^ (key >> 6) ^ (key >> 7);
		return (key | 0x0101010101010101L) ^ (pKey & 0x0101010101010101L);
	}

	/** Verify that a key has good parity bits */
	public static boolean isParity(long key) {
		if (key == paritySet(key))
			return true;
		else
			return false;
	}

	public static void main(String[] args) throws Exception {
		String usr = "usuario";
		DES des = new DES(Password.nextKeyFromPassword(usr));
		long now = System.currentTimeMillis();
		long token = des.encrypt(now);
		System.out.println(usr + ":IWSecret:" + token + "\t " + now);
		String pass = "IWSecret:" + token;
		System.out.println("llego:" + pass);
		if (pass.startsWith("IWSecret:")) {
			pass = pass.substring(9);
			long lPass = Long.parseLong(pass);
			DES xdes = new DES(Password.nextKeyFromPassword(usr));
			long result = xdes.decrypt(lPass);
			Thread.sleep(990);
			long delta = System.currentTimeMillis() - result;
			System.out.println("delta=" + delta);
			if (delta < 1000) {
				System.out.println("pasword es valido");
			}
		}
	}

}
