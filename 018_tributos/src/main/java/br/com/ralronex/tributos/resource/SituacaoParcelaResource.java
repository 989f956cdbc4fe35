/*
 * Publishes SituacaoParcela records under /api/situacoes-parcela only through the inherited
 * ReadOnlyResource endpoints, with the class marked for read-only transactions.
 */
package br.com.ralronex.tributos.resource;

import br.com.ralronex.core.resource.support.ReadOnlyResource;
import br.com.ralronex.tributos.domain.SituacaoParcela;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/situacoes-parcela")
@Transactional(readOnly = true)
public class SituacaoParcelaResource extends ReadOnlyResource<SituacaoParcela, Long> { }
