/*
 * Business facade that delegates to the application service. The two-argument getDTO returns the
 * directory result as is. The three-argument form then filters its roles against the requested
 * list, which that filter uppercases in place.
 */
package mx.velritia.servicio.admin.bsd;

import java.util.List;

import mx.velritia.servicio.admin.as.ASServicioAdminLdapInterface;
import mx.velritia.servicio.admin.dto.DTOResultado;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * @see BSDServicioAdminLdapInterface
 *
 */
@Component("bsdServicioAdminLdap")
@Scope("prototype")
public class BSDServicioAdminLdapImpl implements BSDServicioAdminLdapInterface {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -2160713769851379311L;

	/**
	 * Servicio de aplicacion de este componente
	 */
	@Autowired
	private ASServicioAdminLdapInterface as;
	
	@Override
	public DTOResultado getDTO(String uId, String uPass) {
		return as.getDTO(uId, uPass);
	}

	/**
	 * Any exception from authentication or filtering reaches the caller unchanged.
	 */
	@Override
	public DTOResultado getDTO(List<String> roles, String uId, String uPass) {
		DTOResultado dto = as.getDTO(uId, uPass);
		dto = as.getDTOFinal(dto,roles);
		return dto;
	}

}
