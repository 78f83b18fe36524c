package mx.com.tornetro.crypt;

/**
 * This class implements the useless, but fast, "XOR Block Cipher." The algorithm is a one-round cipher that simply
 * XOR's its data wtih a fixed mask.
 */
public class XOR extends Cipher {

    protected long key;

    /**
     * Construct an XOR cipher using the specified raw key
     */
    public XOR(long key) {

        this.key = key;
    }

    /**
     * Encipher a block of plaintext
     */
    public void encipherBlock(byte[] plain, int po, byte[] cipher, int co) {

        long plainText = Crypt.bytesToLong(plain, po);
        long cipherText = encrypt(plainText);
        Crypt.longToBytes(cipherText, cipher, co);
    }

    /**
     * Decipher a block of ciphertext
     */
    public void decipherBlock(byte[] cipher, int co, byte[] plain, int po) {

        long cipherText = Crypt.bytesToLong(cipher, co);
        long plainText = decrypt(cipherText);
        Crypt.longToBytes(plainText, plain, po);

    }

    public int blockSize() {
        return 8;
    }

    /**
     * Encipher a long word
     */
    public final long encrypt(long w) {
        return w ^ key;
    }
    /**
     * Decipher a long word
     */
    public final long decrypt(long w) {
        return w ^ key;
    }

    /**
     * Any key is accepted, so parity always holds
     */
    public static boolean isParity(long key) {

        return true;
    }

    
}
