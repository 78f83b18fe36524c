package mx.com.tornetro.crypt;

/**
 * Abstract base class for a secure hash.
 * 
 */

public abstract class Hash {

	/** Hash a block of data. */
	public abstract byte[] digest(byte[] data, int offset, int length);

	/** Hash an entire block of data. */
	public byte[] digest(byte[] data) {
		return digest(data, 0, data.length);
	}

	/** Returns the size of the hash. */
	public abstract int digestSize();
}
