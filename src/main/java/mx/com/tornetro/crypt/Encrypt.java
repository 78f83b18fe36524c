package mx.com.tornetro.crypt;

/**
 * Uso sencillo para encriptar clave con algoritmos propietarios
 * 
 * La clase tiene un metodo publico de instancia Encrypt.ENCSTR(String clave) el
 * cual devuelve el resultado del encriptamiento
 * 
 */
public class Encrypt {
	public static String enc(String stPassword) {

		String stLogin = "application";
		int j, clave, asc;
		// para que sea multiplo de 4
		while ((stPassword.length() % 4) != 0) {
			stPassword += " ";
		}

		clave = 0;

		for (j = 0; j < stLogin.length(); j++) {
			// mantiene el valor de los primeros 30 bits siempre para evitar
			// overflow
			clave &= 0x3fffffff;
			asc = stLogin.charAt(j);
			clave = (clave * 2) + asc;
		}
		j = 0;
		StringBuffer encpasshex = new StringBuffer();

		while (j < stPassword.length()) {
			int asc1 = stPassword.charAt(j);
			int asc2 = stPassword.charAt(j + 1);
			int asc3 = stPassword.charAt(j + 2);
			int asc4 = stPassword.charAt(j + 3);
			int n = (asc1 << 24) + (asc2 << 16) + (asc3 << 8) + (asc4);
			n = n ^ clave;
			encpasshex.append(Integer.toHexString(n));
			j += 4;
		}
		return encpasshex.toString();
	}

	public static String des(String stPassword) {
		String line = "application";
		long key = 0;
		int p, j, k;
		byte bytes[] = line.getBytes();
		for (j = 0; j < bytes.length; j++) {
			key = (((key & 0x3fffffff) * 2) + bytes[j]);
		}
		StringBuffer sb = new StringBuffer();
		for (p = 0; p < stPassword.length(); p += 8) {
			long tok = Long.parseLong(stPassword.substring(p, p + 8), 16);
			tok = tok ^ key;
			for (k = 0; k < 4; k++) {
				sb.insert(p / 2, (char) (tok & 255));
				tok >>= 8;
			}
		}

		return sb.toString().trim();
	}

	public String ENCSTR(String param) {
		return enc(param);
	}

	public String DESSTR(String param) {
		return des(param);
	}

	public static void main(String[] args) {
		String encriptado = enc("aaaAAA");
		System.out.println("encriptado " + encriptado);
		System.out.println("desencriptado " + des(encriptado));
		Encrypt en = new Encrypt();
		System.out.println("encriptado " + en.ENCSTR("001133408340"));
	}
}
