package mx.com.tornetro.crypt;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encThenDesencGivesTheFileBack() throws Exception {
        byte[] data = new byte[5003];
        new Random(7).nextBytes(data);
        File in = tmp.newFile("in.bin");
        Files.write(in.toPath(), data);
        String enc = new File(tmp.getRoot(), "enc.bin").getPath();
        String out = new File(tmp.getRoot(), "out.bin").getPath();

        Crypt.main(new String[] { "enc", in.getPath(), enc, "clave secreta" });
        Crypt.main(new String[] { "desenc", enc, out, "clave secreta" });

        byte[] encrypted = Files.readAllBytes(new File(enc).toPath());
        assertFalse(Crypt.equals(data, java.util.Arrays.copyOf(encrypted, data.length)));
        assertArrayEquals(data, Files.readAllBytes(new File(out).toPath()));
    }

    @Test
    public void unknownOperationPrintsUsage() throws Exception {
        File in = tmp.newFile("in.txt");
        String out = new File(tmp.getRoot(), "out.txt").getPath();
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Crypt.main(new String[] { "comprime", in.getPath(), out, "clave" });
        } finally {
            System.setOut(original);
        }
        assertTrue(printed.toString().contains(
                "mx.com.tornetro.crypt.Crypt [enc|desenc] inFileName outFileName password"));
    }

    @Test
    public void byteHelpers() {
        byte[] a = new byte[8];
        Crypt.intToBytes(-2, a, 2);
        assertEquals(-2, Crypt.bytesToInt(a, 2));
        int[] ints = { 0x01020304, Integer.MIN_VALUE };
        Crypt.intsToBytes(ints, 0, 2, a, 0);
        assertEquals("0102030480000000", Crypt.bytesToHex(a));
        int[] back = new int[2];
        Crypt.bytesToInts(a, 0, back, 0, 2);
        assertArrayEquals(ints, back);

        Crypt.longToBytes(-81985529216486896L, a, 0);
        assertEquals(-81985529216486896L, Crypt.bytesToLong(a, 0));
        assertEquals("fedcba9876543210", Crypt.longToHex(-81985529216486896L));

        Crypt.fill((byte) 0x55, a, 1, 3);
        Crypt.zero(a, 2, 1);
        assertEquals("fe55005576543210", Crypt.bytesToHex(a));
        assertTrue(Crypt.equals(a, a.clone()));
        assertFalse(Crypt.equals(a, new byte[7]));
    }
}
