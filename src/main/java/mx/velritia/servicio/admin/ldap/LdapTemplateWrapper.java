package mx.velritia.servicio.admin.ldap;

import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.ldap.transaction.compensating.manager.ContextSourceTransactionManager;

/**
 * @description Envoltura que crea el LdapTemplate de Spring-LDAP para una URL dada
 */
public class LdapTemplateWrapper {
	/**
	 * Almacena la instancia LdapContextSource
	 */
	private LdapContextSource contextSource;
	/**
	 * Almacena la instancia del manager
	 */
	private ContextSourceTransactionManager transactionManager;
	/**
	 * Almacena la instancia del ldapTemplate
	 */
	private LdapTemplate ldapTemplate;
	/**
	 * Almacena la url
	 */
	private String url;
	
	/**
	 * Se crea el constructor de la clase con cadena URL.
	 * @param url url del servidor LDAP
	 */
	public LdapTemplateWrapper(final String url){
		// Only stores the URL; no context source or template exists until initialize or
		// agregaPropiedadesTemplate runs.
		this.url = url;
	}
	/**
	 * Crea el template LDAP
	 */
	public void initialize(){
		/*Configuraciones del LdapContextSource (datasource):*/
		contextSource = new LdapContextSource();
		contextSource.setUrl(url);
		// Without pooling, each operation opens and closes its own connection.
		contextSource.setPooled(false);
		// Read-only operations bind anonymously, with no user credentials.
		contextSource.setAnonymousReadOnly(true);
		// Must run after the setters and before the template is built; it prepares the source from
		// the values just set.
		contextSource.afterPropertiesSet();
		
		/*Crear instancia Spring-LDAP:*/
		ldapTemplate = new LdapTemplate(contextSource);
	}

	/**
	 * Metodo para agregar las propiedades al template
	 */
	public void agregaPropiedadesTemplate()
	{
		/*Configuraciones del LdapContextSource (datasource):*/
		contextSource = new LdapContextSource();
		contextSource.setUrl(url);
		contextSource.setPooled(false);
		contextSource.setAnonymousReadOnly(true);
		contextSource.afterPropertiesSet();
		
		/*Crear instancia Spring-LDAP:*/
		ldapTemplate = new LdapTemplate(contextSource);
	}

	/**
	 * Metodo para obtener el ldap template
	 * @return ldapTemplate
	 */
	public LdapTemplate getLdapTemplate() {
		// Null until one of the set-up methods has run.
		return ldapTemplate;
	}
	/**
	 * Metodo para obtener el transactionManager
	 * @return transactionManager
	 */
	public ContextSourceTransactionManager getTransactionManager() {
		return this.transactionManager;
	}
}
