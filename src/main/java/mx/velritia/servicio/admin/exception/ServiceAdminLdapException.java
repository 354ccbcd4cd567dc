package mx.velritia.servicio.admin.exception;

/**
 * @description Clase para administrar las excepciones del servicio.
 * @descipcion (Extiende de RuntimeException) 
 */
public class ServiceAdminLdapException extends RuntimeException
{
	/** Propiedad que contiene el serial de la clase */
	private static final long serialVersionUID = 3573684268854728368L;

	/**
	 * Metodo para establecer la excepcion por mensaje y causa
	 * @param message
	 * @param cause
	 */
	public ServiceAdminLdapException(String message, Throwable cause)
	{
		// Unchecked, so callers need not declare it; passing the cause keeps the original
		// exception in the chain for logging.
		super(message, cause);
	}

	/**
	 * Metodo para establecer excepcion por message
	 * @param message
	 */
	public ServiceAdminLdapException(String message)
	{
		super(message);
	}

	/**
	 * Metodo para establecer la excepcion por causa
	 * @param cause
	 */
	public ServiceAdminLdapException(Throwable cause)
	{
		super(cause);
	}
	
	
}
