/*
 * A JPA entity for the BULLETIN table: one payslip per row, keyed by the inherited identifier
 * stored in the HASH column. Each row records the period year and month and the functionary's
 * matricule. It also stores the ID of the File row that holds the document bytes. The FIELD
 * constants are put into JPQL strings in PayslipPersistence, so they must match the Java field
 * names.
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
@Entity @Table(name = Payslip.TABLE_NAME)
@AttributeOverrides(@AttributeOverride( name = "identifier"
	, column = @Column(name = Payslip.COLUMN_IDENTIFIER) ))
public class Payslip extends AbstractIdentifiable {

	@Column(name = COLUMN_YEAR)
	public Integer year;
	
	@Column(name = COLUMN_MONTH)
	public Integer month;	
	
	// This column uses the same FONCTIONNAIRE_MATRICULE name as Account, and it holds the value
	// that Functionary uses as its identifier.
	@Column(name = COLUMN_REGISTRATION_NUMBER)
	public String registrationNumber;
	
	// This column refers to File.identifier. PayslipPersistence joins on it to fetch the bytes.
	@Column(name = COLUMN_FILE_IDENTIFIER)
	public Long fileIdentifier;
	
	public static final String FIELD_YEAR = "year";
	public static final String FIELD_MONTH = "month";
	public static final String FIELD_REGISTRATION_NUMBER = "registrationNumber";
	public static final String FIELD_FILE_IDENTIFIER = "fileIdentifier";

	public static final String ENTITY_NAME = "Payslip";
	
	public static final String TABLE_NAME = "BULLETIN";
	
	public static final String COLUMN_IDENTIFIER = "HASH";	
	public static final String COLUMN_YEAR = "PERIODE_ANNEE";
	public static final String COLUMN_MONTH = "PERIODE_MOIS";
	public static final String COLUMN_REGISTRATION_NUMBER = "FONCTIONNAIRE_MATRICULE";
	public static final String COLUMN_FILE_IDENTIFIER = "FICHIER_ID";
}
