/*
 * A JPA entity for the FONCTIONNAIRE table, keyed by the registration number stored in the
 * MATRICULE column. Names and both dates are kept as plain strings, so no date parsing happens at
 * this level. The shared READ_QUERY_STRING sets the tuple layout that every read in
 * FunctionaryPersistence returns.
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

@Getter @Setter @Accessors(fluent = true)
@Entity @Table(name = Functionary.TABLE_NAME)
@AttributeOverrides(@AttributeOverride( name = "identifier"
	, column = @Column(name = Functionary.COLUMN_IDENTIFIER) ))
public class Functionary extends AbstractIdentifiable { /* Functionary is identified by his registration number */

	@Column(name = COLUMN_NAMES)
	public String names;
	
	@Column(name = COLUMN_BIRTH_DATE)
	public String birthDate;
	
	@Column(name = COLUMN_FIRST_SERVICE_START_DATE)
	public String firstServiceStartDate;
	
	public static final String FIELD_NAMES = "names";
	public static final String FIELD_BIRTH_DATE = "birthDate";
	public static final String FIELD_FIRST_SERVICE_START_DATE = "firstServiceStartDate";

	public static final String ENTITY_NAME = "Functionary";
	
	public static final String TABLE_NAME = "FONCTIONNAIRE";
	
	public static final String COLUMN_IDENTIFIER = "MATRICULE";
	public static final String COLUMN_NAMES = "NOM";	
	public static final String COLUMN_BIRTH_DATE = "DATENAISSANCE";
	public static final String COLUMN_FIRST_SERVICE_START_DATE = "DATERECRUTEMENT";
	
	// Each tuple comes back as [identifier, names, birthDate, firstServiceStartDate,
	// emailAddress]. Because of the LEFT JOIN, a functionary with no Account row gets a null email
	// at index 4. A functionary with two matching accounts appears twice. Callers add a WHERE and
	// ORDER BY after this string, so it must end without either.
	public static final String READ_QUERY_STRING = "SELECT t.identifier,t.names,t.birthDate,t.firstServiceStartDate"
			+ ",a.emailAddress FROM Functionary t LEFT JOIN Account a ON a.registrationNumber = t.identifier";
}
