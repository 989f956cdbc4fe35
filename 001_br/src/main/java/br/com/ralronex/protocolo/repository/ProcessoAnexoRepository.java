/*
 * Resolves the key of the process that another process is attached to when that process is stored
 * as an attachment.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ProcessoAnexo;
import br.com.ralronex.protocolo.domain.ProcessoAnexoPK;
import br.com.ralronex.protocolo.domain.ProcessoPK;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcessoAnexoRepository extends CrudRepository<ProcessoAnexo, ProcessoAnexoPK> {

    /**
     * A ProcessoAnexo row keeps the attached child's key in entidadeAnexo, anoAnexo, tipoAnexo and
     * numeroAnexo and keeps the owner in processo. The query finds the child through those four
     * fields and returns the owner's key, or null when the child is attached nowhere.
     */
    @Query(value = " select pai.id from ProcessoAnexo p "
        + " inner join Processo po on p.id.entidadeAnexo = po.id.entidade "
        + "                                                        and  p.id.anoAnexo = po.id.ano "
        + "                                                        and  p.id.tipoAnexo = po.id.tipo "
        + "                                                        and  p.id.numeroAnexo = po.id.numero "
        + " inner join Processo pai on p.processo.id = pai.id "
        + " where po.id = :pkProcessoFilho ")
    ProcessoPK getProcessoPai(@Param(value = "pkProcessoFilho") ProcessoPK pkProcessoFilho);

}
