package mx.velritia.servicio.admin.persistence;

import java.sql.Connection;

/**
 * @description Interfaz para obtener las conexiones para la base de datos Oracle
 */
public interface OracleConnectionInterface 
{
	/**
	 * Can return null when no connection is available.
	 */
	public Connection getDBConnection(String schemma);
	
	/**
	 * Accepts null.
	 */
	public void closeDBConnection(Connection conn);
}
