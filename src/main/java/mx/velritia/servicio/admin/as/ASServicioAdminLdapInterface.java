package mx.velritia.servicio.admin.as;

import java.util.List;

import mx.velritia.servicio.admin.dto.DTOLDAP;
import mx.velritia.servicio.admin.dto.DTOResultado;

/**
 * Interface de servicios para validacion de usuarios LDAP 
 * 
 */
public interface ASServicioAdminLdapInterface {

	/**
	 * Obtener los directorios ldap existentes
	 * 
	 * @return
	 */
	public List<DTOLDAP> getLdaps();

	/**
	 * obtener usuario y permisos de ldap
	 * 
	 * @param uId
	 * @param uPass
	 * @return
	 */
	public DTOResultado getDTO(String uId, String uPass);

	/**
	 * Filtra los roles del usuario con la configuracion de admin
	 * @param dto
	 * @return
	 */
	public DTOResultado getDTOFinal(DTOResultado dto,int id);

	/**
	 * Filtra los roles que tiene el usuario con roles solicitados
	 * @param dto
	 * @param roles
	 * @return
	 */
	public DTOResultado getDTOFinal(DTOResultado dto,List<String> roles);

}
