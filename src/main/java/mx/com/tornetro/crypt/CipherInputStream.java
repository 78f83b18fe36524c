/*
 * Decrypts a stream made of length-prefixed enciphered chunks. When read, or skip, finds the
 * buffer empty, readEncrypted deciphers one whole chunk into byteI, and later calls drain that
 * buffer.
 */
package mx.com.tornetro.crypt;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

//========================================================================
/**
 * Implements an IO stream with encryption built on top of a
 * DataInputStream.
 *
 */
public class CipherInputStream extends InputStream
{
    protected ByteArrayInputStream byteI;
    protected DataInputStream dataI;
    protected Cipher c;

    public CipherInputStream (InputStream i, Cipher c)
    {
	dataI = new DataInputStream(i);
	this.c = c;
	byteI = new ByteArrayInputStream(new byte[0]);
    }

    public int read () throws IOException
    {
	// At end of stream readEncrypted leaves the buffer empty, so read returns -1.
	if (byteI.available() == 0)
	    readEncrypted();
	return byteI.read();
    }

    public int read (byte[] b, int o, int l) throws IOException
    {
	if (byteI.available() == 0)
	    readEncrypted();
	return byteI.read(b, o, l);
    }

    public int available () throws IOException
    {
	// Counts only bytes already deciphered, not those still waiting in the source.
	return byteI.available();
    }

    public long skip (long n) throws IOException
    {
	if (byteI.available() == 0)
	    readEncrypted();
	return byteI.skip(n);
    }

    public void close () throws IOException
    {
	dataI.close();
    }

    // Each encrypted chunk starts with a 4-byte total length (header included)
    protected void readEncrypted () throws IOException
    {
	int n = c.blockSize();
	// Rounds the 4-byte header up to whole blocks: with 8-byte blocks, 8 bytes are read.
	byte[] b = new byte[((4+n-1)/n)*n];
	int primero = dataI.read();
	if (primero < 0)
	    return;
	b[0] = (byte) primero;
	dataI.readFully(b, 1, b.length-1);
	byte[] d = c.decipher(b);
	int l = Crypt.bytesToInt(d,0);
	if (l < 4)
	    throw new IOException("longitud de bloque invalida: " + l);
	if (l <= b.length)
	    byteI = new ByteArrayInputStream(d,4,l-4);
	else {
	    // Example with 8-byte blocks and l=20: (12+7)/8*8 = 16 more bytes are read; the 4 payload
	    // bytes from the first block plus 12 from the second make the 16-byte chunk, and padding
	    // past l is dropped.
	    b = new byte[((l-b.length+n-1)/n)*n];
	    dataI.readFully(b);
	    byte[] d2 = c.decipher(b);
	    b = new byte[l-4];
	    System.arraycopy(d,4,b,0,d.length-4);
	    System.arraycopy(d2,0,b,d.length-4,l-d.length);
	    byteI = new ByteArrayInputStream(b);
	}
    }

}
