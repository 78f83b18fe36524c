package mx.com.tornetro.crypt;

//========================================================================
/**
 * Abstract base class for symmetric ciphers.  This class provides an
 * interface with two main methods: encipherBlock and decipherBlock.
 * Subclasses of Cipher need to override these methods as well as
 * blockSize().
 * <p>
 * This class also provides two additional interfaces to encipher and
 * decipher arbitrary amounts of data (greater than one block size):
 * encipher and decipher<br>
 * encipher pads an incomplete last block with 0x55 bytes; decipher
 * assumes that the input is an integral number of blocks in length.
 * <p>
 * Since different symmetric encryption algorithms allow a variety of
 * block sizes, keys and key sizes, those parameters have to be set by
 * subclasses.
 */
public abstract class Cipher
{
    /** Encipher count bytes starting at offset and return the
	result in a newly allocated byte array. */
    public byte[] encipher (byte[] plain, int off, int len)
    {
	int n = blockSize();
	byte[] cipher = new byte[((len+n-1)/n)*n];
	int i;
	for (i = 0; i < len-n+1; i+=n)
	    encipherBlock(plain,off+i,cipher,i);
	if (i < len) {
	    byte[] last = new byte[n];
	    System.arraycopy(plain,off+i,last,0,len-i);
	    Crypt.fill((byte)0x55,last,len-i,n-len+i);
	    encipherBlock(last,0,cipher,i);
	}
	return cipher;
    }


    /** Encipher an array of bytes and return the result in a newly
	allocated byte array. */
    public byte[] encipher (byte[] plain)
    {
	return encipher(plain, 0, plain.length);
    }

    /** Decipher count bytes starting at offset and return the result in
	a newly allocated byte array.  This method assumes that the
	size of the cipher text is an integral number of blocks. */
    public byte[] decipher (byte[] cipher, int off, int len)
    {
	int n = blockSize();
	byte[] plain = new byte[len];
	for (int i = 0; i < len; i+=n)
	    decipherBlock(cipher,off+i,plain,i);
	return plain;
    }

    /** Decipher an array of bytes and return the result in a newly
	allocated byte array.  This method assumes that the size
	of the cipher text is an integral number of blocks. */
    public byte[] decipher (byte[] cipher)
    {
	return decipher(cipher, 0, cipher.length);
    }

    /** Return the block size of this cipher.  The block size is used
	by the encipher and decipher functions.  The size of the cipher
	text is an integral multiple of this number. */

    public abstract int blockSize();

    /** Encipher a block of data starting at an input offset of the
	input byte array and placing the result into the output byte
	array starting at output offset.  This method assumes that the
	source and destination byte arrays are already allocated and
	are large enough to hold the result.  All input bytes are read
	before any output bytes are written, so aliasing is allowed
	(i.e. plain == cipher and inOff == outOff).  If the cipher
	requires blocks of size larger than 1 byte, then aliasing may
	not work since some subclasses of Cipher combine their input
	bytes. */
    public abstract void encipherBlock (byte[] in, int inOff,
					byte[] out, int outOff);

    /** Decipher a block of data starting at an input offset of the
	input byte array and placing the result into the output byte
	array starting at output offset.  This method assumes that the
	source and destination byte arrays are already allocated and
	are large enough to hold the result.  All input bytes are read
	before any output bytes are written, so aliasing is allowed
	(i.e. plain == cipher and inOff == outOff).  If the cipher
	requires blocks of size larger than 1 byte, then aliasing may
	not work since some subclasses of Cipher combine their input
	bytes. */
    public abstract void decipherBlock (byte[] in, int inOff,
					byte[] out, int outOff);

}
