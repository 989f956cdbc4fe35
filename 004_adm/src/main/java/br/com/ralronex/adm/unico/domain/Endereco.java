/*
 * Embeddable address value stored in the owning entity's table, with city, street and
 * neighbourhood held as many-to-one links whose targets Envers does not audit. Lombok generates
 * accessors, equals and hashCode, both constructors and a builder.
 */
package br.com.ralronex.adm.unico.domain;

import static org.hibernate.envers.RelationTargetAuditMode.NOT_AUDITED;

import br.com.ralronex.adm.utils.ReadOnlyEntity;
import br.com.ralronex.core.converter.EnderecoTipoConverter;
import br.com.ralronex.core.enumerable.common.EnderecoTipo;

import javax.persistence.Convert;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import org.hibernate.envers.Audited;

@lombok.NoArgsConstructor
@AllArgsConstructor
@Embeddable
@Data
@Builder
public class Endereco extends ReadOnlyEntity {

    private Long cep;

    @ManyToOne
    @JoinColumn(name = "cidade")
    @Audited(targetAuditMode = NOT_AUDITED)
    private Cidade cidade;

    @ManyToOne
    @JoinColumn(name = "logradouro")
    @Audited(targetAuditMode = NOT_AUDITED)
    private Logradouro logradouro;

    private String numero;

    private String complemento;

    @ManyToOne
    @JoinColumn(name = "bairro")
    @Audited(targetAuditMode = NOT_AUDITED)
    private Bairro bairro;

    @Convert(converter = EnderecoTipoConverter.class)
    @Builder.Default
    private EnderecoTipo tipo = EnderecoTipo.RESIDENCIAL;

}
