package mx.com.tornetro.crypt;

import java.security.MessageDigest;

public class Password {
    private static MessageDigest digest = null;
    private static Exception initException = null;
	public static Boolean USE_SHA=null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            ex.printStackTrace();
            initException = ex;
        }
    }

    /** Transform a String password into a long key for encryption */
    public static long keyFromPassword( String password ) {

        // Convert (char) password to (byte) password
        byte[] passwordBytes = new byte[2 * password.length()];
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            passwordBytes[2*i  ] = (byte) (c >> 8);  // high byte
            passwordBytes[2*i+1] = (byte) c;         // low byte
            }

        // Convert password into a key using SHA
        SHA hash = new SHA();
        byte[] keyBytes = hash.digest(passwordBytes);
        return Crypt.bytesToLong(keyBytes, 0);
        }
        
    /** Transform a String password into a long key for encryption */
    public static long nextKeyFromPassword( String password ) {

        // Convert (char) password to (byte) password
        byte[] passwordBytes = new byte[2 * password.length()];
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            passwordBytes[2*i  ] = (byte) (c >> 8);  // high byte
            passwordBytes[2*i+1] = (byte) c;         // low byte
            }

        // Convert password into a key using SHA, taking the second 8 bytes
        SHA hash = new SHA();
        byte[] keyBytes = hash.digest(passwordBytes);
        return Crypt.bytesToLong(keyBytes, 8);
        }
    
	/** Digest a password as a hex string (MD5) or as a SHA-based key */
	public static synchronized String digestPassword(String password) {
		String algoritmoDefault = "MD5";
		try {
			algoritmoDefault = System.getProperty("passwords", "MD5");
		} catch (java.security.AccessControlException ae) {
			System.out.println("AccessControlException processed!");
		} catch (java.lang.SecurityException se) {
			System.out.println("SecurityException processed!");
		}
		if (USE_SHA==null ) {
			if( algoritmoDefault.equalsIgnoreCase("SHA") )
				USE_SHA=new Boolean(true);
			else
				USE_SHA=new Boolean(false);
		}
		if (USE_SHA.booleanValue()) {
			return "" + keyFromPassword(password);
		}
		if (initException != null)
			throw new RuntimeException(initException.getClass().getName() + ":"
					+ initException.getMessage());
		digest.reset();
		byte[] hashBytes = digest.digest(password.getBytes());
		byte[] bytes = new byte[hashBytes.length + 1];
		System.arraycopy(hashBytes, 0, bytes, 1, hashBytes.length);
		return new java.math.BigInteger(bytes).toString(16);
	}

	/** Digest a password as a Base64 string (MD5) or as a SHA-based key */
	public static synchronized String digestPassword2(String password) {
		String algoritmoDefault = "MD5";
		try {
			algoritmoDefault = System.getProperty("passwords", "MD5");
		} catch (java.security.AccessControlException ae) {
			System.out.println("AccessControlException processed!");
		} catch (java.lang.SecurityException se) {
			System.out.println("SecurityException processed!");
		}
		if (USE_SHA==null ) {
			if( algoritmoDefault.equalsIgnoreCase("SHA") )
				USE_SHA=new Boolean(true);
			else
				USE_SHA=new Boolean(false);
		}
		if (USE_SHA.booleanValue()) {
			return "" + keyFromPassword(password);
		}
		if (initException != null)
			throw new RuntimeException(initException.getClass().getName() + ":"
					+ initException.getMessage());
		digest.reset();
		byte[] hashBytes = digest.digest(password.getBytes());
		return java.util.Base64.getEncoder().encodeToString(hashBytes);
	}    
    
    
    public static void main( String args[] ){
    	try{
    		System.out.println(Password.digestPassword2("secreto"));
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    } 
}
