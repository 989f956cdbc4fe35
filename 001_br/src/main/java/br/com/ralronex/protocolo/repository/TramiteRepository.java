/*
 * Spring Data repository for Tramite rows keyed by TramitePK, mixing a derived finder, a JPQL
 * aggregate and native SQL over the TRAMITACAO, TRAMITACAO_AUD, USUARIO_LOCAL and ENTIDADE tables.
 * It also exposes the methods declared in TramiteRepositoryCustom, which callers reach through
 * this same interface. The native queries bind entity, process and user keys as plain Long or
 * String values, not as entities.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.domain.TramiteCountProjection;
import br.com.ralronex.protocolo.domain.TramitePK;
import br.com.ralronex.protocolo.dto.ParecerAuditDTO;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface TramiteRepository extends CrudRepository<Tramite, TramitePK>, TramiteRepositoryCustom {

    /**
     * Self-joins TRAMITACAO so each row with FUNCAO 'R' is paired with the row at SEQUENCIA + 1 of
     * the same TIPO, ANO, NUMERO and ENTIDADE. Only locals where the user has a USUARIO_LOCAL link
     * with PADRAO 'S' count. Each Object[] holds [INICIO, FIM]; for sequence 3 on day A and
     * sequence 4 on day B it yields [A, B], and with no sequence 4 it yields [A, null]. The
     * explicit TENC.DATAREG IS NULL keeps unmatched rows, since the <> comparison against null is
     * not true. Pairs whose dates are equal are dropped.
     */
    @Query(value = " SELECT TREC.DATAREG AS INICIO,  TENC.DATAREG AS FIM" +
            " FROM TRAMITACAO TREC" +
            " JOIN USUARIO_LOCAL UL ON (UL.USUARIO = :usuario AND UL.LOCAL = TREC.LOCAL " +
            " AND UL.ENTIDADE = TREC.ENTIDADE)" +
            " LEFT JOIN TRAMITACAO TENC ON (TREC.TIPO = TENC.TIPO" +
            "    AND TREC.ANO = TENC.ANO" +
            "    AND TREC.NUMERO = TENC.NUMERO" +
            "    AND TREC.ENTIDADE = TENC.ENTIDADE" +
            "    AND TREC.SEQUENCIA + 1 = TENC.SEQUENCIA)" +
            " WHERE TREC.ENTIDADE = :entidade " +
            " AND TREC.FUNCAO = 'R' AND (TREC.DATAREG <> TENC.DATAREG OR TENC.DATAREG IS NULL) AND " +
            " UL.PADRAO = 'S' AND EXTRACT(YEAR FROM TREC.DATAREG) = :exercicio", nativeQuery = true)
    List<Object[]> findIntervaloRecebidosAndEncaminhadosByExercicioAndUsuario(@Param("exercicio") Long exercicio, @Param("usuario") String usuario,
                                                                              @Param("entidade") Long entidade);

    /**
     * Runs the database function nextlotetramite for the entity and reads it as NEXTID. Selecting
     * it from ENTIDADE filtered by the same id means an entity with no ENTIDADE row returns no
     * result.
     */
    @Query(value = " SELECT nextlotetramite(:entidade) AS NEXTID FROM ENTIDADE " +
            " WHERE ENTIDADE = :entidade ", nativeQuery = true)
    Long findNextLote(@Param("entidade") Long entidade);

    /**
     * Derived query on the composite key, matching id.processo and id.sequencia.
     */
    Optional<Tramite> findByIdProcessoAndIdSequencia(Processo processo, Long sequencia);

    /**
     * Counts the user's Tramite rows in the entity per funcao, grouping into one projection per
     * funcao value. BETWEEN includes both inicio and fim.
     */
    @Query("select t.funcao as funcao, count(*) as total "
            + "from Tramite t "
            + " where t.dataRegistro between :inicio and :fim "
            + " and t.id.processo.id.entidade = :entidade and t.usuarioRegistro = :usuario "
            + " group by t.funcao")
    Set<TramiteCountProjection> findTramitacoesByDataAndEntidade(@Param("inicio") LocalDate inicio,
                                                                 @Param("fim") LocalDate fim,
                                                                 @Param("entidade") Entidade entidade,
                                                                 @Param("usuario") String usuario);

    /**
     * Reads the audit history of one tramitacao identified by entidade, tipo, numero, ano and
     * sequencia. The user name comes from usuarioalteracao when set, else usuarioreg. The left
     * join keeps audit rows with no matching usuario, leaving nome null. Column hora is returned
     * under the alias datareg.
     */
    @Query(value = "select t.entidade, t.numero, t.sequencia, t.tipo, t.ano, u.nome usuarioreg, t.hora datareg, t.parecer "
            + "       from tramitacao_aud t "
            + "       left join usuario u on u.login1 = case when t.usuarioalteracao is not null "
            + "            then t.usuarioalteracao else t.usuarioreg end "
            + "      where t.entidade = :entidade "
            + "        and t.tipo = :tipo "
            + "        and t.numero = :numero "
            + "        and t.ano = :ano "
            + "        and t.sequencia = :sequencia ", nativeQuery = true)
    List<ParecerAuditDTO> listaAlteracaoParecer(
        @Param("numero") Long numero,
        @Param("tipo") Long tipo,
            @Param("ano") Long ano,
        @Param("sequencia") Long sequencia,
        @Param("entidade") Long entidade
    );
}
