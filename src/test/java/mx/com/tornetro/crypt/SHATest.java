package mx.com.tornetro.crypt;

import static org.junit.Assert.*;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class SHATest {

    private static void assertSha1(byte[] data) throws Exception {
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(data), new SHA().digest(data));
    }

    @Test
    public void digestIsSha1() throws Exception {
        assertSha1("abc".getBytes());
        assertSha1(new byte[0]);
        byte[] longer = new byte[150];
        for (int i = 0; i < longer.length; i++)
            longer[i] = (byte) (i * 7);
        assertSha1(longer);
    }

    @Test
    public void digestOfSlice() {
        byte[] data = "..mensaje en medio..".getBytes();
        Hash hash = new SHA();
        assertArrayEquals(hash.digest(Arrays.copyOfRange(data, 2, 18)), hash.digest(data, 2, 16));
    }
}
