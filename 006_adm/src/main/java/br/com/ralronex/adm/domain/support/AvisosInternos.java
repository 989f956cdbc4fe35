/*
 * Contract for an entity keyed by UUID and audited through Auditable. It carries a Long entidade
 * value, a title and message, an active flag, start and end dates, an icon flag and an
 * AvisosInternosTipo kind.
 */
package br.com.ralronex.adm.domain.support;

import br.com.ralronex.adm.enums.AvisosInternosTipo;
import br.com.ralronex.core.domain.support.EloEntity;

import java.time.LocalDate;
import java.util.UUID;

public interface AvisosInternos extends EloEntity<UUID>, Auditable {

    @Override
    UUID getId();

    @Override
    void setId(UUID id);

    Long getEntidade();

    void setEntidade(final Long entidade);

    String getTitulo();

    void setTitulo(final String titulo);

    String getMensagem();

    void setMensagem(final String mensagem);

    Boolean getAtivo();

    void setAtivo(Boolean ativo);

    LocalDate getFim();

    void setFim(final LocalDate fim);

    LocalDate getInicio();

    void setInicio(final LocalDate inicio);

    Boolean getMostraIcone();

    void setMostraIcone(final Boolean mostraIcone);

    AvisosInternosTipo getTipo();

    void setTipo(final AvisosInternosTipo tipo);

}
