/*
 * Custom JPQL lookup of the principal entity, meaning an Entidade whose entidadePrincipal value
 * equals its own id.
 */
package br.com.ralronex.protocolo.repository.impl;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.repository.EntidadeCustomRepository;

import java.util.List;

import javax.persistence.EntityManager;

public class EntidadeRepositoryImpl implements EntidadeCustomRepository {

    private final EntityManager em;

    /**
     * The EntityManager arrives only through this constructor, and the class carries no stereotype
     * annotation.
     */
    public EntidadeRepositoryImpl(EntityManager em) {
        this.em = em;
    }

    @Override
    public Entidade findEntidadePrincipal() {

        StringBuilder jpql = new StringBuilder();
        jpql.append("select e from Entidade e ");
        jpql.append(" where e.entidadePrincipal = e.id ");
        jpql.append(" order by e.id");

        // If several entities point to themselves, ordering by id and keeping one row returns the
        // lowest id; if none do, the method returns null.
        List<Entidade> result = em.createQuery(jpql.toString(), Entidade.class)
                .setMaxResults(1)
                .getResultList();

        return result.stream()
                .findFirst()
                .orElse(null);
    }
}
