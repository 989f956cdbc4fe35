/*
 * Manages Hibernate filters on the Session behind Spring's transactional EntityManager, and
 * resolves which FilterDef applies to an intercepted repository call. Each session operation goes
 * through getSession and does nothing, or returns false or null, when no transactional
 * EntityManager is bound. A FilterDef found by getFilterDef can then be enabled, checked or
 * disabled by name.
 */
package br.com.ralronex.adm.utils;

import br.com.ralronex.core.aop.AopRepositoryUtils;
import br.com.ralronex.core.utils.ReflectionUtils;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.ProceedingJoinPoint;
import org.hibernate.Filter;
import org.hibernate.Session;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.FilterDefs;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;

@Slf4j
public final class HibernateFilterAspectUtils {

    public static final String FILTER_ENTIDADE = "byEntidade";

    /**
     * The named parameter entidade in this condition must be given a value on the enabled Filter
     * before filtered queries run.
     */
    public static final String DEFAULT_CONDITION_ENTIDADE = "entidade = :entidade";

    private HibernateFilterAspectUtils() {
    }

    public static Session getSession(EntityManagerFactory emf) {
        // Spring yields null when no EntityManager is bound to the current transaction, hence the
        // null checks in every caller.
        EntityManager entityManager = EntityManagerFactoryUtils.getTransactionalEntityManager(emf);
        if (Objects.isNull(entityManager)) {
            return null;
        }

        return entityManager.unwrap(Session.class);
    }

    public static boolean filterEnabled(EntityManagerFactory emf, FilterDef filterDef) {
        Session session = getSession(emf);
        if (Objects.isNull(session)) {
            return false;
        }

        // Hibernate returns null for a filter that is defined but not enabled in this session.
        Filter filter = session.getEnabledFilter(filterDef.name());

        return Objects.nonNull(filter);
    }

    public static void disableFilter(EntityManagerFactory emf, FilterDef filterDef) {
        Session session = getSession(emf);
        if (Objects.nonNull(session)) {
            log.trace("============FILTRO DESABILITADO================= {}", filterDef.name());
            session.disableFilter(filterDef.name());
        }

    }

    /**
     * The returned Filter is where parameters are bound; null means no transactional session, so
     * nothing was enabled.
     */
    public static Filter enableFilter(EntityManagerFactory emf, FilterDef filterDef) {
        Session session = getSession(emf);
        if (Objects.isNull(session)) {
            log.trace(filterDef.name());
            return null;
        }

        log.trace("============FILTRO HABILITADO================= {}", filterDef.name());

        return session.enableFilter(filterDef.name());
    }

    public static Optional<FilterDef> getFilterDef(ProceedingJoinPoint joinPoint, String filterName) {
        Optional<Class<?>> domainRepository = AopRepositoryUtils.getDomainRepository(joinPoint.getThis());
        // A target not recognised as a domain repository gives empty without reading any
        // annotations.
        if (domainRepository.isEmpty()) {
            return Optional.empty();
        }

        // Falls back to the @FilterDefs declared on the repository's domain type
        return AopRepositoryUtils.getFilterDef(domainRepository)
                .filter(filterDef -> filterDef.name().equals(filterName))
                .or(() -> domainRepository.map(ReflectionUtils::getClassParameterizedType)
                        .map(domainType -> AnnotationUtils.findAnnotation(domainType, FilterDefs.class))
                        .flatMap(fds -> Arrays.stream(fds.value())
                                .filter(fd -> fd.name().equals(filterName))
                                .findFirst()
                        ));
    }

}
