package mx.velritia.servicio.admin.util;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
* @description Clase para extraer los datos de los properties necesarios (Tiene que ir el path tambien para cada archivo properties)
* @descripcion (No Instanciable)
*/
public class PropertiesUtil 
{
	/**
	 * Constante para obtener el recurso de los properties
	 */
	private static String PROPERTIES_CONFIG = "/Application.properties";
	
	/**
	 * Propiedades cargadas de la configuracion
	 */
	private static Properties configProperties;
	
	
	/**
	* @descipcion Inicializa las propiedades al cargarse la clase
	*/
	static
	{
		// Runs once, when the class loads; every getter below depends on it.
		initProperties();
	}
	
	/**
	 * @description Se instancia el constructor por default vacio para que no pueda ser instanciado
	 */
	private PropertiesUtil()
	{
		
	}
	
	/**
	 * @description Metodo que permite extraer la configuracion de los properties
	 */
	private static void initProperties()
	{
		try 
		{
			// ClassPathResource drops the leading slash, so the file is looked up at the classpath
			// root.
			Resource recursoConfig = new ClassPathResource(PROPERTIES_CONFIG);
			configProperties = PropertiesLoaderUtils.loadProperties(recursoConfig);
		} 
		catch (IOException e) {
			// The class fails to load, naming the file, instead of each getter later throwing
			// NullPointerException.
			e.printStackTrace();
			throw new IllegalStateException("No se pudo cargar " + PROPERTIES_CONFIG, e);
		}
	}
	 
	/**
	 * @descripcion Metodo para obtener el Namespace de los properties
	 * @return getProperty - Retorna el Property con el nombre del NS
	 */
	public static String getNS()
	{
		// getProperty returns null when the key is absent from the file.
		return configProperties.getProperty("jndi_namespace");
	}
	
	/**
	 * @descripcion Metodo para obtener el Datasource de los properties
	 * @return getProperty - Retorna el Property con el nombre del DS
	 */ 
	public static String getDS()
	{ 
		// Used when the schema is "usuarios"; null if jndi_datasource is missing.
		return configProperties.getProperty("jndi_datasource");
	}
	
	/**
	 * @descripcion Metodo para obtener el Query de los properties
	 * @return getProperty - Retorna el Property del query.
	 */ 
	public static String getQuery()
	{ 
		return configProperties.getProperty("query");
	}
	
	/**
	 * @descripcion Metodo para obtener el Query de roles de los properties
	 * @return getProperty - Retorna el Property del query de roles
	 */ 
	public static String getQueryRoles()
	{ 
		return configProperties.getProperty("queryRoles");
	}
	
	/**
	 * @descripcion Metodo para obtener el Datasource de administracion de los properties
	 * @return getProperty - Retorna el Property con el nombre del DS de administracion
	 */ 
	public static String getDSAdmin()
	{ 
		// Used for any schema other than "usuarios"; null if jndi_ds_admin is missing.
		return configProperties.getProperty("jndi_ds_admin");
	}
}
