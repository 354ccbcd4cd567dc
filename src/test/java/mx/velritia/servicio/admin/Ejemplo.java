package mx.velritia.servicio.admin;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

import javax.naming.Context;
import javax.naming.InitialContext;

import mx.velritia.servicio.admin.as.ASServicioAdminLdapInterface;
import mx.velritia.servicio.admin.dto.DTOResultado;
import mx.velritia.servicio.admin.exception.ServiceAdminLdapException;
import mx.velritia.servicio.admin.mb.MBServicioAdminLdap;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

/**
 * @description Ejemplo de la libreria: hace la parte del servidor de aplicaciones (directorio LDAP
 * en memoria de UnboundID, nombres JNDI en memoria de simple-jndi y datasources H2 en lugar de
 * Oracle) y firma a un usuario.
 * Uso: Ejemplo uid password [roles separados por coma | id de sistema]
 */
public class Ejemplo {

	/** Bases del directorio del ejemplo (ejemplo.ldif) */
	public static final String BASE = "ou=usuarios,o=ejemplo,dc=ejemplo,dc=mx";
	public static final String BASE_EXT = "ou=externos,o=ejemplo,dc=ejemplo,dc=mx";
	public static final String BASE_GRUPOS = "ou=grupos,o=ejemplo,dc=ejemplo,dc=mx";

	/**
	 * Inicia el directorio en un puerto libre y publica en JNDI los nombres que lee getLdaps y los
	 * datasources de Application.properties; la base de administracion lleva roles de los sistemas 1 y 2
	 * @return servidor LDAP iniciado
	 */
	public static InMemoryDirectoryServer iniciar() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=ejemplo,dc=mx");
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		InMemoryDirectoryServer servidor = new InMemoryDirectoryServer(config);
		servidor.importFromLDIF(true, new LDIFReader(Ejemplo.class.getResourceAsStream("/ejemplo.ldif")));
		servidor.startListening();

		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		// Como en JBoss, cerrar un InitialContext no borra los nombres publicados
		System.setProperty("org.osjava.sj.jndi.ignoreClose", "true");
		Context ctx = new InitialContext();
		ctx.rebind("java:/util/urlCentral", "ldap://localhost:" + servidor.getListenPort());
		ctx.rebind("java:/util/ldap_institucional/base", BASE);
		ctx.rebind("java:/util/ldap_institucional/baseExt", BASE_EXT);
		ctx.rebind("java:/util/ldap_institucional/basegrupos", BASE_GRUPOS);
		Context jboss = ctx.createSubcontext("java:jboss");
		jboss.rebind("datasources/UsuariosDS", dataSource("usuarios"));
		JdbcDataSource admin = dataSource("admin");
		jboss.rebind("datasources/AdminDS", admin);
		try (Connection conn = admin.getConnection(); Statement st = conn.createStatement()) {
			st.execute(new String(Ejemplo.class.getResourceAsStream("/admin_roles.sql").readAllBytes(), StandardCharsets.UTF_8));
			st.execute("INSERT INTO ADMIN_ROLES VALUES (1, 'SISTEMA.OC'), (1, 'otro.rol'), (2, 'CONSULTA.JL')");
		}
		return servidor;
	}

	private static JdbcDataSource dataSource(String nombre) {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:" + nombre + ";DB_CLOSE_DELAY=-1");
		return ds;
	}

	public static void main(String[] args) throws Exception {
		InMemoryDirectoryServer servidor = iniciar();
		AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext("mx.velritia.servicio.admin");
		try {
			MBServicioAdminLdap mb = spring.getBean("mbServicioAdminLdap", MBServicioAdminLdap.class);
			DTOResultado dto;
			if (args.length > 2 && args[2].matches("\\d+")) {
				ASServicioAdminLdapInterface as = spring.getBean("asServicioAdminLdap", ASServicioAdminLdapInterface.class);
				dto = as.getDTOFinal(as.getDTO(args[0], args[1]), Integer.parseInt(args[2]));
			} else if (args.length > 2) {
				dto = mb.getDTO(new ArrayList<String>(Arrays.asList(args[2].split(","))), args[0], args[1]);
			} else {
				dto = mb.getDTO(args[0], args[1]);
			}
			System.out.println("uid=" + dto.getUid() + " cn=" + dto.getCn() + " mail=" + dto.getMail()
					+ " tipo=" + dto.getTipo() + " ldap=" + dto.getLdap() + " roles=" + dto.getRoles()
					+ " idEdo=" + dto.getIdEdo() + " idDto=" + dto.getIdDto() + " idMpo=" + dto.getIdMpo()
					+ " idRegiduria=" + dto.getIdRegiduria() + " idComunidad=" + dto.getIdComunidad()
					+ " idLocalidad=" + dto.getIdLocalidad());
		} catch (ServiceAdminLdapException e) {
			System.out.println(e.getMessage());
		} finally {
			spring.close();
			servidor.shutDown(true);
		}
	}
}
