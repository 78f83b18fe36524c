package mx.com.tornetro.crypt;

import static org.junit.Assert.*;

import java.io.File;
import java.security.interfaces.RSAPublicKey;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AsymetricTokenUtilOldTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static String dir;

    @BeforeClass
    public static void creaPares() throws Exception {
        dir = tmp.getRoot().getPath() + File.separator;
        TestAsymetric.creaPar(dir + "CODICE.pair", "clave");
        TestAsymetric.creaPar(dir + "L2B.pair", "clave");
        TestAsymetric.crearPublic(dir + "CODICE.pair", "clave", dir + "CODICE.key");
        TestAsymetric.crearPublic(dir + "L2B.pair", "clave", dir + "L2B.key");
    }

    @Test
    public void messageFileGoesThrough() throws Exception {
        String msg = "<info><name>Ramon Ortega</name><account>1234 5678 1234 5678</account></info>";
        AsymetricTokenUtilOld.cryptMessageAndSign(dir + "CODICE.pair", "clave", dir + "L2B.key", msg, dir + "token");
        byte[] back = AsymetricTokenUtilOld.decryptMessageAndVerify(dir + "L2B.pair", "clave", dir + "CODICE.key", dir + "token");
        assertEquals(msg, new String(back));
        RSAPublicKey pub = (RSAPublicKey) new AsymetricTokenUtilOld().loadPublicKey(dir + "CODICE.key");
        assertEquals(2048, pub.getModulus().bitLength());

        StringBuffer largo = new StringBuffer();
        while (largo.length() < 300 * 48) {
            largo.append("bloque ").append(largo.length()).append(' ');
        }
        AsymetricTokenUtilOld.cryptMessageAndSign(dir + "CODICE.pair", "clave", dir + "L2B.key", largo.toString(), dir + "token");
        back = AsymetricTokenUtilOld.decryptMessageAndVerify(dir + "L2B.pair", "clave", dir + "CODICE.key", dir + "token");
        assertEquals(largo.toString(), new String(back));
    }

    @Test
    public void defaultKeysFromInit() throws Exception {
        AsymetricTokenUtilOld codice = new AsymetricTokenUtilOld();
        codice.init(dir + "CODICE.pair", "clave", dir + "L2B.key");
        AsymetricTokenUtilOld l2b = new AsymetricTokenUtilOld();
        l2b.init(dir + "L2B.pair", "clave", dir + "CODICE.key");
        String msg = "Nombre Apellido Ejemplo Nombre Apellido Ejemplo Nombre";
        byte[] token = codice.encryptAndSignWithDefault(msg.getBytes());
        assertEquals(msg, new String(l2b.decryptAndVerifyWithDefault(token)));

        AsymetricTokenUtilOld esperaOtro = new AsymetricTokenUtilOld();
        esperaOtro.init(dir + "L2B.pair", "clave", dir + "L2B.key");
        try {
            esperaOtro.decryptAndVerifyWithDefault(token);
            fail("se acepto un token que L2B no firmo");
        } catch (SecurityException ex) {
            assertEquals("Message with invalid CRC", ex.getMessage());
        }
    }
}
