package mx.velritia.servicio.admin.mb;

import java.io.Serializable;
import java.util.List;

import mx.velritia.servicio.admin.bsd.BSDServicioAdminLdapInterface;
import mx.velritia.servicio.admin.dto.DTOResultado;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * @description Clase para obtener los datos del usuario utilizados para inicializar variables de sesion
 */
@Controller("mbServicioAdminLdap")
@Scope("prototype")
public class MBServicioAdminLdap implements Serializable 
{
	
	/**
	 * Serial interno
	 */
	private static final long serialVersionUID = -3190771752261698220L;
	
	/**
	 * Inyeccion de dependencia para instanciar el BSD
	 */
	@Autowired
	private BSDServicioAdminLdapInterface bsd;
	
	/**
	 * @description Metodo para obtener los datos del usuario utilizados para inicializar variables de sesion
	 * @param uId - String del ID del usuario
	 * @param uPass - String del password del usuario
	 * @return Objeto con los datos del usuario transformados
	 */
	public DTOResultado getDTO(String uId, String uPass)
	{
		// The prototype scope gives a new instance per container lookup; credentials are passed on
		// unchecked, with no null or empty test here.
		return bsd.getDTO(uId, uPass);
	}

	/**
	 * @description Metodo para obtener los datos del usuario con lista de roles utilizados para inicializar variables de sesion
	 * @param roles - Roles del usuario (list <String>)
	 * @param uId - String del ID del usuario
	 * @param uPass - String del password del usuario
	 * @return Objeto con los datos del usuario transformados
	 */
	public DTOResultado getDTO(List<String> roles, String uId, String uPass) 
	{
		// Same as the two-argument form plus the role list, which comes first in this overload.
		return bsd.getDTO(roles, uId, uPass);
	}
}
