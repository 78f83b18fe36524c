/*
 * Drives a key-pair helper in three ways. creaPar generates and saves a 2048-bit pair, and
 * crearPublic reloads a pair file and writes out only its public key. testDefault sets up two
 * helpers, each given one side's pair file and the other side's public key file. It encrypts and
 * signs with one helper, then decrypts and verifies with the other. main decrypts and verifies the
 * fixed token held in msg.
 */
package mx.com.tornetro.crypt;

import java.io.IOException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;

public class TestAsymetric {

    /**
     * Fixed encoded input that main passes, as bytes, to decryptAndVerifyWithDefault; testDefault
     * declares its own local msg that shadows this one.
     */
    private static String msg="8pj0d9h6cr38chk64oj2dhi70rjcd1l6opj2chj6grjcc9j64qjed9m6oo3gdhg6sp36chg6opj0chm6so3ad1h64p38d1l70p3edhg6ksjgchm64pjce9n68pj0dhh6oq3ad1p6oojae1i64qj2d9i6ss3cdhg6kp34chn6cpj2e1l74p38e9l6cp38chj60p3acpi70p3gd1l74qj2dpi6ksjgd9l6so3ed1l74sj4c1n64s34d9m68pj2e9n60qj2dpm6go36dpk74q36dhm6osjed1j6srjcd9l60sjid9i64s36c9k6gq34dhg64sj6cpk6ss36e9n6os38c1o6gpj4c9h60s36e9o74qj0c9h6ooj8dpo6sp36chj6sr3ie1i64r34chh60pjechi6osjacpl6gr3ae9i6gojcdhh6spj6e9g70qjechj70s38dhj68pjgd9j60pjid1h6co38dhh74rjcdpn6oq3838a6go3ae9k74o3icpm6sqjgd9h64sjichk6orj6chg6grj0e9o64o3idho6so36d1h6cr3ed9i6kq3adho70q3gc9l70p3cchk74pj4e1o6oojccpn6op30chn6sqj6c9l6sr30c9o6ksjec9k68r3ae1p64pjicpj68r36dpg6sp32d9j60p34dpj6ssj2d9k6orj6c1g64rj0e1m6gr38cpo70r3ge9j6gq3gcpj6orj4dhh6ssjccpo70r3ee9o74qjce1m64oj8e1i6sp3cdpp6sqjad1p6sq3ie9p64rj8chk68ojad9i60p3cc9g68rjichk6opjcd9i6krjgchp6gpj2c9n6oqj2c1i6sp30c9h6crjcd1j6krj4dpl74sj2d1o64pjgdph68qj8e1h6cs32dhi64rjcdpj6kr3id9l6oojccho6oojcd9g6krj8chj6kr3cd1n68q30dho6ksjedpk68p34e1p6crji38a.16cr34d1g6oojadpj6grjgdpi6oq3cd1n70o34e9g74pj4c1h6crj4dho6srjac9p70pj2dpo60rjidpo70qj4e1o68p3cdpl6cqjachg74s38dpl70pj0d9g6gp3gchj70oj8cpp64pj0d1p6grjed1h6spj6d1i64sjgdpn74s3gchm74sj4c9o64r32c9j60pjcchg64o3edhp6gp3ccph68qj0c1i6gr3gc1l6kqj0e9n6krjgd9o64qjec1j6cpjec9g6oqj4e9l6sp3ce1i6goj4e9n70p34c1i6kqjid1o60sjie1l60oj4c1k70qj6c9o74p38c1h60ojed9o74sj4c1l6gs3cdhk6spjidhj6oo3idhj74r38dho64q30e1k74p3icpi70s3ae1m60p3ec9o70pjechn70rj8dpi70sjad1l68sjgd1k68o3cdho6opjcc9g6ksjed1p74q34chm6cp3ae9n6ss3638a";    
    /**
     * The 2048 key size goes directly to createKeyPair, and the pair is written to location under
     * password.
     */
    public static void creaPar( String location, String password ) throws NoSuchAlgorithmException, IOException{
        AsymetricTokenUtilOld tokenHelper=new AsymetricTokenUtilOld();
        KeyPair pair=tokenHelper.createKeyPair(2048);
        tokenHelper.saveKeyPair(pair, location, password);
    }

    /**
     * Reads the pair with password and keeps only its public key, which is written to
     * publicFileName.
     */
    public static void crearPublic( String pairFileName, String password, String publicFileName ) throws  IOException{
        AsymetricTokenUtilOld tokenHelper=new AsymetricTokenUtilOld();
        KeyPair pair= tokenHelper.loadKeyPair(pairFileName, password);
        tokenHelper.savePublicKey(pair.getPublic(), publicFileName);
    }
    
    public static void testDefault() throws  IOException{
        AsymetricTokenUtilOld codiceHelper=new AsymetricTokenUtilOld();
        // The pair and public key files are crossed between the two helpers, so what one produces
        // is what the other is set up to read.
        codiceHelper.init("/privateCODICE.pair","KEY_PAIR_PASSWORD","/publicL2B.key");
        AsymetricTokenUtilOld l2bHelper=new AsymetricTokenUtilOld();
        l2bHelper.init("/privateL2B.pair","KEY_PAIR_PASSWORD","/publicCODICE.key");
        String msg="Nombre Apellido Ejemplo Nombre Apellido Ejemplo";
        for(int u=0;u<10;u++){
            byte[] crypt= codiceHelper.encryptAndSignWithDefault(msg.getBytes() );
            System.out.println(new String(crypt)+"\nlength="+crypt.length);
            byte[] original=l2bHelper.decryptAndVerifyWithDefault( crypt );
            System.out.println("["+new String(original)+"]");
            // Adding one space per round varies the input length: 47 characters in the first
            // round, 56 in the tenth.
            msg+=" ";
        }
    } 
    public static void main( String[] args ) throws NoSuchAlgorithmException, IOException{
        AsymetricTokenUtilOld tokenHelper=new AsymetricTokenUtilOld();
        tokenHelper.init( "/tmp/privateCODICE.pair","KEY_PAIR_PASSWORD","/tmp/publicL2B.key");
        // Both msg.getBytes() and new String(result) use the platform default charset.
        byte[] result=tokenHelper.decryptAndVerifyWithDefault( msg.getBytes() );
        System.out.println("\n\nresult:"+new String(result));
    }
}
