/*
 * Checks that a process has both an origin and a destination location, logging an error and
 * throwing RegistroNaoEncontradoException for the first one that is missing. Origin is checked
 * first, so when both are null only the origin failure is reported. The destination message also
 * names the process subject.
 */
package br.com.ralronex.protocolo.validator;

import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ProcessoOuvidoriaValidator {

    /**
     * Returns nothing. A normal return means both locations are set; otherwise the caller gets an
     * exception.
     */
    public void validar(Processo processo) {
        if (Objects.isNull(processo.getLocalOrigem())) {
            log.error(String.format("O parâmetro referente ao Local origem da ouvidoria está incorreto, pois, não encontrou nenhum local cadastrado para entidade %s", processo.getId()
                    .getEntidade()
                    .getNome()));
            throw new RegistroNaoEncontradoException("Local Origem não localizada, configure corretamente o valor do parâmetro");
        }
        if (Objects.isNull(processo.getLocalDestino())) {
            log.error(String.format("O parâmetro referente ao Local destino da ouvidoria está incorreto, pois, não encontrou nenhum local cadastrado para entidade %s e assunto %s", processo.getId()
                    .getEntidade()
                    .getNome(), processo.getAssunto().getDescricao()));
            throw new RegistroNaoEncontradoException("Local Destino não localizada, configure corretamente o valor do parâmetro");

        }

    }
}
