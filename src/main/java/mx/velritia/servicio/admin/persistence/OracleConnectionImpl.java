package mx.velritia.servicio.admin.persistence;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import mx.velritia.servicio.admin.util.ExceptionUtil;
import mx.velritia.servicio.admin.util.PropertiesUtil;

import org.jboss.logging.Logger;

/**
 * @description Clase que implementa la obtencion de conexiones a la base de datos (Singleton)
 */
public class OracleConnectionImpl implements OracleConnectionInterface 
{
	
	private static Logger log = Logger.getLogger(OracleConnectionImpl.class);
	
	/**
	 * Crea el constructor por default
	 */
	private OracleConnectionImpl()
	{
		
	}

	/**
	 * Instancia unica de la interfaz
	 */
	private static OracleConnectionInterface reference;
	  
	/**
	 * @description Metodo para obtener la instancia del singleton
	 * @return reference - Retorna la instancia del singleton
	 */
	public static synchronized OracleConnectionInterface getInstance()
	{
		// The method is synchronized, so two threads cannot both see null and create two
		// instances.
		if (reference == null)
			reference = new OracleConnectionImpl();
		return reference;
	}
	
	/**
	 * @decription Obtiene la conexion a la base de datos
	 * @return dbConnection - Retorna la conexion a la base de datos
	 */
	@Override
  	public Connection getDBConnection(String schemma)
	{
		DataSource ds = null;
		Connection dbConnection = null;
		try
		{
			Context initContext  = new InitialContext();
			Context webContext = (Context) initContext.lookup(PropertiesUtil.getNS());
			// schemma must not be null; any value other than "usuarios" selects the admin
			// datasource.
			if(schemma.equals("usuarios")){
				ds = (DataSource) webContext.lookup(PropertiesUtil.getDS());
			}else{
				ds = (DataSource) webContext.lookup(PropertiesUtil.getDSAdmin());
			}
		}
		catch (NamingException e)
		{
			log.error(ExceptionUtil.getStackTrace(e));
		}
		// A failed lookup leaves ds null, so no connection is attempted.
		try {
			if (ds != null) {
				dbConnection = ds.getConnection();
			}
		} catch (SQLException e) {
			log.error(ExceptionUtil.getStackTrace(e));
		}
		// Null whenever the lookup or connection fails, with the cause logged; callers must check it.
		return dbConnection;
  	}
	
	/**
	 * @description Cierra la coneccion a la base de datos
	 * @param conn - Conexion para la base de datos a cerrar
	 */
	@Override
	public void closeDBConnection(Connection conn)
	{
		try 
		{
			// Null or already closed connections are skipped, and close errors are ignored.
			if(conn != null && !conn.isClosed())
				conn.close();
		} catch (SQLException e) 
		{
			
		}
	}
}
