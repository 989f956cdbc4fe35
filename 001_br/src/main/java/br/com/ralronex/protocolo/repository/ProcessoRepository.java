/*
 * Reads and updates Processo records, whose key ProcessoPK combines tipo, numero, ano and
 * entidade, through derived queries, JPQL and native SQL. Most lookups take the key parts as
 * separate Long arguments and either return the row or report whether it exists. Some lookups also
 * check access by internet password or CPF/CNPJ, or limit results to a list of locals. Other
 * methods count processes per user and status for work queues, read audit history, and run two
 * bulk updates. Methods from ProcessoCustomRepository are added to the inherited CRUD operations.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.dto.ProcessoCaixaDTO;
import br.com.ralronex.protocolo.dto.RequerimentoObservacaoProcessoAuditDTO;
import br.com.ralronex.protocolo.enums.StatusAgrupamento;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcessoRepository
        extends CrudRepository<Processo, ProcessoPK>, ProcessoCustomRepository {

    /**
     * Returns the Boolean wrapper, unlike the primitive boolean of the
     * existsByIdAndStatusAgrupamento checks.
     */
    Boolean existsByUuid(String uuid);

    /**
     * Returns a process only when its most recent Tramite, the one with the highest sequencia for
     * that same four-part key, belongs to the lote. For example, a process with sequencia 1 in
     * lote 10 and sequencia 2 in lote 11 is returned for lote 11 but not for lote 10. Sequencia is
     * part of the Tramite key together with the process, so one tramite per process passes the max
     * test and a process appears at most once.
     */
    @Query(" select p from Processo p " +
            " inner join Tramite t  " +
            "on p.id.tipo.id = t.id.processo.id.tipo.id " +
            " and p.id.numero = t.id.processo.id.numero " +
            " and p.id.ano = t.id.processo.id.ano " +
            " and p.id.entidade.id = t.id.processo.id.entidade.id" +
            " where t.lote = :lote " +
            " and  t.id.sequencia = ( select max(tr.id.sequencia) from Tramite tr " +
            "  where tr.id.processo.id.tipo.id = p.id.tipo.id" +
            " and tr.id.processo.id.numero = p.id.numero" +
            " and tr.id.processo.id.ano = p.id.ano" +
            " and tr.id.processo.id.entidade.id = p.id.entidade.id)")
    List<Processo> findByTramiteLoteUltimoTramite(@Param("lote") Long lote);

    /**
     * The whole key is given, so at most one row can match. The extra pessoa CPF/CNPJ condition
     * makes the result null when the process belongs to someone else.
     */
    Processo findOneByIdAnoAndIdTipoIdAndIdNumeroAndIdEntidadeIdAndPessoaCnpjCpf(Long ano, Long idTipo,
                                                                                 Long numero, Long idEntidade,
                                                                                 String cnpjCpf);


    /**
     * Lists a person's processes newest first by dataProcesso, one page at a time as set by the
     * Pageable.
     */
    Page<Processo> findByPessoaIdOrderByDataProcessoDesc(Long idPessoa, Pageable of);

    List<Processo> findByProcessoReferencia(String numeroProtocolo);

    /**
     * No entidade is given, so the same ano, tipo and numero in two entidades matches two rows,
     * and the single-result return then throws.
     */
    Processo findOneByIdAnoAndIdTipoIdAndIdNumero(Long ano, Long idTipo, Long numero);

    /**
     * The left join keeps processes that have no pessoa, so they can still match on senhaInternet.
     * The single cpfSenha value is checked against both the person's CPF/CNPJ and the internet
     * password. There is no entidade filter, so the same numbering in two entidades makes the
     * single-result call throw.
     */
    @Query(" select p from Processo p " +
            " left join p.pessoa pes " +
            " where p.id.ano = :ano and p.id.tipo.id = :idTipo " +
            " and p.id.numero = :numero and  (pes.cnpjCpf = :cpfSenha " +
            " or p.senhaInternet = :cpfSenha) ")
    Processo findOneByAnoTipoNumeroAndSenhaOrCnpj(@Param("ano") Long ano, @Param("idTipo") Long idTipo,
                                                  @Param("numero") Long numero, @Param("cpfSenha") String cpfSenha);

    /**
     * Matches only on the internet password and never looks at the pessoa's CPF/CNPJ.
     */
    @Query(" select p from Processo p " +
            " where p.id.ano = :ano and p.id.tipo.id = :idTipo " +
            " and p.id.numero = :numero  and p.senhaInternet = :cpfSenha ")
    Processo findOneByAnoTipoNumeroAndSenha(@Param("ano") Long ano, @Param("idTipo") Long idTipo,
                                                  @Param("numero") Long numero, @Param("cpfSenha") String cpfSenha);


    /**
     * Same password-or-document check as findOneByAnoTipoNumeroAndSenhaOrCnpj. Because the
     * entidade is added, the full key limits the result to at most one process.
     */
    @Query(" select p from Processo p " +
            " left join p.pessoa pes " +
            " where p.id.ano = :ano and p.id.tipo.id = :idTipo " +
            " and p.id.numero = :numero and  (pes.cnpjCpf = :cpfSenha " +
            " or p.senhaInternet = :cpfSenha) and p.id.entidade.id = :entidade ")
    Processo findOneByAnoTipoNumeroAndSenhaOrCnpjAndEntidade(
            @Param("ano") Long ano,
            @Param("idTipo") Long idTipo,
            @Param("numero") Long numero,
            @Param("cpfSenha") String cpfSenha,
            @Param("entidade") Long entidade
    );

    @Query(" select p from Processo p " +
            " where p.id.ano = :ano and p.id.tipo.id = :idTipo " +
            " and p.id.numero = :numero and  p.senhaInternet = :cpfSenha and p.id.entidade.id = :entidade ")
    Processo findOneByAnoTipoNumeroAndSenhaAndEntidade(
            @Param("ano") Long ano,
            @Param("idTipo") Long idTipo,
            @Param("numero") Long numero,
            @Param("cpfSenha") String cpfSenha,
            @Param("entidade") Long entidade
    );

    /**
     * Same lookup as a find by the full ProcessoPK, but it returns null instead of an Optional
     * when nothing matches.
     */
    Processo findOneByIdAnoAndIdTipoIdAndIdNumeroAndIdEntidadeId(Long ano, Long idTipo, Long numero, Long idEntidade);

    /**
     * Finds the process by its full key only when its destination or origin local is one of the
     * given locals. Otherwise it returns null, even though the process exists.
     */
    @Query(" select p from Processo p " +
            " where p.id.ano = :ano and p.id.tipo.id = :idTipo " +
            " and p.id.numero = :numero and  p.id.entidade.id = :idEntidade and (p.localDestino in (:locais) or p.localOrigem in (:locais))")
    Processo findOneByIdAnoAndIdTipoIdAndIdNumeroAndIdEntidadeIdAndLocaisIn(
            @Param("ano") Long ano,
            @Param("idTipo") Long idTipo,
            @Param("numero") Long numero,
            @Param("idEntidade") Long idEntidade,
            @Param("locais") List<Local> locais
    );


    /**
     * BETWEEN includes both ends, so processes dated on pDataIni or pDataFim are returned.
     */
    @Query("select p from Processo p " +
            " where p.assunto.id = :idAssunto " +
            "  and p.pessoa.id = :idPessoa " +
            "  and p.id.entidade.id = :idEntidade " +
            "  and p.dataProcesso between :pDataIni and :pDataFim ")
    List<Processo> findProcessoByAssuntoAndPessoaAndPeriodoDataProcesso(
            @Param("idEntidade") Long idEntidade,
            @Param("idAssunto") Long idAssunto,
            @Param("idPessoa") Long idPessoa,
            @Param("pDataIni") LocalDate pDataIni,
            @Param("pDataFim") LocalDate pDataFim);

    /**
     * Counts processes in the entidade with the given status whose destination local is linked to
     * the user in USUARIO_LOCAL, and whose tipo the user may handle according to
     * USUARIO_TIPOSPROTOCOLO. A process with a linked taxa counts only once its boleto is marked
     * 'S'. COUNT counts joined rows, so each process counts once only while the user has a single
     * link row for that local and tipo.
     */
    @Query(value = "SELECT COUNT(P.ENTIDADE) " +
            "       FROM PROCESSOS P " +
            "      INNER JOIN USUARIO_LOCAL UL ON UL.LOCAL = P.LOCALDESTINO AND UL.ENTIDADE = P.ENTIDADE " +
            "      INNER JOIN USUARIO U ON U.LOGIN1 = UL.USUARIO " +
            "      INNER JOIN USUARIO_TIPOSPROTOCOLO UTP ON UTP.USUARIO = UL.USUARIO AND UTP.TIPO = P.TIPO " +
            "      WHERE P.ENTIDADE = :ENTIDADE " +
            "        AND P.STATUS   = :STATUS " +
            "        AND UL.USUARIO = :USUARIO " +
            "        AND (P.IDPROCESSOTAXA IS NULL OR P.BOLETOPAGO = 'S') ", nativeQuery = true)
    Long countProcessosByUsuario(
            @Param("ENTIDADE") final Long entidade,
            @Param("STATUS") final Character status,
            @Param("USUARIO") final String usuario
    );

    /**
     * Same count as countProcessosByUsuario without the USUARIO_TIPOSPROTOCOLO join, so processes
     * of every tipo at the user's locals are counted.
     */
    @Query(value = "SELECT COUNT(P.ENTIDADE) " +
            "       FROM PROCESSOS P " +
            "      INNER JOIN USUARIO_LOCAL UL ON UL.LOCAL = P.LOCALDESTINO AND UL.ENTIDADE = P.ENTIDADE " +
            "      INNER JOIN USUARIO U ON U.LOGIN1 = UL.USUARIO " +
            "      WHERE P.ENTIDADE = :ENTIDADE " +
            "        AND P.STATUS   = :STATUS " +
            "        AND UL.USUARIO = :USUARIO " +
            "        AND (P.IDPROCESSOTAXA IS NULL OR P.BOLETOPAGO = 'S') ", nativeQuery = true)
    Long countProcessosByUsuarioIgnoreTipoProcesso(
            @Param("ENTIDADE") final Long entidade,
            @Param("STATUS") final Character status,
            @Param("USUARIO") final String usuario
    );

    /**
     * Counts processes assigned to the user as responsible, with the same status and boleto
     * filters as the other counts. Each must also pass one more check: either the user's
     * USUARIO_ENTIDADE row has ALTERATODOSPROC = 'S', or the user is linked to the process's
     * destination local. When that USUARIO_ENTIDADE row is missing, the left join gives null, so
     * only the EXISTS branch can let the process through.
     */
    @Query(value = " SELECT COUNT(P.ENTIDADE) "
            + "FROM PROCESSOS P "
            + " LEFT JOIN usuario u ON "
            + "     U.LOGIN1 = P.USUARIO_RESPONSAVEL_TRAMITE "
            + " LEFT JOIN usuario_entidade ue ON "
            + "     UE.USUARIO = P.USUARIO_RESPONSAVEL_TRAMITE "
            + "     AND UE.ENTIDADE = P.ENTIDADE "
            + " WHERE "
            + "     P.ENTIDADE = :ENTIDADE "
            + "     AND P.STATUS = :STATUS "
            + "     AND P.USUARIO_RESPONSAVEL_TRAMITE = :USUARIO "
            + "     AND (P.IDPROCESSOTAXA IS NULL OR P.BOLETOPAGO = 'S') "
            + "     AND ( UE.ALTERATODOSPROC = 'S' OR EXISTS ( "
            + "             SELECT 1 FROM USUARIO_LOCAL UL "
            + "             WHERE UL.LOCAL = P.LOCALDESTINO "
            + "               AND UL.ENTIDADE = P.ENTIDADE "
            + "               AND UL.USUARIO = P.USUARIO_RESPONSAVEL_TRAMITE) "
            + ")", nativeQuery = true)
    Long countProcessosByUsuarioParaUsuarioResponsavel(
            @Param("ENTIDADE") final  Long entidade,
            @Param("STATUS") final  Character status,
            @Param("USUARIO") final String usuario
    );

    /**
     * Counts every process in the entidade with the status. There is no user filter and no boleto
     * condition, so processes with an unpaid taxa are counted too.
     */
    @Query(value = "SELECT COUNT(P.ENTIDADE) " +
                   "       FROM PROCESSOS P " +
                   "      WHERE P.ENTIDADE = :ENTIDADE " +
                   "        AND P.STATUS = :STATUS ", nativeQuery = true)
    Long countProcessos(
            @Param("ENTIDADE") final Long entidade,
            @Param("STATUS") final Character status
    );

    /**
     * Bulk JPQL update that marks one process's boleto as paid by its full key. It skips entity
     * callbacks and the persistence context, so a Processo already loaded in the same session
     * still shows the old value.
     */
    @Modifying
    @Query(" update Processo set boletopago='S'" +
            " where id.tipo.id = :TIPO " +
            "  and id.ano = :ANO " +
            "  and id.numero = :NUMERO " +
            "  and id.entidade.id = :ENTIDADE")
    void atualizaStatusBoletoParaPago(@Param("TIPO") Long tipo, @Param("ANO") Long ano,
                                      @Param("NUMERO") Long numero, @Param("ENTIDADE") Long entidade);

    boolean existsByIdAndStatusAgrupamento(ProcessoPK id, StatusAgrupamento statusAgrupamento);

    /**
     * Returns one row for each tramite that puts a process in the caixa. DISTINCT merges only rows
     * that are fully equal, so a process placed in the same caixa on two different dates appears
     * twice. Rows are ordered by tipo, numero and ano.
     */
    @Query(" select distinct new br.com.ralronex.protocolo.dto.ProcessoCaixaDTO(" +
            "p.id.numero," +
            "p.id.tipo.id," +
            "p.id.ano," +
            "p.id.entidade.id," +
            "t.data," +
            "t.caixa.id.codigo, " +
            "t.caixa.id.ano, " +
            "t.caixa.descricao) from Processo p " +
            " inner join Tramite t  " +
            "on p.id.tipo.id = t.id.processo.id.tipo.id " +
            " and p.id.numero = t.id.processo.id.numero " +
            " and p.id.ano = t.id.processo.id.ano " +
            " and p.id.entidade.id = t.id.processo.id.entidade.id " +
            " where t.caixa.id.codigo = :codigo " +
            " and  t.caixa.id.ano = :ano " +
            " order by p.id.tipo.id, p.id.numero, p.id.ano")
    List<ProcessoCaixaDTO> getProcessosByCaixa(
            @Param("codigo") Long codigo,
            @Param("ano") Long ano);

    @Query(" select p from Processo p where p.idIntegracaoAssinatura is not null ")
    List<Processo> findAllProcessosIntegracaoAssinatura();

    /**
     * Reads the audit table for one process, keeping only versions where digitacao was filled in,
     * and returns that text as informacao. Situacao is built as the code, a hyphen and the
     * description. The left joins keep audit rows whose user or situation has no match.
     */
    @Query(value = "select distinct t.entidade, t.numero, t.tipo, t.ano, u.nome usuarioreg, t.horaorigem datareg, "
            + "                     t.digitacao as informacao, t.situacao||'-'|| s.descricao  as situacao "
            + "       from processos_aud t"
            + "       left join usuario u on u.login1 = t.usuarioalteracao"
            + "       left join situacoes s on s.codigo = t.situacao"
            + "      where t.entidade = :entidade"
            + "        and t.tipo = :tipo"
            + "        and t.numero = :numero"
            + "        and t.ano = :ano"
            + "        and t.digitacao is not null", nativeQuery = true)
    List<RequerimentoObservacaoProcessoAuditDTO> listaAlteracaoRequerimento(
        @Param("numero") final Long numero,
        @Param("tipo") final Long tipo,
        @Param("ano") final Long ano,
        @Param("entidade") final Long entidade
    );

    /**
     * Same audit query as listaAlteracaoRequerimento, but it reads outrosdados instead of
     * digitacao as informacao.
     */
    @Query(value = "select distinct t.entidade, t.numero, t.tipo, t.ano, u.nome usuarioreg, t.horaorigem datareg, "
            + "                     t.outrosdados as informacao, t.situacao||'-'|| s.descricao  as situacao "
            + "       from processos_aud t"
            + "       left join usuario u on u.login1 = t.usuarioalteracao"
            + "       left join situacoes s on s.codigo = t.situacao"
            + "      where t.entidade = :entidade"
            + "        and t.tipo = :tipo"
            + "        and t.numero = :numero"
            + "        and t.ano = :ano"
            + "        and t.outrosdados is not null", nativeQuery = true)
    List<RequerimentoObservacaoProcessoAuditDTO> listaAlteracaoObservacao(
        @Param("numero") final Long numero,
        @Param("tipo") final Long tipo,
        @Param("ano") final Long ano,
        @Param("entidade") final Long entidade
    );

    /**
     * Same count as countProcessosByUsuario, narrowed further by PARALISADO, which is passed as a
     * String and compared directly with the column.
     */
    @Query(value = "SELECT COUNT(P.ENTIDADE) " +
            "       FROM PROCESSOS P " +
            "      INNER JOIN USUARIO_LOCAL UL ON UL.LOCAL = P.LOCALDESTINO AND UL.ENTIDADE = P.ENTIDADE " +
            "      INNER JOIN USUARIO U ON U.LOGIN1 = UL.USUARIO " +
            "      INNER JOIN USUARIO_TIPOSPROTOCOLO UTP ON UTP.USUARIO = UL.USUARIO AND UTP.TIPO = P.TIPO " +
            "      WHERE P.ENTIDADE = :ENTIDADE " +
            "        AND P.STATUS   = :STATUS " +
            "        AND UL.USUARIO = :USUARIO " +
            "        AND (P.IDPROCESSOTAXA IS NULL OR P.BOLETOPAGO = 'S') " +
            "        AND P.PARALISADO = :PARALISADO ", nativeQuery = true)
    Long countProcessosByUsuarioAndParalisado(
            @Param("ENTIDADE") final Long entidade,
            @Param("STATUS") final Character status,
            @Param("USUARIO") final String usuario,
            @Param("PARALISADO") final String paralisado
    );

    /**
     * Same count as countProcessosByUsuarioIgnoreTipoProcesso, with the extra PARALISADO filter.
     */
    @Query(value = "SELECT COUNT(P.ENTIDADE) " +
            "       FROM PROCESSOS P " +
            "      INNER JOIN USUARIO_LOCAL UL ON UL.LOCAL = P.LOCALDESTINO AND UL.ENTIDADE = P.ENTIDADE " +
            "      INNER JOIN USUARIO U ON U.LOGIN1 = UL.USUARIO " +
            "      WHERE P.ENTIDADE = :ENTIDADE " +
            "        AND P.STATUS   = :STATUS " +
            "        AND UL.USUARIO = :USUARIO " +
            "        AND (P.IDPROCESSOTAXA IS NULL OR P.BOLETOPAGO = 'S') " +
            "        AND P.PARALISADO = :PARALISADO ", nativeQuery = true)
    Long countProcessosByUsuarioIgnoreTipoProcessoAndParalisado(
            @Param("ENTIDADE") final Long entidade,
            @Param("STATUS") final Character status,
            @Param("USUARIO") final String usuario,
            @Param("PARALISADO") final String paralisado
    );

    /**
     * Same count as countProcessos, with the extra PARALISADO filter.
     */
    @Query(value = "SELECT COUNT(P.ENTIDADE) " +
            "       FROM PROCESSOS P " +
            "      WHERE P.ENTIDADE = :ENTIDADE " +
            "        AND P.STATUS = :STATUS " +
            "        AND P.PARALISADO = :PARALISADO ", nativeQuery = true)
    Long countProcessosByParalisado(
            @Param("ENTIDADE") final Long entidade,
            @Param("STATUS") final Character status,
            @Param("PARALISADO") final String paralisado
    );

    Boolean existsByIdAnoAndIdTipoIdAndIdNumeroAndIdEntidadeId(Long ano, Long idTipo, Long numero,
                                                                Long idEntidade);

    /**
     * Leaves out the tipo, so it is true when any tipo has this ano and numero in the entidade.
     */
    Boolean existsByIdAnoAndIdNumeroAndIdEntidadeId(Long ano, Long numero, Long idEntidade);

    /**
     * Filters on the entidade of the destination local rather than the process's own entidade. It
     * only considers processes marked tramitaEntreEntidades, so it can find a process from another
     * entidade that is currently sent to a local of idEntidade. More than one match makes the
     * single-result call throw.
     */
    @Query("select p from Processo p " +
            " where p.localDestino.id.entidade.id = :idEntidade " +
            "   and p.id.tipo.id = :idTipo " +
            "   and p.id.numero = :numero" +
            "  and p.id.ano = :ano " +
            "   and p.tramitaEntreEntidades = true ")
    Processo findByProcessoByEntidadeTipoNumeroAno(
            @Param("idEntidade") Long idEntidade,
            @Param("idTipo") Long idTipo,
            @Param("numero") Long numero,
            @Param("ano") Long ano);

    Processo findByUuid(String uuid);

    /**
     * True only when the process exists and has no statusAgrupamento set at all.
     */
    boolean existsByIdAndStatusAgrupamentoIsNull(ProcessoPK id);

    /**
     * Native update that writes statusAgrupamento as plain text for one process by its full key.
     * Like atualizaStatusBoletoParaPago, it bypasses entities already loaded in the session.
     */
    @Modifying
    @Query(value = "UPDATE processos p SET statusagrupamento = :statusAgrupamento "
            + " WHERE p.entidade = :entidade and p.ano = :ano and p.tipo = :tipo and p.numero = :numero ",
            nativeQuery = true)
    void updateStatusAgrupamentoById(
            @Param("statusAgrupamento") String statusAgrupamento,
            @Param("entidade") Long entidade,
            @Param("ano") Long ano, @Param("tipo") Long tipo,
            @Param("numero") Long numero);

    /**
     * Existence form of findProcessoByAssuntoAndPessoaAndPeriodoDataProcesso. It uses the same
     * entidade, assunto and pessoa filters and the same inclusive date range.
     */
    boolean existsByIdEntidadeIdAndAssuntoIdAndPessoaIdAndDataProcessoBetween(
            Long entidadeId, Long assuntoId, Long pessoaId, LocalDate startDate, LocalDate endDate
    );
}
