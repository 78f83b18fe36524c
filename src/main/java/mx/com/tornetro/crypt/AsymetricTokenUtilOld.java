/*
 * Performs RSA as plain BigInteger exponentiation to build tokens. A message is cut into 48-byte
 * blocks, and each block is raised to an exponent modulo the key's modulus and written as a
 * decimal line after a block-count byte. Key numbers come from getElementFromKey, which takes them
 * from RSAPrivateKey getters or otherwise parses the key's toString text. A token joins, with '.',
 * the base-32 form of the encrypted message and of its SHA digest raised to the sender's private
 * exponent; the receiver undoes both and compares digests. init must run before the *WithDefault
 * methods, because it caches both parties' numbers in fields, while static helpers chain key
 * creation, export, token writing and reading over files.
 */
package mx.com.tornetro.crypt;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RSA estandar.
 */
public class AsymetricTokenUtilOld {

    /**
     * Local key pair and remote public key as loaded by init; the numbers below are taken from
     * them.
     */
    private KeyPair pair;
    private PublicKey publicKey;

    /**
     * Numbers cached by init so the *WithDefault methods need no key arguments: the local modulus
     * and both local exponents, then the remote modulus and public exponent. They stay null until
     * init runs.
     */
    private BigInteger localModulus, localPrivatePow, localPublicPow;
    private BigInteger remoteModulus, remotePublicPow;

    /**
     * Loads the password-protected local pair and the remote public key file, then extracts the
     * numbers. Private-key parts come from the RSAPrivateKey branch of getElementFromKey, while
     * public parts depend on parsing toString text, so text in another shape leaves that field
     * null.
     */
    public void init(String localPairFileName, String password, String remotePublicKeyFileName) throws IOException {
        pair = loadKeyPair(localPairFileName, password);
        publicKey = loadPublicKey(remotePublicKeyFileName);
        localModulus = getElementFromKey(pair.getPrivate(), "modulus");
        localPrivatePow = getElementFromKey(pair.getPrivate(), "private");
        localPublicPow = getElementFromKey(pair.getPublic(), "public");
        remoteModulus = getElementFromKey(publicKey, "modulus");
        remotePublicPow = getElementFromKey(publicKey, "public");
    }

    private interface BigIntegerKeyExtractor {

        public BigInteger readBigIntegerIBM(String key, String part) throws IOException;
    }

    private class IBMJCEBigIntegerReader {

        BigInteger readBigIntegerIBM(String key, String part) throws IOException {
            part = (part + ":\n");
            int pos = key.indexOf(part);
            pos += part.length();
            return new BigInteger("1");
        }
    }

    private BigInteger readBigIntegerIBM(BufferedReader br) throws IOException {
        String s = br.readLine();
        return new BigInteger(s, 10);
    }

    private BigInteger readBigIntegerSUN(BufferedReader br) throws IOException {
        StringBuffer buf = new StringBuffer();
        do {
            String s = br.readLine();
            if (s == null || s.indexOf(':') >= 0 || s.length() <= 0) {
                break;
            }
            s = s.toLowerCase();
            for (int i = 0; i < s.length(); i++) {
                if ("0123456789abcdef".indexOf(s.charAt(i)) >= 0) {
                    buf.append(s.charAt(i));
                }
            }
        } while (true);
        return new BigInteger(buf.toString(), 16);
    }

    /**
     * Returns one RSA number of key, chosen by part ("modulus", "private" or "public"), or null
     * when it cannot be found.
     */
    private BigInteger getElementFromKey(Key key, String part) {
        part = part.toLowerCase();
        // Private keys skip the text parse: "modulus" and "private" map to the getters, and any
        // other part, such as "public", gives null, which the encript/decript wrappers turn into
        // SecurityException.
        if (key instanceof RSAPrivateKey) {
            RSAPrivateKey rsaKey = (RSAPrivateKey) key;
            return part.equals("modulus") ? rsaKey.getModulus() : part.equals("private") ? rsaKey.getPrivateExponent() : null;
        }
        // Both patterns take the part name, then optional letters and spaces (so "public" also
        // matches "public exponent"), then a colon. The first needs decimal digits on the same
        // line; the second needs the line to end at the colon.
        Pattern pMismoRenglon = Pattern.compile("[ ]*" + part + "[ a-zA-Z]*:[ ]*[0-9][0-9]*");
        Pattern pOtroRenglon = Pattern.compile("[ ]*" + part + "[ a-zA-Z]*:[ ]*");
        String keyString = key.toString();

        ByteArrayInputStream bis = new ByteArrayInputStream(keyString.getBytes());
        BufferedReader br = new BufferedReader(new InputStreamReader(bis));
        try {
            String context = null;
            do {
                context = br.readLine();
                if (context == null) {
                    break;
                }
                // Lines are lowercased to match the lowercased part and trimmed so indentation
                // does not matter.
                context = context.toLowerCase().trim();

                Matcher m1 = pMismoRenglon.matcher(context);
                // Example: "public exponent: 65537" matches, the loop below moves to the first
                // digit after the colon, and 65537 is parsed in base 10.
                if (m1.matches()) {////Caso de 1 renglon
                    int pos = context.indexOf(":") + 1;
                    // In a match only spaces can come between the colon and the digits, so this
                    // stops at the first digit.
                    while (!Character.isDigit(context.charAt(pos))) {
                        pos++;
                    }
                    return new BigInteger(context.substring(pos).trim(), 10);
                }

                Matcher m2 = pOtroRenglon.matcher(context);
                // Here the value sits alone on the next line, which is parsed in base 10 as read,
                // without lowercasing or trimming.
                if (m2.matches()) {///Caso de mas de 1 renglon
                    String s = br.readLine();//El siguiente renglon trae el valor
                    return new BigInteger(s, 10);
                }
            } while (context != null);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when no line matches or reading fails; the public wrappers turn null into a
        // wrong-key-type error.
        return null;
    }

    /**
     * Copies up to length bytes from start, clamped to the end of src, behind one leading
     * Byte.MAX_VALUE byte. The 0x7F marker keeps the BigInteger built from it positive and keeps
     * leading zero bytes of the chunk from being lost; decript strips it again. Example: a
     * 100-byte src with start 96 and length 48 gives len 4 and a 5-byte result.
     */
    private byte[] createSubArray(byte[] src, int start, int length) {
        int len = (length < src.length - start ? length : src.length - start);
        byte[] result = new byte[len + 1];
        result[0] = Byte.MAX_VALUE;
        for (int i = 0; i < len; i++) {
            result[i + 1] = src[start + i];
        }
        return result;
    }

    private static BigInteger lastEncryptedBlock;

    /**
     * Splits msg into 48-byte chunks and raises each one, with its marker byte, to power modulo
     * modulo. Output is one count byte followed by one decimal line per block; println adds the
     * platform line separator. Each 49-byte block value (392 bits) must stay below modulo for
     * decript to recover it.
     */
    private byte[] encript(BigInteger modulo, BigInteger power, byte[] msg) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        // Ceiling division: 100 bytes give (100+47)/48 = 3 blocks, 48 bytes give 1, and an empty
        // msg gives 0, so only a count byte of 0 is written.
        int blocks = (msg.length + 47) / 48;
        // un byte con el numero de bloques, hasta 255; decript lee los que sigan
        ps.write(blocks < 255 ? blocks : 255);
        for (int i = 0; i < blocks; i++) {
            BigInteger block = new BigInteger(createSubArray(msg, i * 48, 48));
            BigInteger encrypted = block.modPow(power, modulo);
            ps.println(encrypted.toString());
            lastEncryptedBlock = encrypted;
        }
        ps.close();
        return baos.toByteArray();
    }

    /**
     * Reverses encript: reads the count byte, then parses each decimal line, raises it to power
     * modulo modulo and drops the first byte of the result, which is the 0x7F marker. Because the
     * marker's top bit is clear, toByteArray adds no sign byte, so the remaining bytes are exactly
     * the original chunk. An IOException is printed and gives null.
     */
    private byte[] decript(BigInteger modulo, BigInteger power, byte[] msg) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ByteArrayInputStream bais = new ByteArrayInputStream(msg);
            DataInputStream dis = new DataInputStream(bais);
            int blocks = dis.read();//Recupero el numero de bloques

            BigInteger part = null;
            for (int i = 0; i < blocks || dis.available() > 0; i++) {
                // readLine consumes the line separator println wrote, so each pass starts at the
                // next block.
                part = new BigInteger(dis.readLine());
                BigInteger decrypted = part.modPow(power, modulo);
                byte[] tmp = decrypted.toByteArray();
                byte[] result = new byte[tmp.length - 1];
                for (int j = 1; j < tmp.length; j++) {
                    result[j - 1] = tmp[j];
                }
                baos.write(result);
            }
            baos.close();
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each of the four wrappers reads a modulus and an exponent from key and throws
     * SecurityException("wrong key type") if either is null; for example, a private key asked for
     * "public" yields null.
     */
    public byte[] encriptWithPublic(Key key, byte[] msg) {
        BigInteger modulo = getElementFromKey(key, "modulus");
        BigInteger pow = getElementFromKey(key, "public");
        if (modulo != null && pow != null) {
            return encript(modulo, pow, msg);
        }
        throw new SecurityException("wrong key type");
    }

    /**
     * Same as encriptWithPublic but with the private exponent; encryptAndSign uses it to sign the
     * digest.
     */
    public byte[] encriptWithPrivate(Key key, byte[] msg) {
        BigInteger modulo = getElementFromKey(key, "modulus");
        BigInteger pow = getElementFromKey(key, "private");
        if (modulo != null && pow != null) {
            return encript(modulo, pow, msg);
        }
        throw new SecurityException("wrong key type");
    }

    /**
     * Recovers data made by encriptWithPrivate, such as a signed digest, using the public
     * exponent.
     */
    public byte[] decriptWithPublic(Key key, byte[] msg) {
        BigInteger modulo = getElementFromKey(key, "modulus");
        BigInteger pow = getElementFromKey(key, "public");
        if (modulo != null && pow != null) {
            return decript(modulo, pow, msg);
        }
        throw new SecurityException("wrong key type");
    }

    /**
     * Recovers data made by encriptWithPublic, using the private exponent.
     */
    public byte[] decriptWithPrivate(Key key, byte[] msg) {
        BigInteger modulo = getElementFromKey(key, "modulus");
        BigInteger pow = getElementFromKey(key, "private");
        if (modulo != null && pow != null) {
            return decript(modulo, pow, msg);
        }
        throw new SecurityException("wrong key type");
    }

    /**
     * Uses the cached fields, so init must have run first. The message is encrypted for the remote
     * key, and its SHA digest is raised to the local private exponent. Each byte array becomes a
     * signed BigInteger written in base 32, and the two are joined by '.'. For a non-empty array
     * the leading count byte is nonzero, so toByteArray on the receiving side returns the same
     * bytes.
     */
    public byte[] encryptAndSignWithDefault(byte[] msg) {
        SHA digest = new SHA();
        byte[] crc = digest.digest(msg);
        byte[] cryptMsg = encript(remoteModulus, remotePublicPow, msg);
        byte[] signedCrc = encript(localModulus, localPrivatePow, crc);
        // new BigInteger reads the bytes as two's complement, so a count byte of 128 or more makes
        // the value negative and toString(32) carries a '-'. Since the digits that follow have
        // their top bit clear, parsing it back still gives the same bytes.
        BigInteger envelopMsg = new BigInteger(cryptMsg);
        BigInteger envelopCrc = new BigInteger(signedCrc);
        String envelop = envelopMsg.toString(32) + "." + envelopCrc.toString(32);
        return envelop.getBytes();
    }

    /**
     * Builds the same envelope as encryptAndSignWithDefault but with keys passed in, so no init is
     * needed. pub is the receiver's public key and priv is the sender's private key.
     */
    public byte[] encryptAndSign(PublicKey pub, PrivateKey priv, byte[] msg) {
        SHA digest = new SHA();
        byte[] crc = digest.digest(msg);
        byte[] cryptMsg = encriptWithPublic(pub, msg);
        byte[] signedCrc = encriptWithPrivate(priv, crc);
        BigInteger envelopMsg = new BigInteger(cryptMsg);
        BigInteger envelopCrc = new BigInteger(signedCrc);
        String envelop = envelopMsg.toString(32) + "." + envelopCrc.toString(32);
        return envelop.getBytes();
    }

    /**
     * Splits the token at the first '.', parses both halves in base 32, decrypts the message with
     * the local private exponent and the digest with the remote public exponent, then compares the
     * result with a fresh SHA digest. It undoes encryptAndSignWithDefault when this object's local
     * pair owns the sender's remote key and its remote key is the sender's local public key.
     */
    public byte[] decryptAndVerifyWithDefault(byte[] token) {
        String envelop = new String(token);
        // A token with no '.' is rejected before any parsing; the token used in main3 has none and
        // stops here.
        if (envelop.indexOf('.') < 0) {
            throw new SecurityException("Message without separator");
        }
        BigInteger envelopMsg = new BigInteger(envelop.substring(0, envelop.indexOf('.')), 32);
        BigInteger envelopCrc = new BigInteger(envelop.substring(envelop.indexOf('.') + 1), 32);

        byte[] msg = decript(localModulus, localPrivatePow, envelopMsg.toByteArray());
        byte[] crc = decript(remoteModulus, remotePublicPow, envelopCrc.toByteArray());

        SHA digest = new SHA();
        byte[] calcCRC = digest.digest(msg);
        // Any difference between the recovered digest and the recomputed one throws, so a key from
        // the wrong party on either side also fails here.
        if (!Arrays.equals(crc, calcCRC)) {
            throw new SecurityException("Message with invalid CRC");
        }
        return msg;
    }

    /**
     * Counterpart of encryptAndSign with keys passed in: priv is the receiver's private key and
     * pub is the sender's public key.
     */
    public byte[] decryptAndVerify(PublicKey pub, PrivateKey priv, byte[] token) {
        String envelop = new String(token);
        if (envelop.indexOf('.') < 0) {
            throw new SecurityException("Message without separator");
        }
        BigInteger envelopMsg = new BigInteger(envelop.substring(0, envelop.indexOf('.')), 32);
        BigInteger envelopCrc = new BigInteger(envelop.substring(envelop.indexOf('.') + 1), 32);

        byte[] msg = decriptWithPrivate(priv, envelopMsg.toByteArray());
        byte[] crc = decriptWithPublic(pub, envelopCrc.toByteArray());

        SHA digest = new SHA();
        byte[] calcCRC = digest.digest(msg);
        if (!Arrays.equals(crc, calcCRC)) {
            throw new SecurityException("Message with invalid CRC");
        }
        return msg;
    }

    
    /**
     * Crea un par de llaves RSA con el numero de bits especificados.
     * @param strength indica el numero de bits de el modulo
     * @throws NoSuchAlgorithmException si RSA no esta disponible
     * @return el par de llaves generado
     */
    public KeyPair createKeyPair(int strength) throws NoSuchAlgorithmException {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        // strength is the modulus size in bits; creaPar passes STRENGTH, which is 2048.
        kpg.initialize(strength);
        return kpg.generateKeyPair();
    }

    /**
     * Writes three BigIntegers in order: the X.509 encoding of the public key, the modulus and the
     * private exponent. They go through an ObjectOutputStream over a CipherOutputStream whose DES
     * key comes from the password. loadKeyPair reads them back in the same order, so that order
     * must not change. Missing parent directories are created first.
     */
    public void saveKeyPair(KeyPair pair, String fileName, String password) throws IOException {
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);

        Cipher cipher = new DES(Password.keyFromPassword(password));
        CipherOutputStream cos = new CipherOutputStream(fos, cipher);
        ObjectOutputStream oos = new ObjectOutputStream(cos);

        // An X.509 encoding starts with the DER SEQUENCE tag 0x30, so as a BigInteger it is
        // positive, and toByteArray in loadKeyPair returns the same bytes.
        X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(pair.getPublic().getEncoded());
        // Only the modulus and private exponent are stored, so a loaded private key has no CRT
        // parts; getElementFromKey needs only these two.
        BigInteger modulo = getElementFromKey(pair.getPrivate(), "modulus");
        BigInteger privExp = getElementFromKey(pair.getPrivate(), "private");
        RSAPrivateKeySpec privSpec = new RSAPrivateKeySpec(modulo, privExp);

        oos.writeObject(new BigInteger(pubSpec.getEncoded()));
        oos.writeObject(privSpec.getModulus());
        oos.writeObject(privSpec.getPrivateExponent());
        oos.flush();
        oos.close();
    }

    private byte[] readFully(InputStream is, int len) throws IOException {
        byte[] buf = new byte[len];
        int n = 0, m;
        do {
            m = is.read(buf, n, len - n);
            n += m;
        } while (n < len);
        return buf;
    }

    /**
     * Cargar un par de llaves con el nombre de archivo y el password proporcionados.
     * @param fileName archivo con el par cifrado
     * @param password password con el que se cifro el par
     * @return el par de llaves
     * @throws IOException si el archivo no se puede leer o deserializar
     */
    public KeyPair loadKeyPair(String fileName, String password) throws IOException {
        // Opens the file and closes it in finally, whether or not decoding succeeds.
        File file = new File(fileName);
        FileInputStream fis = new FileInputStream(file);
        try {
            return loadKeyPair(fis, password);
        } finally {
            fis.close();
        }
    }

    /**
     * Reverses saveKeyPair: a DES key from the same password reads the stream, and the three
     * BigIntegers, taken in written order, are rebuilt through an RSA KeyFactory. Each failure
     * type is printed and rethrown as an IOException whose number, 1 to 4, shows which step
     * failed. The caller's stream is not closed here.
     */
    public KeyPair loadKeyPair(InputStream in, String password) throws IOException {
        Cipher cipher = new DES(Password.keyFromPassword(password));
        CipherInputStream cis = new CipherInputStream(in, cipher);
        ObjectInputStream ois = new ObjectInputStream(cis);
        BigInteger pubKeyVal, privModulo, privExp;
        try {
            pubKeyVal = (BigInteger) ois.readObject();
            privModulo = (BigInteger) ois.readObject();
            privExp = (BigInteger) ois.readObject();

            X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(pubKeyVal.toByteArray());
            RSAPrivateKeySpec privSpec = new RSAPrivateKeySpec(privModulo, privExp);

            KeyFactory factory = KeyFactory.getInstance("RSA");
            PublicKey pub = factory.generatePublic(pubSpec);
            PrivateKey priv = factory.generatePrivate(privSpec);
            return new KeyPair(pub, priv);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new IOException("Problemas en deserializacion de par(1)");
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            throw new IOException("Problemas en deserializacion de par(2)");
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException("Problemas en deserializacion de par(3)");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IOException("Problemas en deserializacion de par(4)");
        }
    }

    /**
     * Writes the raw X.509 encoding without a password, after creating parent directories;
     * loadPublicKey reads this format.
     */
    public void savePublicKey(PublicKey pub, String fileName) throws IOException {
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(pub.getEncoded());
        fos.close();
    }

    public PublicKey loadPublicKey(String fileName) throws IOException {
        FileInputStream fis = new FileInputStream(new File(fileName));
        try {
            return loadPublicKey(fis);
        } finally {
            fis.close();
        }
    }

    /**
     * Takes the key from a single read of up to 8192 bytes, so the stream must deliver the whole
     * encoding in that call; n is the count that read returned.
     */
    public PublicKey loadPublicKey(InputStream inPub) throws IOException {
        byte b[] = new byte[8192];
        int n = inPub.read(b);
        byte encKey[] = new byte[n];
        System.arraycopy(b, 0, encKey, 0, n);

        X509EncodedKeySpec kSpec = new X509EncodedKeySpec(encKey);
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            return factory.generatePublic(kSpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new IOException("Problemas en deserializacion de llave(1)");
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            throw new IOException("Problemas en deserializacion de llave(2)");
        }
    }

    /**
     * Creates a STRENGTH-bit pair and stores it at location under the same fixed password the
     * other helpers use.
     */
    public static void creaPar(String location) throws NoSuchAlgorithmException, IOException {
        AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
        KeyPair pair = tokenHelper.createKeyPair(STRENGTH);
        tokenHelper.saveKeyPair(pair, location, "PAIR_PASSWORD_PLACEHOLDER");
    }

    public static void guardaPublic(PublicKey key, String location) throws IOException {
        AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
        tokenHelper.savePublicKey(key, location);
    }

    /**
     * Loads a stored pair and writes only its public half, which becomes the file the other party
     * passes to init or loadPublicKey.
     */
    public static void crearPublic(String pairFileName, String password, String publicFileName) throws IOException {
        AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
        KeyPair pair = tokenHelper.loadKeyPair(pairFileName, password);
        tokenHelper.savePublicKey(pair.getPublic(), publicFileName);
    }

    /**
     * Sender side of the file workflow: loads the sender's pair and the receiver's public key,
     * builds the token with encryptAndSign and writes it to messageFileName. message.getBytes()
     * uses the platform charset, so the reader must decode with the same one.
     */
    public static void cryptMessageAndSign(String pairFileName, String password, String publicKeyFileName, String message, String messageFileName)
            throws IOException {
        AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
        KeyPair pair = tokenHelper.loadKeyPair(pairFileName, password);
        PublicKey pub = tokenHelper.loadPublicKey(publicKeyFileName);
        byte token[] = tokenHelper.encryptAndSign(pub, pair.getPrivate(), message.getBytes());
        FileOutputStream fos = new FileOutputStream(new File(messageFileName));
        fos.write(token);
        fos.close();
    }

    /**
     * Receiver side: loads the receiver's pair and the sender's public key, reads the whole token
     * file into an array sized by file.length(), and returns the verified message bytes. readFully
     * throws EOFException if the file turns out shorter than that length.
     */
    public static byte[] decryptMessageAndVerify(String pairFileName, String password, String publicKeyFileName, String tokenFileName)
            throws IOException {
        AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
        KeyPair pair = tokenHelper.loadKeyPair(pairFileName, password);
        PublicKey pub = tokenHelper.loadPublicKey(publicKeyFileName);
        File file = new File(tokenFileName);
        FileInputStream fis = new FileInputStream(file);
        byte[] token = new byte[(int) file.length()];
        DataInputStream dis = new DataInputStream(fis);
        dis.readFully(token);
        dis.close();
        return tokenHelper.decryptAndVerify(pub, pair.getPrivate(), token);
    }

    /**
     * Initialises two helpers with crossed files, so that each one's remote key is the other's
     * public key and a token made by the first verifies in the second. Each of the 10 passes adds
     * one character, so the block split is tried at several message lengths; a failure surfaces as
     * SecurityException.
     */
    public static void testDefault() throws IOException {
        AsymetricTokenUtilOld codiceHelper = new AsymetricTokenUtilOld();
        codiceHelper.init("/tmp/privateCODICE.pair", "PAIR_PASSWORD_PLACEHOLDER", "/tmp/publicL2B.key");
        AsymetricTokenUtilOld l2bHelper = new AsymetricTokenUtilOld();
        l2bHelper.init("/tmp/privateL2B.pair", "PAIR_PASSWORD_PLACEHOLDER", "/tmp/publicCODICE.key");
        String msg = "Ramon Ortega Villalobos Ramon Ortega Villalobos";
        for (int u = 0; u < 10; u++) {
            byte[] crypt = codiceHelper.encryptAndSignWithDefault(msg.getBytes());
            l2bHelper.decryptAndVerifyWithDefault(crypt);
            msg += " ";
        }
    }

    /**
     * Runs 300 rounds of the signing step alone: the digest is raised to the local private
     * exponent, brought back with the local public exponent, and the bytes of each stage are
     * printed. A round whose recovered bytes differ from the digest throws RuntimeException. init
     * must run first, because this uses the cached local numbers.
     */
    public void testError2() {
        String msg = "Ramon Ortega Villalobos Ramon Ortega Villalobos";
        byte tmp[];
        for (int u = 0; u < 300; u++) {
            SHA digest = new SHA();
            byte[] crc = digest.digest(msg.getBytes());
            tmp = new BigInteger(crc).toByteArray();
            for (int t = 0; t < tmp.length; t++) {
                System.out.print(tmp[t] + " ");
            }
            System.out.println();
            byte[] signedCrc = encript(localModulus, localPrivatePow, crc);
            System.out.println("encriptado(1.2):[" + new BigInteger(signedCrc) + " ->" + signedCrc.length);

            byte prueba[] = decript(localModulus, localPublicPow, signedCrc);
            System.out.println("digestado(1.5):[" + new BigInteger(prueba) + " -->" + prueba.length);
            tmp = new BigInteger(prueba).toByteArray();
            for (int t = 0; t < tmp.length; t++) {
                System.out.print(tmp[t] + " ");
            }
            System.out.println();

            System.out.println("son iguales:" + Arrays.equals(prueba, crc));
            if (!Arrays.equals(prueba, crc)) {
                throw new RuntimeException("muy mal");
            }
            msg += " ";
            System.out.println("\n\n");
        }
    }

    public static void testError() throws IOException {
        AsymetricTokenUtilOld codiceHelper = new AsymetricTokenUtilOld();
        codiceHelper.init("/tmp/privateCODICE.pair", "PAIR_PASSWORD_PLACEHOLDER", "/tmp/publicL2B.key");
        codiceHelper.testError2();
    }

    /**
     * prueba selects one stage: 0 creates two pairs, 1 exports their public keys, 2 writes a token
     * from the first party to the second, 3 reads and prints it, 4 runs testDefault and 5 runs
     * testError. Stages 0 to 3 must run in that order on the same files, since each one reads what
     * the stage before wrote.
     */
    public static void mainx(String[] args) throws NoSuchAlgorithmException, IOException {
        int prueba = 4;
        switch (prueba) {
            case 0:
                creaPar("/tmp/privateCODICE.pair");
                creaPar("/tmp/privateL2B.pair");
                break;
            case 1:
                crearPublic("/tmp/privateCODICE.pair", "PAIR_PASSWORD_PLACEHOLDER", "/tmp/publicCODICE.key");
                crearPublic("/tmp/privateL2B.pair", "PAIR_PASSWORD_PLACEHOLDER", "/tmp/publicL2B.key");
                break;
            case 2:
                cryptMessageAndSign("/tmp/privateCODICE.pair", "PAIR_PASSWORD_PLACEHOLDER", "/tmp/publicL2B.key",
                        "<info><name>Ramon Ortega</name><account>1234 5678 1234 5678</account></info>", "/tmp/token.codiceTOl2b");
                break;
            case 3:
                byte[] message = decryptMessageAndVerify("/tmp/privateL2B.pair", "PAIR_PASSWORD_PLACEHOLDER", "/tmp/publicCODICE.key", "/tmp/token.codiceTOl2b");
                System.out.println(new String(message));
                break;
            case 4:
                testDefault();
                break;
            case 5:
                testError();
                break;
        }

        // Prints the two's-complement bytes of -129, which are -1 and 127 (0xFF7F), the same
        // signed encoding that new BigInteger(byte[]) applies to envelopes.
        BigInteger x = new BigInteger("-129");
        for (int k = 0; k < x.toByteArray().length; k++) {
            System.out.println(x.toByteArray()[k]);
        }
    }

    /**
     * Reads a public key file as a Java-serialized PublicKey, rebuilds it through
     * X509EncodedKeySpec and an RSA KeyFactory, and prints both keys for comparison.
     */
    public static void main2(String args[]) throws Exception {
        FileInputStream fis = new FileInputStream(new File("/tmp/publicL2B.key"));
        ObjectInputStream ois = new ObjectInputStream(fis);
        PublicKey key;
        try {
            key = (PublicKey) ois.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException("Problemas: ClassNotFoundException:" + e.getMessage());
        }
        ois.close();

        X509EncodedKeySpec kSpec = new X509EncodedKeySpec(key.getEncoded());

        KeyFactory factory = KeyFactory.getInstance("RSA");
        PublicKey kk = factory.generatePublic(kSpec);


        System.out.println("--------------------------------------------\n" + key);
        System.out.println("--------------------------------------------\n" + kk);
    }

    /**
     * Initialises from files and passes a token with no '.', so decryptAndVerifyWithDefault throws
     * "Message without separator".
     */
    public static void main3(String args[]) throws Exception {
        AsymetricTokenUtilOld util = new AsymetricTokenUtilOld();
        util.init("/tmp/spira/L2B/privateL2B.pair", "L2B_PAIR_PASSWORD_PLACEHOLDER", "/tmp/publicCODICE.key");
        util.decryptAndVerifyWithDefault("prueba".getBytes());
    }

    /**
     * E is the public exponent 65537. CERTAINTY limits the chance that a candidate from the
     * BigInteger prime constructor is composite to at most 2^-85. STRENGTH is the modulus size in
     * bits used by creaPar and mainxx.
     */
    private static final BigInteger E = BigInteger.valueOf(65537L);
    private static final int CERTAINTY = 85;
    private static final int STRENGTH = 2048;

    /**
     * Builds an RSA CRT key spec by hand from two random probable primes of half the requested
     * size each. Each prime is drawn again until p-1 (or q-1) shares no factor with E; since 65537
     * is prime, this makes E invertible modulo phi = (p-1)(q-1). If p·q lacks exactly strength
     * bits, as when two 1024-bit primes give a 2047-bit product, the method recurses and starts
     * over.
     */
    private RSAPrivateCrtKeySpec createCert(int strength) {
        // For an odd strength, qSize takes the extra bit: 2049 gives pSize 1024 and qSize 1025.
        int pSize = strength / 2;
        int qSize = strength - pSize;
        SecureRandom random = new SecureRandom();
        BigInteger p, q, pMinus1, qMinus1;
        while (true) {
            p = new BigInteger(pSize, CERTAINTY, random);
            pMinus1 = p.subtract(BigInteger.ONE);
            if (pMinus1.gcd(E).equals(BigInteger.ONE)) {
                break;
            }
        }
        while (true) {
            q = new BigInteger(qSize, CERTAINTY, random);
            qMinus1 = q.subtract(BigInteger.ONE);
            if (qMinus1.gcd(E).equals(BigInteger.ONE)) {
                break;
            }
        }
        if (p.multiply(q).bitLength() != strength) {
            return createCert(strength);
        }
        BigInteger phi = pMinus1.multiply(qMinus1);
        BigInteger modulus = p.multiply(q);
        // d = E^-1 mod phi; the CRT parts are d mod (p-1), d mod (q-1) and q^-1 mod p, in the
        // order RSAPrivateCrtKeySpec takes them.
        BigInteger privExp = E.modInverse(phi);
        BigInteger pubExp = E;
        BigInteger primeExpP = privExp.mod(pMinus1);
        BigInteger primeExpQ = privExp.mod(qMinus1);
        BigInteger crtCoeficient = q.modInverse(p);

        return new RSAPrivateCrtKeySpec(modulus, pubExp, privExp, p, q, primeExpP, primeExpQ, crtCoeficient);
    }

    /**
     * Generates a key spec with createCert, then, for 30 messages that grow by the loop counter,
     * encrypts with the private exponent and decrypts with the public one. It prints the base-32
     * token, the recovered text and whether it equals the input.
     */
    public static void mainxx(String args[]) throws Exception {
        AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
        RSAPrivateCrtKeySpec cert = tokenHelper.createCert(STRENGTH);
        String test = "Ramon Alberto Ortega Villalobos";

        for (int i = 0; i < 30; i++) {
            byte result[] = tokenHelper.encript(cert.getModulus(), cert.getPrivateExponent(), test.getBytes());
            System.out.println(new BigInteger(result).toString(32));
            byte original[] = tokenHelper.decript(cert.getModulus(), cert.getPublicExponent(), result);
            String sOrig = new String(original);
            System.out.println(sOrig);
            System.out.println(sOrig.length() + " " + test.length() + " " + sOrig.equals(test) + "\n\n");
            test = test + i;
        }
    }

    /**
     * Checks the same-line pattern used in getElementFromKey: a line with digits after the colon
     * matches and prints true, while "private exponent:" alone prints false because at least one
     * digit is required; that shape is left to the next-line pattern.
     */
    public static void main(String args[]) {
        Pattern p = Pattern.compile("[ ]*private[ a-zA-Z]*:[ ]*[0-9][0-9]*");
        Matcher m1 = p.matcher("  private exponent: 1234567890123456789012345678901234567890");
        System.out.println(m1.matches());
        Matcher m2 = p.matcher("private exponent:");
        System.out.println(m2.matches());
    }
}
