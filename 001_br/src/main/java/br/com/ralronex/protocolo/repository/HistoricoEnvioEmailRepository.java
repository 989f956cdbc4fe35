/*
 * Generic base for email-send history repositories. T is a history entity tied to a domain entity
 * whose id has type E. Each query filters on that id, optionally narrowed by send type and then by
 * user or by person.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.HistoricoEnvioEmailEntity;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * NoRepositoryBean keeps Spring Data from creating a bean for this generic type, so only
 * subinterfaces that fix T and E become repositories.
 */
@NoRepositoryBean
public interface HistoricoEnvioEmailRepository<T extends HistoricoEnvioEmailEntity<E>, E> extends JpaRepository<T, UUID> {

    List<T> findByDomainEntityId(E domainEntityId);

    List<T> findByDomainEntityIdAndTipoEnvio(E domainEntityId, TipoEnvioEmailEnum tipoEnvio);

    List<T> findByDomainEntityIdAndTipoEnvioAndUsuario(E domainEntityId, TipoEnvioEmailEnum tipoEnvio, Usuario usuario);

    List<T> findByDomainEntityIdAndTipoEnvioAndPessoa(E domainEntityId, TipoEnvioEmailEnum tipoEnvio, Pessoa pessoa);
}
