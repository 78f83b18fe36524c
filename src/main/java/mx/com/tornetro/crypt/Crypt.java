/*
 * Provides static helpers that compare and fill byte arrays, convert ints and longs to and from
 * big-endian bytes, and format bytes as hex, plus a command-line entry point that encrypts or
 * decrypts a file with a password-keyed DES cipher. Encryption copies the input into a
 * CipherOutputStream, which buffers everything until flush, then prefixes the total length and
 * enciphers it as one block. Decryption reads through a CipherInputStream and writes the result to
 * the output file unchanged.
 */
package mx.com.tornetro.crypt;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Crypt
{
    /**
     * Arrays of different lengths are unequal without comparing contents; a null argument throws
     * NullPointerException when its length is read.
     */
    public final static boolean equals(byte[] a1, byte[] a2)
    {
        if (a1.length != a2.length)
            return false;

        for (int i=0; i<a1.length; i++)
            if (a1[i] != a2[i])
                return false;

        return true;
    }

    public final static void zero(byte[]a, int offset, int length)
    {
        fill((byte)0x00, a, offset, length);
    }

    /**
     * No bounds check is made, so an offset plus length past the array's end throws
     * ArrayIndexOutOfBoundsException after the earlier slots have already been written.
     */
    public final static void fill(byte value, byte[]a, int offset, int length)
    {
        for (int i=0; i<length; i++)
            a[offset + i] = value;
    }

    /**
     * Writes the most significant byte first; for example, 0x01020304 becomes the bytes 01 02 03
     * 04.
     */
    public final static void intToBytes(int i, byte[]a, int offset)
    {
        a[offset+0] = (byte)(i >> 24);
        a[offset+1] = (byte)(i >> 16);
        a[offset+2] = (byte)(i >> 8);
        a[offset+3] = (byte)(i);
    }

    public final static void intsToBytes(
        int[] ia, int iaOffset, int length, byte[] a, int offset)
    {
        for (int i=0; i<length; i++)
        {
            // Each int takes four bytes, so i<<2 is i*4; the third int starts at offset+8.
            intToBytes(ia[iaOffset+i], a, offset + (i<<2));
        }
    }

    public final static int bytesToInt(byte[] a, int offset)
    {
        // Only the first byte is left unmasked so it carries the sign; the others are masked to
        // stop sign extension. For example, FF FF FF FE gives 0xFF000000 + 0xFF0000 + 0xFF00 +
        // 0xFE = -2.
        return ((a[offset]   << 24)) +
               ((a[offset+1]& 0xff) << 16) +
               ((a[offset+2]& 0xff) << 8) +
               ((a[offset+3]& 0xff));
    }

    public final static void bytesToInts(
        byte[] b, int bOffset, int[] i, int iOffset, int length)
    {
        for (int j=0; j<length; j++)
        {
            i[iOffset + j] = bytesToInt(b, bOffset + (j<<2));
        }
    }

    public final static void longToBytes(long l, byte[]a, int offset)
    {
        a[offset+0] = (byte)(l >> 56);
        a[offset+1] = (byte)(l >> 48);
        a[offset+2] = (byte)(l >> 40);
        a[offset+3] = (byte)(l >> 32);
        a[offset+4] = (byte)(l >> 24);
        a[offset+5] = (byte)(l >> 16);
        a[offset+6] = (byte)(l >> 8);
        a[offset+7] = (byte)(l);
    }

    public final static long bytesToLong(byte[] b, int offset)
    {
        // Masking with 0xFFL keeps each byte non-negative, so the shifted values do not fill the
        // higher bits with sign copies when they are ORed together.
        return ((b[offset]  &0xFFL) << 56)  |
               ((b[offset+1]&0xFFL) << 48)  |
               ((b[offset+2]&0xFFL) << 40)  |
               ((b[offset+3]&0xFFL) << 32)  |
               ((b[offset+4]&0xFFL) << 24)  |
               ((b[offset+5]&0xFFL) << 16)  |
               ((b[offset+6]&0xFFL) <<  8)  |
               ((b[offset+7]&0xFFL));
    }

    public final static String bytesToHex(byte[]a)
    {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<a.length; i++)
        {
            // Emits the high nibble and then the low one in lowercase; the byte 0xA5 becomes "a5".
            sb.append(Character.forDigit((a[i]>>4)&0x0F, 16));
            sb.append(Character.forDigit(a[i]&0x0F, 16));
        }
        return sb.toString();

    }

    public final static String longToHex(long l)
    {
        byte[]a = new byte[8];
        longToBytes(l, a, 0);
        return bytesToHex(a);
    }


  /**
   * SYNOPSIS
   *   java mx.com.tornetro.crypt.Crypt  [operacion] [in] [out] [password]
   *
   * OPERACIONES
   *
   *   enc    Encripta
   *   desenc    Desencripta
   *
   * in      Archivo entrada
   *
   * out     Archivo salida
   *
   * password   Palabra sin espacios de longitud arbitraria
   *            utilizada para generar la llave de encriptacion con la
   *            que el archivo sera encriptado
   */

  public static void main(String[] args)
  {
    try
    {
      String opr = args[0];
      String inFileName = args[1];
      String outFileName = args[2];
      String password = args[3];

      FileInputStream in = new FileInputStream(inFileName);
      FileOutputStream out = new FileOutputStream(outFileName);

      if (opr.equalsIgnoreCase("enc"))
      {
          System.out.println("Encriptando:");
          // Encriptador con una llave generada con una simple password
          Cipher cipher = new DES(Password.keyFromPassword(password));
          CipherOutputStream cout = new CipherOutputStream(out, cipher);
          byte[] buff = new byte[32 * 1024];
          int n = 0;
          long tot = 0;
          // The loop stops when read returns -1 at end of file.
          while ((n = in.read(buff)) > 0)
          {
            System.out.print(".");
            tot += n;
            cout.write(buff, 0, n);
          }
          // Since autoFlush is off, this single flush enciphers all the input as one block, whose
          // first four bytes hold the input length plus 4; close then finds the buffer empty and
          // writes nothing more.
          cout.flush();
          cout.close();
          out.close();
          in.close();
          System.out.println("");
          System.out.println("se encriptaron " + tot + " bytes");
      }
      else if (opr.equalsIgnoreCase("desenc"))
      {
          System.out.println("Desencriptando:");
          // Desencriptador con una llave generada con una simple password
          Cipher cipher = new DES(Password.keyFromPassword(password));
          CipherInputStream cin = new CipherInputStream(in, cipher);
          byte[] buff = new byte[32 * 1024];
          int n = 0;
          long tot = 0;
          while ((n = cin.read(buff)) > 0)
          {
            System.out.print(".");
            tot += n;
            out.write(buff, 0, n);
          }
          out.flush();
          out.close();
          cin.close();
          in.close();
      }
      else
      {
        // Thrown inside the try block, so an unsupported operation reaches the catch below and
        // prints the usage text.
        throw new IllegalArgumentException (new StringBuffer().
                  append("operacion :").append(opr).
                  append(" no soportada").
                  toString());
      }

    }
    catch (Exception ex)
    {
      // This also handles fewer than four arguments (ArrayIndexOutOfBoundsException) and a missing
      // input file.
      ex.printStackTrace();
      System.out.println("\n\nuso:");
      System.out.println("java -cp /jars/iwcrypt.jar mx.com.tornetro.crypt.Crypt [enc|desenc] inFileName outFileName password");
    }
  }
}
