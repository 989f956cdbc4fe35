/*
 * Spring Data repository for Responsavel records built on derived queries: per-entity lists
 * filtered by the active flag and sorted by name, a per-entity CPF existence check, and lookup by
 * CPF.
 */
package br.com.ralronex.adm.patrimonio.repository;

import br.com.ralronex.adm.patrimonio.domain.Responsavel;
import br.com.ralronex.adm.repository.RsqlRepository;

import java.util.List;
import java.util.UUID;

import org.springframework.context.annotation.Primary;

@Primary
public interface ResponsavelRepository extends RsqlRepository<Responsavel, UUID> {

	List<Responsavel> findByEntidadeAndAtivoOrderByNomeAsc(Long entidadeId, Boolean ativo);

	boolean existsByEntidadeAndCpf(Long EntidadeId, String cpf);

	Responsavel findByCpf(String cpf);
}
