/*
 * Queries and bulk updates for ProcessoArquivoAssinatura rows (table arquivos_assinatura). A row
 * counts as pending while dataAssinatura and dataRecusa are both null. A signing batch claims rows
 * by moving them to ASSINANDO under one idProcessamento. That same id then selects the claimed
 * rows, and on failure it returns the still-unsigned ones to PENDENTE with an error message.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ProcessoArquivoAssinaturaRepository extends CrudRepository<ProcessoArquivoAssinatura, Long> {

    /**
     * Native count over table columns. usuario is compared directly as the stored user id string,
     * and rows already signed or refused are not counted.
     */
    @Query(value = "select count(*) from arquivos_assinatura pa "
        + "where pa.dataAssinatura is null "
        + "  and pa.dataRecusa is null "
        + "  and pa.usuario = :usuario "
        + "  and pa.entidade = :entidade ", nativeQuery = true)
    Long countProcessosPendentesByUsuarioAndEntidade(@Param("usuario") String usuario,
                                                     @Param("entidade") Long entidade);

    /**
     * JPQL counterpart of the count above that returns the rows themselves and matches the user
     * through the usuario association's id.
     */
    @Query(" from ProcessoArquivoAssinatura pa "
        + "where pa.dataAssinatura is null "
        + "  and pa.dataRecusa is null "
        + "  and pa.usuario.id = :usuario "
        + "  and pa.entidade = :entidade ")
    List<ProcessoArquivoAssinatura> findAssinaturasPendentesByUsuarioAndEntidade(@Param("usuario") String usuario,
                                                                                 @Param("entidade") Long entidade);

    /**
     * Claims only rows that are still unsigned, unrefused and either PENDENTE or without a
     * situacao. Ids that fail those tests are skipped without error, so callers learn which ids
     * were taken through findIdsByIdProcessamento. Flushing first sends pending entity changes
     * before the bulk update. Clearing afterwards detaches loaded entities, so later reads see the
     * new situacao instead of stale copies.
     */
    @Modifying(flushAutomatically = true, clearAutomatically = true)
    @Query("update ProcessoArquivoAssinatura set situacao = 'ASSINANDO' , " +
        "    idProcessamento = :idProcessamento, " +
        "    dataassinando = :dataHoraAtual " +
        "where id in (:ids) " +
        " and dataAssinatura is null " +
        " and dataRecusa is null " +
        " and (situacao = 'PENDENTE' or situacao is null) ")
    void atualizarAssinaturasPendentesParaAssinando(@Param("ids") List<Long> ids,
                                                    @Param("idProcessamento") String idProcessamento,
                                                    @Param("dataHoraAtual") LocalDateTime dataHoraAtual);


    /**
     * Rolls a batch back to PENDENTE and records erro, while rows signed or refused in the
     * meantime keep their state. idProcessamento stays set, so the batch's ids can still be looked
     * up.
     */
    @Modifying(flushAutomatically = true, clearAutomatically = true)
    @Query("update ProcessoArquivoAssinatura " +
        "  set situacao = 'PENDENTE', " +
        "      erro = :erro " +
        " where idProcessamento = :idProcessamento " +
        " and dataAssinatura is null " +
        " and dataRecusa is null")
    void voltarAssinaturasParaPendente(@Param("erro") String erro, @Param("idProcessamento") String idProcessamento);

    /**
     * Returns every id tagged with the batch, including rows that were signed after being claimed.
     */
    @Query("select id " +
        "from ProcessoArquivoAssinatura " +
        "where idProcessamento = :idProcessamento ")
    Set<Long> findIdsByIdProcessamento(@Param("idProcessamento") String idProcessamento);

    /**
     * Derived query that returns whole entities, not ids, for the given idProcessamento.
     */
    List<ProcessoArquivoAssinatura> findIdByIdProcessamento(@Param("idProcessamento") String idProcessamento);

    /**
     * Native lookup of signature row ids for a process identified only by tipo, ano and numero.
     */
    @Query(value = "select aa.id from arquivos_assinatura aa " +
        " where aa.tipo = :tipo " +
        "   and aa.ano = :ano " +
        "   and aa.numero = :numero ", nativeQuery = true)
    List<Long> findByArquivoAssinaturaProcessoId(@Param("tipo") Long tipo,
                                                 @Param("ano") Long ano,
                                                 @Param("numero") Long numero);

    /**
     * Yields true when any row of the process has a situacao other than PENDENTE. Under SQL rules
     * a row whose situacao is null fails the <> test and does not count.
     */
    @Query(value = "select case when count(aa.id) > 0 then 'true' else 'false' end " +
        " from arquivos_assinatura aa " +
        " where aa.tipo = :tipo " +
        "   and aa.ano = :ano " +
        "   and aa.numero = :numero " +
        "   and aa.situacao <> 'PENDENTE' ", nativeQuery = true)
    Boolean exitsAssinaturaDiferenteDePendente(@Param("tipo") Long tipo,
                                               @Param("ano") Long ano,
                                               @Param("numero") Long numero);
}
