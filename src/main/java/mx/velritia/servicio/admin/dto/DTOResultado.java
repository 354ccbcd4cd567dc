package mx.velritia.servicio.admin.dto;

import java.io.Serializable;
import java.util.List;

/**
 * @description Clase para administrar los datos del usuario extraídos del servicio
 */
public class DTOResultado implements Serializable
{
	/** Constante para el serializador */
	private static final long serialVersionUID = -460371389485840215L;

	/** Propiedad cn */
	private String cn;
	/** Propiedad tituloPersonal */
	private String tituloPersonal;
	/** Propiedad ou */
	private String ou;
	/** Propiedad tratamiento */
	private String tratamiento;
	/** Propiedad uid */
	private String uid;
	/** Propiedad mail */
	private String mail;
	/** Propiedad estado */
	private String estado;
	/** Propiedad distrito */
	private String distrito;
	/** Propiedad idEdo */
	private Integer idEdo;
	/** Propiedad idDto */
	private Integer idDto;
	/** Propiedad idMpo */
	private Integer idMpo;
	/** Propiedad idAsociacion */
	private Integer idAsociacion;
	/** Propiedad idEdoAsoc */
	private Integer idEdoAsoc;
	/** Propiedad ldap */
	private String ldap;
	/** Propiedad tipo */
	private String tipo;
	/** Propiedad tipoAsc */
	private Integer tipoAsc;
	/**  Propiedad que contiene los roles del usuario */
	private List<String> roles;
	/**  Propiedad que contiene el ambito del usuario*/
	private String ambito;
	/**  Propiedad que contiene el identificador del proceso electoral */
	private Integer idProcesoElectoral;
	/**  Propiedad que contiene el identificador del detalle */
	private Integer idDetalle;
	/** Propiedad idRegiduria */
	private Integer idRegiduria;
	/** Propiedad idComunidad */
	private Integer idComunidad;
	/** Propiedad idLocalidad */
	private Integer idLocalidad;
	/** Propiedad con los datos del LDAP */
	private DTOLDAP dtoLdap;
	
	/**
	 * @return the idEdo
	 */
	public Integer getIdEdo() {
		// The numeric ids are Integer and stay null until set; unboxing a null one into an int
		// throws NullPointerException.
		return idEdo;
	}
	/**
	 * @param idEdo the idEdo to set
	 */
	public void setIdEdo(Integer idEdo) {
		this.idEdo = idEdo;
	}
	/**
	 * @return the idDto
	 */
	public Integer getIdDto() {
		return idDto;
	}
	/**
	 * @param idDto the idDto to set
	 */
	public void setIdDto(Integer idDto) {
		this.idDto = idDto;
	}
	/**
	 * @return the idMpo
	 */
	public Integer getIdMpo() {
		// Like idEdo, this is null until set; check before unboxing or comparing with ==, since ==
		// on Integer compares references above the small cached range.
		return idMpo;
	}
	/**
	 * @param idMpo the idMpo to set
	 */
	public void setIdMpo(Integer idMpo) {
		this.idMpo = idMpo;
	}
	/**
	 * @return the idAsociacion
	 */
	public Integer getIdAsociacion() {
		return idAsociacion;
	}
	/**
	 * @param idAsociacion the idAsociacion to set
	 */
	public void setIdAsociacion(Integer idAsociacion) {
		this.idAsociacion = idAsociacion;
	}
	/**
	 * @return the idEdoAsoc
	 */
	public Integer getIdEdoAsoc() {
		// A separate id from idEdo; setting one never changes the other.
		return idEdoAsoc;
	}
	/**
	 * @param idEdoAsoc the idEdoAsoc to set
	 */
	public void setIdEdoAsoc(Integer idEdoAsoc) {
		this.idEdoAsoc = idEdoAsoc;
	}
	/**
	 * @return the ldap
	 */
	public String getLdap() {
		return ldap;
	}
	/**
	 * @param ldap the ldap to set
	 */
	public void setLdap(String ldap) {
		this.ldap = ldap;
	}
	/**
	 * @return the tipo
	 */
	public String getTipo() {
		return tipo;
	}
	/**
	 * @param tipo the tipo to set
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	/**
	 * @return the tipoAsc
	 */
	public Integer getTipoAsc() {
		// Integer, unlike tipo, which is a String; the two are independent fields.
		return tipoAsc;
	}
	/**
	 * @param tipoAsc the tipoAsc to set
	 */
	public void setTipoAsc(Integer tipoAsc) {
		this.tipoAsc = tipoAsc;
	}	
	/**
	 * @return the roles
	 */
	public List<String> getRoles() {
		// The list itself is returned, not a copy, so changes made through it alter this object.
		return roles;
	}
	/**
	 * @param roles the roles to set
	 */
	public void setRoles(List<String> roles) {
		// Only the reference is kept, so later changes the caller makes to the list show through
		// getRoles.
		this.roles = roles;
	}
	/**
	 * @return the ambito
	 */
	public String getAmbito() {
		return ambito;
	}
	/**
	 * @param ambito the ambito to set
	 */
	public void setAmbito(String ambito) {
		this.ambito = ambito;
	}
	/**
	 * @return the cn
	 */
	public String getCn() {
		return cn;
	}
	/**
	 * @param cn the cn to set
	 */
	public void setCn(String cn) {
		this.cn = cn;
	}
	/**
	 * @return the tituloPersonal
	 */
	public String getTituloPersonal() {
		return tituloPersonal;
	}
	/**
	 * @param tituloPersonal the tituloPersonal to set
	 */
	public void setTituloPersonal(String tituloPersonal) {
		this.tituloPersonal = tituloPersonal;
	}
	/**
	 * @return the ou
	 */
	public String getOu() {
		return ou;
	}
	/**
	 * @param ou the ou to set
	 */
	public void setOu(String ou) {
		this.ou = ou;
	}
	/**
	 * @return the tratamiento
	 */
	public String getTratamiento() {
		return tratamiento;
	}
	/**
	 * @param tratamiento the tratamiento to set
	 */
	public void setTratamiento(String tratamiento) {
		this.tratamiento = tratamiento;
	}
	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}
	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * @return the mail
	 */
	public String getMail() {
		return mail;
	}
	/**
	 * @param mail the mail to set
	 */
	public void setMail(String mail) {
		this.mail = mail;
	}
	/**
	 * @return the estado
	 */
	public String getEstado() {
		// A text field kept apart from idEdo; nothing here keeps the two in step.
		return estado;
	}
	/**
	 * @param estado the estado to set
	 */
	public void setEstado(String estado) {
		this.estado = estado;
	}
	/**
	 * @return the distrito
	 */
	public String getDistrito() {
		// A text field kept apart from idDto; setting one does not fill the other.
		return distrito;
	}
	/**
	 * @param distrito the distrito to set
	 */
	public void setDistrito(String distrito) {
		this.distrito = distrito;
	}
	/**
	 * @return the idProcesoElectoral
	 */
	public Integer getIdProcesoElectoral() {
		return idProcesoElectoral;
	}
	/**
	 * @param idProcesoElectoral the idProcesoElectoral to set
	 */
	public void setIdProcesoElectoral(Integer idProcesoElectoral) {
		this.idProcesoElectoral = idProcesoElectoral;
	}
	/**
	 * @return the idDetalle
	 */
	public Integer getIdDetalle() {
		return idDetalle;
	}
	/**
	 * @param idDetalle the idDetalle to set
	 */
	public void setIdDetalle(Integer idDetalle) {
		this.idDetalle = idDetalle;
	}
	/**
	 * @return the idRegiduria
	 */
	public Integer getIdRegiduria() {
		return idRegiduria;
	}
	/**
	 * @param idRegiduria the idRegiduria to set
	 */
	public void setIdRegiduria(Integer idRegiduria) {
		this.idRegiduria = idRegiduria;
	}
	/**
	 * @return the idComunidad
	 */
	public Integer getIdComunidad() {
		return idComunidad;
	}
	/**
	 * @param idComunidad the idComunidad to set
	 */
	public void setIdComunidad(Integer idComunidad) {
		this.idComunidad = idComunidad;
	}
	/**
	 * @return the idLocalidad
	 */
	public Integer getIdLocalidad() {
		return idLocalidad;
	}
	/**
	 * @param idLocalidad the idLocalidad to set
	 */
	public void setIdLocalidad(Integer idLocalidad) {
		this.idLocalidad = idLocalidad;
	}
	/**
	 * @return the dtoLdap
	 */
	public DTOLDAP getDtoLdap() {
		return dtoLdap;
	}
	/**
	 * @param dtoLdap the dtoLdap to set
	 */
	public void setDtoLdap(DTOLDAP dtoLdap) {
		// The same DTOLDAP object is shared, so later changes to it made elsewhere show through
		// getDtoLdap.
		this.dtoLdap = dtoLdap;
	}
}
