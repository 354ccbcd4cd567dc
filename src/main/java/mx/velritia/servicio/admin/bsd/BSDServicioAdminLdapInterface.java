package mx.velritia.servicio.admin.bsd;

import java.io.Serializable;
import java.util.List;

import mx.velritia.servicio.admin.dto.DTOResultado;

/**
 * Interface para ofrecer los metodos de negocio para el acceso a los permisos
 * LDAP.
 */
public interface BSDServicioAdminLdapInterface extends Serializable {

	/**
	 * Metodo de negocio que lea los permisos del usuario de cualquier directorio.
	 * 
	 * @param uId
	 *            identificador del usuario.
	 * @param uPass
	 *            password del usuario.
	 * @return DTOResultado datos y roles del usuario.
	 */
	public DTOResultado getDTO(String uId, String uPass);


	/**
	 * Metodo de negocio que obtiene los permisos del usuario filtrados por los roles solicitados.
	 * 
	 * @param roles
	 *            roles solicitados.
	 * @param uId
	 *            identificador del usuario.
	 * @param uPass
	 *            password del usuario.
	 * @return DTOResultado datos y roles del usuario.
	 */
	public DTOResultado getDTO(List<String> roles,String uId, String uPass);

}
