/*
 * Reads and changes ProcessoArquivo rows by identifier, by grouping flag within a process, and by
 * signature-integration reference.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoArquivoPK;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;

import java.util.List;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcessoArquivoRepository extends CrudRepository<ProcessoArquivo, ProcessoArquivoPK> {

    /**
     * PESSIMISTIC_WRITE makes the select take a write lock that is held until the transaction
     * ends, so concurrent callers asking for the same identifier wait. The method needs an active
     * transaction.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    ProcessoArquivo findByIdentificador(String identificador);

    List<ProcessoArquivo> findByIdProcessoAndAgrupamentoTrue(Processo processo);

    /**
     * In a derived delete, Spring Data loads the matching grouped files and removes them one by
     * one, so the call must run inside a transaction.
     */
    void deleteByIdProcessoAndAgrupamentoTrue(Processo processo);

    List<ProcessoArquivo> findByIdentificadorIn(List<String> identificadores);

    void deleteByTipoIntegracaoAssinaturaAndIdIntegracaoAssinatura(TipoIntegracaoEnum tipoIntegracaoAssinatura, String idIntegracaoAssinatura);

    /**
     * This bulk update does not clear the persistence context, so a ProcessoArquivo already loaded
     * keeps its old obrigaPosicionamentoAssinatura value until it is reloaded.
     */
    @Modifying
    @Query("update ProcessoArquivo pa " +
        " set pa.obrigaPosicionamentoAssinatura = true " +
        " where pa.identificador = :identificador ")
    void setObrigaPosicionamentoAssinatura(@Param(value = "identificador") String identificador);
}
