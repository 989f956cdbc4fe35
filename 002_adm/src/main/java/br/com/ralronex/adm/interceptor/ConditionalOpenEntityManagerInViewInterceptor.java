/*
 * Opens a JPA EntityManager for the whole web request, as Spring's open-in-view interceptor does,
 * except for handler methods annotated with PreventOpenInView. The servlet request and response
 * are wrapped in a ServletWebRequest so the inherited web-request callbacks can run from a
 * HandlerInterceptor. preHandle and afterCompletion apply the same check, so the EntityManager is
 * released only for requests where it was opened. Handlers that are not HandlerMethod instances
 * never count as prevented.
 */
package br.com.ralronex.adm.interceptor;

import br.com.ralronex.adm.annotations.PreventOpenInView;

import javax.persistence.EntityManagerFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.springframework.orm.jpa.support.OpenEntityManagerInViewInterceptor;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

@Slf4j
public final class ConditionalOpenEntityManagerInViewInterceptor extends OpenEntityManagerInViewInterceptor implements HandlerInterceptor {

	public ConditionalOpenEntityManagerInViewInterceptor(EntityManagerFactory entityManagerFactory) {
		setEntityManagerFactory(entityManagerFactory);
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
		if (isPrevented(handler)) {
			log.debug("Não vai abrir o EntityManager para a requisição {} {}",
					request.getMethod(), request.getRequestURI());
		} else {
			super.preHandle(new ServletWebRequest(request, response));
		}
		// Always true, so skipping the EntityManager never stops the request from proceeding.
		return true;
	}

	@Override
	public void afterCompletion(
			HttpServletRequest request,
			HttpServletResponse response,
			Object handler,
			Exception ex) {
		if (!isPrevented(handler)) {
			super.afterCompletion(new ServletWebRequest(request, response), ex);
		}
	}

	private boolean isPrevented(Object handler) {
		return handler instanceof HandlerMethod method && method.getMethodAnnotation(PreventOpenInView.class) != null;
	}
}
