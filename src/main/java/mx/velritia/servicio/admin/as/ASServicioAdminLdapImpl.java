/*
 * Authenticates a user against a fixed set of LDAP directories, collects the groups the user
 * belongs to, and then narrows those roles to an allowed set. getLdaps resolves the directory
 * descriptors through JNDI. getDTO and the private buscaEnTodosLdaps walk those directories
 * through the DAO: they connect anonymously, read group membership, bind with the password and
 * load the user entry into a DTOResultado. The two getDTOFinal overloads run afterwards on that
 * result. They filter its roles against either a database list keyed by system id or a
 * caller-supplied list, and throw when nothing remains.
 */
package mx.velritia.servicio.admin.as;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.ldap.LdapContext;

import mx.velritia.servicio.admin.dao.DAOServicioAdminLdapInterface;
import mx.velritia.servicio.admin.dto.DTOLDAP;
import mx.velritia.servicio.admin.dto.DTOResultado;
import mx.velritia.servicio.admin.exception.ServiceAdminLdapException;
import mx.velritia.servicio.admin.persistence.OracleConnectionImpl;
import mx.velritia.servicio.admin.persistence.OracleConnectionInterface;
import mx.velritia.servicio.admin.util.ExceptionUtil;
import mx.velritia.servicio.admin.util.PropertiesUtil;

import org.jboss.logging.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * @see ASServicioAdminLdapInterface
 */
@Service("asServicioAdminLdap")
@Scope("prototype")
public class ASServicioAdminLdapImpl implements ASServicioAdminLdapInterface {

	private static Logger log = Logger.getLogger(ASServicioAdminLdapImpl.class);

	@Autowired
	private DAOServicioAdminLdapInterface dao;
	
	/**
	 * Resolves the internal directory first and the external one second, so buscaEnTodosLdaps
	 * tries them in that order. The list holds only descriptors whose three JNDI names all
	 * resolved: a failed lookup is logged and that entry is skipped, so the list can have zero,
	 * one or two elements.
	 */
	@Override
	public List<DTOLDAP> getLdaps() {
		ArrayList<DTOLDAP> ldaps = new ArrayList<DTOLDAP>();
		try {
			List<DTOLDAP> listaLdaps = new ArrayList<DTOLDAP>();
			DTOLDAP dto = null;
			
			dto = new DTOLDAP("java:/util/urlCentral", null, "java:/util/ldap_institucional/base",
					"java:/util/ldap_institucional/basegrupos");
			listaLdaps.add(dto);

			// The ext suffix marks the external directory. Both entries share the URL and group
			// base names and differ only in the user base name.
			dto = new DTOLDAP("java:/util/urlCentral", "ext", "java:/util/ldap_institucional/baseExt",
					"java:/util/ldap_institucional/basegrupos");
			listaLdaps.add(dto);

			for (DTOLDAP Ldap : listaLdaps) {
				try {
					Context initialContext = new InitialContext();
					String url = (String) initialContext.lookup(Ldap.getURL());
					String sufijo = Ldap.getSufijo();
					String BU = (String) initialContext.lookup(Ldap.getBase_usuarios());
					String BG = (String) initialContext.lookup(Ldap.getBase_grupos());
					initialContext.close();
					// The new descriptor carries the resolved URL and base DNs, which the DAO
					// methods use directly.
					ldaps.add(new DTOLDAP(url, sufijo, BU, BG));
				} catch (Exception e) {
					log.error("ATENCION! :::::: No se logró conectar con el directorio [" + Ldap.getURL() + "]");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			log.error(ExceptionUtil.getStackTrace(e));
		}

		return ldaps;
	}

	/**
	 * Runs buscaEnTodosLdaps to find the first directory where the user has roles and the password
	 * binds. It then repeats connect, role lookup, bind and entry read on that directory to build
	 * the returned DTO. If no directory qualifies, buscaEnTodosLdaps throws before anything else
	 * happens.
	 */
	@Override
	public DTOResultado getDTO(String uId, String uPass) {
		List<String> roles = null;

		List<DTOLDAP> ldaps = getLdaps();
		DTOLDAP ldapUser = null;
		DTOResultado res = buscaEnTodosLdaps(ldaps, uId, uPass);
		ldapUser = res.getDtoLdap();

		if (ldapUser != null) {
			String dc = "noDir";

			LdapContext ctx = dao.connect(ldapUser.getURL());
			
			// Derives the search base for groups and entries from the user base. Four comma parts
			// keep the last two, e.g. ou=a,ou=b,dc=x,dc=y gives dc=x,dc=y. Two or three parts keep
			// only the last, e.g. ou=a,dc=x,dc=y gives dc=y. A single part leaves noDir.
			String[] bases = ldapUser.getBase_usuarios().split(",");
			
			if(bases.length == 4){
				dc = bases[bases.length-2]+","+bases[bases.length-1];
			}else if(bases.length > 1){
				dc = bases[bases.length-1];
			}
			
			// connect returns null when the directory cannot be opened; then no roles are read and
			// the method ends with the no-roles exception.
			if (ctx != null) {
				roles = dao.getUserRolesFromLDAP(uId, ctx, dc, ldapUser.getBase_grupos());
				if (!roles.isEmpty()) {

					// The bind uses the descriptor's full user base, not the shortened dc.
					boolean respuesta = dao.autenticarUsuario(uId, uPass, ldapUser);

					if (!respuesta) {
						// The context is closed before the throw, because the exception leaves the
						// method.
						dao.closeLDAPContext(ctx);
						throw new ServiceAdminLdapException("El password no es correcto");
					}
					DTOResultado dto = dao.getDTOFromLdap(ctx, uId, dc);

					dto.setRoles(roles);
					dto.setLdap(ldapUser.getURL());
					// Tipo is E only when the suffix contains ext; a null or any other suffix
					// gives I.
					dto.setTipo((ldapUser.getSufijo() == null) ? "I" : ((ldapUser.getSufijo().contains("ext")) ? "E" : "I"));
					dao.closeLDAPContext(ctx);
					return dto;
				} else {
					// buscar en todos si tiene roles
					dao.closeLDAPContext(ctx);
					// Falls back to a fresh pass over every directory; that result's tipo is
					// interno or externo, not the single letters set above.
					return buscaEnTodosLdaps(ldaps, uId, uPass);
				}
			}
		}

		throw new ServiceAdminLdapException("El usuario no tiene roles asignados en ningun sistema");
	}

	// busca en todos los ldap los roles de este usuario
	private DTOResultado buscaEnTodosLdaps(List<DTOLDAP> ldaps, String uId, String uPass) {
		List<String> roles = null;
		// Directories are tried in list order, and the first one where the user has at least one
		// group and the password binds wins. Any exception, including one from reading the entry,
		// is logged and the loop moves on to the next directory.
		for (int i = 0; i < ldaps.size(); i++) {
			LdapContext ctx = null;
			try {
				
				String dc = "noDir";

				ctx = dao.connect(ldaps.get(i).getURL());
				
				String[] bases = ldaps.get(i).getBase_usuarios().split(",");
				
				if(bases.length == 4){
					dc = bases[bases.length-2]+","+bases[bases.length-1];
				}else if(bases.length > 1){
					dc = bases[bases.length-1];
				}
				
				if (ctx != null) {
					roles = dao.getUserRolesFromLDAP(uId, ctx, dc, ldaps.get(i).getBase_grupos());
					if (!roles.isEmpty()) {

						boolean respuesta = dao.autenticarUsuario(uId, uPass, ldaps.get(i));

						if (!respuesta) {
							// The catch below takes this exception and closes ctx, so a wrong
							// password moves the loop on to the next directory.
							throw new ServiceAdminLdapException("El password no es correcto");
						}
						DTOResultado dto = dao.getDTOFromLdap(ctx, uId, dc);
						dto.setRoles(roles);
						dto.setLdap(ldaps.get(i).getURL());
						// Only this path stores the matching descriptor, which is how getDTO reads
						// it back through getDtoLdap.
						dto.setDtoLdap(ldaps.get(i));
						dto.setTipo(
								(ldaps.get(i).getSufijo() == null) ? "interno" : ((ldaps.get(i).getSufijo().contains("ext")) ? "externo" : "interno"));
						dao.closeLDAPContext(ctx);

						return dto;
					} else {
						log.info("El usuario no tiene roles asignados");
						// No groups in this directory: its context is closed and the next one is
						// tried.
						dao.closeLDAPContext(ctx);
					}
				}
			} catch (Exception e) {
				log.info("Ocurrio una excepcion " + e.getMessage());
				if (ctx != null) {
					dao.closeLDAPContext(ctx);
				}
			}
		}
			// Reached when the list is empty or no directory gave both roles and a successful
			// bind.
			throw new ServiceAdminLdapException("El usuario no tiene roles asignados en ningun sistema");
	}

	/**
	 * Keeps only the LDAP roles that appear, ignoring case, in the role list the admin database
	 * holds for system id; kept roles keep their LDAP spelling. For example, a stored ADMIN.OC
	 * with LDAP roles admin.oc and lector gives just admin.oc. A missing connection or an SQL
	 * error leaves the result empty, which ends in the no-roles exception.
	 */
	@Override
	public DTOResultado getDTOFinal(DTOResultado dto, int id) {
		
		List<String> result = new ArrayList<>(5);

		// Roles configurados en la administracion para el sistema, comparados sin mayusculas
		OracleConnectionInterface oracle = OracleConnectionImpl.getInstance();
		Connection conn = oracle.getDBConnection("admin");
		if (conn != null) {
			try {
				PreparedStatement ps = conn.prepareStatement(PropertiesUtil.getQueryRoles());
				ps.setInt(1, id);
				ResultSet rs = ps.executeQuery();
				List<String> rolesAdminList = new ArrayList<String>();
				while (rs.next()) {
					// Stored roles are uppercased so the contains check below compares without
					// case.
					rolesAdminList.add(rs.getString(1).toUpperCase());
				}
				for (String ldapRol : dto.getRoles()) {
					if (rolesAdminList.contains(ldapRol.toUpperCase())) {
						result.add(ldapRol);
					}
				}
			} catch (SQLException e) {
				log.error(ExceptionUtil.getStackTrace(e));
			} finally {
				// The connection is handed back in finally whether the query succeeded or not.
				oracle.closeDBConnection(conn);
			}
		}

		if (result.isEmpty()) {
			throw new ServiceAdminLdapException("El usuario no tiene roles para este sistema");
		}
		
		// The incoming DTO is changed in place and also returned.
		dto.setRoles(result);
		
		return dto;
	}

	/**
	 * Intersects the DTO's roles with the requested roles, ignoring case. The requested list is
	 * uppercased in place, so the caller sees it changed and must pass a list that supports set.
	 */
	@Override
	public DTOResultado getDTOFinal(DTOResultado dto, List<String> roles) {
		List<String> rolesLdap = dto.getRoles();
		List<String> result = new ArrayList<>(5);

		for (int i = 0; i < roles.size(); i++) {
			roles.set(i, roles.get(i).toUpperCase());
		}

		for (String ldapRol : rolesLdap) {
			if (roles.contains(ldapRol.toUpperCase())) {
				result.add(ldapRol);
			}
		}

		if (result.isEmpty()) {
			throw new ServiceAdminLdapException("El usuario no tiene roles para este sistema");
		}
		// Scope ids are cleared only when exactly one role remains; with two or more, the ids read
		// from LDAP stay as they are. Suffix checks use contains, so more than one block can apply
		// to the same role.
		if (result.size() == 1) {
			String rol = result.get(0);
			// .oc sets all six ids to zero, including idEdo, even when they were null.
			if (rol.contains(".oc") || rol.contains(".OC")) {
					dto.setIdEdo(0);
					dto.setIdDto(0);
					dto.setIdMpo(0);
					dto.setIdRegiduria(0);
					dto.setIdComunidad(0);
					dto.setIdLocalidad(0);
			}
			// .jl keeps idEdo and zeroes each of the other five that is set. For example, idEdo 9,
			// idDto 3 and idMpo null become 9, 0 and null.
			if (rol.contains(".jl") || rol.contains(".JL")) {
				if (dto.getIdDto() != null) {
					dto.setIdDto(0);
				}
				if (dto.getIdMpo() != null) {
					dto.setIdMpo(0);
				}
				if (dto.getIdRegiduria() != null) {
					dto.setIdRegiduria(0);
				}
				if (dto.getIdComunidad() != null) {
					dto.setIdComunidad(0);
				}
				if (dto.getIdLocalidad() != null) {
					dto.setIdLocalidad(0);
				}
			}
			// .jd keeps idEdo and idDto and zeroes each of the four lower ids that is set.
			if (rol.contains(".jd") || rol.contains(".JD")) {
				if (dto.getIdMpo() != null) {
					dto.setIdMpo(0);
				}
				if (dto.getIdRegiduria() != null) {
					dto.setIdRegiduria(0);
				}
				if (dto.getIdComunidad() != null) {
					dto.setIdComunidad(0);
				}
				if (dto.getIdLocalidad() != null) {
					dto.setIdLocalidad(0);
				}
			}
			// .jm zeroes only idDto, keeping the state and municipality ids.
			if (rol.contains(".jm") || rol.contains(".JM")) {
				if (dto.getIdDto() != null) {
					dto.setIdDto(0);
				}
			}
		}

		dto.setRoles(result);
		return dto;
	}

}
