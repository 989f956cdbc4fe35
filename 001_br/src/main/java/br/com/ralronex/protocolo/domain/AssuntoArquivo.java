/*
 * Maps a file attached to a subject: a display name, the id of the stored file, and the link back
 * to Assunto through the assunto_id column.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "assunto_arquivo")
@Getter
@Setter
@ToString(of = {"id"})
@EqualsAndHashCode(of = {"id"})
@NoArgsConstructor
public class AssuntoArquivo implements EloEntity<Long> {

	@Id
	@EloSequence(applyOnMerge = true)
	private Long id;

	private String nome;

	// Assunto.buscarArquivoPorArquivoId matches on this value, and a null here makes that lookup
	// throw.
	@Column(name = "arquivo_id")
	private Long arquivoId;

	// Owning side of Assunto.arquivos, so it must be set for the row to receive its assunto_id. It
	// is hidden from JSON so that serializing a subject's files does not recurse back into the
	// subject.
	@JsonIgnore
	@MetaModelIgnore
	@JoinColumn(name = "assunto_id")
	@ManyToOne(fetch = FetchType.LAZY)
	private Assunto assunto;

}
