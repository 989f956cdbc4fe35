/*
 * Builds Spring Data JPA Specification filters over Processo. Each filter is a lambda that turns
 * into a Criteria predicate when a repository query runs, so callers can combine several with
 * and/or. Access rules are written as correlated EXISTS subqueries over UsuarioLocal, Tramite,
 * UsuarioTipoProcesso and ProcessoArquivoAssinatura, each pointing back at the outer Processo
 * root. The other factories compare parts of the composite id (entidade, tipo, ano, numero) or
 * plain fields of the process. The factories share no state, and each lambda builds its subqueries
 * anew every time it is applied.
 */
package br.com.ralronex.protocolo.specs;

import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.domain.UsuarioTipoProcesso;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.apache.commons.lang3.Range;
import org.springframework.data.jpa.domain.Specification;

/**
 * Holds only static factories; the private constructor below prevents instantiation.
 */
public final class ProcessoSpecificationHelper {

    /**
     * Attribute names inside the embedded id of UsuarioLocal, reused by the navigation paths
     * below; they must match the mapped fields, or building the query fails.
     */
    private static final String FIELD_USUARIO = "usuario";
    private static final String FIELD_LOCAL = "local";

    private ProcessoSpecificationHelper() {
    }

    /**
     * Cria um predicate que verifica se o usuário tem acesso ao processo pelos locais de tramitação;
     * processos sigilosos são acessíveis apenas pelo local de destino.
     */
    public static Specification<Processo> usuarioPermissaoLocal(Usuario usuario) {
        // The intersection cast makes the lambda Serializable as well as a Specification, a
        // pattern every factory in these files repeats.
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Subquery<UsuarioLocal> subQueryLocal = query.subquery(UsuarioLocal.class);
            Root<UsuarioLocal> rootUsuarioLocal = subQueryLocal.from(UsuarioLocal.class);

            // First subquery: the user's UsuarioLocal links, used to decide access to processes
            // that are not sigiloso.
            Join<Object, Object> rootUsuario = rootUsuarioLocal.join("id").join(FIELD_USUARIO);

            Subquery<UsuarioLocal> subQueryLocal2 = query.subquery(UsuarioLocal.class);
            Root<UsuarioLocal> rootUsuarioLocal2 = subQueryLocal2.from(UsuarioLocal.class);

            // Second subquery joins both usuario and local so that the linked local can be
            // compared with the process's localDestino.
            Join<Object, Object> rootUsuario2 = rootUsuarioLocal2.join("id").join(FIELD_USUARIO);
            Join<Object, Object> rootLocal2 = rootUsuarioLocal2.join("id").join(FIELD_LOCAL);

            // Outer Tramite subquery; its local join is referenced from inside the first subquery,
            // which correlates that subquery to each tramite being examined.
            Subquery<Tramite> subQueryTramite = query.subquery(Tramite.class);
            Root<Tramite> rootTramite = subQueryTramite.from(Tramite.class);
            Join<Object, Object> rootTramitelocal = rootTramite.join(FIELD_LOCAL);

            Predicate equalUsuario = cb.equal(rootUsuario.get("id"), usuario.getId());
            // Correlation step: a UsuarioLocal row qualifies only when its local equals the local
            // of the tramite currently tested by the outer EXISTS.
            Predicate equalLocalTramite = cb.equal(rootTramitelocal.get("id"), rootUsuarioLocal.get("id").get(FIELD_LOCAL).get("id"));

            Subquery<UsuarioLocal> suqQueryComWhereTramite = subQueryLocal.select(rootUsuario.get("id"))
                    .where(equalUsuario, equalLocalTramite);

            // The sigiloso branch ignores the tramite history: the user must be linked to the
            // process's current localDestino.
            Subquery<UsuarioLocal> suqQueryComWhereLocalAtual = subQueryLocal2.select(rootUsuario2.get("id"))
                    .where(cb.equal(rootUsuario2.get("id"), usuario.getId()),
                            cb.equal(root.get("localDestino"), rootLocal2));

            Predicate predSigiloso = cb.equal(root.get("sigiloso"), cb.literal(Boolean.TRUE));
            // Example: a process that is not sigiloso and passed through locais A and B is visible
            // to a user linked only to B; if it is sigiloso with localDestino A, that same user
            // does not see it.
            Predicate predAcessos = cb.or(
                    cb.and(predSigiloso, cb.exists(suqQueryComWhereLocalAtual)),
                    cb.and(cb.not(predSigiloso), cb.exists(suqQueryComWhereTramite)));

            // The outer EXISTS still needs at least one Tramite of this processo, so a process
            // with no Tramite rows is excluded even in the sigiloso case.
            return cb.exists(subQueryTramite
                    .select(rootTramitelocal.get("id").get("id"))
                    .where(cb.and(cb.equal(rootTramite.get("id").get("processo"), root), predAcessos)));
        };
    }

    public static Specification<Processo> byUsuarioLogado(String cpfCnpj) {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            // root.join defaults to an inner join, so processes without a pessoa never match.
            Join<Object, Object> pessoa = root.join("pessoa");

            return cb.equal(pessoa.get("cnpjCpf"), cpfCnpj);
        };
    }

    /**
     * EXISTS on a UsuarioLocal row that links the given usuario to the process's localDestino;
     * usuario and local are compared as entities, not by an id value.
     */
    public static Specification<Processo> usuarioPermissaoTramitacaoAtual(Usuario usuario) {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Subquery<UsuarioLocal> subQueryLocal = query.subquery(UsuarioLocal.class);
            Root<UsuarioLocal> rootUsuarioLocal = subQueryLocal.from(UsuarioLocal.class);
            Path<Object> localDestino = root.get("localDestino");
            Predicate predUsuario = cb.equal(rootUsuarioLocal.get("id").get(FIELD_USUARIO), usuario);
            Predicate predLocal = cb.equal(localDestino, rootUsuarioLocal.get("id").get(FIELD_LOCAL));
            Subquery<UsuarioLocal> suqQueryComWhere = subQueryLocal.select(rootUsuarioLocal.get("id").get(FIELD_USUARIO))
                    .where(predUsuario, predLocal);

            return cb.exists(suqQueryComWhere);
        };
    }

    /**
     * Like usuarioPermissaoTramitacaoAtual, but a link to localAtual also qualifies: a process
     * with localDestino X and localAtual Y is visible to a user linked to either X or Y.
     */
    public static Specification<Processo> usuarioPermissaoTramitacaoAtualOuLocalAtual(Usuario usuario) {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Subquery<UsuarioLocal> subQueryLocal = query.subquery(UsuarioLocal.class);
            Root<UsuarioLocal> rootUsuarioLocal = subQueryLocal.from(UsuarioLocal.class);
            Path<Object> localDestino = root.get("localDestino");
            Path<Object> localAtual = root.get("localAtual");
            Predicate predUsuario = cb.equal(rootUsuarioLocal.get("id").get(FIELD_USUARIO), usuario);
            Predicate predLocal =
                    cb.or(cb.equal(localDestino, rootUsuarioLocal.get("id").get(FIELD_LOCAL)),
                            cb.equal(localAtual, rootUsuarioLocal.get("id").get(FIELD_LOCAL)));
            Subquery<UsuarioLocal> suqQueryComWhere =
                    subQueryLocal.select(rootUsuarioLocal.get("id").get(FIELD_USUARIO)).where(predUsuario, predLocal);

            return cb.exists(suqQueryComWhere);
        };
    }

    public static Specification<Processo> filtrarProcessosSemControleDeTramitacao() {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Path<Assunto> pathAssunto = root.get("assunto").get("controlaTramitacao");
            // A null controlaTramitacao flag is treated the same as false, so both are kept.
            return cb.or(cb.isNull(pathAssunto), cb.equal(pathAssunto, Boolean.FALSE));
        };
    }

    /**
     * EXISTS on a UsuarioTipoProcesso row that pairs the given usuario with the tipo part of the
     * process's composite id.
     */
    public static Specification<Processo> usuarioTipoProcesso(Usuario usuario) {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Subquery<UsuarioTipoProcesso> subqueryUsuarioTipoProcesso = query.subquery(UsuarioTipoProcesso.class);
            Path<TipoProcesso> tipoProcesso = root.get("id").get("tipo");

            Root<UsuarioTipoProcesso> rootUsuarioTipoProcesso =
                    subqueryUsuarioTipoProcesso.from(UsuarioTipoProcesso.class);

            Path<Object> tipoProcessoUsuario = rootUsuarioTipoProcesso.get("id").get("tipoProcesso");
            Path<UsuarioTipoProcesso> usuarioExpression =
                    rootUsuarioTipoProcesso.get("id").get(FIELD_USUARIO);
            Subquery<UsuarioTipoProcesso> subQueryWithWhere = subqueryUsuarioTipoProcesso
                    .select(usuarioExpression)
                    .where(cb.equal(usuarioExpression, usuario), cb.equal(tipoProcesso, tipoProcessoUsuario));
            return cb.exists(subQueryWithWhere);
        };
    }

    public static Specification<Processo> byEntidade(Entidade entidadeAtual) {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Path<Entidade> pathEntidade = root.get("id").get("entidade");
            // Compares the entidade part of the composite id as an entity.
            return cb.equal(pathEntidade, entidadeAtual);
        };
    }


    /**
     * Método que cria um predicate com uma comparação simples para o id do assunto.
     */
    public static Specification<Processo> byIdAssunto(Long idAssunto) {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Path<Entidade> pathIdAssunto = root.get("assunto").get("id");
            return cb.equal(pathIdAssunto, idAssunto);
        };
    }

    /**
     * Método que cria um predicate com uma comparação simples para o usuario da tramitação.
     */
    public static Specification<Processo> byUsuarioResponsavelTramite(String usuario) {
        // Compares the id of usuarioResponsavelTramite with the given string.
        return (Specification<Processo> & Serializable) (root, query, cb) ->
                cb.equal(root.get("usuarioResponsavelTramite").get("id"), usuario);
    }

    /**
     * Matches processes with at least one Tramite whose usuarioRegistro equals the given value and
     * whose funcao is ENCAMINHADO; tramites the same user registered under other funcoes do not
     * count.
     */
    public static Specification<Processo> byUsuarioRegistroTramite(String usuario) {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Subquery<Tramite> subQueryTramite = query.subquery(Tramite.class);
            Root<Tramite> rootTramite = subQueryTramite.from(Tramite.class);

            return cb.exists(subQueryTramite
                    .select(rootTramite.get("usuarioRegistro"))
                    .where(
                            cb.and(
                                    cb.equal(rootTramite.get("id").get("processo"), root),
                                    cb.equal(rootTramite.get("usuarioRegistro"), usuario),
                                    cb.equal(rootTramite.get("funcao"), Funcao.ENCAMINHADO)
                            )
                    )
            );
        };
    }

    public static Specification<Processo> byProcessoPago() {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Path<Entidade> pathIdProcesosTaxa = root.get("idProcessoTaxa");
            Path<Entidade> pathBoletoPago = root.get("boletoPago");

            // A process counts as paid when it has no idProcessoTaxa or boletoPago is true; one
            // with a taxa and boletoPago false or null is excluded.
            return cb.or(cb.isNull(pathIdProcesosTaxa), cb.equal(pathBoletoPago, Boolean.TRUE));
        };
    }

    public static Specification<Processo> byFuncoes(Set<Funcao> funcoes) {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Expression<Funcao> funcaoExpression = root.get("funcao");
            // Membership test of the process's funcao in the given set.
            return funcaoExpression.in(funcoes);
        };
    }

    public static Specification<Processo> byAno(Long ano) {
        return (Specification<Processo> & Serializable) (root, query, cb) ->
                cb.equal(root.get("id").get("ano"), ano);
    }

    public static Specification<Processo> byTipo(Long tipo) {
        return (Specification<Processo> & Serializable) (root, query, cb) ->
                cb.equal(root.get("id").get("tipo").get("id"), tipo);
    }

    /**
     * Inclusive on both ends, as SQL BETWEEN: a range from 10 to 20 matches numero 10, 15 and 20
     * but not 21.
     */
    public static Specification<Processo> byIntervaloNumero(Range<Long> range) {
        return (Specification<Processo> & Serializable) (root, query, cb) ->
                cb.between(root.get("id").get("numero"), range.getMinimum(), range.getMaximum());
    }

    public static Specification<Processo> byLocalDestinoIn(List<Local> locais) {
        // Compares localDestino entities with the given list.
        return (Specification<Processo> & Serializable) (root, query, cb) ->
                root.get("localDestino").in(locais);
    }

    public static Specification<Processo> byTipoIn(List<TipoProcesso> tipos) {
        return (Specification<Processo> & Serializable) (root, query, cb) ->
                root.get("id").get("tipo").in(tipos);
    }

    /**
     * Matches processes that have at least one Tramite in the given lote.
     */
    public static Specification<Processo> byTramiteLote(Long lote) {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Subquery<Tramite> subQueryTramite = query.subquery(Tramite.class);
            Root<Tramite> rootTramite = subQueryTramite.from(Tramite.class);

            return cb.exists(subQueryTramite
                    .select(rootTramite.get("lote"))
                    .where(
                            cb.and(
                                    cb.equal(rootTramite.get("id").get("processo"), root),
                                    cb.equal(rootTramite.get("lote"), lote)
                            )
                    )
            );
        };
    }

    /**
     * Matches processes with at least one signature row for the given user id on any of their
     * files.
     */
    public static Specification<Processo> filtrarProcessosUsuarioComAssinatura(String usuario) {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            Subquery<ProcessoArquivoAssinatura> subqueryAssinatura = query.subquery(ProcessoArquivoAssinatura.class);
            Root<ProcessoArquivoAssinatura> rootAssinatura = subqueryAssinatura.from(ProcessoArquivoAssinatura.class);

            Path<ProcessoPK> rootPk = root.get("id");
            Path<ProcessoPK> subQueryPk = rootAssinatura.get("arquivo").get("id").get("processo").get("id");

            // The composite key is compared part by part here (numero, ano, tipo id, entidade id),
            // whereas filtrarProcessosAssinaturaPendente compares the whole id path.
            Subquery<ProcessoArquivoAssinatura> subqueryProcessosAssinatura = subqueryAssinatura
                    .select(rootAssinatura)
                    .where(
                            cb.and(
                                    cb.equal(rootAssinatura.get("usuario").get("id"), usuario),
                                    cb.equal(subQueryPk.get("numero"), rootPk.get("numero")),
                                    cb.equal(subQueryPk.get("ano"), rootPk.get("ano")),
                                    cb.equal(subQueryPk.get("tipo").get("id"), rootPk.get("tipo").get("id")),
                                    cb.equal(subQueryPk.get("entidade").get("id"), rootPk.get("entidade").get("id"))
                            ));

            return cb.exists(subqueryProcessosAssinatura);
        };
    }

    public static Specification<Processo> filtrarProcessosAssinaturaPendente() {
        return (Specification<Processo> & Serializable) (root, query, cb) -> {
            // Selects literal 1 because only the existence of a row matters.
            Subquery<Integer> subqueryAssinatura = query.subquery(Integer.class);
            Root<ProcessoArquivoAssinatura> rootAssinatura = subqueryAssinatura.from(ProcessoArquivoAssinatura.class);

            Path<ProcessoPK> rootPk = root.get("id");
            Path<ProcessoPK> subQueryPk = rootAssinatura.get("arquivo").get("id").get("processo").get("id");

            // A signature is pending when its situacao is PENDENTE, or when it has neither
            // dataAssinatura nor dataRecusa, so a row with no dates counts whatever its situacao.
            Predicate pendentePredicate = cb.or(
                    cb.equal(rootAssinatura.get("situacao"), AssinaturaSituacaoEnum.PENDENTE),
                    cb.and(
                            rootAssinatura.get("dataAssinatura").isNull(),
                            rootAssinatura.get("dataRecusa").isNull()
                    )
            );

            Subquery<Integer> subqueryProcessosAssinatura = subqueryAssinatura
                    .select(cb.literal(1))
                    .where(
                            cb.and(
                                    pendentePredicate,
                                    cb.equal(subQueryPk, rootPk)
                            )
                    );

            return cb.exists(subqueryProcessosAssinatura);
        };
    }

    /**
     * Cláusula where que verifica se o processo está paralisado ou não.
     */
    public static Specification<Processo> byParalisado(Boolean paralisado) {
        return (Specification<Processo> & Serializable) (root, query, cb) ->
                cb.equal(root.get("paralisado"), paralisado);
    }

    public static Specification<Processo> processoNaoSigiloso() {
        // In SQL a null sigiloso matches neither isTrue nor isFalse, so such rows are excluded
        // here.
        return (Specification<Processo> & Serializable) (root, query, cb) ->
                cb.isFalse(root.get("sigiloso"));
    }
}
