package br.com.ralronex.protocolo.web.rest.advice;

import br.com.ralronex.core.web.advice.FilterJsonResponseAdvice;

import org.springframework.web.bind.annotation.ControllerAdvice;

/**
 * @see: {@link FilterJsonResponseAdvice}
 */
@ControllerAdvice
public class DIFilterJsonResponseAdvice extends FilterJsonResponseAdvice {

}
