package mx.velritia.servicio.admin.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @description Clase para obtener la traza de una excepcion como cadena
 */
public class ExceptionUtil 
{
	/**
	 * @descripcion Metodo para obtener la traza impresa de la excepcion
	 * @param e - Excepcion de la que se obtiene la traza
	 * @return String - Retorna la traza de la excepcion
	 */
	public static String getStackTrace(Throwable e)
	{
		StringWriter traza = new StringWriter();
		e.printStackTrace(new PrintWriter(traza));
		return traza.toString();
	}
}
