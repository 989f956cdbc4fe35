/*
 * CRUD repository for AssuntoDocumento, keyed by the composite AssuntoDocumentoPK.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.domain.AssuntoDocumento;
import br.com.ralronex.protocolo.domain.AssuntoDocumentoPK;

import java.util.List;

public interface AssuntoDocumentoRepository extends CrudRepository<AssuntoDocumento, AssuntoDocumentoPK> {
    /**
     * The derived query navigates into the embedded id: it lists the links of one Assunto, ordered
     * by their Documento.
     */
    List<AssuntoDocumento> findAllByIdAssuntoOrderByIdDocumento(Assunto assunto);

}
