package mx.com.tornetro.crypt;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CipherOutputStream
		extends FilterOutputStream
{
	protected ByteArrayOutputStream buffer;
	protected OutputStream target; 
	protected Cipher cipher; 
	protected boolean autoFlush=false;
	
	
	public CipherOutputStream(OutputStream target, Cipher cipher)
			throws IOException
	{
		super (new ByteArrayOutputStream());
		buffer = (ByteArrayOutputStream)out;
		this.target = target;
		this.cipher = cipher; 
	}
	
	public CipherOutputStream(OutputStream target, Cipher cipher
			,boolean autoFlush)
	{
		super (new ByteArrayOutputStream());
		buffer = (ByteArrayOutputStream)out;
		this.target = target;
		this.cipher = cipher; 
		this.autoFlush = autoFlush;
	}
	
	public void flush()
  	throws IOException
	{
		writeEncrypted();
		target.flush();  
	}
  
  	public void close()
	throws IOException
	{
		flush();
		target.close();
	}
	
  	// Toma todo lo acumulado en el buffer interno,
	// lo encripta y lo escribe en el outputstream ligado
	protected void writeEncrypted()
	  throws IOException
	{
		// Obtiene bloque en claro
		if (buffer.size() > 0)
		{ 
			byte[] data = buffer.toByteArray();
			buffer.reset(); 
			byte[] plain = new byte[data.length+4]; 
			
			// Rellena 4 bytes del inicio con la longitud total del bloque
			Crypt.intToBytes(plain.length, plain, 0);
			System.arraycopy(data, 0, plain, 4, data.length);
			
			// Encripta 
			byte[] encrypted = cipher.encipher(plain);
			
			// Escribe en el OutputStream asociado
			target.write(encrypted);
		}
	}

	public void write(byte[] bytes)
	  throws IOException
	{
		super.write(bytes);
		
		if (autoFlush)
			flush();
	}
	
	public  void write(byte[] bytes, int offset, int length)
	  throws IOException
	{
		super.write(bytes, offset, length);
		
		if (autoFlush)
			flush();
	}
	
	public  void write(int value)
	  throws IOException
	{
		super.write(value);
		
		if (autoFlush)
			flush();
	}
  
}
