/*
 * Contract for the LDAP data access the application service uses: open and close a context, read
 * group roles and the user entry through it, and check a password by bind, with or without a
 * caller-built LdapTemplate.
 */
package mx.velritia.servicio.admin.dao;

import java.util.List;

import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;

import mx.velritia.servicio.admin.dto.DTOLDAP;
import mx.velritia.servicio.admin.dto.DTOResultado;

import org.springframework.ldap.core.LdapTemplate;

public interface DAOServicioAdminLdapInterface {

	LdapContext connect(String URL);

	void closeLDAPContext(LdapContext ctx);

	List<String> getUserRolesFromLDAP(String username, LdapContext ctx, String BU, String BG);

	DTOResultado getDTOFromLdap(LdapContext context, String uid, String base);

	boolean autenticarUsuario(LdapTemplate ldapTemplate, LdapName base, String uid, String password);

	boolean autenticarUsuario(String uid, String uPass, DTOLDAP ldap);

}
