/*
 * Raw RSA arithmetic on BigInteger builds tamper-checked tokens between two parties. createCert
 * makes a CRT private key spec. setLocalCert and setRemotePublicKeySpec (or either init) cache the
 * local and remote modulus and exponents. encryptAndSign and decryptAndVerify use only those
 * cached numbers, through encript and decript, which cut data into 48-byte blocks and raise each
 * to a power modulo n. The message is enciphered with the remote public exponent and its digest
 * with the local private exponent, so the receiver reverses them with its own private exponent and
 * the sender's public exponent. The static helpers delegate to AsymetricTokenUtilOld.
 */
package mx.com.tornetro.crypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

/**
 *
 * Clase que se encarga de cifrar con la llave publica remota y "firmar" con
 * la llave privada local.
 * Registra la publica y certificados que se utilizaran en la encriptacion
 * y desencriptacion asimetrica de los mensajes.
 */

public class AsymetricTokenUtil {
    /**
     * Public exponent of every key createCert makes; a prime is kept only if it minus one is
     * coprime with this value, so the exponent has an inverse modulo phi.
     */
    private static final BigInteger E = BigInteger.valueOf(65537);
    /**
     * Passed to the BigInteger prime constructor, so each candidate is composite with probability
     * at most 2^-85.
     */
    private static final int CERTAINTY = 85;
	/**
	 * Key size in bits used by creaPar.
	 */
	private static final int STRENGTH     = 2048; 

    public RSAPublicKeySpec getRemotePubKeySpec() {
		return remotePubKeySpec;
	}
	
	/**
	 * Rebuilds the local public key from the stored CRT spec; setLocalCert or loadLocalCertSpec
	 * must have run first, or localCert is null.
	 */
	public RSAPublicKeySpec createPublicKeySpecFromCert() {
		return new RSAPublicKeySpec(localCert.getModulus(),localCert.getPublicExponent());
	}
	
	private RSAPrivateKeySpec extractPrivateFromCert(RSAPrivateCrtKeySpec certSpec) {
        return new RSAPrivateKeySpec(certSpec.getModulus(),certSpec.getPrivateExponent());
    }

    private RSAPublicKeySpec extractPublicFromCert(RSAPrivateCrtKeySpec certSpec) {
        return new RSAPublicKeySpec(certSpec.getModulus(),certSpec.getPublicExponent());
    }

    /**
     * Turns the CRT spec into JCA key objects through the RSA KeyFactory; if the algorithm is
     * missing or the spec is rejected, it prints the trace and returns null instead of throwing.
     */
    private KeyPair createPairFromCert(RSAPrivateCrtKeySpec spec) {
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PublicKey pub = factory.generatePublic(extractPublicFromCert(spec));
			PrivateKey priv = factory.generatePrivate(extractPrivateFromCert(spec));
	        return new KeyPair(pub, priv);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return null;
    }

	/**
	 * Same pattern for a public spec: it prints the trace and returns null on failure.
	 */
	private PublicKey createPublicFromSpec(RSAPublicKeySpec spec) {
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			return factory.generatePublic(spec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Private CRT spec registered as local; saveLocalCertSpec writes its eight numbers.
	 */
	private RSAPrivateCrtKeySpec localCert;
    private RSAPrivateKeySpec localPrivKeySpec;
    private RSAPublicKeySpec localPubKeySpec;
    private RSAPublicKeySpec remotePubKeySpec;
    private KeyPair pair;
    private PublicKey publicKey;
    
    /**
     * Raw numbers copied from the specs by the setters; encript and decript read only these, not
     * the KeyPair or PublicKey objects.
     */
    private BigInteger localModulus,localPrivatePow,localPublicPow;
    private BigInteger remoteModulus,remotePublicPow;
    
    
    /**
     * Se registra el certificado local
     * @param localCert certificado local
     */
    public void setLocalCert(RSAPrivateCrtKeySpec localCert) {
    	// Every later operation reads the cached modulus and exponents, so call this (directly,
    	// via init or via loadLocalCertSpec) before encryptAndSign or decryptAndVerify.
    	this.localCert = localCert;
		this.pair = createPairFromCert(localCert);
	    localModulus =  localCert.getModulus();
        localPrivatePow = localCert.getPrivateExponent();
        localPublicPow = localCert.getPublicExponent();
    }
    

    public void setRemotePublicKeySpec(RSAPublicKeySpec spec) {
        this.remotePubKeySpec = spec;
        // publicKey is null if the KeyFactory rejects the spec, but the raw numbers below are
        // still taken from the spec.
        this.publicKey = createPublicFromSpec(remotePubKeySpec);
        remoteModulus = remotePubKeySpec.getModulus();
        remotePublicPow = remotePubKeySpec.getPublicExponent();
	}

    
    /**
     * Registra el certificado local y la llave publica remota
     * @param localCert certificado local
     * @param remotePublicKeySpec llave publica remota
     */
    public void init(RSAPrivateCrtKeySpec localCert,RSAPublicKeySpec remotePublicKeySpec) {
    	setLocalCert(localCert);
    	setRemotePublicKeySpec(remotePublicKeySpec);
    }

    /**
     * Lee y registra el certificado local y la llave publica remota
     * @param localPairFileName archivo con el certificado y llave encriptado con un password
     * @param password password del certificado y llave local
     * @param remotePublicKeyFileName archivo con la llave publica remota
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void init(String localPairFileName,String password,String remotePublicKeyFileName) throws IOException,ClassNotFoundException {
        // The local file is read first; if it throws, the remote key is not loaded.
        loadLocalCertSpec(localPairFileName,password);
        loadPublicKeySpec(remotePublicKeyFileName);
	}


    public RSAPrivateCrtKeySpec createCert(int strength) {
        // Splits the bits between the primes: 2048 gives 1024 and 1024, and 2047 gives 1023 and
        // 1024.
        int pSize = strength/2;
        int qSize = strength-pSize;
        SecureRandom random = new SecureRandom();
        BigInteger p,q;
        // Repeats until p*q has exactly strength bits, because two 1024-bit primes can multiply to
        // a 2047-bit number.
        do {
            // Redraws p until gcd(p-1, 65537) is 1; otherwise E would share a factor with phi and
            // modInverse below would throw.
            do {
                p = new BigInteger(pSize,CERTAINTY,random);
            } while (!p.subtract(BigInteger.ONE).gcd(E).equals(BigInteger.ONE));
            do {
                q = new BigInteger(qSize,CERTAINTY,random);
            } while (!q.subtract(BigInteger.ONE).gcd(E).equals(BigInteger.ONE));
        } while (p.multiply(q).bitLength()!=strength);

        // phi = (p-1)(q-1); d is the inverse of E modulo phi, so (m^E)^d is m again modulo n for m
        // below n.
        BigInteger phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));

        BigInteger modulus = p.multiply(q);
        BigInteger privExp = E.modInverse(phi);
        BigInteger pubExp = E;

        // The CRT values dP = d mod (p-1), dQ = d mod (q-1) and qInv = q^-1 mod p complete the
        // spec; the spec is only returned, not registered.
        BigInteger primeExpP = privExp.mod(p.subtract(BigInteger.ONE));
        BigInteger primeExpQ = privExp.mod(q.subtract(BigInteger.ONE));

        BigInteger crtCoeficient = q.modInverse(p);

        return new RSAPrivateCrtKeySpec(modulus,pubExp,privExp,p,q,primeExpP,primeExpQ,crtCoeficient);
    }
    
    // Se antepone 0x7F al bloque para que el BigInteger resultante sea positivo
    private byte[] createSubArray(byte[] src,int start,int length) {
    	// Clamps to the bytes left: for a 100-byte source, start 96 and length 48 give len 4 and a
    	// 5-byte result.
    	int len = (length<(src.length-start))?length:(src.length-start);
    	byte[] result = new byte[len+1];
    	// Being nonzero, the prefix also keeps any leading zero bytes of the chunk when the value
    	// goes back through toByteArray.
    	result[0] = (byte)0x7F;
    	for(int i=0;i<len;i++) {
    		result[i+1] = src[start+i];
    	}
    	return result;
    }
    
    /**
     * Each chunk plus its prefix is a number below 2^392, so the modulus must be larger than that
     * for decript to recover it; the result is one count byte followed by one decimal line per
     * block.
     */
    private byte[] encript(BigInteger modulo,BigInteger power,byte[] msg) {		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		// Rounds up to whole blocks: 100 bytes give (100+47)/48 = 3 blocks of 48, 48 and 4 bytes;
		// an empty message gives 0 blocks.
		int blocks = (msg.length+47)/48;
		// un byte con el numero de bloques, hasta 255; decript lee los que sigan
		ps.write(blocks<255?blocks:255);
		for(int i=0;i<blocks;i++) {
			BigInteger a = new BigInteger(createSubArray(msg, i*48, 48));
    		BigInteger r = a.modPow(power, modulo);
			// Decimal text ended by println's line separator, which decript's readLine splits on.
			ps.println(r.toString());
			lastEncryptedBlock = r;
		}
		ps.close();
		return baos.toByteArray();
	}

	/**
	 * Reverses encript: it reads the count byte, then raises each decimal line to power and strips
	 * the prefix byte; on an IOException it prints the trace and returns null.
	 */
	private byte[] decript(BigInteger modulo,BigInteger power,byte[] msg) {		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ByteArrayInputStream bais = new ByteArrayInputStream(msg);
			DataInputStream dis = new DataInputStream(bais);
			int blocks = dis.read();
			BigInteger part = null;
			// Keeps going while bytes remain, so blocks beyond a count capped at 255 are still
			// read.
			for(int i=0;i<blocks || dis.available()>0;i++) {
				part = new BigInteger(dis.readLine());
				BigInteger r = part.modPow(power, modulo);
				byte[] tmp = r.toByteArray();
				// se descarta el byte 0x7F agregado en createSubArray
				byte[] result = new byte[tmp.length-1];
				for(int j=1;j<tmp.length;j++) {
					result[j-1] = tmp[j];
				}
				baos.write(result);
			}
			baos.close();
	        return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
        }
	}

	/**
	 * Digests msg with SHA, enciphers msg with the remote public exponent and the digest with the
	 * local private exponent, then joins both as base-32 text; both keys must be registered.
	 */
	public byte[] encryptAndSign(byte[] msg) {
        SHA digest = new SHA();
        byte[] crc = digest.digest(msg);
        byte[] cryptMsg = encript(remoteModulus,remotePublicPow,msg);
        byte[] signedCrc = encript(localModulus,localPrivatePow,crc);
        // The count byte leads each array, so the trip through BigInteger and back gives the same
        // bytes while that byte is between 1 and 127, that is, for messages of 1 to 6096 bytes.
        BigInteger envelopMsg = new BigInteger(cryptMsg);
        BigInteger envelopCrc = new BigInteger(signedCrc);
        // formato: mensaje cifrado y CRC firmado en base 32 separados por '.'
        String envelop = new StringBuffer().append(envelopMsg.toString(32)).append(".").append(envelopCrc.toString(32)).toString();
        return envelop.getBytes();
    }

    /**
     * encript sets it to each block it produces, so after a call it holds the final block; being
     * static, every instance overwrites the same value.
     */
    static private BigInteger lastEncryptedBlock;
    
    /**
     * Splits at the first '.': the left part is deciphered with the local private exponent and the
     * right with the remote public exponent, and the digest of the recovered message must equal
     * the recovered digest.
     */
    public byte[] decryptAndVerify(byte[] token) {
		String envelop = new String(token);
        if (envelop.indexOf('.') < 0) {
        	throw new SecurityException("Message without separator");
        }
        BigInteger envelopMsg = new BigInteger(envelop.substring(0,envelop.indexOf('.')),32);
        BigInteger envelopCrc = new BigInteger(envelop.substring(envelop.indexOf('.')+1),32);
        byte[] msg = decript(localModulus,localPrivatePow,envelopMsg.toByteArray());
        byte[] crc = decript(remoteModulus,remotePublicPow,envelopCrc.toByteArray());
        SHA digest = new SHA();
        byte[] calcCRC = digest.digest(msg);
        // Wrong keys or altered text give a different digest, so the method throws instead of
        // returning the bytes.
        if (!Arrays.equals(crc,calcCRC)) {
        	throw new SecurityException("Message with invalid CRC");
        }
        return msg;
    }
    
    /**
     * Guarda la llave privada junto con el certificado
     * @param fileName archivo al que se guardara el certificado con la llave privada
     * @param password password con el que se encripta el archivo
     * @throws IOException
     */
    public void saveLocalCertSpec(String fileName,String password) throws IOException {
    	// Creates missing parent directories, then serializes the eight CRT numbers through a DES
    	// CipherOutputStream keyed from the password.
    	File file = new File(fileName);
    	File parent = file.getParentFile();
    	if (parent != null) {
    		parent.mkdirs();
    	}
    	FileOutputStream fos = new FileOutputStream(file);
    	Cipher cipher = new DES(Password.keyFromPassword(password));
    	CipherOutputStream cos = new CipherOutputStream(fos,cipher);
    	ObjectOutputStream oos = new ObjectOutputStream(cos);
        // This order (coefficient, modulus, dP, dQ, p, q, d, e) must match the reads in
        // loadLocalCertSpec exactly.
        oos.writeObject(localCert.getCrtCoefficient());
        oos.writeObject(localCert.getModulus());
        oos.writeObject(localCert.getPrimeExponentP());
        oos.writeObject(localCert.getPrimeExponentQ());
        oos.writeObject(localCert.getPrimeP());
        oos.writeObject(localCert.getPrimeQ());
        oos.writeObject(localCert.getPrivateExponent());
        oos.writeObject(localCert.getPublicExponent());
        oos.flush();
        oos.close();
    }
    
    /**
     * Loops because one read may return fewer bytes than asked; n counts the bytes gathered until
     * it reaches len.
     */
    private byte[] readFully(InputStream is,int len) throws IOException {
    	byte[] buf = new byte[len];
    	int m,n=0;
    	do {
    		m = is.read(buf,n, len-n);
    		n+=m;
    	} while (n<len);
    	return buf;
    }
    
    /**
     * Lee el certificado de un archivo que fue guardado con saveLocalCertSpec
     * y lo registra como local
     * @param fileName archivo donde se ha registrado el certificado con la llave privada
     * @param password password con el que se encripto el archivo
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void loadLocalCertSpec(String fileName,String password) throws IOException,ClassNotFoundException {
    	File file = new File(fileName);
    	FileInputStream fis = new FileInputStream(file);
    	// The key must come from the same password used by saveLocalCertSpec.
    	Cipher cipher = new DES(Password.keyFromPassword(password));
    	CipherInputStream cis = new CipherInputStream(fis,cipher);
        ObjectInputStream ois = new ObjectInputStream(cis);
        // Reads in the order saveLocalCertSpec wrote.
        BigInteger crtCoef = (BigInteger)ois.readObject();
        BigInteger modulus = (BigInteger)ois.readObject();
        BigInteger primeExpP = (BigInteger)ois.readObject();
        BigInteger primeExpQ = (BigInteger)ois.readObject();
        BigInteger p = (BigInteger)ois.readObject();
        BigInteger q = (BigInteger)ois.readObject();
        BigInteger privExp = (BigInteger)ois.readObject();
        BigInteger pubExp = (BigInteger)ois.readObject();
        ois.close();
        // Arguments go in the constructor's own order, not the file order; setLocalCert then
        // refreshes the cached numbers.
        RSAPrivateCrtKeySpec cert = new RSAPrivateCrtKeySpec(modulus,pubExp,privExp,p,q,primeExpP,primeExpQ,crtCoef);
        setLocalCert(cert);
    }

    /**
     * Guarda la llave publica del receptor en un archivo
     * @param fileName archivo al que se guardara la llave publica
     * @throws IOException
     */
    public void saveRemotePublicKeySpec(String fileName) throws IOException {
        // Writes the modulus then the exponent as plain serialized BigIntegers, with no password;
        // loadPublicKeySpec reads them in that order.
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        
        oos.writeObject(remotePubKeySpec.getModulus());
        oos.writeObject(remotePubKeySpec.getPublicExponent());
        oos.close();
    }
    /**
     * Lee un archivo en donde se grabo la llave publica del receptor
     * y registra la llave como llave publica del receptor
     * @param fileName archivo de donde se leera la llave publica del receptor
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void loadPublicKeySpec(String fileName) throws IOException,ClassNotFoundException {
        // Reads the modulus and exponent in the order saveRemotePublicKeySpec wrote them and
        // registers them as the remote key.
        File f = new File(fileName);
        FileInputStream fis = new FileInputStream(f);
        ObjectInputStream ois = new ObjectInputStream(fis);
        BigInteger modulus = (BigInteger)ois.readObject();
        BigInteger pubExp = (BigInteger)ois.readObject();
        ois.close();
        RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus,pubExp);
        setRemotePublicKeySpec(spec);
    }

    /**
     * Generates a STRENGTH-bit pair through AsymetricTokenUtilOld and saves it under location with
     * a fixed password.
     */
    public static void creaPar(String location) throws NoSuchAlgorithmException, IOException {
        AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
        KeyPair pair = tokenHelper.createKeyPair(STRENGTH);
        tokenHelper.saveKeyPair(pair,location, "<password>");
    }

    public static void guardaPublic(PublicKey key,String location) throws IOException {
    	AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
    	tokenHelper.savePublicKey(key, location);
    }
    /**
     * Loads a saved pair and writes its public half to a separate file for the other party.
     */
    public static void crearPublic(String pairFileName,String password,String publicFileName) throws IOException {
    	AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
    	KeyPair pair = tokenHelper.loadKeyPair(pairFileName,password);
    	tokenHelper.savePublicKey(pair.getPublic(), publicFileName);
    }
    
    /**
     * Loads the sender's pair and the receiver's public key, builds a token from the message bytes
     * and writes it to messageFileName.
     */
    public static void cryptMessageAndSign(String pairFileName,String password,String publicKeyFileName,String message,String messageFileName) throws IOException {
    	AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
    	KeyPair pair = tokenHelper.loadKeyPair(pairFileName,password);
    	PublicKey pub = tokenHelper.loadPublicKey(publicKeyFileName);
    	byte[] token = tokenHelper.encryptAndSign(pub,pair.getPrivate(),message.getBytes());
    	FileOutputStream fos = new FileOutputStream(new File(messageFileName));
    	fos.write(token);
    	fos.close();
    }
    /**
     * Opens both key files and reads the whole token, sized by the file length, then delegates;
     * the finally block closes the key streams even when verification throws.
     */
    public static byte[] decryptMessageAndVerify(String pairFileName,String password,String publicKeyFileName,String tokenFileName) throws IOException {
    	File file = new File(pairFileName);
    	FileInputStream pairIn = new FileInputStream(file);
    	file = new File(publicKeyFileName);
    	FileInputStream pubIn = new FileInputStream(file);
    	file = new File(tokenFileName);
    	FileInputStream fis = new FileInputStream(file);
        byte[] token = new byte[(int) file.length()];
        DataInputStream dis = new DataInputStream(fis);
        dis.readFully(token);
        dis.close();
        try {
        	return decryptMessageAndVerify(pairIn, password, pubIn, token);
        } finally {
        	pairIn.close();
        	pubIn.close();
        }
    }

	/**
	 * Loads the pair with the password and the peer's public key from the streams, then decrypts
	 * and verifies the token.
	 */
	public static byte[] decryptMessageAndVerify(	InputStream pairIn,
													String password,
													InputStream pubIn, 
													byte[] token) throws IOException {
    	AsymetricTokenUtilOld tokenHelper = new AsymetricTokenUtilOld();
    	KeyPair pair = tokenHelper.loadKeyPair(pairIn,password);
    	PublicKey pub = tokenHelper.loadPublicKey(pubIn);
    	return tokenHelper.decryptAndVerify(pub,pair.getPrivate(),token);
    }
	
    /**
     * Round-trips a message ten times between two helpers whose key files mirror each other,
     * adding one space per round, so lengths 31 to 40 bytes are covered.
     */
    public static void testDefault() throws IOException {
    	AsymetricTokenUtilOld codiceHelper = new AsymetricTokenUtilOld();
    	codiceHelper.init("/tmp/privateCODICE.pair", "<password>", "/tmp/publicL2B.key");
    	AsymetricTokenUtilOld l2bHelper = new AsymetricTokenUtilOld();
    	l2bHelper.init("/tmp/privateL2B.pair", "<password>", "/tmp/publicCODICE.key");
    	
    	String msg = "Mario Ruiz Soto Mario Ruiz Soto";
    	for(int u=0;u<10;u++) {
        	byte[] crypt = codiceHelper.encryptAndSignWithDefault(msg.getBytes());
        	System.out.println(new StringBuffer().append(new String(crypt)).append("\nlength=").append(crypt.length).toString());
        	byte[] original = l2bHelper.decryptAndVerifyWithDefault(crypt);
        	System.out.println(new StringBuffer().append("[").append(new String(original)).append("]").toString());
        	msg = new StringBuffer().append(msg).append(" ").toString();
    	}
    }

    /**
     * For 300 growing messages, signs the digest with the local private exponent, reverses it with
     * the local public exponent, prints both byte forms and throws at the first mismatch.
     */
    public void testError2() {
	   	String msg = "Mario Ruiz Soto Mario Ruiz Soto";
    	for(int u=0;u<300;u++) {
    		SHA digest = new SHA();
    		byte[] crc = digest.digest(msg.getBytes());
    		System.out.println(new StringBuffer().append("digestado(1):[").append(new BigInteger(crc)).append(" -->").append(crc.length).toString());
            byte[] tmp = new BigInteger(crc).toByteArray();
            for(int t=0;t<tmp.length;t++) {
            	System.out.print(new StringBuffer().append(tmp[t]).append(" ").toString());
            }
            System.out.println();

        	byte[] signedCrc = encript(localModulus,localPrivatePow,crc);
        	System.out.println(new StringBuffer().append("encriptado(1.2):[").append(new BigInteger(signedCrc)).append(" ->").append(signedCrc.length).toString());
        	byte[] prueba = decript(localModulus,localPublicPow,signedCrc);
    		System.out.println(new StringBuffer().append("digestado(1.5):[").append(new BigInteger(prueba)).append(" -->").append(prueba.length).toString());
            tmp = new BigInteger(prueba).toByteArray();
            for(int t=0;t<tmp.length;t++) {
            	System.out.print(new StringBuffer().append(tmp[t]).append(" ").toString());
            }
            System.out.println();
        	System.out.println(new StringBuffer().append("son iguales:").append(Arrays.equals(prueba, crc)).toString());
            if (!Arrays.equals(prueba, crc)) {
            	throw new RuntimeException("muy mal");
            }
        	msg = new StringBuffer().append(msg).append(" ").toString();
        	System.out.println("\n\n");
    	}
    }

    /**
     * Loads keys into a helper from saved files and runs its testError2.
     */
    public static void testError() throws IOException {
	   	AsymetricTokenUtilOld codiceHelper = new AsymetricTokenUtilOld();
    	codiceHelper.init("/tmp/privateCODICE.pair", "<password>", "/tmp/publicL2B.key");
    	codiceHelper.testError2();
    }

    
    /**
     * prueba picks one step; cases 0 to 3 form the file workflow (create two pairs, export their
     * public keys, write a token, read it back), and the value 4 runs testDefault.
     */
    public static void mainx(String[] args) throws NoSuchAlgorithmException, IOException {
        int prueba = 4;
        switch(prueba){
            case 0:
                creaPar("/tmp/privateCODICE.pair");
            	creaPar("/tmp/privateL2B.pair");
                break;
            case 1:
            	crearPublic("/tmp/privateCODICE.pair", "<password>", "/tmp/publicCODICE.key");
            	crearPublic("/tmp/privateL2B.pair", "<password>", "/tmp/publicL2B.key");
            	break;
            case 2:
            	cryptMessageAndSign("/tmp/privateCODICE.pair", "<password>", "/tmp/publicL2B.key", "<info><name>Mario Ruiz</name><account>1234 5678 1234 5678</account></info>","/tmp/token.codiceTOl2b");
            	break;
            case 3:
            	byte[] message = decryptMessageAndVerify("/tmp/privateL2B.pair", "<password>", "/tmp/publicCODICE.key","/tmp/token.codiceTOl2b");
            	System.out.println(new String(message));
            	break;
            case 4:
            	testDefault();
            	break;
            case 5:
            	testError();
            	break;
        }

        // Prints the two's-complement bytes of -129, which are -1 and 127 (0xFF7F).
        BigInteger x = new BigInteger("-129");
        for(int k=0;k<x.toByteArray().length;k++) {
        	System.out.println(x.toByteArray()[k]);
        }
}

    /**
     * Reads a serialized PublicKey, rebuilds it from its X.509 encoding through KeyFactory and
     * prints both to compare.
     */
    public static void main2(String[] args) throws Exception {
    	FileInputStream fis = new FileInputStream(new File("/tmp/publicL2B.key"));
        ObjectInputStream ois = new ObjectInputStream(fis);
        PublicKey key;
        try {
            key = (PublicKey)ois.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException("Problemas: ClassNotFoundException:"+e.getMessage());
        }
        ois.close();
        X509EncodedKeySpec kSpec = new X509EncodedKeySpec(key.getEncoded());
		KeyFactory factory = KeyFactory.getInstance("RSA");
		PublicKey kk = factory.generatePublic(kSpec);
        
		System.out.println(new StringBuffer().append("--------------------------------------------\n").append(key).toString());
		System.out.println(new StringBuffer().append("--------------------------------------------\n").append(kk).toString());
        
    }

	public static void main3(String[] args) throws Exception {
		AsymetricTokenUtilOld util = new AsymetricTokenUtilOld();
		util.init("/tmp/spira/L2B/privateL2B.pair", "<password2>", "/tmp/publicCODICE.key");
    	util.decryptAndVerifyWithDefault("mario".getBytes()); 
	}
    
    /**
     * Two instances with mirrored files: each one's remote key is the other's public key, so a
     * token made by the first decrypts and verifies in the second.
     */
    public static void main(String[] args) throws Exception {
    	AsymetricTokenUtil codice = new AsymetricTokenUtil();
    	codice.init("/tmp/test/CODICE.cert", "<password>", "/tmp/test/L2BPublic.key");
    	AsymetricTokenUtil l2b = new AsymetricTokenUtil(); 
    	l2b.init("/tmp/test/L2B.cert", "<password>", "/tmp/test/CODICEPublic.key");
    	byte[] crypt = codice.encryptAndSign("Mario Ruiz Soto esta agradecido con DIOS".getBytes());
    	System.out.println(new BigInteger(crypt).toString(32));
    	byte[] src = l2b.decryptAndVerify(crypt);
    	System.out.println("Salio:"+new String(src));
    }
}
