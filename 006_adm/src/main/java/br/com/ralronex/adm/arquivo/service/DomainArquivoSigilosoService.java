/*
 * Extends the attachment base with a sigiloso flag. The normal add path resets the flag to a
 * default that subclasses may override, a second add path keeps the caller's value, and
 * changeSigiloso toggles it. Templates saved by the base class go through adicionarArquivoSemUrl,
 * which leaves the flag untouched.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.arquivo.domain.DomainArquivoSigilosoEntity;
import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.adm.arquivo.repository.DomainArquivoSigilosoRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public abstract class DomainArquivoSigilosoService<
        T extends DomainArquivoSigilosoEntity<I, E>, I, E>
    extends DomainArquivoService<T, I, E> {

  /**
   * Separate injection of the sigiloso-typed repository, because the base class keeps its own
   * repository private.
   */
  @Autowired private DomainArquivoSigilosoRepository<T, I, E> repository;

  @Override
  @Transactional
  public T adicionarArquivo(T arquivoSigilosoEntity, DomainEntity<E> domainEntity) {
    arquivoSigilosoEntity.setSigiloso(getDefaultValueSigiloso());
    return super.adicionarArquivo(arquivoSigilosoEntity, domainEntity);
  }

  @Transactional
  public T adicionarArquivoSemAlterarSigilo(T arquivoSigilosoEntity, DomainEntity<E> domainEntity) {
    return super.adicionarArquivo(arquivoSigilosoEntity, domainEntity);
  }

  @Transactional
  public T changeSigiloso(I id) {
    T arquivo = repository.findById(id).orElseThrow();
    // A null flag counts as not secret, so a toggle turns null into true, true into false and
    // false into true. A missing id throws NoSuchElementException.
    arquivo.setSigiloso(!Boolean.TRUE.equals(arquivo.getSigiloso()));
    return repository.saveAndFlush(arquivo);
  }

  public List<T> buscarArquivosPorEntidadeIdESigiloso(E idEntidade, Boolean sigiloso) {
    return repository.findAllByDomainEntityIdAndSigiloso(idEntidade, sigiloso);
  }

  protected Boolean getDefaultValueSigiloso() {
    return false;
  }
}
