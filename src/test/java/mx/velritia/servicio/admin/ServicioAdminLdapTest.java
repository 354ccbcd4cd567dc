/*
 * Tests the library end to end against the environment that Ejemplo.iniciar builds: an in-memory
 * LDAP directory, in-memory JNDI names and H2 datasources. The directory, its URL and one Spring
 * context are created once in static fields and shared by every test. Most tests fetch the MB, AS
 * or DAO beans from that context and check what the user signs in as, which roles and scope ids
 * are kept, how directories come from JNDI, and how connections are opened, closed or refused.
 */
package mx.velritia.servicio.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;

import mx.velritia.servicio.admin.as.ASServicioAdminLdapImpl;
import mx.velritia.servicio.admin.as.ASServicioAdminLdapInterface;
import mx.velritia.servicio.admin.dao.DAOServicioAdminLdapImpl;
import mx.velritia.servicio.admin.dao.DAOServicioAdminLdapInterface;
import mx.velritia.servicio.admin.dto.DTOLDAP;
import mx.velritia.servicio.admin.dto.DTOResultado;
import mx.velritia.servicio.admin.exception.ServiceAdminLdapException;
import mx.velritia.servicio.admin.ldap.LdapTemplateWrapper;
import mx.velritia.servicio.admin.mb.MBServicioAdminLdap;
import mx.velritia.servicio.admin.persistence.OracleConnectionImpl;
import mx.velritia.servicio.admin.persistence.OracleConnectionInterface;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.ldap.core.LdapTemplate;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

/**
 * Pruebas de la libreria a traves del contexto de Spring, con el entorno de Ejemplo
 */
public class ServicioAdminLdapTest {

	private static InMemoryDirectoryServer servidor;
	private static AnnotationConfigApplicationContext spring;
	private static String url;

	@BeforeAll
	static void iniciar() throws Exception {
		// Runs before the Spring context is created, so the JNDI names and datasources are already
		// published when the context starts.
		servidor = Ejemplo.iniciar();
		// Same value Ejemplo publishes under java:/util/urlCentral; tests compare getLdap and
		// getURL against it.
		url = "ldap://localhost:" + servidor.getListenPort();
		spring = new AnnotationConfigApplicationContext("mx.velritia.servicio.admin");
	}

	@AfterAll
	static void detener() {
		spring.close();
		servidor.shutDown(true);
	}

	private MBServicioAdminLdap mb() {
		return spring.getBean("mbServicioAdminLdap", MBServicioAdminLdap.class);
	}

	/**
	 * Always signs in as jperez with the right password; the roles go into an ArrayList because
	 * Arrays.asList returns a fixed-size list.
	 */
	private DTOResultado conRoles(String... roles) {
		return mb().getDTO(new ArrayList<String>(Arrays.asList(roles)), "jperez", "clave123");
	}

	@Test
	void usuarioInternoFirma() {
		DTOResultado dto = mb().getDTO("jperez", "clave123");
		assertEquals("I", dto.getTipo());
		assertEquals(url, dto.getLdap());
		assertEquals("jperez", dto.getUid());
		assertEquals("Juan Perez", dto.getCn());
		assertEquals("jperez@ejemplo.mx", dto.getMail());
		assertEquals(14, dto.getIdEdo());
		assertEquals(5, dto.getIdDto());
		assertEquals(39, dto.getIdMpo());
		// Compared as sets so role order does not matter; the expected case differs per role, as
		// the code returns it.
		assertEquals(new HashSet<String>(Arrays.asList("sistema.oc", "SISTEMA.JD")), new HashSet<String>(dto.getRoles()));
	}

	@Test
	void usuarioExternoFirma() {
		DTOResultado dto = mb().getDTO("mlopez", "externa456");
		assertEquals("E", dto.getTipo());
		assertEquals("Maria Lopez", dto.getCn());
		assertEquals(Arrays.asList("consulta.jl"), dto.getRoles());
	}

	@Test
	void passwordIncorrectoOUsuarioDesconocido() throws Exception {
		// A wrong password and an unknown uid both end with the same message as a user with no
		// roles.
		assertEquals("El usuario no tiene roles asignados en ningun sistema",
				assertThrows(ServiceAdminLdapException.class, () -> mb().getDTO("jperez", "mala")).getMessage());
		assertEquals("El usuario no tiene roles asignados en ningun sistema",
				assertThrows(ServiceAdminLdapException.class, () -> mb().getDTO("nadie", "clave123")).getMessage());

		// Con password incorrecto, cada contexto LDAP abierto se cierra
		List<LdapContext> abiertos = new ArrayList<LdapContext>();
		// Calls super in both methods, so behaviour is unchanged; it only records each context
		// opened and drops it when it is closed.
		DAOServicioAdminLdapImpl dao = new DAOServicioAdminLdapImpl() {
			@Override
			public LdapContext connect(String URL) {
				LdapContext ctx = super.connect(URL);
				abiertos.add(ctx);
				return ctx;
			}

			@Override
			public void closeLDAPContext(LdapContext ctx) {
				abiertos.remove(ctx);
				super.closeLDAPContext(ctx);
			}
		};
		ASServicioAdminLdapInterface as = spring.getBean("asServicioAdminLdap", ASServicioAdminLdapInterface.class);
		// Puts the tracking DAO into the private dao field of the AS bean, because the AS reaches
		// LDAP through that field.
		Field campo = ASServicioAdminLdapImpl.class.getDeclaredField("dao");
		campo.setAccessible(true);
		campo.set(as, dao);
		assertThrows(ServiceAdminLdapException.class, () -> as.getDTO("jperez", "mala"));
		// An empty list means every connect had a matching closeLDAPContext even though
		// authentication failed.
		assertEquals(new ArrayList<LdapContext>(), abiertos);
	}

	@Test
	void rolesSolicitadosFiltranYAjustanAmbito() {
		// Asking for SISTEMA.OC keeps sistema.oc and sets idEdo, idDto and idLocalidad to 0.
		DTOResultado oc = conRoles("SISTEMA.OC");
		assertEquals(Arrays.asList("sistema.oc"), oc.getRoles());
		assertEquals(0, oc.getIdEdo());
		assertEquals(0, oc.getIdDto());
		assertEquals(0, oc.getIdLocalidad());

		// Role matching ignores case and unknown names: only SISTEMA.JD survives, keeping idEdo 14
		// and idDto 5 but idMpo 0 and idLocalidad null.
		DTOResultado jd = conRoles("sistema.jd", "otro");
		assertEquals(Arrays.asList("SISTEMA.JD"), jd.getRoles());
		assertEquals(14, jd.getIdEdo());
		assertEquals(5, jd.getIdDto());
		assertEquals(0, jd.getIdMpo());
		assertNull(jd.getIdLocalidad());

		// With both roles the wider scope values stay: idEdo 14 and idMpo 39.
		DTOResultado ambos = conRoles("sistema.jd", "sistema.oc");
		assertEquals(2, ambos.getRoles().size());
		assertEquals(14, ambos.getIdEdo());
		assertEquals(39, ambos.getIdMpo());

		// No requested role matches, which gives a different message from the no-roles-anywhere
		// case.
		assertEquals("El usuario no tiene roles para este sistema",
				assertThrows(ServiceAdminLdapException.class, () -> conRoles("otro")).getMessage());
	}

	@Test
	void directoriosDesdeJndi() {
		List<DTOLDAP> ldaps = spring.getBean("asServicioAdminLdap", ASServicioAdminLdapInterface.class).getLdaps();
		// Both entries point to the same server; the second carries the suffix ext and the
		// external user base, while the group base is shared.
		assertEquals(2, ldaps.size());
		assertEquals(url, ldaps.get(0).getURL());
		assertNull(ldaps.get(0).getSufijo());
		assertEquals(Ejemplo.BASE, ldaps.get(0).getBase_usuarios());
		assertEquals(Ejemplo.BASE_GRUPOS, ldaps.get(0).getBase_grupos());
		assertEquals(url, ldaps.get(1).getURL());
		assertEquals("ext", ldaps.get(1).getSufijo());
		assertEquals(Ejemplo.BASE_EXT, ldaps.get(1).getBase_usuarios());
		assertEquals(Ejemplo.BASE_GRUPOS, ldaps.get(1).getBase_grupos());
	}

	@Test
	void autenticarConTemplate() throws Exception {
		DAOServicioAdminLdapInterface dao = spring.getBean("daoServicioAdminLdap", DAOServicioAdminLdapInterface.class);
		LdapTemplateWrapper wrapper = new LdapTemplateWrapper(url);
		// initialize is called before getLdapTemplate.
		wrapper.initialize();
		LdapTemplate template = wrapper.getLdapTemplate();
		assertTrue(dao.autenticarUsuario(template, new LdapName(Ejemplo.BASE), "jperez", "clave123"));
		// A wrong password yields false rather than an exception.
		assertFalse(dao.autenticarUsuario(template, new LdapName(Ejemplo.BASE), "jperez", "mala"));
	}

	@Test
	void rolesDeAdministracionPorSistema() {
		ASServicioAdminLdapInterface as = spring.getBean("asServicioAdminLdap", ASServicioAdminLdapInterface.class);
		// System 1 has SISTEMA.OC and otro.rol in ADMIN_ROLES; jperez holds only the first, so one
		// role remains.
		DTOResultado dto = as.getDTOFinal(as.getDTO("jperez", "clave123"), 1);
		assertEquals(Arrays.asList("sistema.oc"), dto.getRoles());
		assertEquals(14, dto.getIdEdo());

		// System 2 only lists CONSULTA.JL, which jperez lacks.
		assertEquals("El usuario no tiene roles para este sistema", assertThrows(ServiceAdminLdapException.class,
				() -> as.getDTOFinal(as.getDTO("jperez", "clave123"), 2)).getMessage());
	}

	@Test
	void conexionesPorDatasource() throws Exception {
		OracleConnectionInterface oracle = OracleConnectionImpl.getInstance();
		Connection usuarios = oracle.getDBConnection("usuarios");
		Connection admin = oracle.getDBConnection("admin");
		// The reported URL leaves out the DB_CLOSE_DELAY option set in Ejemplo.
		assertEquals("jdbc:h2:mem:usuarios", usuarios.getMetaData().getURL());
		assertEquals("jdbc:h2:mem:admin", admin.getMetaData().getURL());
		oracle.closeDBConnection(usuarios);
		oracle.closeDBConnection(admin);
		assertTrue(usuarios.isClosed());
		assertTrue(admin.isClosed());

		// Sin el datasource en JNDI, o con credenciales que la base rechaza, la causa queda en el log
		List<LogRecord> errores = new ArrayList<LogRecord>();
		// Collects every record logged by OracleConnectionImpl so the test can count failures.
		java.util.logging.Logger.getLogger(OracleConnectionImpl.class.getName()).addHandler(new Handler() {
			public void publish(LogRecord registro) { errores.add(registro); }
			public void flush() { }
			public void close() { }
		});
		Context jboss = (Context) new InitialContext().lookup("java:jboss");
		// Saved so the finally block can restore it for the tests that run afterwards.
		Object adminDS = jboss.lookup("datasources/AdminDS");
		try {
			jboss.unbind("datasources/AdminDS");
			// With no datasource bound, getDBConnection returns null.
			assertNull(oracle.getDBConnection("admin"));
			// Same in-memory database but with user nadie, which the test expects H2 to reject.
			JdbcDataSource rechazado = new JdbcDataSource();
			rechazado.setURL("jdbc:h2:mem:admin");
			rechazado.setUser("nadie");
			jboss.rebind("datasources/AdminDS", rechazado);
			assertNull(oracle.getDBConnection("admin"));
		} finally {
			jboss.rebind("datasources/AdminDS", adminDS);
		}
		// One logged record for each of the two failed lookups.
		assertEquals(2, errores.size());
	}
}
