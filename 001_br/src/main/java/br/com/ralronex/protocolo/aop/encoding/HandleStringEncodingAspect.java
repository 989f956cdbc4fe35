/*
 * Runs around every public method of the protocolo repository package and passes the call's
 * arguments through CharsetConverterUtils before the method runs. The work happens only once
 * ProtocoloHibernateIntegratorDatabaseEncodingConverter.didIntegrate is set, and only for Spring's
 * method-invocation join points. Any failure in the conversion is logged as a warning, and the
 * call then proceeds with its own arguments.
 */
package br.com.ralronex.protocolo.aop.encoding;

import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.protocolo.config.ProtocoloHibernateIntegratorDatabaseEncodingConverter;

import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.aop.aspectj.MethodInvocationProceedingJoinPoint;

@Aspect
@Slf4j
public class HandleStringEncodingAspect {

  public HandleStringEncodingAspect() {
    log.info("Criando HandleStringEncodingAspect");
  }

  @Pointcut("execution(public * br.com.ralronex.protocolo.repository..*(..))")
  public void handleStringEncodingAspect() {
  }

  @Around("handleStringEncodingAspect()")
  public Object repositoryAround(ProceedingJoinPoint joinPoint) throws Throwable {
    // Stays false unless conversion finished without an exception, so a half-processed array is
    // never handed to the repository.
    boolean shouldUseArgs = false;
    Object[] args = null;
    if (ProtocoloHibernateIntegratorDatabaseEncodingConverter.didIntegrate &&
        joinPoint instanceof MethodInvocationProceedingJoinPoint) {
      try {
        MethodInvocationProceedingJoinPoint methodJoinPoint = (MethodInvocationProceedingJoinPoint) joinPoint;
        log.debug("Verificando encoding da chamada {}", methodJoinPoint.getSignature().toLongString());
        // The same array given to the helper is the one passed to proceed below, so any change the
        // helper makes to its elements reaches the repository method.
        args = joinPoint.getArgs();
        CharsetConverterUtils.handleArray(args, methodJoinPoint.getSignature().toShortString());
        shouldUseArgs = true;
      } catch (Exception e) {
        log.warn("Falha ao processar handler de Charset", e);
      }
    }
    return shouldUseArgs ? joinPoint.proceed(args) : joinPoint.proceed();
  }
}
