/*
 * Runs entity values through CharsetConverterUtils when Hibernate persists or flushes them.
 */
package br.com.ralronex.protocolo.interceptor;

import br.com.ralronex.adm.utils.CharsetConverterUtils;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.Status;
import org.hibernate.event.spi.FlushEntityEvent;
import org.hibernate.event.spi.FlushEntityEventListener;
import org.hibernate.event.spi.PersistEvent;
import org.hibernate.event.spi.PersistEventListener;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class ProtocoloHibernatePrePersist implements PersistEventListener, FlushEntityEventListener {

	@Override
	public void onPersist(PersistEvent event) throws HibernateException {
		// The converted object replaces the event's object, so Hibernate persists what the
		// converter returns.
		event.setObject(CharsetConverterUtils.handleObject(event.getObject(), event.getEntityName()));
		
	}

	@Override
	public void onPersist(PersistEvent event, Map createdAlready) throws HibernateException {
		// The already-created map is ignored, and both overloads convert the same way.
		onPersist(event);
	}

	@Override
	public void onFlushEntity(FlushEntityEvent event) throws HibernateException {

		// Entities being deleted are skipped; others are converted in place since the result is
		// discarded, and a dirty collection also sends the property values array through the
		// converter.
		if (!Status.DELETED.equals(event.getEntityEntry().getStatus())) {
			CharsetConverterUtils.handleObject(event.getEntity(), event.getEntityEntry().getEntityName());
			if (Boolean.TRUE.equals(event.hasDirtyCollection())) {
				CharsetConverterUtils.handleArrayObject(event.getPropertyValues(), "event.getPropertyValues()");
			}
		}
	}


}
