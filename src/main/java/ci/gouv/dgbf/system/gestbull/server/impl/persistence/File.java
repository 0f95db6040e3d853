/*
 * A JPA entity for the FICHIER table, holding a file's raw bytes under a numeric ID.
 * Payslip.fileIdentifier points at this ID, and PayslipPersistence joins on it to read a payslip's
 * contents.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.persistence;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter @Setter @Accessors(fluent = true)
@Entity @Table(name = File.TABLE_NAME)
public class File {
	
	@Id
	@Column(name = File.COLUMN_IDENTIFIER)
	public Long identifier;
	
	@Lob
	@Column(name = File.COLUMN_BYTES, length = Integer.MAX_VALUE) /* a whole PDF, not 255 bytes */
	public byte[] bytes;
	
	/**
	 * These field names must match the Java fields, because they are put into JPQL strings such as
	 * the one in PayslipPersistence.getBytes.
	 */
	public static final String FIELD_IDENTIFIER = "identifier";
	public static final String FIELD_BYTES = "bytes";

	public static final String ENTITY_NAME = "File";
	
	public static final String TABLE_NAME = "FICHIER";
	
	public static final String COLUMN_IDENTIFIER = "ID";
	public static final String COLUMN_BYTES = "DONNEES";
}
