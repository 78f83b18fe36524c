package mx.com.tornetro.crypt;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AsymetricTokenUtilTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static String dir;
    private static AsymetricTokenUtil codice = new AsymetricTokenUtil();
    private static AsymetricTokenUtil l2b = new AsymetricTokenUtil();
    private static AsymetricTokenUtil tercero = new AsymetricTokenUtil();

    @BeforeClass
    public static void creaArchivos() throws Exception {
        dir = tmp.getRoot().getPath() + File.separator;
        codice.setLocalCert(codice.createCert(1024));
        l2b.setLocalCert(l2b.createCert(1024));
        tercero.setLocalCert(tercero.createCert(1024));
        codice.setRemotePublicKeySpec(l2b.createPublicKeySpecFromCert());
        l2b.setRemotePublicKeySpec(codice.createPublicKeySpecFromCert());
        tercero.setRemotePublicKeySpec(l2b.createPublicKeySpecFromCert());
        codice.saveLocalCertSpec(dir + "CODICE.cert", "clave");
        l2b.saveLocalCertSpec(dir + "L2B.cert", "clave");
        codice.saveRemotePublicKeySpec(dir + "L2BPublic.key");
        l2b.saveRemotePublicKeySpec(dir + "CODICEPublic.key");
    }

    @Test
    public void messageFromFilesGoesThrough() throws Exception {
        AsymetricTokenUtil emisor = new AsymetricTokenUtil();
        emisor.init(dir + "CODICE.cert", "clave", dir + "L2BPublic.key");
        AsymetricTokenUtil receptor = new AsymetricTokenUtil();
        receptor.init(dir + "L2B.cert", "clave", dir + "CODICEPublic.key");
        String msg = "<info><name>Mario Ruiz</name><account>1234 5678 1234 5678</account></info>";
        byte[] token = emisor.encryptAndSign(msg.getBytes());
        assertEquals(msg, new String(receptor.decryptAndVerify(token)));
    }

    @Test
    public void messageOfMoreThan255BlocksGoesThrough() {
        StringBuffer msg = new StringBuffer();
        while (msg.length() < 300 * 48) {
            msg.append("bloque ").append(msg.length()).append(' ');
        }
        byte[] token = codice.encryptAndSign(msg.toString().getBytes());
        assertEquals(msg.toString(), new String(l2b.decryptAndVerify(token)));
    }

    @Test
    public void tokenSignedByAnotherPartyIsRefused() {
        byte[] token = tercero.encryptAndSign("mensaje de un tercero".getBytes());
        try {
            l2b.decryptAndVerify(token);
            fail("se acepto un token firmado por otro");
        } catch (SecurityException ex) {
            assertEquals("Message with invalid CRC", ex.getMessage());
        }
    }
}
