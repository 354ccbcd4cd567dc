package mx.velritia.servicio.admin.dto;

/**
 * @description Clase para administrar los datos del ambito LDAP
 */
public class DTOLDAP 
{
	/** Almacena el sufijo de la ruta */
	private String sufijo;
	/** Almacena la URL de la ruta */
	private String URL;
	/** Almacena la base de usuarios */
	private String base_usuarios;
	/** Almacena la base de grupos*/
	private String base_grupos;
	
	/**
	 * Constructor por defecto
	 */
	public DTOLDAP()
	{
		
	}
	/**
	 * Constructor con todos los campos
	 * @param vURL
	 * @param vSufijo
	 * @param BU
	 * @param BG
	 */
	public DTOLDAP(String vURL, String vSufijo, String BU, String BG)
	{
		// Argument order is URL, suffix, user base, group base, while the fields are assigned in
		// another order; the second argument, vSufijo, ends up in sufijo.
		this.URL 				= vURL;
		this.base_usuarios		=	BU;
		this.base_grupos 		=	BG;
		// Nothing is checked or trimmed, so null or empty values are stored as given.
		this.sufijo				=	vSufijo;
	}
	
	/**
	 * @return the uRL
	 */
	public String getURL() {
		return URL;
	}
	/**
	 * @param uRL the uRL to set
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}
	/**
	 * @return the sufijo
	 */
	public String getSufijo() {
		return sufijo;
	}
	/**
	 * @param sufijo the sufijo to set
	 */
	public void setSufijo(String sufijo) {
		this.sufijo = sufijo;
	}
	/**
	 * @return the base_usuarios
	 */
	public String getBase_usuarios() {
		return base_usuarios;
	}
	
	/**
	 * @param base_usuarios the base_usuarios to set
	 */
	public void setBase_usuarios(String base_usuarios) {
		this.base_usuarios = base_usuarios;
	}
	
	/**
	 * @return the base_grupos
	 */
	public String getBase_grupos() {
		return base_grupos;
	}
	
	/**
	 * @param base_grupos the base_grupos to set
	 */
	public void setBase_grupos(String base_grupos) {
		this.base_grupos = base_grupos;
	}
}
