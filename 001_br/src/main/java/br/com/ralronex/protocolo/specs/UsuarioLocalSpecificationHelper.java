/*
 * Static Specification factories over UsuarioLocal; each navigates the embedded id to the linked
 * usuario or local and tests one attribute, so the factories can be and/or'ed into a repository
 * query.
 */
package br.com.ralronex.protocolo.specs;

import br.com.ralronex.protocolo.domain.UsuarioLocal;

import java.io.Serializable;

import org.springframework.data.jpa.domain.Specification;

public final class UsuarioLocalSpecificationHelper {

    private UsuarioLocalSpecificationHelper() {

    }
    public static Specification<UsuarioLocal> byDescricaoLocalLike(String descricaoLocal) {
        // Only the column is upper-cased; the argument is used as the LIKE pattern as given, so
        // the caller supplies upper-case text and any % wildcards.
        return (Specification<UsuarioLocal> & Serializable) (root, query, cb) -> cb.like(cb.upper(root.get("id").get("local").get("descricao")), descricaoLocal);
    }

    public static Specification<UsuarioLocal> byIdLocal(Long local) {
        // The local's own id is itself composite, hence the second get("id").
        return (Specification<UsuarioLocal> & Serializable) (root, query, cb) -> cb.equal(root.get("id").get("local").get("id").get("id"), local);
    }

    public static Specification<UsuarioLocal> byIdLocalPai(Long local) {
        return (Specification<UsuarioLocal> & Serializable) (root, query, cb) -> cb.equal(root.get("id")
                .get("local").get("localPai").get("id").get("id")
                , local);
    }

    public static Specification<UsuarioLocal> byAtivo() {
        return (Specification<UsuarioLocal> & Serializable) (root, query, cb) -> cb.equal(root.get("id").get("local").get("ativo"), Boolean.TRUE);
    }

    public static Specification<UsuarioLocal> byUsuario(String usuario) {
        return (Specification<UsuarioLocal> & Serializable) (root, query, cb) -> cb.equal(root.get("id").get("usuario").get("id"), usuario);
    }

    public static Specification<UsuarioLocal> byNomeUsuario(String usuario) {
        // Only the column is lower-cased, so the pattern passed in should be lower-case and carry
        // its own wildcards.
        return (Specification<UsuarioLocal> & Serializable) (root, query, cb) -> cb.like(cb.lower(root.get("id").get("usuario").get("nome")), usuario);
    }

    public static Specification<UsuarioLocal> byEntidadeId(Long entidadeId) {
        return (Specification<UsuarioLocal> & Serializable) (root, query, cb) -> cb.equal(root.get("id").get("local").get("id").get("entidade").get("id"), entidadeId);
    }
}
