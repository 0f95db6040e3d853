/*
 * A JPA entity for rows of the COMPTE table, keyed by the inherited identifier stored in the LOGIN
 * column. It holds an email address and the registration number of a functionary.
 * Functionary.READ_QUERY_STRING joins on that number to add an email to each functionary tuple.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.persistence;

import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;

import jakarta.persistence.AttributeOverride;
import jakarta.persistence.AttributeOverrides;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * With fluent accessors, Lombok generates emailAddress() and emailAddress(value) rather than
 * get/set methods. The override puts the inherited identifier in the LOGIN column.
 */
@Getter @Setter @Accessors(fluent = true)
@Entity @Table(name = Account.TABLE_NAME)
@AttributeOverrides(@AttributeOverride( name = "identifier"
	, column = @Column(name = Account.COLUMN_IDENTIFIER) ))
public class Account extends AbstractIdentifiable {

	@Column(name = COLUMN_EMAIL_ADDRESS)
	public String emailAddress;
	
	// This column holds the same matricule that Functionary stores as its identifier. The LEFT
	// JOIN in Functionary.READ_QUERY_STRING depends on that match.
	@Column(name = COLUMN_REGISTRATION_NUMBER)
	public String registrationNumber;
	
	public static final String FIELD_EMAIL_ADDRESS = "emailAddress";
	public static final String FIELD_NAMES = "names";
	public static final String FIELD_BIRTH_DATE = "birthDate";
	public static final String FIELD_FIRST_SERVICE_START_DATE = "firstServiceStartDate";

	public static final String ENTITY_NAME = "Account";
	
	public static final String TABLE_NAME = "COMPTE";
	
	public static final String COLUMN_IDENTIFIER = "LOGIN";
	public static final String COLUMN_EMAIL_ADDRESS = "EMAIL";	
	public static final String COLUMN_REGISTRATION_NUMBER = "FONCTIONNAIRE_MATRICULE";
}
