/*
 * Adds Hibernate's hibernate.ejb.loaded.classes property at startup, so Hibernate loads every
 * class annotated with javax.persistence.Converter that is found under
 * br.com.ralronex.core.converter.
 */
package br.com.ralronex.protocolo.config;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Converter;

import lombok.SneakyThrows;

import org.apache.commons.lang3.ClassUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.type.filter.AnnotationTypeFilter;

@Configuration
public class ConverterConfiguration implements HibernatePropertiesCustomizer {
	@Override
	public void customize(Map<String, Object> hibernateProperties) {
		hibernateProperties.put("hibernate.ejb.loaded.classes", getConverterClasses());
	}
	
	@SneakyThrows
	public List<Class<?>> getConverterClasses() {
		AnnotationTypeFilter filter = new AnnotationTypeFilter(Converter.class);
		// With false, the default component filters are off, so only the @Converter include filter
		// selects classes.
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(filter);

		// The scan covers this package and its subpackages. Each candidate's class name is loaded
		// into a Class, and an empty scan yields an empty list.
		return scanner
				.findCandidateComponents("br.com.ralronex.core.converter")
				.stream()
				.map(BeanDefinition::getBeanClassName)
				.map(this::getClass)
				.collect(Collectors.toList());
	}
	
	/**
	 * A class name that cannot be loaded is rethrown unchecked, so customize fails and Hibernate
	 * setup stops.
	 */
	@SneakyThrows
	private Class<?> getClass(String className) {
		return ClassUtils.getClass(className);
	}
}
