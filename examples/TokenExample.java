import mx.com.tornetro.crypt.AsymetricTokenUtil;

/**
 * Ejemplo: crea los certificados de CODICE y L2B, guarda cada uno con su
 * password y la llave publica del otro, y pasa un mensaje de CODICE a L2B.
 *
 * java -cp target/iwcrypt.jar examples/TokenExample.java DIR PASSWORD MENSAJE
 */
public class TokenExample {
    public static void main(String[] args) throws Exception {
        String dir = args[0];
        String password = args[1];
        String mensaje = args[2];

        AsymetricTokenUtil codice = new AsymetricTokenUtil();
        codice.setLocalCert(codice.createCert(2048));
        AsymetricTokenUtil l2b = new AsymetricTokenUtil();
        l2b.setLocalCert(l2b.createCert(2048));
        codice.saveLocalCertSpec(dir + "/CODICE.cert", password);
        l2b.saveLocalCertSpec(dir + "/L2B.cert", password);
        codice.setRemotePublicKeySpec(l2b.createPublicKeySpecFromCert());
        codice.saveRemotePublicKeySpec(dir + "/L2BPublic.key");
        l2b.setRemotePublicKeySpec(codice.createPublicKeySpecFromCert());
        l2b.saveRemotePublicKeySpec(dir + "/CODICEPublic.key");

        AsymetricTokenUtil emisor = new AsymetricTokenUtil();
        emisor.init(dir + "/CODICE.cert", password, dir + "/L2BPublic.key");
        AsymetricTokenUtil receptor = new AsymetricTokenUtil();
        receptor.init(dir + "/L2B.cert", password, dir + "/CODICEPublic.key");
        byte[] token = emisor.encryptAndSign(mensaje.getBytes());
        System.out.println("token: " + new String(token));
        System.out.println("mensaje: " + new String(receptor.decryptAndVerify(token)));
    }
}
