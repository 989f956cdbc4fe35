/*
 * Drives the zip state of one process, addressed by entidade, ano, tipo and numero, through native
 * updates on the zip_ columns of the processos table. The flow goes from PENDENTE to PROCESSANDO
 * through iniciarZipSeEstiverPendente. It then moves to PROCESSADO with the file id, or back to
 * PENDENTE with zip_erro, and atualizarZipPing stamps progress along the way.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcessoArquivoZipRepository extends JpaRepository<Processo, ProcessoPK> {

    /**
     * Claims the job only while it is PENDENTE and returns the affected row count. A count of 1
     * means this caller took the job; 0 means the process was not pending, so concurrent workers
     * don't run the same zip twice.
     */
    @Modifying
    @Query(value = "UPDATE processos p " +
        "SET zip_situacao = 'PROCESSANDO', zip_erro = null " +
        " WHERE p.entidade = :entidade and p.ano = :ano and p.tipo = :tipo and p.numero = :numero " +
        "   and p.zip_situacao = 'PENDENTE' ", nativeQuery = true)
    int iniciarZipSeEstiverPendente(@Param("entidade") Long entidade,
                                    @Param("ano") Long ano,
                                    @Param("tipo") Long tipo,
                                    @Param("numero") Long numero);

    /**
     * Unconditional update: returns any state to PENDENTE and clears zip_erro, leaving zip_arquivo
     * untouched.
     */
    @Modifying
    @Query(value = "UPDATE processos p " +
        "SET zip_situacao = 'PENDENTE', zip_erro = null " +
        " WHERE p.entidade = :entidade and p.ano = :ano and p.tipo = :tipo and p.numero = :numero ", nativeQuery = true)
    void resetarZipParaPendente(@Param("entidade") Long entidade,
                                @Param("ano") Long ano,
                                @Param("tipo") Long tipo,
                                @Param("numero") Long numero);

    /**
     * Stores the generated file id and marks the process PROCESSADO without checking its current
     * state.
     */
    @Modifying
    @Query(value = "UPDATE processos p " +
        "SET zip_situacao = 'PROCESSADO', zip_arquivo = :idArquivo, zip_erro = null " +
        " WHERE p.entidade = :entidade and p.ano = :ano and p.tipo = :tipo and p.numero = :numero ", nativeQuery = true)
    void finalizarZipComSucesso(@Param("idArquivo") Long idArquivo,
                                @Param("entidade") Long entidade,
                                @Param("ano") Long ano,
                                @Param("tipo") Long tipo,
                                @Param("numero") Long numero);

    /**
     * A failed run goes back to PENDENTE with its message, so iniciarZipSeEstiverPendente can
     * claim it again.
     */
    @Modifying
    @Query(value = "UPDATE processos p " +
        "SET zip_situacao = 'PENDENTE', zip_erro = :erro " +
        " WHERE p.entidade = :entidade and p.ano = :ano and p.tipo = :tipo and p.numero = :numero ", nativeQuery = true)
    void finalizarZipComErro(@Param("erro") String erro,
                             @Param("entidade") Long entidade,
                             @Param("ano") Long ano,
                             @Param("tipo") Long tipo,
                             @Param("numero") Long numero);

    /**
     * Uses the database clock at microsecond precision. None of these updates clear the
     * persistence context, so loaded Processo entities keep their old zip values.
     */
    @Modifying
    @Query(value = "UPDATE processos p " +
        "SET zip_ultimaatualizacao = CURRENT_TIMESTAMP(6) " +
        " WHERE p.entidade = :entidade and p.ano = :ano and p.tipo = :tipo and p.numero = :numero ", nativeQuery = true)
    void atualizarZipPing(@Param("entidade") Long entidade,
                          @Param("ano") Long ano,
                          @Param("tipo") Long tipo,
                          @Param("numero") Long numero);
}
