/*
 * Holds the previous and new requerente Pessoa of an andamento as two foreign-key columns; a
 * missing Pessoa row loads as null, and neither reference is kept in audit revisions.
 */
package br.com.ralronex.protocolo.domain;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Data;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.envers.NotAudited;

@Embeddable
@Data
public class ProcessoAndamentoAlteracaoRequerente {

	@ManyToOne
	@JoinColumn(name = "codpessoaold")
	@NotFound(action = NotFoundAction.IGNORE)
	@NotAudited
	private Pessoa requerenteOld;

	@ManyToOne
	@JoinColumn(name = "codpessoanew")
	@NotFound(action = NotFoundAction.IGNORE)
	@NotAudited
	private Pessoa requerenteNew;

}
