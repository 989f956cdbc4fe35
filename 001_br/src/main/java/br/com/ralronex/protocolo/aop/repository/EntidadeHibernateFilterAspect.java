/*
 * Wraps the same repository methods as the encoding aspect and enables a Hibernate filter around
 * each call. The filter is chosen from the FilterDef found through the repository's domain class,
 * and its single parameter is set to the entidade id taken from the request header. The finally
 * block disables the filter after the call, even when the call throws.
 */
package br.com.ralronex.protocolo.aop.repository;

import br.com.ralronex.adm.utils.HibernateFilterAspectUtils;
import br.com.ralronex.core.aop.AopRepositoryUtils;
import br.com.ralronex.core.web.request.ContextHolder;

import com.google.common.base.Preconditions;

import java.util.Objects;
import java.util.Optional;

import javax.persistence.EntityManagerFactory;

import lombok.SneakyThrows;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.hibernate.Filter;
import org.hibernate.annotations.FilterDef;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class EntidadeHibernateFilterAspect {
    private static final Logger LOGGER = LoggerFactory.getLogger(EntidadeHibernateFilterAspect.class);

    private final EntityManagerFactory emf;

    public EntidadeHibernateFilterAspect(EntityManagerFactory emf) {
        this.emf = emf;
    }

    @Pointcut("execution(public * br.com.ralronex.protocolo.repository..*(..))")
    public void entidadeFilterPointcut() {}

    @SneakyThrows
    @Around("entidadeFilterPointcut()")
    public Object repositoryAround(ProceedingJoinPoint joinPoint) {
        // If no domain class or no FilterDef is found, the call falls through to the plain proceed
        // at the end with no filter.
        Optional<Class<?>> domainRepository = AopRepositoryUtils.getDomainRepository(joinPoint.getThis());
        Optional<FilterDef> filterDefinition = AopRepositoryUtils.getFilterDef(domainRepository);
        if (filterDefinition.isPresent() && domainRepository.isPresent()) {
            try {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Applying filter {} for repository {} method {}", filterDefinition.get().name(), domainRepository.get().getName(), joinPoint.getSignature().getName());
                }
                enableFilter(filterDefinition.get());

                return  joinPoint.proceed();
            } finally {
                // This runs even when enableFilter returned early without enabling anything.
                HibernateFilterAspectUtils.disableFilter(emf, filterDefinition.get());
            }
        }
        return joinPoint.proceed();
    }

    /**
     * For example, a header id of 7 sets the filter's single parameter to 7. An id of 0 or less
     * returns before anything is enabled, so the query runs unfiltered. The comparison unboxes the
     * value, so it must not be null.
     */
    private void enableFilter(FilterDef filterDef) {
        Integer idEntidade = ContextHolder.getHeaderValueEntidade();
        if (idEntidade <= 0) {
            return;
        }

        Filter filter = HibernateFilterAspectUtils.enableFilter(emf, filterDef);
        if(Objects.isNull(filter)) {
            return;
        }

        // This is checked only after the filter is enabled. A FilterDef with zero or several
        // parameters throws IllegalArgumentException.
        Preconditions.checkArgument(filterDef.parameters().length == 1,
                String.format("Parâmetro não definido pra o filtro: %s.", filterDef.name()));
        filter.setParameter(filterDef.parameters()[0].name(), idEntidade);
    }
}
