/*
 * Stores ProcessoObservadorExterno records keyed by UUID and resolves a Processo from a person's
 * cnpjCpf paired with the record's UUID given as text.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoObservadorExterno;

import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * findProcessoByCpfAndChave matches cpf against the linked pessoa's cnpjCpf and matches chave
 * against the UUID id cast to a string. chave must therefore equal the database's text form of
 * that UUID, and no match returns null.
 */
@Repository
public interface ProcessoObservadorExternoRepository extends CrudRepository<ProcessoObservadorExterno, UUID> {

	//TODO: Verificar melhorias de unicidade de CPF/CNPJ por outros tipos de Id existentes no sistema.
    @Query("SELECT pe.processo FROM ProcessoObservadorExterno pe WHERE pe.pessoa.cnpjCpf = :cpf AND cast(pe.id as string) = :chave")
    Processo findProcessoByCpfAndChave(@Param(value = "cpf") String cpf, @Param(value = "chave") String chave);

}
