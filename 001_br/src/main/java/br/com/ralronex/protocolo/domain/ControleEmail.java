/*
 * E-mail control record that links an entity, user and person to a recipient address, subject,
 * identifier, send type, and creation and read dates. It is keyed by a composite ControleEmailPK.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.adm.utils.DomainNotAudited;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "controle_email")
@DomainNotAudited
public class ControleEmail implements EloEntity<ControleEmailPK> {

    /**
     * Equality uses only this key, which compares by both its UUID and its origin type.
     */
    @Id
    private ControleEmailPK id;

    @ManyToOne
    @JoinColumn(name = "entidade")
    private Entidade entidade;

    private LocalDate dataCriacao;

    /**
     * Stored by constant name, so renaming a TipoEnvioEmailEnum constant makes existing rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    private TipoEnvioEmailEnum tipoEnvio;

    private String destinatario;

    @ManyToOne
    @JoinColumn(name = "usuario")
    private Usuario usuario;

    @ManyToOne
    @JoinColumn(name = "pessoa")
    private Pessoa pessoa;

    private String assunto;

    private String identificador;

    private LocalDate dataLeitura;
}
