/*
 * Produces successive 64-bit DES-derived keys, mixing the clock with a state updated on each call.
 */
package mx.com.tornetro.crypt;

public class X9_17KeyGen {

    protected DES des;
    protected long v;

    public X9_17KeyGen(long key, long seed) {
	des = new DES(key);
	v = seed;
    }

    public long nextKey() {
	long t = des.encrypt(System.currentTimeMillis());
	long r = des.encrypt(t ^ v);
	v = des.encrypt(t ^ r);
	return r;
    }
}
