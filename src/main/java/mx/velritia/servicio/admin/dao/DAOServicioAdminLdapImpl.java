/*
 * Talks to LDAP directories through JNDI and Spring LDAP on behalf of the application service.
 * connect opens an anonymous context that the caller later passes to closeLDAPContext.
 * getUserRolesFromLDAP and getDTOFromLdap search through that context: the first for group names
 * by memberUid, the second for the user entry's attributes. The two autenticarUsuario methods
 * check a password by a bind through Spring's LdapTemplate, one with a template the caller
 * supplies and one building its own from a directory descriptor. The searches log NamingExceptions
 * and hand back whatever was gathered, while connect turns them into null.
 */
package mx.velritia.servicio.admin.dao;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;

import mx.velritia.servicio.admin.dto.DTOLDAP;
import mx.velritia.servicio.admin.dto.DTOResultado;
import mx.velritia.servicio.admin.exception.ServiceAdminLdapException;
import mx.velritia.servicio.admin.ldap.LdapTemplateWrapper;
import mx.velritia.servicio.admin.util.ExceptionUtil;

import org.jboss.logging.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.filter.AndFilter;
import org.springframework.ldap.filter.EqualsFilter;
import org.springframework.stereotype.Repository;

@Repository("daoServicioAdminLdap")
@Scope("prototype")
public class DAOServicioAdminLdapImpl implements DAOServicioAdminLdapInterface{
	
	private static Logger LOG = Logger.getLogger(DAOServicioAdminLdapImpl.class);
	
	
	/**
	 * Crea una coneccion a un directorio
	 * @param URL Ruta del directorio
	 * @return
	 */
	@Override
	public LdapContext connect(String URL) {
		LdapContext context = null;
		try {
			// No bind credentials are set. With authentication none the context is anonymous, and
			// the password is checked separately by autenticarUsuario.
			Hashtable env = new Hashtable();
	        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	        env.put(Context.SECURITY_AUTHENTICATION, "none");
	        env.put(Context.PROVIDER_URL, URL);
	        context = new InitialLdapContext(env, null);
	        
	        return context;
		}catch( AuthenticationException  ae ) {
			LOG.error(ExceptionUtil.getStackTrace(ae));
			return null;  
        } catch( NamingException e ) {              
        	LOG.error(ExceptionUtil.getStackTrace(e));
        	return null;
        }
	}
	
	/**
	 * Expects a non-null context; the service tests for null before calling. A failing close is
	 * only logged.
	 */
	@Override
	public void closeLDAPContext(LdapContext ctx){
		try {
			ctx.close();
		} catch (NamingException e) {
			LOG.error(ExceptionUtil.getStackTrace(e));
		}
	}
	

	/**
	 * Obtiene todos los grupos en que participa el usuario
	 * @param username uid del usuario
	 * @param ctx Coneccion LDAP
	 * @return
	 */
	@Override
	public List<String> getUserRolesFromLDAP(String username, LdapContext ctx,String BU, String BG) {
		// BU receives the shortened dc from the service, not the full user base, and BG is the
		// group base that is searched.
		String rolesCtxDN = BG;
		String principalDNPrefix = "uid=";
		String principalDNSuffix = "," + BU;
		String userDN = principalDNPrefix + username + principalDNSuffix;
		String matchType = "false";
		// Boolean.valueOf of false yields false, so groups are matched on the bare username below.
		boolean matchOnUserDN = Boolean.valueOf(matchType);
		// Set up the roles
		List<String> userRoles = new ArrayList<String>();
		// A null group base skips the search and yields an empty list, which the service treats as
		// no roles.
		if (rolesCtxDN != null) {
			String uidAttrName = "memberUid";
			uidAttrName = (uidAttrName == null ? "uid" : uidAttrName);
			String roleAttrName = "cn";
			roleAttrName = (roleAttrName == null ? "roles" : roleAttrName);
			
			// true makes attribute ids case-insensitive. The search matches groups whose memberUid
			// equals the username, e.g. user u1 matches a group holding memberUid u1.
			BasicAttributes matchAttrs = new BasicAttributes(true);
			if (matchOnUserDN) {
				matchAttrs.put(uidAttrName, userDN);
			} else {
				matchAttrs.put(uidAttrName, username);
			}
			// Only cn is returned for each group, so each cn value becomes one role.
			String[] roleAttr = {roleAttrName};
			String roleAttributeIsDNOption = "false";
			
			boolean roleAttributeIsDN = Boolean.valueOf(roleAttributeIsDNOption);
			String roleNameAttributeID = null; 
			
			roleNameAttributeID = (roleNameAttributeID == null ? "name" : roleNameAttributeID);
			NamingEnumeration<?> answer;
			try {
				// Get the role data attributes
				answer = ctx.search(rolesCtxDN, matchAttrs, roleAttr);
				if(!answer.hasMore()){
				}
				// No matching group leaves the list empty, without an error.
				while (answer.hasMore()) {
					SearchResult sr = (SearchResult) answer.next();
					Attributes attrs = sr.getAttributes();
					// Get the roles attribute values
					Attribute roles = attrs.get(roleAttrName);
					// A group with several cn values contributes each of them.
					for (int r = 0; r < roles.size(); r++) {
						Object value = roles.get(r);
						String roleName = null;
						// roleAttributeIsDN is false here, so the value itself is used as the role
						// name.
						if (roleAttributeIsDN) {
							// The values are DNs of a role object
							String roleDN = value.toString();
							String[] returnAttribute = {roleNameAttributeID};
							try {
								Attributes result = ctx.getAttributes(roleDN, returnAttribute);
								if (result.get(roleNameAttributeID) != null) {
									roleName = result.get(roleNameAttributeID).get().toString();
								}
							} catch (NamingException e) {
								LOG.error(ExceptionUtil.getStackTrace(e));
							}
						} else {
							// Use the value as the role name
							roleName = value.toString();
						}
						if (roleName != null) {
							try {
								
								userRoles.add(roleName);
							} catch (Exception info) {
								LOG.error(ExceptionUtil.getStackTrace(info));
							}
						}
					}
				}

				
			} catch (NamingException e) {
				// A failed search is logged, and the roles collected so far are returned.
				LOG.error(ExceptionUtil.getStackTrace(e));
			}
		}

		return userRoles;
	}
	
	/**
	 * Obtener el permiso del usuario en el directorio.
	 * @param context Coneccion LDAPs
	 * @param uid uid del usuario que se va a buscar
	 * @return
	 */
	@Override
	public DTOResultado getDTOFromLdap(LdapContext context, String uid, String base) {
		// Reads the user entry under base with a subtree search and copies its attributes into a
		// new DTOResultado. If nothing matches, the empty DTO is returned. If several entries
		// match, each overwrites the previous one and the last wins.
		SearchControls constraints = new SearchControls();
		DTOResultado dto = new DTOResultado();
		
		// Order matters: the parsing below reads attributes by index into this array, e.g. index
		// 17 is idRegiduria.
		String[] LDAP_ATRIBUTES = new String[]{
				"idEstado",
				"idDistrito",
				"idMunicipio",
				"idSO",
				"idTipoSO",
				"idEntidadSO",
				"ambito",
				"uid",
				"cn",
				"ou",
				"mail",
				"personalTitle",
				"tratamiento",
				"st",
				"l",
				
				"idProcesoElectoral",
				"idDetalle",
				
				// regiduria
				"idRegiduria",
				"idComunidad",
				"idLocalidad"
				
		};
		
		// base is the shortened dc from the service, so the search covers that whole subtree.
		String LDAP_DC = base;
		String LDAP_UID = "uid=";
		
	    try {
	    	constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
	        constraints.setReturningAttributes(LDAP_ATRIBUTES);
	        // el uid se pasa como argumento del filtro para que se escape
	        NamingEnumeration<SearchResult> result = context.search( LDAP_DC, "("+LDAP_UID + "{0})", new Object[]{uid}, constraints );
	        while(result.hasMoreElements()) {
	        	SearchResult sr = result.next();
        	    Attributes attr = sr.getAttributes();

        	    /************ inicializo los atributos por defecto *******************/
                Integer idDto = null;
                // idEstado is required. If it is absent, the NullPointerException is not caught
                // here and leaves the method, since only NamingException is handled.
                Integer idEdo = Integer.parseInt(attr.get(LDAP_ATRIBUTES[0]).getAll().next().toString());
                // Optional attribute: when it is missing, attr.get returns null and the caught
                // NullPointerException leaves the field null. A non-numeric value raises
                // NumberFormatException, which is not caught.
                try{idDto = Integer.parseInt(attr.get(LDAP_ATRIBUTES[1]).getAll().next().toString()); }catch(NullPointerException e){}
                Integer idMpo = null;
                Integer idSO = null; 
                Integer idTipoSO = null;
                Integer idEdoSO = null; 
                String ambito = null; 
                String uid_cuenta=null; 
                String cn = null; 
                String ou = null; 
                String mail = null;
                String personalTitle = null; 
                String tratamiento = null; 
                String st = null;
                String l = null;
                Integer idProcesoElectoral = null;
                Integer idDetalle = null;
                Integer idRegiduria= null, idComunidad=null, idLocalidad=null;

                /************** obtengo los atributos que contiene el ldap por cada uno de los registros ******/
                try{idMpo = Integer.parseInt(attr.get(LDAP_ATRIBUTES[2]).getAll().next().toString());}catch(NullPointerException e){}
                try{idSO = Integer.parseInt(attr.get(LDAP_ATRIBUTES[3]).getAll().next().toString());}catch(NullPointerException e){}
                try{idTipoSO = Integer.parseInt(attr.get(LDAP_ATRIBUTES[4]).getAll().next().toString());}catch(NullPointerException e){}
                try{idEdoSO = Integer.parseInt(attr.get(LDAP_ATRIBUTES[5]).getAll().next().toString());}catch(NullPointerException e){}
                try{ambito = attr.get(LDAP_ATRIBUTES[6]).getAll().next().toString();}catch(NullPointerException e){} 
                try{uid_cuenta = attr.get(LDAP_ATRIBUTES[7]).getAll().next().toString();}catch(NullPointerException e){}
                try{cn = attr.get(LDAP_ATRIBUTES[8]).getAll().next().toString();}catch(NullPointerException e){}    
                try{ou = attr.get(LDAP_ATRIBUTES[9]).getAll().next().toString();}catch(NullPointerException e){}      
                try{mail = attr.get(LDAP_ATRIBUTES[10]).getAll().next().toString();}catch(NullPointerException e){}
                try{personalTitle = attr.get(LDAP_ATRIBUTES[11]).getAll().next().toString();}catch(NullPointerException e){}
                try{tratamiento = attr.get(LDAP_ATRIBUTES[12]).getAll().next().toString();}catch(NullPointerException e){}
                try{st = attr.get(LDAP_ATRIBUTES[13]).getAll().next().toString();}catch(NullPointerException e){}
                try{l = attr.get(LDAP_ATRIBUTES[14]).getAll().next().toString();}catch(NullPointerException e){}
                try{idProcesoElectoral = Integer.parseInt(attr.get(LDAP_ATRIBUTES[15]).getAll().next().toString());}catch(NullPointerException e){}
                try{idDetalle = Integer.parseInt(attr.get(LDAP_ATRIBUTES[16]).getAll().next().toString());}catch(NullPointerException e){}
                try{idRegiduria = Integer.parseInt(attr.get(LDAP_ATRIBUTES[17]).getAll().next().toString());}catch(NullPointerException e){}
                try{idComunidad = Integer.parseInt(attr.get(LDAP_ATRIBUTES[18]).getAll().next().toString());}catch(NullPointerException e){}
                try{idLocalidad = Integer.parseInt(attr.get(LDAP_ATRIBUTES[19]).getAll().next().toString());}catch(NullPointerException e){}
               
             // paso a un objeto los datos contenidos en ldap
               dto.setIdEdo(idEdo);
               dto.setIdDto(idDto);
               dto.setIdMpo(idMpo);
               // LDAP names map to different DTO names: idSO to idAsociacion, idTipoSO to tipoAsc,
               // idEntidadSO to idEdoAsoc.
               dto.setIdAsociacion(idSO);
               dto.setTipoAsc(idTipoSO);
               dto.setIdEdoAsoc(idEdoSO);
               dto.setAmbito(ambito);
               dto.setUid(uid_cuenta);
               dto.setCn(cn);
               dto.setOu(ou);
               dto.setMail(mail);
               dto.setTituloPersonal(personalTitle);
               dto.setTratamiento(tratamiento);
               // st and l fill estado and distrito as text, alongside the numeric ids.
               dto.setEstado(st);
               dto.setDistrito(l);
               dto.setIdProcesoElectoral(idProcesoElectoral);
               dto.setIdDetalle(idDetalle);
               dto.setIdRegiduria(idRegiduria);
               dto.setIdComunidad(idComunidad);
               dto.setIdLocalidad(idLocalidad);
            }       
	    } catch( NamingException e ) { 
	    	LOG.error("Error en la clase DAOServicioAdminLdapImpl >> "+e.getMessage());
	    	LOG.error(ExceptionUtil.getStackTrace(e));
	    }
	    // If the search fails after some entries were read, the DTO is returned as filled so far.
	    return dto;
	}
	
	/**
	 * Binds as the entry under base that matches uid, using the given password; EqualsFilter
	 * escapes the uid value. The result is false when the search or the bind does not succeed.
	 */
	@Override
	public boolean autenticarUsuario(LdapTemplate ldapTemplate,LdapName base,String uid,String password){
		AndFilter filtro = new AndFilter();
	    filtro.and(new EqualsFilter("uid", uid));
		return ldapTemplate.authenticate(base,filtro.toString(), password);
	}
	
	/**
	 * Builds a template for the descriptor's URL and checks the password under its full user base.
	 * Only failures while setting up the template are wrapped in ServiceAdminLdapException; errors
	 * from the authenticate call itself propagate unchanged.
	 */
	@Override
	public boolean autenticarUsuario(String uid,String uPass,DTOLDAP ldap){
		LdapTemplateWrapper ldapTemplateWrapper;
		LdapTemplate ldapTemplate = null;
		AndFilter filtro = new AndFilter();
		// Realiza la conexión al directorio de usuarios para autenticar
		try {
			ldapTemplateWrapper = new LdapTemplateWrapper(ldap.getURL());
				ldapTemplateWrapper.agregaPropiedadesTemplate();
				ldapTemplate = ldapTemplateWrapper.getLdapTemplate();
				filtro.and(new EqualsFilter("uid", uid));
		} catch (Exception e) {
			LOG.error("LDAP ocurrio un error al autenticar..................",e);
			throw new ServiceAdminLdapException("LDAP ocurrio un error al autenticar", e);
		}
		return ldapTemplate.authenticate(ldap.getBase_usuarios(),filtro.toString(), uPass);
	}
	
}
